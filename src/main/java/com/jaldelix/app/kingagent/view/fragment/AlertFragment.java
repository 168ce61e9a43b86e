/*
 * Builds an AlertDialog from the title and message stored in the fragment arguments. The hosting
 * activity must implement OnFragmentInteractionListener: onAttach casts it or throws, and the
 * positive button calls it. The listener is dropped again on detach.
 */
package com.jaldelix.app.kingagent.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.jaldelix.app.kingagent.R;

/**
 * Confirmation dialog with a title and a message. Confirming reports code 1 to the host;
 * cancelling only closes the dialog.
 */
public class AlertFragment extends DialogFragment {
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";

    private OnFragmentInteractionListener mListener;

    /**
     * The texts go into the arguments bundle rather than fields, so they survive the system
     * recreating the fragment.
     */
    public static AlertFragment newInstance(String title, String message) {
        AlertFragment fragment = new AlertFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(TITLE))
                .setMessage(getArguments().getString(MESSAGE))
                .setPositiveButton(R.string.s_sure, (dialog, which) -> mListener.onFragmentInteraction(1))
                .setNegativeButton(R.string.s_cancel, null)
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
        void onFragmentInteraction(int code);
    }
}
