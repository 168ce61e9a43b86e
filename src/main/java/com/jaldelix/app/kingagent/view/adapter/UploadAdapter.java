/*
 * Grid adapter over a caller-owned list of photo Uris, where each position past the list is the
 * add cell. Cells are recycled ImageViews, so getView resets the scale type and the Glide state on
 * each bind. The caller changes the list and must call notifyDataSetChanged for the grid to pick
 * up a new count.
 */
package com.jaldelix.app.kingagent.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.library.GlideApp;

import java.util.List;

/**
 * Contract photos grid: one thumbnail per Uri, then an "add" cell until MAX_SIZE photos are held.
 * The host's item click opens the camera/gallery popup for any cell.
 */
public class UploadAdapter extends BaseAdapter {
    private static final int MAX_SIZE = 6;
    private Context mContext;
    private List<Uri> mUriList;

    public UploadAdapter(Context context, List<Uri> uriList, List<String> paths) {
        this.mContext = context;
        this.mUriList = uriList;
    }

    @Override
    public int getCount() {
        // E.g. 4 photos give 5 cells (4 photos plus the add cell), and 6 photos give 6 cells with
        // no add cell; a longer list still shows only its first 6.
        return mUriList.size() < MAX_SIZE ? mUriList.size() + 1 : MAX_SIZE;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the add cell.
        return position < mUriList.size() ? mUriList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            // 100dp converted to pixels for the current screen density, e.g. 300px at density 3.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, mContext.getResources().getDisplayMetrics());
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        if (position < mUriList.size()) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // CENTER_CROP fills the 100dp cell with the photo.
            GlideApp.with(mContext).load(mUriList.get(position)).into(imageView);
        } else {
            // Cancels any pending Glide load on a recycled view; otherwise a late photo load could
            // overwrite the add icon.
            GlideApp.with(mContext).clear(imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(R.drawable.ic_add);
        }
        return imageView;
    }
}
