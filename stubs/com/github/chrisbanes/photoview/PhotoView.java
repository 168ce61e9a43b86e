// Stand-in for PhotoView's com.github.chrisbanes.photoview.PhotoView: an ImageView for a full-page
// picture (no pinch zoom); the callers only set its scale type and click listener.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
