package com.jaldelix.app.kingagent.view.fragment;

import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * Only its listener is used: HouseDetailActivity implements it.
 */
public class ItemFragment extends Fragment {
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
