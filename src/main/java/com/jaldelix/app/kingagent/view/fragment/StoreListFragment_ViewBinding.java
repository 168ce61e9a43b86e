/*
 * Finds the fragment's views in the inflated layout, assigns them to its bound fields and routes
 * clicks on the city checkbox to onViewClicked; unbind reverses this and clears the fields.
 */
package com.jaldelix.app.kingagent.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldelix.app.kingagent.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StoreListFragment_ViewBinding implements Unbinder {
    private StoreListFragment target;

    private View cbCityView;

    @UiThread
    public StoreListFragment_ViewBinding(final StoreListFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, and the description text goes into that
        // error message.
        view = Utils.findRequiredView(source, R.id.cb_city, "field 'cbCity' and method 'onViewClicked'");
        target.cbCity = Utils.castView(view, R.id.cb_city, "field 'cbCity'", CheckBox.class);
        cbCityView = view;
        // The debouncing listener drops rapid repeat clicks before calling the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.frameCity = Utils.findRequiredViewAsType(source, R.id.frame_city, "field 'frameCity'", FrameLayout.class);
        target.rlStoreList = Utils.findRequiredViewAsType(source, R.id.rl_store_list, "field 'rlStoreList'", RecyclerView.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh_store, "field 'srlRefresh'", SmartRefreshLayout.class);
        target.svSearch = Utils.findRequiredViewAsType(source, R.id.sv_search, "field 'svSearch'", SearchView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StoreListFragment target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cbCity = null;
        target.frameCity = null;
        target.rlStoreList = null;
        target.srlRefresh = null;
        target.svSearch = null;

        // Removing the listener stops the view from holding a reference to the fragment.
        cbCityView.setOnClickListener(null);
        cbCityView = null;
    }
}
