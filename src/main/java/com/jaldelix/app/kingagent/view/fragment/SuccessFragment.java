/*
 * Shows a dialog with one message from the arguments and two buttons, each calling the host
 * listener with its own code. The host activity must implement the listener, which onAttach checks
 * and onDetach clears. With no cancel button, pressing Back closes it without any call.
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
 * Shown after a store is added: code 0 goes to the collected store list, code 1 to signing.
 */
public class SuccessFragment extends DialogFragment {
    private static final String MESSAGE = "message";

    private OnFragmentInteractionListener mListener;

    /**
     * The message goes into the arguments bundle, so it survives the system recreating the
     * fragment.
     */
    public static SuccessFragment newInstance(String message) {
        SuccessFragment fragment = new SuccessFragment();
        Bundle args = new Bundle();
        args.putString(MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both buttons dismiss the dialog after their click handler runs.
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString(MESSAGE))
                .setNegativeButton(R.string.s_my_distribution, (dialog, which) -> mListener.onFragmentInteraction(0))
                .setPositiveButton(R.string.s_go_sign, (dialog, which) -> mListener.onFragmentInteraction(1))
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
