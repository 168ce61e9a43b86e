/*
 * Pages through pictures and videos in a ViewPager, with one zoomable PhotoView per page whose url
 * is loaded with Glide. Each page is inflated in instantiateItem and added to the container. That
 * inflated view is returned as the page key, which isViewFromObject compares by identity and
 * destroyItem removes. Entries of type "2" show a start overlay icon, and every photo gets the
 * shared click listener.
 */
package com.jaldelix.app.kingagent.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.PictureVideoBean;
import com.jaldelix.library.GlideApp;

import java.util.List;

public class PictureBrowseAdapter extends PagerAdapter {
    private List<PictureVideoBean> mPhotos;
    private Context mContext;
    /**
     * This is read only when a page is instantiated. It must therefore be set before pages are
     * built, because existing pages keep the listener they received.
     */
    private View.OnClickListener onClickListener;

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public PictureBrowseAdapter(Activity context, List<PictureVideoBean> pictures) {
        this.mPhotos = pictures;
        this.mContext = context;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        return mPhotos == null ? 0 : mPhotos.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PictureVideoBean pictureVideoBean = mPhotos.get(position);
        // Inflated with a null parent; the page is attached to the pager by the addView call
        // below.
        View pageView = LayoutInflater.from(mContext).inflate(R.layout.layout_photo_list, null);
        PhotoView photoView = pageView.findViewById(R.id.pv_photo);
        ImageView startView = pageView.findViewById(R.id.iv_start);
        photoView.setOnClickListener(onClickListener);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if ("2".equals(pictureVideoBean.getType())) {
            startView.setVisibility(View.VISIBLE);
        } else {
            startView.setVisibility(View.GONE);
        }
        GlideApp.with(container.getContext())
                .load(mPhotos.get(position).getUrl())
                .into(photoView);
        container.addView(pageView);
        return pageView;
    }
}
