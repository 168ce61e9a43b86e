/*
 * Builds a NestViewPager in code over the URLs of the PictureStoreBean list passed in its
 * arguments, using MainTypeAdapter for the pages. The selected page is kept in mCurrentItem:
 * onCreateView applies the stored index, and onDestroyView drops the pager reference so that later
 * setCurrentItem calls only update the index.
 */
package com.jaldelix.app.kingagent.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldelix.app.kingagent.bean.PictureStoreBean;
import com.jaldelix.app.kingagent.view.adapter.MainTypeAdapter;
import com.jaldelix.app.kingagent.view.widget.NestViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of PhotoActivity: a pager over one group's pictures.
 */
public class PhotoFragment extends Fragment {
    private static final String PICTURES = "pictures";

    private NestViewPager mViewPager;
    /**
     * The page to show; setCurrentItem may come before the pager exists.
     */
    private int mCurrentItem;

    public static PhotoFragment newInstance(List<PictureStoreBean> pictures) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        // The cast requires an ArrayList; any other List type throws ClassCastException.
        args.putSerializable(PICTURES, (ArrayList<PictureStoreBean>) pictures);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null list from the arguments leaves urls empty, so the pager has no pages.
        List<PictureStoreBean> pictures = (List<PictureStoreBean>) getArguments().getSerializable(PICTURES);
        List<String> urls = new ArrayList<>();
        if (pictures != null) {
            for (PictureStoreBean picture : pictures) {
                urls.add(picture.getUrl());
            }
        }
        mViewPager = new NestViewPager(inflater.getContext());
        // The adapter inflates pages with the activity context and loads images with the
        // container's context.
        mViewPager.setAdapter(new MainTypeAdapter(getActivity(), urls));
        // Applies an index stored by earlier setCurrentItem calls; ViewPager clamps an index
        // beyond the last page.
        mViewPager.setCurrentItem(mCurrentItem);
        return mViewPager;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here until the next onCreateView, setCurrentItem only stores the index.
        mViewPager = null;
    }

    public void setCurrentItem(int item) {
        mCurrentItem = item;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(item);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int code);
    }
}
