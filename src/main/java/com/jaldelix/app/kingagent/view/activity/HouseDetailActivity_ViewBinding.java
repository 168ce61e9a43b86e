/*
 * Finds the views of HouseDetailActivity in a layout tree, stores each into the activity's
 * matching field, and gives eleven of them click listeners that all call the activity's
 * onViewClicked. The constructor does all lookups and listener wiring in one pass, and unbind
 * undoes both. While bound, the binding keeps its own reference to every clickable view so that
 * unbind can still detach their listeners after it has nulled the activity's fields. Binding must
 * happen after the layout holding these ids is in place, because every lookup here is a required
 * one.
 */
package com.jaldelix.app.kingagent.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.view.widget.PictureBrowseViewPager;

/**
 * Implements the ButterKnife Unbinder contract: one instance binds one activity and may be unbound
 * exactly once.
 */
public class HouseDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to reject a second call.
   */
  private HouseDetailActivity target;

  /**
   * Each view field of this shape keeps the view that was given a click listener, so unbind can
   * remove that listener without going through the activity's fields.
   */
  private View view2131296512;

  private View view2131296539;

  private View view2131296705;

  private View view2131296707;

  private View view2131296706;

  private View view2131296919;

  private View view2131296884;

  private View view2131296916;

  private View view2131296467;

  private View view2131296940;

  private View view2131296939;

  @UiThread
  public HouseDetailActivity_ViewBinding(HouseDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HouseDetailActivity_ViewBinding(final HouseDetailActivity target, View source) {
    this.target = target;

    View view;
    // Finds and casts in one call; the quoted description only names the field in the exception
    // that ButterKnife throws when the id is absent or the type does not match.
    target.vpPhotos = Utils.findRequiredViewAsType(source, R.id.vp_photos, "field 'vpPhotos'", PictureBrowseViewPager.class);
    // Clickable views are first fetched as a plain View so that one reference serves the typed
    // field, the saved listener field and the listener itself.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131296512 = view;
    // The debouncing listener ignores a click that arrives before the main thread has finished
    // with the previous one, so a fast double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same method, so onViewClicked must tell the views apart
        // by the id of the view passed in.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    view2131296539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The radio buttons use click listeners rather than checked-change listeners, so the handler
    // fires on user taps but not when the code calls setChecked.
    view = Utils.findRequiredView(source, R.id.rb_pictures, "field 'rbPictures' and method 'onViewClicked'");
    target.rbPictures = Utils.castView(view, R.id.rb_pictures, "field 'rbPictures'", RadioButton.class);
    view2131296705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_videos, "field 'rbVideos' and method 'onViewClicked'");
    target.rbVideos = Utils.castView(view, R.id.rb_videos, "field 'rbVideos'", RadioButton.class);
    view2131296707 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_poster, "field 'rbPoster' and method 'onViewClicked'");
    target.rbPoster = Utils.castView(view, R.id.rb_poster, "field 'rbPoster'", RadioButton.class);
    view2131296706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The number text is clickable as well as being a display field, so taps on it also reach
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_number, "field 'tvNumber' and method 'onViewClicked'");
    target.tvNumber = Utils.castView(view, R.id.tv_number, "field 'tvNumber'", TextView.class);
    view2131296919 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views from here to the next listener are only looked up and stored; they get no click
    // handling.
    target.tvHouseName = Utils.findRequiredViewAsType(source, R.id.tv_house_name, "field 'tvHouseName'", TextView.class);
    target.layoutHouseFeature = Utils.findRequiredViewAsType(source, R.id.layout_house_feature, "field 'layoutHouseFeature'", LinearLayout.class);
    target.tvHousePrice = Utils.findRequiredViewAsType(source, R.id.tv_house_price, "field 'tvHousePrice'", TextView.class);
    target.tvHouseCommission = Utils.findRequiredViewAsType(source, R.id.tv_house_commission, "field 'tvHouseCommission'", TextView.class);
    target.ivIcon1 = Utils.findRequiredViewAsType(source, R.id.iv_icon1, "field 'ivIcon1'", ImageView.class);
    // Only the address content text gets a listener in this group; its surrounding icon and labels
    // stay passive.
    view = Utils.findRequiredView(source, R.id.tv_house_address_content, "field 'tvHouseAddressContent' and method 'onViewClicked'");
    target.tvHouseAddressContent = Utils.castView(view, R.id.tv_house_address_content, "field 'tvHouseAddressContent'", TextView.class);
    view2131296884 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivIcon2 = Utils.findRequiredViewAsType(source, R.id.iv_icon2, "field 'ivIcon2'", ImageView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.tvHouseMobile = Utils.findRequiredViewAsType(source, R.id.tv_house_mobile, "field 'tvHouseMobile'", TextView.class);
    target.ivIcon3 = Utils.findRequiredViewAsType(source, R.id.iv_icon3, "field 'ivIcon3'", ImageView.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.ivIcon4 = Utils.findRequiredViewAsType(source, R.id.iv_icon4, "field 'ivIcon4'", ImageView.class);
    target.tvAgentCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_agent_company_name, "field 'tvAgentCompanyName'", TextView.class);
    target.tvSettlement = Utils.findRequiredViewAsType(source, R.id.tv_settlement, "field 'tvSettlement'", TextView.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
    target.rvHouseMainType = Utils.findRequiredViewAsType(source, R.id.rv_house_main_type, "field 'rvHouseMainType'", RecyclerView.class);
    target.tvHouseDesc = Utils.findRequiredViewAsType(source, R.id.tv_house_desc, "field 'tvHouseDesc'", TextView.class);
    target.tvHouseContent = Utils.findRequiredViewAsType(source, R.id.tv_house_content, "field 'tvHouseContent'", TextView.class);
    // The more-content text is the only clickable view in the description section.
    view = Utils.findRequiredView(source, R.id.tv_more_content, "field 'tvMoreContent' and method 'onViewClicked'");
    target.tvMoreContent = Utils.castView(view, R.id.tv_more_content, "field 'tvMoreContent'", TextView.class);
    view2131296916 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivOne = Utils.findRequiredViewAsType(source, R.id.iv_one, "field 'ivOne'", ImageView.class);
    target.tvLabel1 = Utils.findRequiredViewAsType(source, R.id.tv_label_1, "field 'tvLabel1'", TextView.class);
    target.tvContent1 = Utils.findRequiredViewAsType(source, R.id.tv_content_1, "field 'tvContent1'", TextView.class);
    target.ivTwo = Utils.findRequiredViewAsType(source, R.id.iv_two, "field 'ivTwo'", ImageView.class);
    target.tvLabel2 = Utils.findRequiredViewAsType(source, R.id.tv_label_2, "field 'tvLabel2'", TextView.class);
    target.tvContent2 = Utils.findRequiredViewAsType(source, R.id.tv_content_2, "field 'tvContent2'", TextView.class);
    target.ivThree = Utils.findRequiredViewAsType(source, R.id.iv_three, "field 'ivThree'", ImageView.class);
    target.tvLabel3 = Utils.findRequiredViewAsType(source, R.id.tv_label_3, "field 'tvLabel3'", TextView.class);
    target.tvContent3 = Utils.findRequiredViewAsType(source, R.id.tv_content_3, "field 'tvContent3'", TextView.class);
    // The field is typed as a FloatingActionButton, so a different widget under this id makes the
    // cast fail with an exception.
    view = Utils.findRequiredView(source, R.id.fab_collect, "field 'fabCollect' and method 'onViewClicked'");
    target.fabCollect = Utils.castView(view, R.id.fab_collect, "field 'fabCollect'", FloatingActionButton.class);
    view2131296467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Stored so the activity can work with the scroll container; it gets no listener.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // The signed and sign texts are wired separately and are the last two listeners, matching the
    // last two fields cleared in unbind.
    view = Utils.findRequiredView(source, R.id.tv_signed, "field 'tvSigned' and method 'onViewClicked'");
    target.tvSigned = Utils.castView(view, R.id.tv_signed, "field 'tvSigned'", TextView.class);
    view2131296940 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign, "field 'tvSign' and method 'onViewClicked'");
    target.tvSign = Utils.castView(view, R.id.tv_sign, "field 'tvSign'", TextView.class);
    view2131296939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseDetailActivity target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before any other work, so the guard above already holds if
    // anything later in this method fails.
    this.target = null;

    // After these assignments the activity's view fields are null, so any activity code that runs
    // after unbind has to allow for that.
    target.vpPhotos = null;
    target.ivBack = null;
    target.ivShare = null;
    target.rbPictures = null;
    target.rbVideos = null;
    target.rbPoster = null;
    target.tvNumber = null;
    target.tvHouseName = null;
    target.layoutHouseFeature = null;
    target.tvHousePrice = null;
    target.tvHouseCommission = null;
    target.ivIcon1 = null;
    target.tvHouseAddressContent = null;
    target.ivIcon2 = null;
    target.tvUser = null;
    target.tvHouseMobile = null;
    target.ivIcon3 = null;
    target.tvCompanyName = null;
    target.ivIcon4 = null;
    target.tvAgentCompanyName = null;
    target.tvSettlement = null;
    target.tvRule = null;
    target.rvHouseMainType = null;
    target.tvHouseDesc = null;
    target.tvHouseContent = null;
    target.tvMoreContent = null;
    target.ivOne = null;
    target.tvLabel1 = null;
    target.tvContent1 = null;
    target.ivTwo = null;
    target.tvLabel2 = null;
    target.tvContent2 = null;
    target.ivThree = null;
    target.tvLabel3 = null;
    target.tvContent3 = null;
    target.fabCollect = null;
    target.scrollView = null;
    target.tvSigned = null;
    target.tvSign = null;

    // Removing the listeners drops the anonymous listener objects, which hold the final target
    // reference captured in the constructor; without this the views would keep the activity
    // reachable.
    view2131296512.setOnClickListener(null);
    // Each saved view reference is cleared right after its listener is removed, leaving the
    // binding holding no views once unbind returns.
    view2131296512 = null;
    view2131296539.setOnClickListener(null);
    view2131296539 = null;
    view2131296705.setOnClickListener(null);
    view2131296705 = null;
    view2131296707.setOnClickListener(null);
    view2131296707 = null;
    view2131296706.setOnClickListener(null);
    view2131296706 = null;
    view2131296919.setOnClickListener(null);
    view2131296919 = null;
    view2131296884.setOnClickListener(null);
    view2131296884 = null;
    view2131296916.setOnClickListener(null);
    view2131296916 = null;
    view2131296467.setOnClickListener(null);
    view2131296467 = null;
    view2131296940.setOnClickListener(null);
    view2131296940 = null;
    // The sign text was the last view wired in the constructor and is the last one released here.
    view2131296939.setOnClickListener(null);
    view2131296939 = null;
  }
}
