/*
 * Connects CustomerInfoActivity's annotated fields to views found by id under a source view, and
 * routes clicks on the submit button and the blank area to the activity's onViewClicked.
 * Construction must happen after the layout is set, because every lookup is required and throws
 * when its view is absent. unbind clears every field and both listeners, and it can succeed only
 * once per binding.
 */
package com.jaldelix.app.kingagent.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldelix.app.kingagent.R;

public class CustomerInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private CustomerInfoActivity target;

  /**
   * Kept so unbind can detach the click listener even after the activity's btnUp field has been
   * cleared.
   */
  private View btnUpView;

  private View rlSpaceView;

  @UiThread
  public CustomerInfoActivity_ViewBinding(CustomerInfoActivity target) {
    // Uses the window's decor view as the lookup root, so every id in the activity's content can
    // be reached.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerInfoActivity_ViewBinding(final CustomerInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has the wrong type; the quoted text
    // names the field in that error.
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvFrontThreeOne = Utils.findRequiredViewAsType(source, R.id.tv_front_three_one, "field 'tvFrontThreeOne'", TextView.class);
    target.etMiddleOne = Utils.findRequiredViewAsType(source, R.id.et_middle_one, "field 'etMiddleOne'", EditText.class);
    target.tvLastFourOne = Utils.findRequiredViewAsType(source, R.id.tv_last_four_one, "field 'tvLastFourOne'", TextView.class);
    target.layoutOne = Utils.findRequiredViewAsType(source, R.id.layout_one, "field 'layoutOne'", LinearLayout.class);
    target.tvFrontThreeTwo = Utils.findRequiredViewAsType(source, R.id.tv_front_three_two, "field 'tvFrontThreeTwo'", TextView.class);
    target.etMiddleTwo = Utils.findRequiredViewAsType(source, R.id.et_middle_two, "field 'etMiddleTwo'", EditText.class);
    target.tvLastFourTwo = Utils.findRequiredViewAsType(source, R.id.tv_last_four_two, "field 'tvLastFourTwo'", TextView.class);
    target.layoutTwo = Utils.findRequiredViewAsType(source, R.id.layout_two, "field 'layoutTwo'", LinearLayout.class);
    target.tvFrontThreeThree = Utils.findRequiredViewAsType(source, R.id.tv_front_three_three, "field 'tvFrontThreeThree'", TextView.class);
    target.etMiddleThree = Utils.findRequiredViewAsType(source, R.id.et_middle_three, "field 'etMiddleThree'", EditText.class);
    target.tvLastFourThree = Utils.findRequiredViewAsType(source, R.id.tv_last_four_three, "field 'tvLastFourThree'", TextView.class);
    target.layoutThree = Utils.findRequiredViewAsType(source, R.id.layout_three, "field 'layoutThree'", LinearLayout.class);
    target.tvFrontThreeFour = Utils.findRequiredViewAsType(source, R.id.tv_front_three_four, "field 'tvFrontThreeFour'", TextView.class);
    target.etMiddleFour = Utils.findRequiredViewAsType(source, R.id.et_middle_four, "field 'etMiddleFour'", EditText.class);
    target.tvLastFourFour = Utils.findRequiredViewAsType(source, R.id.tv_last_four_four, "field 'tvLastFourFour'", TextView.class);
    target.layoutFour = Utils.findRequiredViewAsType(source, R.id.layout_four, "field 'layoutFour'", LinearLayout.class);
    View view;
    // Looked up as a plain View first so the same instance can be cast for the field, given the
    // listener and cached for unbind.
    view = Utils.findRequiredView(source, R.id.btn_up, "field 'btnUp' and method 'onViewClicked'");
    target.btnUp = Utils.castView(view, R.id.btn_up, "field 'btnUp'", Button.class);
    btnUpView = view;
    // The debouncing listener ignores a click that comes right after another one, so a quick
    // double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
    // Same pattern as the submit button, so taps on the blank area also reach onViewClicked, which
    // hides the keyboard.
    view = Utils.findRequiredView(source, R.id.rl_space, "field 'rlSpace' and method 'onViewClicked'");
    target.rlSpace = Utils.castView(view, R.id.rl_space, "field 'rlSpace'", RelativeLayout.class);
    rlSpaceView = view;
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
    CustomerInfoActivity target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarText = null;
    target.toolbar = null;
    target.tvName = null;
    target.tvFrontThreeOne = null;
    target.etMiddleOne = null;
    target.tvLastFourOne = null;
    target.layoutOne = null;
    target.tvFrontThreeTwo = null;
    target.etMiddleTwo = null;
    target.tvLastFourTwo = null;
    target.layoutTwo = null;
    target.tvFrontThreeThree = null;
    target.etMiddleThree = null;
    target.tvLastFourThree = null;
    target.layoutThree = null;
    target.tvFrontThreeFour = null;
    target.etMiddleFour = null;
    target.tvLastFourFour = null;
    target.layoutFour = null;
    target.btnUp = null;
    target.tvUserName = null;
    target.etUserName = null;
    target.rlSpace = null;

    // Removing the listeners means the views no longer hold references to the activity through
    // these callbacks.
    btnUpView.setOnClickListener(null);
    btnUpView = null;
    rlSpaceView.setOnClickListener(null);
    rlSpaceView = null;
  }
}
