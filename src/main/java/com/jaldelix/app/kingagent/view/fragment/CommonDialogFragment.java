/*
 * Builds an AlertDialog whose title, message and both button labels come from the four argument
 * strings, so each caller chooses its own wording. The host activity must implement this class's
 * OnFragmentInteractionListener: onAttach casts it or throws, the positive button calls it, and
 * onDetach clears it.
 */
package com.jaldelix.app.kingagent.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Dialog with a title, a content line and caller-named confirm and cancel buttons. Confirming
 * reports code 1 to the host; cancelling only closes the dialog.
 */
public class CommonDialogFragment extends DialogFragment {
    private static final String TITLE = "title";
    private static final String CONTENT = "content";
    private static final String OK_TEXT = "okText";
    private static final String CANCEL_TEXT = "cancelText";

    private OnFragmentInteractionListener mListener;

    /**
     * The texts go into the arguments bundle rather than fields, so they survive the system
     * recreating the fragment.
     */
    public static CommonDialogFragment newInstance(String title, String content, String okText, String cancelText) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(CONTENT, content);
        args.putString(OK_TEXT, okText);
        args.putString(CANCEL_TEXT, cancelText);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(TITLE))
                .setMessage(args.getString(CONTENT))
                .setPositiveButton(args.getString(OK_TEXT), (dialog, which) -> mListener.onFragmentInteraction(1))
                .setNegativeButton(args.getString(CANCEL_TEXT), null)
                .create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // Fails at attach time when the host does not implement the listener.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to the activity after detaching.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        /**
         * Has the same signature as the AlertFragment and SuccessFragment listeners, so one host
         * method can implement all three and receives only the code, not which dialog sent it.
         */
        void onFragmentInteraction(int code);
    }
}
