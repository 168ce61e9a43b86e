// Stand-in for BaseRecyclerViewAdapterHelper 2.x com.chad.library.adapter.base.util.MultiTypeDelegate:
// maps each item to a view type, and each registered view type to its row layout.
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

public abstract class MultiTypeDelegate<T> {
    private final SparseIntArray mLayouts = new SparseIntArray();

    protected abstract int getItemType(T entity);

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        mLayouts.put(type, layoutResId);
        return this;
    }

    public final int getViewType(T entity) {
        return getItemType(entity);
    }

    public final int getLayoutId(int viewType) {
        int layoutId = mLayouts.get(viewType, 0);
        if (layoutId == 0) {
            throw new IllegalStateException("no layout registered for item type " + viewType);
        }
        return layoutId;
    }
}
