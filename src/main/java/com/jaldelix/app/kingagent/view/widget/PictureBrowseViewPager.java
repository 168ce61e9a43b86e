package com.jaldelix.app.kingagent.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of the house detail pictures, holding PhotoView pages; drops multi-touch events as
 * NestViewPager does.
 */
public class PictureBrowseViewPager extends NestViewPager {
    public PictureBrowseViewPager(Context context) {
        super(context);
    }

    public PictureBrowseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
