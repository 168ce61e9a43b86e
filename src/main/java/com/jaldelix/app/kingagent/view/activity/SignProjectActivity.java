/*
 * Collects the details needed to sign a distribution store to a project and submits them with
 * contract photos. The project name and id come from the launching intent. Store details are
 * prefilled from a passed DistributionBean or fetched through the presenter's querySign, and can
 * be replaced by a pick from StoreListFragment, which is shown in frame_sign_project and reports
 * back through onFragmentInteraction. Photos come from the camera or the Matisse picker after
 * EasyPermissions checks, and are held as two parallel lists: Uris for the grid and file paths for
 * upload. submit validates the form, compresses the paths with Luban on an io thread, wraps each
 * file as a multipart part and passes a SignInfoBean to the presenter, whose outcome returns
 * through signSuccess or showError.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.DistributionBean;
import com.jaldelix.app.kingagent.bean.SignInfoBean;
import com.jaldelix.app.kingagent.bean.StoreBean;
import com.jaldelix.app.kingagent.constant.RequestCodeConstant;
import com.jaldelix.app.kingagent.contract.SignProjectContract;
import com.jaldelix.app.kingagent.presenter.SignProjectPresenter;
import com.jaldelix.app.kingagent.support.CustomGlideEngine;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.app.kingagent.view.adapter.UploadAdapter;
import com.jaldelix.app.kingagent.view.fragment.StoreListFragment;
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
 * Serves as the contract's View, as the listener for StoreListFragment's store picks, and as the
 * EasyPermissions callback target whose grant results route back into takeCamera or pickPicture.
 */
public class SignProjectActivity extends BaseActivity<SignProjectContract.Presenter> implements SignProjectContract.View, StoreListFragment.OnFragmentInteractionListener, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.layout_company)
    LinearLayout layoutCompany;
    @BindView(R.id.et_company_name)
    EditText etCompanyName;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.layout_leader)
    LinearLayout layoutLeader;
    @BindView(R.id.et_leader)
    EditText etLeader;
    @BindView(R.id.layout_telphone)
    LinearLayout layoutTelphone;
    @BindView(R.id.et_leader_phone)
    EditText etLeaderPhone;
    @BindView(R.id.tv_project_name)
    TextView tvProjectName;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.gv_upload)
    GridView gvUpload;
    @BindView(R.id.btn_submit_auth)
    Button btnSubmitAuth;
    @BindView(R.id.frame_sign_project)
    FrameLayout frameSignProject;

    /**
     * Rebuilt and reattached in onActivityResult each time photos are added; initView's instance
     * is only the first.
     */
    private UploadAdapter uploadAdapter;
    private String projectName;
    private String projectId;
    /**
     * The only store identity that submit sends. It is set from the intent's DistributionBean,
     * from showStore, or from a store chosen in the list, and submit stops while it is empty.
     */
    private String mStoreId;


    /**
     * Built once in initView. Each picker writes its chosen date as yyyy-MM-dd into its TextView,
     * and submit parses that text back with the same pattern.
     */
    private TimePickerView startPickerView;
    private TimePickerView endPickerView;


    /**
     * Built lazily on the first grid tap and reused afterwards, so its button listeners are wired
     * only once.
     */
    private CommonPopupWindow popupWindow;
    /**
     * Cap on attached photos. For example, with 4 already attached the picker allows 2 more, and
     * with 6 both takeCamera and pickPicture show a toast and return.
     */
    private int maxSize = 6;
    /**
     * list holds the Uris that the grid shows and mPath holds the file paths that submit uploads.
     * Every add appends to both, so they grow together and are passed together to UploadAdapter.
     */
    private List<Uri> list = new ArrayList<>();
    private List<String> mPath = new ArrayList<>();

    private FragmentManager mFragmentManager;
    private StoreListFragment mStoreListFragment;
    private DistributionBean mDistributionBean;

    /**
     * Target of the camera shot in progress. takeCamera sets it and onActivityResult reads it,
     * because the camera result carries no path.
     */
    private String mTempPath;
    private Uri mTempUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_project);
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbarText.setText(getString(R.string.s_go_sign));
        mFragmentManager = getSupportFragmentManager();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        initView();
    }

    @Override
    public SignProjectContract.Presenter initPresenter() {
        return new SignProjectPresenter(this);
    }

    @Override
    public void initView() {
        // The project id is reused for querySign, for the store list and in the submitted bean, so
        // it is expected in every launching intent.
        projectName = getIntent().getStringExtra("projectName");
        projectId = getIntent().getStringExtra("projectId");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mDistributionBean = (DistributionBean) extras.getSerializable("distribution");
        }
        if (!CommonUtils.isNullOrEmpty(projectName)) {
            tvProjectName.setText(projectName);
        }
        // A passed bean prefills the store fields and also skips the querySign call at the end of
        // this method.
        if (mDistributionBean != null) {
            mStoreId = mDistributionBean.getDcId();
            tvStoreName.setText(mDistributionBean.getDcName());
            etCompanyName.setText(mDistributionBean.getCompanyName());
            etLeader.setText(mDistributionBean.getDutyName());
            etLeaderPhone.setText(mDistributionBean.getTelphone());
        }

        // The adapter is given the same list objects, so later additions to list and mPath are
        // visible to it.
        uploadAdapter = new UploadAdapter(this, list, mPath);
        gvUpload.setAdapter(uploadAdapter);
        // A tap on any cell opens the camera or album chooser; the limit of maxSize is enforced
        // later, in takeCamera and pickPicture.
        gvUpload.setOnItemClickListener((parent, view, position, id) -> {

            if (popupWindow == null) {
                popupWindow = new CommonPopupWindow.Builder(this)
                        .setView(R.layout.popup_camera)
                        .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        .setViewOnclickListener((popupView, layoutResId) -> {
                            Button camera = popupView.findViewById(R.id.tv_take_picture);
                            Button pictures = popupView.findViewById(R.id.tv_pick_picture);
                            Button cancel = popupView.findViewById(R.id.tv_cancel);
                            cancel.setOnClickListener(v -> popupWindow.dismiss());
                            camera.setOnClickListener(v -> {
                                popupWindow.dismiss();
                                // The camera path needs both permissions. If either is missing it
                                // requests them under the CAMERA request code, and
                                // onPermissionsGranted then calls takeCamera again.
                                if (EasyPermissions.hasPermissions(SignProjectActivity.this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                    takeCamera(RequestCodeConstant.CAMERA);
                                } else {
                                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(SignProjectActivity.this, RequestCodeConstant.CAMERA, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                                            .setRationale("需要获取相机权限")
                                            .setPositiveButtonText("允许")
                                            .setNegativeButtonText("拒绝")
                                            .build());
                                }
                            });
                            pictures.setOnClickListener(v -> {
                                popupWindow.dismiss();
                                // The album path needs only storage read access. A grant under the
                                // PICTURE code resumes through onPermissionsGranted.
                                if (EasyPermissions.hasPermissions(SignProjectActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                    pickPicture(RequestCodeConstant.PICTURE);
                                } else {
                                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(SignProjectActivity.this, RequestCodeConstant.PICTURE, Manifest.permission.READ_EXTERNAL_STORAGE)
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
            popupWindow.showAtLocation(gvUpload, Gravity.CENTER, 0, 0);

        });
        // Both pickers only write the text on confirm. Their order is checked in submit and not
        // here, so an end date before the start date can still be picked.
        startPickerView = new TimePickerBuilder(SignProjectActivity.this, (date, v) -> tvStartTime.setText(getTime(date)))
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
        endPickerView = new TimePickerBuilder(SignProjectActivity.this, (date, v) -> tvEndTime.setText(getTime(date)))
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
        // Without a passed bean, the store fields stay at their layout defaults until showStore
        // fills them from the presenter's reply.
        if (mDistributionBean == null) {
            mPresenter.querySign(projectId);
        }
    }

    @Override
    public void goLogin() {
        // Opens the login screen without finishing this one, so back returns to the form.
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void signSuccess() {
        // Ends the loading view that submit started with showLoading just before the upload.
        dismissLoading();
        ToastUtils.showToast(this, "提交审核成功");
        startActivity(new Intent(this, HomeActivity.class));
    }

    @Override
    public void showStore(DistributionBean bean) {
        // Fills the same fields as the intent bean in initView. A null bean leaves the form
        // unchanged, and unlike a list pick it never touches the start date.
        if (bean != null) {
            mStoreId = bean.getDcId();
            tvStoreName.setText(bean.getDcName());
            etCompanyName.setText(bean.getCompanyName());
            etLeader.setText(bean.getDutyName());
            etLeaderPhone.setText(bean.getTelphone());
        }

    }

    @Override
    public void showError(String msg) {
        // Also reached from the compression failure in submit, which posts it to the main thread
        // first so that the toast is shown from the UI thread.
        super.showError(msg);
        ToastUtils.showToast(this, msg);
    }

    @OnClick({R.id.btn_submit_auth, R.id.tv_store_name, R.id.tv_start_time, R.id.tv_end_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit_auth:
                submit();
                break;
            case R.id.tv_start_time:
                // Hides the soft keyboard, which may still be up from the text fields, so it does
                // not cover the date picker.
                InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (mInputMethodManager != null && mInputMethodManager.isActive()) {
                    mInputMethodManager.hideSoftInputFromWindow(tvStartTime.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                startPickerView.show();
                break;
            case R.id.tv_end_time:
                InputMethodManager mInputMethodManager2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (mInputMethodManager2 != null && mInputMethodManager2.isActive()) {
                    mInputMethodManager2.hideSoftInputFromWindow(tvEndTime.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                endPickerView.show();
                break;
            case R.id.tv_store_name:
                // The store list replaces any earlier one in frame_sign_project, and the frame is
                // made visible for it. onFragmentInteraction hides both again.
                mStoreListFragment = StoreListFragment.newInstance(projectId);
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                transaction.replace(R.id.frame_sign_project, mStoreListFragment, "storeListFragment");
                frameSignProject.setVisibility(View.VISIBLE);
                transaction.commit();
                break;
        }
    }

    /**
     * Reads all fields, then checks them in a fixed order: store, company, leader, phone, start
     * date, end date, date order, photos. The first failure shows a toast and stops, so one tap
     * reports only one problem.
     */
    private void submit() {
        String storeName = tvStoreName.getText().toString();
        String start = tvStartTime.getText().toString();
        String end = tvEndTime.getText().toString();
        String leader = etLeader.getText().toString();
        String company = etCompanyName.getText().toString();
        String phone = etLeaderPhone.getText().toString();
        // The store view still showing the s_please_choose placeholder counts as unchosen, as does
        // an empty mStoreId even when a name is shown.
        if (CommonUtils.isNullOrEmpty(storeName) || getString(R.string.s_please_choose).equals(storeName) || CommonUtils.isNullOrEmpty(mStoreId)) {
            ToastUtils.showToast(this, "请选择分销");
        } else if (CommonUtils.isNullOrEmpty(company)) {
            ToastUtils.showToast(this, "请填写公司名称");
        } else if (CommonUtils.isNullOrEmpty(leader)) {
            ToastUtils.showToast(this, "请填写负责人");
        } else if (CommonUtils.isNullOrEmpty(phone)) {
            ToastUtils.showToast(this, "请填写联系方式");
        } else if (CommonUtils.isNullOrEmpty(start) || getString(R.string.s_starttime).equals(start)) {
            ToastUtils.showToast(this, "请选择合同开始日期");
        } else if (CommonUtils.isNullOrEmpty(end) || getString(R.string.s_endtime).equals(end)) {
            ToastUtils.showToast(this, "请选择合同结束日期");
        } else {
            // Uses the same pattern as getTime, so picker text always parses. A ParseException
            // here means the text was set from elsewhere, such as a store's default start time in
            // another format.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Date startDate = null;
            Date endDate = null;
            try {
                startDate = simpleDateFormat.parse(start);
                endDate = simpleDateFormat.parse(end);
                // Equal dates give a difference of 0 and pass. An end date one day before the
                // start gives a negative difference and is rejected.
                if (endDate.getTime() - startDate.getTime() < 0) {
                    ToastUtils.showToast(this, "合同结束日期不能小于开始日期");
                    return;
                }
            } catch (ParseException e) {
                Logger.e("日期转换错误", e);
                ToastUtils.showToast(this, "系统开小差了");
                return;
            }

            // Both parallel lists are checked, so a Uri without a matching path also counts as no
            // photo.
            if (list.size() < 1) {
                ToastUtils.showToast(this, "请上传合同照片");
            } else if (mPath.size() < 1) {
                ToastUtils.showToast(this, "请上传合同照片");
            } else {
                showLoading(tvStartTime);
                final SignInfoBean bean = new SignInfoBean();
                bean.setProjectName(projectName);
                bean.setProjectId(projectId);
                bean.setDistributionCompanyId(mStoreId);
                bean.setTelphone(phone);
                bean.setCompanyName(company);
                bean.setDutyName(leader);
                bean.setValidityTimeStart(start);
                bean.setValidityTimeEnd(end);
                bean.setDistributionCompanyName(storeName);
                final List<MultipartBody.Part> upload = new ArrayList<>();
                // The whole path list is emitted as one item, so the map compresses all the images
                // in one call and the consumer receives a single List of Files.
                Flowable compress = Flowable.just(mPath)
                        .observeOn(Schedulers.io())
                        .map(paths -> {
                            Logger.i("图片开始压缩");
                            // Luban's get is synchronous, which is why it runs inside the
                            // io-scheduled map. ignoreBy(200) is the size, in KB, below which a
                            // file is left uncompressed.
                            return Luban.with(SignProjectActivity.this).ignoreBy(200).load(paths).get();
                        }).observeOn(Schedulers.io());
                // This consumer also runs on an io thread, so mPresenter.sign is called off the
                // main thread. Each file becomes its own multipart part, and every part uses the
                // same form field name "face". A failed compression is shown on the main thread.
                compress.subscribe(o -> {
                    Logger.i("图片压缩成功，开始上传");
                    List<File> files = (List<File>) o;
                    for (File file : files) {
                        RequestBody imageBodyFront = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        MultipartBody.Part front = MultipartBody.Part.createFormData("face", file.getName(), imageBodyFront);
                        upload.add(front);
                    }
                    bean.setUrl(upload);

                    mPresenter.sign(bean);


                }, throwable -> runOnUiThread(() -> showError("上传图片失败")));

            }

        }

    }

    private void takeCamera(int flag) {
        // For example, with 6 photos the remaining room is 0, so the toast is shown and the camera
        // never opens.
        if ((maxSize - list.size()) < 1) {
            ToastUtils.showToast(this, "最多只能上传6张图片");
            return;
        }
        // The name starts with the request code and a random UUID, so repeated shots never
        // overwrite each other in the external cache directory.
        File file = new File(getExternalCacheDir(), flag + UUID.randomUUID().toString() + ".jpg");
        // The Uri and path are kept in fields because, with EXTRA_OUTPUT set, the camera result
        // carries no path; onActivityResult reads both back for request 301. They are saved with
        // the instance state, since the screen may be recreated while the camera is in front.
        mTempUri = Uri.fromFile(file);
        mTempPath = file.getPath();
        Logger.e("开始启动相机");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mTempUri);
        startActivityForResult(intent, flag);
    }

    private void pickPicture(int flag) {
        // Same limit check as takeCamera. The picker is then capped at the remaining room, so one
        // batch can never push the total past maxSize.
        if ((maxSize - list.size()) < 1) {
            ToastUtils.showToast(this, "最多只能上传6张图片");
            return;
        }
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .theme(R.style.Matisse_Zhihu)
                .maxSelectable(maxSize - list.size())
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new CustomGlideEngine())
                .forResult(flag);
    }

    @Override
    public void onFragmentInteraction(int code, StoreBean data) {
        // Code 0 means the list was cancelled and code 1 means a store was picked. Any other code
        // leaves the list open.
        switch (code) {
            case 0:
                FragmentTransaction cancel = mFragmentManager.beginTransaction();
                cancel.hide(mStoreListFragment);
                frameSignProject.setVisibility(View.GONE);
                cancel.commit();
                break;
            case 1:
                if (data != null) {
                    // A store with sign status "2" and type "1" is already signed elsewhere. The
                    // break skips the hide below, so the list stays up and the message names the
                    // signer when the server name is present.
                    if ("2".equals(data.getSignStatus()) && "1".equals(data.getType())) {
                        String s;
                        if (data.getServerName() == null) {
                            s = "分销已被经服签约，签约有效期:" + data.getDefaultSignStartTime() + "至" + data.getSignEndTime() + "，有效期结束后你可签约";
                        } else {
                            s = "分销已被经服" + data.getServerName() + "签约，签约有效期:" + data.getDefaultSignStartTime() + "至" + data.getSignEndTime() + "，有效期结束后你可签约";
                        }
                        initDialog("不能签约分销", s);
                        // the store list stays open so another store can be chosen
                        break;
                    } else {
                        // A store in a protection period is refused the same way and the list
                        // stays open, with the creator's name added to the message when it is
                        // known.
                        if ("1".equals(data.getProtectType())) {
                            String s;
                            if (data.getStoreCreatorName() == null) {
                                s = "分销在经服的录入保护期，保护期 内只能录入经服签约，保护期结束后,你可签约";
                            } else {
                                s = "分销在经服" + data.getStoreCreatorName() + "的录入保护期，保护期内只能录入经服签约，保护期结束后,你可签约";
                            }
                            initDialog("不能签约分销", s);
                            break;
                        } else {
                            // Only an accepted store reaches here. Its id replaces mStoreId and
                            // its default start date, if any, prefills the start field.
                            mStoreId = data.getId();
                            tvStoreName.setText(data.getName());
                            etCompanyName.setText(data.getCompanyName());
                            etLeader.setText(data.getDutyName());
                            etLeaderPhone.setText(data.getTelphone());
                            if (!CommonUtils.isNullOrEmpty(data.getDefaultSignStartTime())) {
                                tvStartTime.setText(data.getDefaultSignStartTime());
                            } else {
                                tvStartTime.setText(getString(R.string.s_starttime));
                            }
                        }
                    }

                }
                // Reached after an accepted pick or with null data, which closes the list without
                // changing the form.
                FragmentTransaction sure = mFragmentManager.beginTransaction();
                sure.hide(mStoreListFragment);
                frameSignProject.setVisibility(View.GONE);
                sure.commit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker result appends the paths and the Uris in the same order. A cancelled or failed
        // result changes nothing.
        if (requestCode == RequestCodeConstant.PICTURE && resultCode == RESULT_OK) {
            List<String> path = Matisse.obtainPathResult(data);
            List<Uri> result = Matisse.obtainResult(data);
            mPath.addAll(path);
            list.addAll(result);
            // A fresh adapter is set on each addition, so the grid redraws over the updated lists.
            uploadAdapter = new UploadAdapter(this, list, mPath);
            gvUpload.setAdapter(uploadAdapter);
            uploadAdapter.notifyDataSetChanged();
        } else if (requestCode == RequestCodeConstant.CAMERA && resultCode == RESULT_OK) {
            // The camera result uses the paths saved by takeCamera, or restored by
            // onRestoreInstanceState if the screen was recreated meanwhile.
            mPath.add(mTempPath);
            list.add(mTempUri);
            uploadAdapter = new UploadAdapter(this, list, mPath);
            gvUpload.setAdapter(uploadAdapter);
            uploadAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tempPath", mTempPath);
        outState.putParcelable("tempUri", mTempUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the shot target so that a camera result arriving after recreation still has a
        // path and a Uri to add.
        mTempPath = savedInstanceState.getString("tempPath");
        mTempUri = savedInstanceState.getParcelable("tempUri");
    }

    /**
     * Produces the yyyy-MM-dd text that submit parses back with an identical format.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return format.format(date);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Resumes the action the user chose before being asked. Each request code maps to one
        // action, and takeCamera or pickPicture still enforces the photo limit.
        switch (requestCode) {
            case RequestCodeConstant.PICTURE:
                pickPicture(RequestCodeConstant.PICTURE);
                break;
            case RequestCodeConstant.CAMERA:
                takeCamera(RequestCodeConstant.CAMERA);
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        StringBuilder sb = new StringBuilder();
        for (String str : perms) {
            sb.append(str);
            sb.append("\n");
        }
        // drop the trailing line break
        sb.replace(sb.length() - 1, sb.length(), "");
        switch (requestCode) {
            case RequestCodeConstant.PICTURE:
                ToastUtils.showToast(this, "已拒绝相册权限");
                break;
            case RequestCodeConstant.CAMERA:
                ToastUtils.showToast(this, "已拒绝相机权限");
                break;
        }
        // When any permission is set to never ask again, a request cannot prompt any more, so it
        // offers the system settings screen and lists the denied permission names.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("此功能需要" + sb + "权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("好")
                    .setNegativeButton("不行")
                    .build()
                    .show();
        }
    }

    private void initDialog(String title, String content) {
        // Builds the prompt used for refused store picks, using a custom layout with one button
        // that only dismisses it.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_prompt, false)
                .theme(Theme.LIGHT)
                .backgroundColor(Color.TRANSPARENT)
                .build();
        GradientDrawable drawable = new GradientDrawable();
        // The transparent builder background plus this rounded drawable give the window rounded
        // corners.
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
        btn.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
