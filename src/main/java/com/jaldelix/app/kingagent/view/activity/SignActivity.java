/*
 * Collects and submits a signing request that ties a property project to a store, with the form
 * prefilled from Intent extras. The project comes from a ProjectListFragment overlay that reports
 * back through onFragmentInteraction, the two dates come from time pickers, and up to six contract
 * photos come from the camera or a Matisse gallery, each behind a runtime permission check. The
 * photo paths and Uris are kept in two parallel lists that the grid adapter shows and submit
 * uploads. submit validates the form, compresses the photos with Luban off the main thread, wraps
 * them as multipart parts in a SignInfoBean and hands it to the presenter, which answers through
 * signSuccess, showError or goLogin.
 */
package com.jaldelix.app.kingagent.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.ProjectBean;
import com.jaldelix.app.kingagent.bean.SignInfoBean;
import com.jaldelix.app.kingagent.constant.RequestCodeConstant;
import com.jaldelix.app.kingagent.contract.SignContract;
import com.jaldelix.app.kingagent.presenter.SignPresenter;
import com.jaldelix.app.kingagent.support.CustomGlideEngine;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.app.kingagent.view.adapter.UploadAdapter;
import com.jaldelix.app.kingagent.view.fragment.ProjectListFragment;
import com.jaldelix.app.kingagent.view.popup.CommonPopupWindow;
import com.jaldelix.library.base.BaseActivity;
import com.orhanobut.logger.Logger;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import top.zibin.luban.Luban;

/**
 * 签约楼盘页面
 */

public class SignActivity extends BaseActivity<SignContract.Presenter>
        implements SignContract.View, ProjectListFragment.OnFragmentInteractionListener,
        EasyPermissions.PermissionCallbacks {
    /**
     * 门店id
     */
    private String storeId;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.tv_project_name)
    TextView tvProjectName;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_leader_mobile)
    EditText tvLeaderMobile;
    @BindView(R.id.tv_company_name)
    EditText tvCompanyName;
    @BindView(R.id.tv_leader)
    EditText tvLeader;
    @BindView(R.id.gv_upload)
    GridView gvUpload;
    @BindView(R.id.btn_submit_auth)
    Button btnSubmitAuth;
    /**
     * Both pickers are built once in initView and only shown from onViewClicked, so onViewClicked
     * must not run before initView.
     */
    private TimePickerView startPickerView;
    private TimePickerView endPickerView;
    /**
     * Replaced by a fresh adapter after every photo result, but every instance wraps the same
     * mUriList and mPath objects.
     */
    private UploadAdapter uploadAdapter;
    /**
     * Hosts the project list overlay; it is made visible when the list opens and set to GONE
     * whenever onFragmentInteraction closes it.
     */
    @BindView(R.id.frame_sign_project)
    FrameLayout frameSignProject;
    /**
     * Cap on photos. takeCamera and pickPicture both refuse when maxSize minus the current count
     * is below one, e.g. 6 - 6 = 0 blocks a seventh photo.
     */
    private int maxSize = 6;
    private ProjectListFragment mProjectListFragment;
    private FragmentManager mFragmentManager;
    /**
     * Kept parallel to mPath: both are appended in the same onActivityResult branch, the Uris feed
     * the adapter and the paths are what submit compresses and uploads.
     */
    private List<Uri> mUriList = new ArrayList<>();
    private List<String> mPath = new ArrayList<>();
    /**
     * Starts from the Intent extras and is overwritten only when an accepted project is picked;
     * submit sends these values, not the text shown in tvProjectName.
     */
    private String mProjectId;
    private String mProjectName;
    /**
     * Set by takeCamera before the camera starts and read back in onActivityResult, since the
     * camera result carries no path of its own.
     */
    private Uri mTempUri;
    private String mTempPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        ButterKnife.bind(this);
        toolbarText.setText(getString(R.string.s_sign_house));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // All seven extras read here and in initView are optional as far as this code goes; a
        // missing one leaves its field null or its view empty.
        storeId = getIntent().getStringExtra("storeId");
        mProjectId = getIntent().getStringExtra("projectId");
        mProjectName = getIntent().getStringExtra("projectName");
        mFragmentManager = getSupportFragmentManager();
        initView();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @Override
    public SignContract.Presenter initPresenter() {
        return new SignPresenter(this);
    }

    /**
     * Built lazily on the first grid tap and then reused; its button listeners reach it through
     * this field to dismiss it.
     */
    private CommonPopupWindow popupWindow;

    @Override
    public void initView() {
        if (!CommonUtils.isNullOrEmpty(mProjectName)) {
            tvProjectName.setText(mProjectName);
        }
        tvCompanyName.setText(getIntent().getStringExtra("companyName"));
        tvLeaderMobile.setText(getIntent().getStringExtra("telphone"));
        tvLeader.setText(getIntent().getStringExtra("dutyName"));
        tvStoreName.setText(getIntent().getStringExtra("name"));
        // The adapter shares the two lists by reference, so later additions show once the adapter
        // is reset or notified.
        uploadAdapter = new UploadAdapter(this, mUriList, mPath);
        gvUpload.setAdapter(uploadAdapter);
        // Any cell of the grid opens the same camera or gallery popup; the position is not used.
        gvUpload.setOnItemClickListener((parent, view, position, id) -> {
            if (popupWindow == null) {
                popupWindow = new CommonPopupWindow.Builder(this).
                        setView(R.layout.popup_camera).setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).
                        setViewOnclickListener((popupView, layoutResId) -> {
                            Button camera = popupView.findViewById(R.id.tv_take_picture);
                            Button pictures = popupView.findViewById(R.id.tv_pick_picture);
                            Button cancel = popupView.findViewById(R.id.tv_cancel);
                            cancel.setOnClickListener(v -> popupWindow.dismiss());
                            camera.setOnClickListener(v -> {
                                popupWindow.dismiss();
                                // All three permissions must already be held to shoot directly;
                                // otherwise the request goes out and onPermissionsGranted retries
                                // takeCamera with the same request code.
                                if (EasyPermissions.hasPermissions(this,
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    // 已经申请过权限，做想做的事
                                    takeCamera(RequestCodeConstant.CAMERA);
                                } else {
                                    // 没有申请过权限，现在去申请
                                    EasyPermissions.requestPermissions(new PermissionRequest
                                            .Builder(this, RequestCodeConstant.CAMERA,
                                            Manifest.permission.CAMERA,
                                            Manifest.permission.READ_EXTERNAL_STORAGE)
                                            .setRationale("需要获取相机权限")
                                            .setPositiveButtonText("允许")
                                            .setNegativeButtonText("拒绝")
                                            .build());
                                }
                            });
                            pictures.setOnClickListener(v -> {
                                popupWindow.dismiss();
                                // Reading storage is the only permission the gallery needs; a
                                // grant comes back through onPermissionsGranted with the PICTURE
                                // code.
                                if (EasyPermissions.hasPermissions(this,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                    // 已经申请过权限，做想做的事
                                    pickPicture(RequestCodeConstant.PICTURE);
                                } else {
                                    // 没有申请过权限，现在去申请
                                    EasyPermissions.requestPermissions(new PermissionRequest
                                            .Builder(this, RequestCodeConstant.PICTURE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE)
                                            .setRationale("需要获取相册权限")
                                            .setPositiveButtonText("允许")
                                            .setNegativeButtonText("拒绝")
                                            .build());
                                }
                            });
                        })
                        .setOutsideTouchable(true)
                        .create();
            }
            // Shown centred over the grid each time, with the popup filling the parent in both
            // directions.
            popupWindow.showAtLocation(gvUpload, Gravity.CENTER, 0, 0);
        });
        // The picker callback writes the chosen day as text through getTime; submit later parses
        // that same text back with the same pattern.
        startPickerView = new TimePickerBuilder(this, (date, v) -> tvStartTime.setText(getTime(date)))
                .setCancelText(getString(R.string.s_cancel))
                .setSubmitText(getString(R.string.s_confirm))
                .setTitleText(getString(R.string.s_begin_time))
                .setTitleColor(ContextCompat.getColor(this, R.color.font_gray))
                .setSubmitColor(ContextCompat.getColor(this, R.color.font_no_click))
                .setCancelColor(ContextCompat.getColor(this, R.color.font_no_click))
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        endPickerView = new TimePickerBuilder(this, (date, v) -> tvEndTime.setText(getTime(date)))
                .setCancelText(getString(R.string.s_cancel))
                .setSubmitText(getString(R.string.s_confirm))
                .setTitleText(getString(R.string.s_end_time))
                .setTitleColor(ContextCompat.getColor(this, R.color.font_gray))
                .setSubmitColor(ContextCompat.getColor(this, R.color.font_no_click))
                .setCancelColor(ContextCompat.getColor(this, R.color.font_no_click))
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
    }

    /**
     * Only the string "1" counts as success. Both branches show a toast and then call
     * readyGoThenKill with HomeActivity, so the screen leaves the same way either way.
     */
    @Override
    public void signSuccess(String result) {
        dismissLoading();
        if ("1".equals(result)) {
            ToastUtils.showToast(this, "提交审核成功");
            readyGoThenKill(HomeActivity.class);
        } else {
            ToastUtils.showToast(this, "提交审核失败");
            readyGoThenKill(HomeActivity.class);
        }
    }

    /**
     * Opens the login screen; this activity is not finished here, so it remains in the back stack.
     */
    @Override
    public void goLogin() {
        ToastUtils.showToast(this, getString(R.string.s_need_login));
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Runs the base class handling first, then shows the message as a toast.
     */
    @Override
    public void showError(String msg) {
        super.showError(msg);
        ToastUtils.showToast(this, msg);
    }

    /**
     * Routes the four clickable views. Both date fields hide the soft keyboard first, since one of
     * the EditText fields may still have focus and would cover the picker.
     */
    @OnClick({R.id.tv_project_name, R.id.tv_start_time, R.id.tv_end_time, R.id.btn_submit_auth})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_project_name:
                // A new list fragment is created on every tap and replaces whatever the frame
                // held, under a fixed tag, so each opening starts fresh for the current store.
                mProjectListFragment = ProjectListFragment.newInstance(storeId);
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                transaction.replace(R.id.frame_sign_project, mProjectListFragment, "projectListFragment");
                frameSignProject.setVisibility(View.VISIBLE);
                transaction.commit();
                break;
            case R.id.tv_end_time:
                //隐藏键盘
                InputMethodManager mInputMethodManager2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (mInputMethodManager2 != null && mInputMethodManager2.isActive()) {
                    //隐藏软键盘
                    mInputMethodManager2.hideSoftInputFromWindow(tvEndTime.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                endPickerView.show();
                break;
            case R.id.tv_start_time:
                //隐藏键盘
                InputMethodManager mInputMethodManager1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (mInputMethodManager1 != null && mInputMethodManager1.isActive()) {
                    //隐藏软键盘
                    mInputMethodManager1.hideSoftInputFromWindow(tvStartTime.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                startPickerView.show();
                break;
            case R.id.btn_submit_auth:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Code 0 closes the list without a choice and code 1 delivers a chosen project. Both paths use
     * mProjectListFragment, so they assume the list was opened from onViewClicked first.
     */
    @Override
    public void onFragmentInteraction(int code, ProjectBean data) {
        switch (code) {
            case 0:
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                transaction.hide(mProjectListFragment);
                frameSignProject.setVisibility(View.GONE);
                transaction.commit();
                break;
            case 1:
                if (data != null) {
                    // 楼盘已被经服签约时不能签约，列表保持显示
                    if ("2".equals(data.getSignStatus()) && "1".equals(data.getType())) {
                        String message;
                        // With no server name, the message leaves the name out and still quotes
                        // the existing signing period.
                        if (data.getServerName() == null) {
                            message = "楼盘已被经服签约，签约有效期:" + data.getDefaultSignStartTime() + "至" + data.getSignEndTime() + "，有效期结束后你可签约";
                        } else {
                            message = "楼盘已被经服" + data.getServerName() + "签约，签约有效期:" + data.getDefaultSignStartTime() + "至" + data.getSignEndTime() + "，有效期结束后你可签约";
                        }
                        initDialog("不能签约楼盘", message);
                        break;
                    } else if ("1".equals(data.getProtectType())) {
                        String message;
                        if (data.getStoreCreatorName() == null) {
                            message = "楼盘在经服的录入保护期，保护期内只能录入经服签约，保护期结束后你可签约";
                        } else {
                            message = "楼盘在经服" + data.getStoreCreatorName() + "的录入保护期，保护期内只能录入经服签约，保护期结束后你可签约";
                        }
                        initDialog("不能签约楼盘", message);
                        break;
                    } else {
                        // An accepted project sets the name and resets the start date to the
                        // project's default, or to the placeholder text that submit treats as
                        // unset.
                        tvProjectName.setText(data.getName());
                        if (!CommonUtils.isNullOrEmpty(data.getDefaultSignStartTime())) {
                            tvStartTime.setText(data.getDefaultSignStartTime());
                        } else {
                            tvStartTime.setText(getString(R.string.s_starttime));
                        }
                        mProjectId = data.getId();
                        mProjectName = data.getName();
                    }
                }
                // Also reached when data is null, which closes the list without changing the form.
                FragmentTransaction sureTransaction = mFragmentManager.beginTransaction();
                sureTransaction.hide(mProjectListFragment);
                frameSignProject.setVisibility(View.GONE);
                sureTransaction.commit();
                break;
            default:
                break;
        }
    }

    /**
     * Formats the picked Date as year-month-day digits using the device default locale, and logs
     * the raw millis.
     */
    private String getTime(Date date) {
        Logger.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * The flag doubles as the request code and as the file name prefix; a random UUID keeps each
     * shot in the external cache dir distinct.
     */
    private void takeCamera(int flag) {
        if (maxSize - mUriList.size() < 1) {
            ToastUtils.showToast(this, "最多只能上传6张图片");
        } else {
            File file = new File(getExternalCacheDir(), flag + UUID.randomUUID().toString() + ".jpg");
            mTempUri = Uri.fromFile(file);
            //file的path
            mTempPath = file.getPath();
            Logger.e("开始启动相机");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mTempUri);
            startActivityForResult(intent, flag);
        }
    }

    /**
     * maxSelectable shrinks with the photos already held, e.g. with 4 photos the gallery allows at
     * most 2 more, so the total cannot pass maxSize through one pick.
     */
    private void pickPicture(int flag) {
        if (maxSize - mUriList.size() < 1) {
            ToastUtils.showToast(this, "最多只能上传6张图片");
        } else {
            Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .theme(R.style.Matisse_Zhihu)
                    .maxSelectable(maxSize - mUriList.size())
                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(new CustomGlideEngine())
                    .forResult(flag);
        }
    }

    /**
     * Results with other request codes, or with a result other than RESULT_OK such as a cancelled
     * camera, change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCodeConstant.PICTURE && resultCode == RESULT_OK) {
            // Matisse returns paths and Uris for the same selection in matching order, which keeps
            // the two lists aligned when both are appended.
            List<String> path = Matisse.obtainPathResult(data);
            List<Uri> result = Matisse.obtainResult(data);
            mPath.addAll(path);
            mUriList.addAll(result);
            // Reset with a new adapter over the same lists, so the grid redraws with the added
            // photos.
            uploadAdapter = new UploadAdapter(this, mUriList, mPath);
            gvUpload.setAdapter(uploadAdapter);
            uploadAdapter.notifyDataSetChanged();
        } else if (requestCode == RequestCodeConstant.CAMERA && resultCode == RESULT_OK) {
            // This relies on mTempPath and mTempUri still holding the values from the most recent
            // takeCamera call; they are saved with the instance state, since the screen may be
            // recreated while the camera is in front.
            mPath.add(mTempPath);
            mUriList.add(mTempUri);
            uploadAdapter = new UploadAdapter(this, mUriList, mPath);
            gvUpload.setAdapter(uploadAdapter);
            uploadAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the pending camera target is written here; the keys must match those read in
     * onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tempPath", mTempPath);
        outState.putParcelable("tempUri", mTempUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mTempPath = savedInstanceState.getString("tempPath");
        mTempUri = savedInstanceState.getParcelable("tempUri");
    }

    /**
     * Checks run in a fixed order and stop at the first failure: project, start date, end date,
     * company name, at least one photo, then the date order. Leader and mobile are sent without a
     * check.
     */
    private void submit() {
        String name = tvProjectName.getText().toString();
        String leader = tvLeader.getText().toString();
        String mobile = tvLeaderMobile.getText().toString();
        String start = tvStartTime.getText().toString();
        String end = tvEndTime.getText().toString();
        String companyName = tvCompanyName.getText().toString();
        // The pickers and project field start with placeholder strings, so a field that still
        // shows its placeholder counts as empty just like a blank one.
        if (CommonUtils.isNullOrEmpty(name) || getString(R.string.s_please_choose).equals(name)) {
            ToastUtils.showToast(this, "请选择楼盘");
            return;
        } else if (CommonUtils.isNullOrEmpty(start) || getString(R.string.s_starttime).equals(start)) {
            ToastUtils.showToast(this, "请选择开始日期");
            return;
        } else if (CommonUtils.isNullOrEmpty(end) || getString(R.string.s_endtime).equals(end)) {
            ToastUtils.showToast(this, "请选择结束日期");
            return;
        } else if (CommonUtils.isNullOrEmpty(companyName)) {
            ToastUtils.showToast(this, "请填写公司名称");
            return;
        } else if (mPath.size() < 1) {
            ToastUtils.showToast(this, "请上传合同照片");
            return;
        } else {
            //检测日期
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            try {
                // Only an end before the start is refused; the same day for both gives a
                // difference of 0 and passes.
                Date startDate = simpleDateFormat.parse(start);
                Date endDate = simpleDateFormat.parse(end);
                if ((endDate.getTime() - startDate.getTime()) < 0) {
                    ToastUtils.showToast(this, "合同结束日期不能小于开始日期");
                    return;
                }
            } catch (ParseException e) {
                Logger.e("日期转换错误", e);
                ToastUtils.showToast(this, "系统开小差了,请稍后再试");
                return;
            }
        }
        // The loading indicator stays up until signSuccess or showError dismisses it.
        showLoading(tvLeader);
        // Store id and name come from the extras and the displayed store name, while the project
        // id and name come from the fields, not the screen text.
        SignInfoBean signInfoBean = new SignInfoBean();
        signInfoBean.setCompanyName(companyName);
        signInfoBean.setDistributionCompanyId(storeId);
        signInfoBean.setDistributionCompanyName(tvStoreName.getText().toString());
        signInfoBean.setProjectId(mProjectId);
        signInfoBean.setProjectName(mProjectName);
        // The date-only text gets a fixed midnight time appended, so each bound is sent as a full
        // date-time string.
        signInfoBean.setValidityTimeStart(start + " 00:00:00");
        signInfoBean.setValidityTimeEnd(end + " 00:00:00");
        signInfoBean.setDutyName(leader);
        signInfoBean.setTelphone(mobile);
        // Filled inside the subscriber after compression, so the bean gets its parts only then and
        // never from this thread.
        List<MultipartBody.Part> upload = new ArrayList<>();
        // Flowable.just emits the whole path list once, and the map step compresses every image on
        // an io thread. ignoreBy(200) leaves files under Luban's 200 KB threshold uncompressed. A
        // failed compression is shown on the main thread.
        Flowable.just(mPath)
                .observeOn(Schedulers.io())
                .map(path -> {
                    Logger.i("图片开始压缩");
                    return Luban.with(this)
                            .ignoreBy(200)
                            .load(path)
                            .get();
                })
                .observeOn(Schedulers.io())
                .subscribe(files -> {
                    Logger.i("图片压缩成功，开始上传");
                    if (files == null && files.size() < 1) {
                        ToastUtils.showToast(this, "上传图片失败");
                    } else {
                        // Every compressed file becomes one part under the same form field name
                        // "url", keeping the file's own name.
                        for (File file : files) {
                            RequestBody imageBodyFront = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                            MultipartBody.Part front = MultipartBody.Part.createFormData("url", file.getName(), imageBodyFront);
                            upload.add(front);
                        }
                        signInfoBean.setUrl(upload);
                        // Runs on an io thread because of the preceding observeOn, so the
                        // presenter receives the bean off the main thread.
                        mPresenter.sign(signInfoBean);
                    }
                }, throwable -> runOnUiThread(() -> showError("上传图片失败")));

    }

    /**
     * Passes the system result on to EasyPermissions, which calls back onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Repeats the action the user first asked for, chosen by the request code used when permission
     * was requested.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case RequestCodeConstant.PICTURE:
                pickPicture(RequestCodeConstant.PICTURE);
                break;
            case RequestCodeConstant.CAMERA:
                takeCamera(RequestCodeConstant.CAMERA);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Joins the denied permission names one per line; the trailing newline is then removed so
        // the settings rationale ends cleanly.
        StringBuffer sb = new StringBuffer();
        for (String permission : perms) {
            sb.append(permission).append("\n");
        }
        // 去掉末尾的换行符
        sb.replace(sb.length() - 1, sb.length(), "");
        switch (requestCode) {
            case RequestCodeConstant.PICTURE:
                ToastUtils.showToast(this, "已拒绝相册权限");
                break;
            case RequestCodeConstant.CAMERA:
                ToastUtils.showToast(this, "已拒绝相机权限");
                break;
            default:
                break;
        }
        // Only when the user blocked asking again does it offer the app settings screen, listing
        // the denied permissions in the rationale.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("此功能需要" + sb + "权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("允许")
                    .setNegativeButton("拒绝")
                    .build()
                    .show();
        }

    }

    //提示POPDialog
    private void initDialog(String title, String content) {
        // Shows a one-button prompt whose title and text come from the caller, using the
        // dialog_prompt layout inside a MaterialDialog.
        MaterialDialog dialog = new MaterialDialog.Builder(this).
                customView(R.layout.dialog_prompt, false).theme(Theme.LIGHT).build();
        GradientDrawable drawable = new GradientDrawable();
        // Rounded corners come from a plain GradientDrawable used as the window background, set
        // only when the dialog has a window.
        drawable.setCornerRadius(getResources().getDimension(R.dimen.dp_13));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(drawable);
        }
        View customView = dialog.getCustomView();
        TextView titleView = customView.findViewById(R.id.tv_title);
        TextView contentView = customView.findViewById(R.id.tv_content);
        TextView btn = customView.findViewById(R.id.tv_sure);
        titleView.setText(title);
        contentView.setText(content);
        // The single button only dismisses the dialog; the caller's flow continues unchanged, so a
        // refused project leaves the list open.
        btn.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
