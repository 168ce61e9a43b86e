package com.jaldelix.app.kingagent.view.adapter;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;

/**
 * Vertical list divider drawn with the given drawable; its intrinsic height is the gap.
 */
public class CommonItemDecoration extends DividerItemDecoration {
    public CommonItemDecoration(Context context, @DrawableRes int drawableRes) {
        super(context, VERTICAL);
        setDrawable(ContextCompat.getDrawable(context, drawableRes));
    }
}
