/*
 * Pager adapter that builds one page per URL string, inflating a layout that holds a PhotoView and
 * loading the image into it with Glide. The page view itself is the key object, which
 * isViewFromObject compares by identity and destroyItem removes from the container.
 */
package com.jaldelix.app.kingagent.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.PhotoView;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.library.GlideApp;

import java.util.List;

/**
 * One zoomable picture page per URL.
 */
public class MainTypeAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> mUrls;

    public MainTypeAdapter(Context context, List<String> urls) {
        this.mContext = context;
        this.mUrls = urls;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages.
        return mUrls == null ? 0 : mUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container explicitly below.
        View pageView = LayoutInflater.from(mContext).inflate(R.layout.layout_photo_list, container, false);
        PhotoView photoView = pageView.findViewById(R.id.pv_photo);
        GlideApp.with(container.getContext())
                .load(mUrls.get(position))
                .into(photoView);
        // The pager needs the page added to the container here before it is returned as the key.
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are not cached; a page scrolled back into range is inflated and its image loaded
        // again.
        container.removeView((View) object);
    }
}
