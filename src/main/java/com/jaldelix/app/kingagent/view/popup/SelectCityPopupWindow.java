/*
 * Shows a two-column picker that drops below an anchor view: the left list holds the cities passed
 * in, and the right list holds the areas of whichever city was tapped last. Selection is kept in
 * two places. The check flags on the CityBean and AreaBean objects drive the text colour in both
 * adapters, and the id strings mLeftData and mRightData hold the choice. A city tap moves the
 * right list to that city's areas. An area tap or the clear button reports both ids through
 * IGetData, and an area tap also dismisses the popup. setGetDataListener must be called before
 * either tap, since both call the listener without a null check.
 */
package com.jaldelix.app.kingagent.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.AreaBean;
import com.jaldelix.app.kingagent.bean.CityBean;

import java.util.List;

/**
 * 选择城市pop
 */

public class SelectCityPopupWindow extends PopupWindow {

    /**
     * Kept for the two LinearLayoutManager instances built at the end of init().
     */
    private Context context;
    private Button mClear;

    private RecyclerView mLeftListView;
    private RecyclerView mRightListView;

    /**
     * The caller's own list; check flags are set on its beans in place, so the selection state
     * stays on those objects after the popup closes.
     */
    private List<CityBean> mLeftList;
    /**
     * The areas list of one city, the first at start and then the last tapped; it may be null for
     * a city without areas.
     */
    private List<AreaBean> mRightList;

    private LeftAdapter mLeftAdapter;
    private RightAdapter mRightAdapter;

    /**
     * City id and area id of the current choice; an empty string means nothing is chosen, which is
     * what the clear button reports. Before any city tap the right list already shows the first
     * city's areas while mLeftData is still empty, so an area tap at that point reports an empty
     * city id.
     */
    private String mLeftData = "";
    private String mRightData = "";

    private LinearLayout mOutside;
    private View mBackground;


    public void setGetDataListener(IGetData listener) {
        this.mGetDataListener = listener;
    }

    private IGetData mGetDataListener;

    View contentView;

    /**
     * cityList must hold at least one city, because init() reads its first entry. The popup spans
     * the full display width and wraps its content height.
     */
    public SelectCityPopupWindow(final Activity context, List<CityBean> cityList) {
        super(context);
        this.context = context;
        this.mLeftList = cityList;
        contentView = View.inflate(context, R.layout.popup_select_city, null);

        mOutside = contentView.findViewById(R.id.layout_outside);

        mClear = contentView.findViewById(R.id.btn_clear);

        // The popup is as wide as the activity's default display, read here in pixels.
        Display display = context.getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);

        int w = outSize.x;

        setContentView(contentView);
        setWidth(w);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // Not focusable, so the activity underneath keeps focus; outside touch is enabled so a tap
        // outside the popup can close it.
        setFocusable(false);
        setOutsideTouchable(true);
        update();

        // The window background is transparent, and the white fill is applied to the content root
        // instead.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mOutside.setBackgroundColor(Color.WHITE);
        init();
    }

    private void init() {
        mLeftListView = contentView.findViewById(R.id.lv_left);
        mRightListView = contentView.findViewById(R.id.lv_right);

        // Seeds the right column with the first city's areas; no city is marked checked yet.
        mRightList = mLeftList.get(0).getAreas();

        mLeftAdapter = new LeftAdapter(R.layout.item_select_city, mLeftList);
        mRightAdapter = new RightAdapter(R.layout.item_select_city, mRightList);

        mLeftAdapter.setOnItemClickListener((adapter, view, position) -> {
            CityBean item = (CityBean) adapter.getItem(position);
            if (item != null) {
                // Clears every city and every area of every city, so after the tap exactly one
                // city is checked and no area is, including one chosen earlier under another city.
                for (CityBean bean : mLeftList) {
                    bean.setCheck(false);
                    if (bean.getAreas() != null && bean.getAreas().size() > 0) {
                        for (AreaBean area : bean.getAreas()) {
                            area.setCheck(false);
                        }
                    }
                }

                item.setCheck(true);
                // The right column switches to the tapped city's areas, and both adapters get new
                // data so their rows redraw with the new colours.
                mRightList = item.getAreas();
                mLeftAdapter.setNewData(mLeftList);
                mRightAdapter.setNewData(mRightList);
                mLeftData = item.getCityId();
            }
        });

        mRightAdapter.setOnItemClickListener((adapter, view, position) -> {
            AreaBean item = (AreaBean) adapter.getItem(position);
            if (item != null) {
                // Only the current city's areas need clearing here, because a city tap already
                // cleared all the others.
                for (AreaBean bean : mRightList) {
                    bean.setCheck(false);
                }

                item.setCheck(true);
                mRightData = item.getAreaId();
                mRightAdapter.setNewData(mRightList);
                mGetDataListener.getData(mLeftData, mRightData);
            }
            // Dismisses on every tap, including when getItem returns null and nothing is reported.
            dismiss();


        });

        // Reports two empty ids first, then clears all flags and redraws both columns; the popup
        // stays open.
        mClear.setOnClickListener(v -> {
            mRightData = "";
            mLeftData = "";
            mGetDataListener.getData(mLeftData, mRightData);
            for (CityBean bean : mLeftList) {
                bean.setCheck(false);
                if (bean.getAreas() != null && bean.getAreas().size() > 0) {
                    for (AreaBean area : bean.getAreas()) {
                        area.setCheck(false);
                    }
                }
            }
            // a city may have no areas
            if (mRightList != null) {
                for (AreaBean bean : mRightList) {
                    bean.setCheck(false);
                }
            }
            mLeftAdapter.setNewData(mLeftList);
            mRightAdapter.setNewData(mRightList);

        });

        mLeftListView.setAdapter(mLeftAdapter);
        mRightListView.setAdapter(mRightAdapter);

        mLeftListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mRightListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // Gives the area column its own fill colour, 0xfff5f5f5.
        mRightListView.setBackgroundColor(0xfff5f5f5);
    }

    /**
     * Callback for the chosen city id and area id; both are empty strings after the clear button.
     */
    public interface IGetData {
        void getData(String left, String right);
    }

    /**
     * Renders a city name into tv_city_name, coloured 0xfffec100 when checked and 0xff666666
     * otherwise; both colours are set on every bind because rows are recycled.
     */
    class LeftAdapter extends BaseQuickAdapter<CityBean, BaseViewHolder> {

        public LeftAdapter(int layoutResId, @Nullable List<CityBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CityBean item) {
            helper.setText(R.id.tv_city_name, item.getCityName());
            TextView textView = helper.getView(R.id.tv_city_name);
            if (item.getCheck()) {
                textView.setTextColor(0xfffec100);
            } else {
                textView.setTextColor(0xff666666);
            }
        }
    }

    /**
     * Same row layout and colours as LeftAdapter, showing the area name.
     */
    class RightAdapter extends BaseQuickAdapter<AreaBean, BaseViewHolder> {

        public RightAdapter(int layoutResId, @Nullable List<AreaBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AreaBean item) {
            helper.setText(R.id.tv_city_name, item.getAreaName());
            TextView textView = helper.getView(R.id.tv_city_name);
            if (item.getCheck()) {
                textView.setTextColor(0xfffec100);

            } else {
                textView.setTextColor(0xff666666);
            }
        }
    }

    /**
     * On API 24 and 25 only, the height is fixed before showing to the space between the anchor's
     * visible bottom edge and the bottom of the screen. For example, a 1920-pixel-tall display and
     * an anchor bottom at 300 give a height of 1620. Other versions keep the WRAP_CONTENT height
     * set in the constructor.
     */
    @Override
    public void showAsDropDown(View anchor) {

        // 适配 android 7.0
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    private String getLeftData() {
        return mLeftData;
    }

    private String getRightData() {
        return mRightData;
    }
}
