/*
 * Collects a new customer order. The user first picks a project from a HouseListFragment shown in
 * frame_house_list, and that pick decides which contact widgets are built. onFragmentInteraction
 * stores the project id, name and real-phone flag, then rebuilds layoutWrapView with one contact
 * group of AddEditView (flag "1") or AutoAddView (otherwise), and each group can grow secondary
 * phone rows up to MAX_PHONE children. addOrder walks mList, which holds the groups, validates and
 * reads the widgets by child position, and hands an AddOrderBean to the presenter; showSuccess
 * then moves on to MyCustomerActivity.
 */
package com.jaldelix.app.kingagent.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.AddOrderBean;
import com.jaldelix.app.kingagent.bean.ResultBean;
import com.jaldelix.app.kingagent.bean.SimpleHouseBean;
import com.jaldelix.app.kingagent.bean.SimpleOrderBean;
import com.jaldelix.app.kingagent.bean.SimplePhoneBean;
import com.jaldelix.app.kingagent.contract.AddOrderContract;
import com.jaldelix.app.kingagent.presenter.AddOrderPresenter;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.app.kingagent.view.fragment.HouseListFragment;
import com.jaldelix.app.kingagent.view.widget.AddEditView;
import com.jaldelix.app.kingagent.view.widget.AutoAddView;
import com.jaldelix.app.kingagent.view.widget.DeleteEditView;
import com.jaldelix.app.kingagent.view.widget.DeleteView;
import com.jaldelix.library.base.BaseActivity;
import com.jaldelix.library.utils.ActivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能 新增客户
 */
public class AddOrderActivity extends BaseActivity<AddOrderContract.Presenter>
        implements AddOrderContract.View, HouseListFragment.OnFragmentInteractionListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.layout_wrap_view)
    LinearLayout layoutWrapView;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.frame_house_list)
    FrameLayout frameHouseList;

    /**
     * Number of contact groups created since the last reset. It is both the tag of the next group
     * and the test for whether that group's widget gets setGone.
     */
    private int mCount = 0;
    /**
     * Upper bound on the children of one group: the primary widget plus up to three secondary
     * rows, matching the j == 1..3 slots read in addOrder. With 4, the add button stops adding
     * once a group holds 4 children.
     */
    private static int MAX_PHONE = 4;
    /**
     * Group layouts in creation order. addOrder reads contacts from these rather than from
     * layoutWrapView, and the list is cleared together with layoutWrapView when the project
     * changes.
     */
    private List<LinearLayout> mList = new ArrayList<LinearLayout>();
    /**
     * Real-phone flag of the chosen project. "1" means the groups hold AddEditView/DeleteEditView
     * and "0" means AutoAddView/DeleteView; addOrder casts children by this flag, so it must match
     * how the groups were built.
     */
    private String mRealFlag;
    /**
     * Id and name of the chosen project; both must be non-empty before addOrder submits.
     */
    private String mId,mName;
    /**
     * Created lazily on the first tv_type click and afterwards only shown or hidden, so the same
     * instance is reused.
     */
    private HouseListFragment mHouseListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order);
        ButterKnife.bind(this);
        toolbarText.setText(R.string.s_add_new_customer);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        initView();
    }

    @Override
    public AddOrderContract.Presenter initPresenter() {
        return new AddOrderPresenter(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void goLogin() {
        readyGo(LoginActivity.class);
    }

    @Override
    public void showSuccess(ResultBean result) {
        // A null result is ignored silently. Otherwise any existing MyCustomerActivity is finished
        // through ActivityManager before readyGoThenKill navigates to that activity.
        if (result != null) {
            ToastUtils.showToast(this,"新增订单成功");
            ActivityManager.getAppInstance().finishActivity(MyCustomerActivity.class);
            readyGoThenKill(MyCustomerActivity.class);
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        ToastUtils.showToast(this,msg);
    }

    @OnClick({R.id.btn_add, R.id.tv_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                addOrder();
                break;
            case R.id.tv_type:
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // The first click adds the fragment under a tag; later clicks show the same
                // instance again, since onFragmentInteraction only hides it and never removes it.
                if (mHouseListFragment == null) {
                    mHouseListFragment = HouseListFragment.newInstance();
                    fragmentTransaction.add(R.id.frame_house_list, mHouseListFragment, "mHouseListFragment");
                } else {
                    fragmentTransaction.show(mHouseListFragment);
                }
                fragmentTransaction.commit();
                break;
            default:
                break;
        }
    }

    /**
     * 新增订单
     */
    private void addOrder(){
        AddOrderBean bean = new AddOrderBean();
        SimpleOrderBean orderBean = new SimpleOrderBean();
        List<SimplePhoneBean> list = new ArrayList<>();
        // A missing id or a missing name gives the same 'choose a project' toast and stops before
        // any bean is sent.
        if(CommonUtils.isNullOrEmpty(mId)){
            ToastUtils.showToast(this,"请选择楼盘");
        }else if(CommonUtils.isNullOrEmpty(mName)){
            ToastUtils.showToast(this,"请选择楼盘");
        }else{
            // If mRealFlag is neither "1" nor "0", for example null, neither loop runs and the
            // order is sent with an empty contact list.
            if("1".equals(mRealFlag)){
                for (int i = 0; i < mList.size(); i++) {
                    SimplePhoneBean phone = new SimplePhoneBean();
                    LinearLayout layout = mList.get(i);
                    // Child 0 of every group is the primary widget holding the name and first
                    // number; children 1 to 3 are the optional secondary rows.
                    AddEditView addEditView = (AddEditView)layout.getChildAt(0);
                    // Validation stops at the first invalid group with a toast and returns, so
                    // nothing is submitted. A number shorter than 11 characters, for example a
                    // 10-digit one, counts as missing.
                    if(CommonUtils.isNullOrEmpty(addEditView.getName())){
                        ToastUtils.showToast(this,"请填写客户姓名");
                        return;
                    }else if(CommonUtils.isNullOrEmpty(addEditView.getContent())
                            || addEditView.getContent().length() < 11){
                        ToastUtils.showToast(this,"请至少填写一个联系方式");
                        return;
                    }else{
                        phone.setName(addEditView.getName());
                        phone.setMissContacto(addEditView.getContent());
                        // The bean is added to the list before its secondary numbers are set; the
                        // same object is filled in below, so the list entry still carries them.
                        list.add(phone);
                        // j is the child index: 1, 2 and 3 go to the second, third and fourth
                        // contact fields. A group with only its primary widget leaves those fields
                        // unset.
                        for (int j = 1; j < layout.getChildCount(); j++) {
                            DeleteEditView deleteEditView = (DeleteEditView)layout.getChildAt(j);
                            if(j == 1){
                                phone.setMissContacttw(deleteEditView.getData());
                            }else if(j == 2){
                                phone.setMissContactth(deleteEditView.getData());
                            }else if(j == 3){
                                phone.setMissContactf(deleteEditView.getData());
                            }
                        }
                    }
                }
            }else if("0".equals(mRealFlag)){
                for (int i = 0; i < mList.size(); i++) {
                    SimplePhoneBean phone = new SimplePhoneBean();
                    LinearLayout layout = mList.get(i);
                    AutoAddView addView = (AutoAddView) layout.getChildAt(0);
                    // Same checks as the real-phone branch, except that the literal content "****"
                    // is also rejected as a missing number.
                    if(CommonUtils.isNullOrEmpty(addView.getName())){
                        ToastUtils.showToast(this,"请填写客户姓名");
                        return;
                    }else if(CommonUtils.isNullOrEmpty(addView.getContent())
                            || "****".equals(addView.getContent())
                            || addView.getContent().length() < 11){
                        ToastUtils.showToast(this,"请至少填写一个联系方式");
                        return;
                    }else{
                        phone.setName(addView.getName());
                        phone.setMissContacto(addView.getContent());
                        list.add(phone);
                        for (int j = 1; j < layout.getChildCount(); j++) {
                            DeleteView deleteView = (DeleteView) layout.getChildAt(j);
                            if(j == 1){
                                phone.setMissContacttw(deleteView.getData());
                            }else if(j == 2){
                                phone.setMissContactth(deleteView.getData());
                            }else if(j == 3){
                                phone.setMissContactf(deleteView.getData());
                            }
                        }
                    }
                }
            }
            // Reached only when every group passed validation, or when there were no groups.
            orderBean.setProjectId(mId);
            orderBean.setProjectName(mName);
            bean.setList(list);
            bean.setOrder(orderBean);
            mPresenter.addOrder(bean);
        }
    }

    /**
     * 添加可删除的电话view
     */
    private void addView(){
        // Builds one contact group: a vertical layout whose first child is an AutoAddView. Its add
        // button appends DeleteView rows while the layout has fewer than MAX_PHONE children, and
        // each row's own listener removes just that row.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        AutoAddView addView = new AutoAddView(this);
        addView.setAddOnClickListener(v -> {
            if(layout.getChildCount() < MAX_PHONE){
                DeleteView deleteView = new DeleteView(this);
                deleteView.setCustomOnClickListener(v1 -> layout.removeView(deleteView));
                layout.addView(deleteView);
            }
        });
        addView.setDelOnClickListener(v -> layoutWrapView.removeView(layout));
        // In the shown code this is called only from onFragmentInteraction after the reset there,
        // so mCount is 0 here and setGone is applied to the group's widget each time.
        if(mCount == 0){
            addView.setGone();
        }
        layout.addView(addView);
        layout.setTag(mCount);
        layoutWrapView.addView(layout);
        mCount++;
        mList.add(layout);
    }

    /**
     * 添加可删除的电话view（随楼盘改变而改变联系方式）
     */
    private void addRealMobileView(){
        // Same structure as addView, but with AddEditView and DeleteEditView, the types addOrder
        // casts to when mRealFlag is "1".
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        AddEditView addEditView = new AddEditView(this);
        addEditView.setAddOnClickListener(v -> {
            if(layout.getChildCount() < MAX_PHONE){
                DeleteEditView deleteEditView = new DeleteEditView(this);
                deleteEditView.setCustomOnClickListener(v1 -> layout.removeView(deleteEditView));
                layout.addView(deleteEditView);
            }
        });
        addEditView.setDelOnClickListener(v -> layoutWrapView.removeView(layout));
        if(mCount == 0){
            addEditView.setGone();
        }
        layout.addView(addEditView);
        layout.setTag(mCount);
        layoutWrapView.addView(layout);
        mCount++;
        mList.add(layout);
    }

    @Override
    public void onFragmentInteraction(int code,SimpleHouseBean data) {
        // Code 0 only hides the project list; code 1 hides it and applies the chosen project.
        // Other codes do nothing.
        switch (code){
            case 0:
                if(mHouseListFragment != null){
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.hide(mHouseListFragment);
                    fragmentTransaction.commit();
                }
                break;
            case 1:
                if(mHouseListFragment != null){
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.hide(mHouseListFragment);
                    fragmentTransaction.commit();
                }
                // A null data leaves the previous project, flag and groups untouched.
                if(data != null){
                    mId = data.getId();
                    mName = data.getName();
                    tvType.setText(mName);
                    mRealFlag = data.getRealTelFlag();
                    // Any existing groups are dropped and mCount reset before one new group is
                    // built. Switching projects, for example from a "0" project to a "1" project,
                    // therefore never leaves widgets of the old type for addOrder to cast.
                    if("1".equals(data.getRealTelFlag())){
                        if(mCount > 0){
                            layoutWrapView.removeAllViews();
                            mList.clear();
                            mCount = 0;
                            addRealMobileView();
                        }else{
                            addRealMobileView();
                        }

                    }else{
                        if(mCount > 0){
                            layoutWrapView.removeAllViews();
                            mList.clear();
                            mCount = 0;
                            addView();
                        }else{
                            addView();
                        }

                    }
                }
                break;
        }

    }
}
