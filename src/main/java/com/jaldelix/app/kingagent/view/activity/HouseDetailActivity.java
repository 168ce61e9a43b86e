/*
 * Shows the details of one housing project and lets the user share it, sign for it and open
 * related screens. The project id comes from the launching intent. initView asks the presenter for
 * the details, and the presenter answers through showHouseDetail, which fills the text views, up
 * to three tag chips, the room-type list and the photo pager. The pager shows pictures, videos and
 * posters joined into one list. picturesPosition records where each section starts and
 * picturesTotal holds its count label, and the page listener reads both to check the matching
 * radio button and set the "n/total" counter. Sharing first fetches content through
 * getShareContent, then shows a popup that is built once and reused. Both share paths load an
 * image with Glide and send a request through the WeChat API registered in onCreate.
 */
package com.jaldelix.app.kingagent.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.HouseDetailResultBean;
import com.jaldelix.app.kingagent.bean.PictureUrlBean;
import com.jaldelix.app.kingagent.bean.PictureVideoBean;
import com.jaldelix.app.kingagent.bean.PictureWarpBean;
import com.jaldelix.app.kingagent.bean.ShareTaskBean;
import com.jaldelix.app.kingagent.constant.ExtraKey;
import com.jaldelix.app.kingagent.constant.RequestCodeConstant;
import com.jaldelix.app.kingagent.contract.HouseDetailContract;
import com.jaldelix.app.kingagent.presenter.HouseDetailPresenter;
import com.jaldelix.app.kingagent.utils.BitmapUtils;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.app.kingagent.utils.PropertiesUtils;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.app.kingagent.view.adapter.PictureBrowseAdapter;
import com.jaldelix.app.kingagent.view.adapter.RoomTypeAdapter;
import com.jaldelix.app.kingagent.view.fragment.ItemFragment;
import com.jaldelix.app.kingagent.view.fragment.MainTypeFragment;
import com.jaldelix.app.kingagent.view.popup.CommonPopupWindow;
import com.jaldelix.app.kingagent.view.widget.PictureBrowseViewPager;
import com.jaldelix.library.GlideApp;
import com.jaldelix.library.base.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 项目详情界面
 */
public class HouseDetailActivity extends BaseActivity<HouseDetailContract.Presenter> implements HouseDetailContract.View,
        ItemFragment.OnFragmentInteractionListener, EasyPermissions.PermissionCallbacks,MainTypeFragment.OnFragmentInteractionListener{

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.fab_collect)
    FloatingActionButton fabCollect;
    @BindView(R.id.vp_photos)
    PictureBrowseViewPager vpPhotos;
    @BindView(R.id.tv_house_name)
    TextView tvHouseName;
    @BindView(R.id.layout_house_feature)
    LinearLayout layoutHouseFeature;
    @BindView(R.id.tv_house_price)
    TextView tvHousePrice;
    @BindView(R.id.tv_house_commission)
    TextView tvHouseCommission;
    @BindView(R.id.iv_icon1)
    ImageView ivIcon1;
    @BindView(R.id.tv_house_address_content)
    TextView tvHouseAddressContent;
    @BindView(R.id.tv_house_desc)
    TextView tvHouseDesc;
    @BindView(R.id.tv_house_content)
    TextView tvHouseContent;
    @BindView(R.id.tv_more_content)
    TextView tvMoreContent;
    @BindView(R.id.tv_signed)
    TextView tvSigned;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_settlement)
    TextView tvSettlement;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.tv_house_mobile)
    TextView tvHouseMobile;
    @BindView(R.id.iv_one)
    ImageView ivOne;
    @BindView(R.id.tv_label_1)
    TextView tvLabel1;
    @BindView(R.id.tv_content_1)
    TextView tvContent1;
    @BindView(R.id.iv_two)
    ImageView ivTwo;
    @BindView(R.id.tv_label_2)
    TextView tvLabel2;
    @BindView(R.id.tv_content_2)
    TextView tvContent2;
    @BindView(R.id.iv_three)
    ImageView ivThree;
    @BindView(R.id.tv_label_3)
    TextView tvLabel3;
    @BindView(R.id.tv_content_3)
    TextView tvContent3;
    @BindView(R.id.rv_house_main_type)
    RecyclerView rvHouseMainType;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.rb_pictures)
    RadioButton rbPictures;
    @BindView(R.id.rb_videos)
    RadioButton rbVideos;
    @BindView(R.id.rb_poster)
    RadioButton rbPoster;
    @BindView(R.id.tv_agent_company_name)
    TextView tvAgentCompanyName;
    @BindView(R.id.iv_icon2)
    ImageView ivIcon2;
    @BindView(R.id.iv_icon3)
    ImageView ivIcon3;
    @BindView(R.id.iv_icon4)
    ImageView ivIcon4;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;



    /**
     * Flat list behind the pager, with sections appended in the order they arrive. The adapter is
     * built over this list in initView, and showHouseDetail appends to it and then calls
     * notifyDataSetChanged.
     */
    private List<PictureVideoBean> mPictureList = new ArrayList<>();
    /**
     * Index of the selected pager page, set in onPageSelected and starting at 0. The picture click
     * listener uses it to choose which item to open.
     */
    private int mPosition;
    private PictureBrowseAdapter mPicturesAdapter;
    /**
     * True while the description is collapsed; the tv_more_content branch in onViewClicked flips
     * it.
     */
    private boolean flag = true;
    /**
     * Start index in mPictureList of each section: pictures at [0], videos at [1], posters at [2].
     * A value of 0 at [1] or [2] means that section has no items. For example, 5 pictures, 2
     * videos and 3 posters give {0, 5, 7}.
     */
    private int[] picturesPosition = new int[3];
    /**
     * Count labels from the server (getPcdNum), used as the counter's denominator. An entry stays
     * null if its section never arrives.
     */
    private String[] picturesTotal = new String[3];
    /**
     * Number of description lines shown while collapsed; the layout listener in showHouseDetail
     * also compares against it.
     */
    private static int LENGTH = 1, MAX_LINES = 4;
    /**
     * mLnglat and mAddress start as empty strings, so the map screen receives empty values if it
     * is opened before the details load.
     */
    private String mLnglat = "", mAddress = "", mPhone;
    /**
     * Built on the first showShare and then cached. While it is null, a share tap asks the
     * presenter for content instead of showing the popup.
     */
    private CommonPopupWindow popupWindow;
    /**
     * Created and registered in onCreate; both shareWeb and onSharePicture send through it.
     */
    private IWXAPI api;
    private RoomTypeAdapter mRoomTypeAdapter;
    private MarkerOptions selectMarker;
    private String mCommissionFag = "";
    /**
     * mProjectId is the bean id used to request share content; mProjectName is passed to the sign
     * screen.
     */
    private String mProjectId,mProjectName,mSignStatus;
    private int mNumber;

    /**
     * Runs the MainTypeFragment transactions started from the room-type list and from onBack.
     */
    private FragmentManager mFragmentManager;
    /**
     * Replaced on each room-type click and hidden again by onBack.
     */
    private MainTypeFragment mMainTypeFragment;
    /**
     * Read from the "houseProjectId" extra. It is the key for the detail request and is passed to
     * every screen started from here.
     */
    private String mHouseProjectId;
    private FragmentManager mTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mFragmentManager = getSupportFragmentManager();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_detail);
        // Binding must follow setContentView so the @BindView fields resolve against the inflated
        // layout.
        ButterKnife.bind(this);
        mHouseProjectId = getIntent().getStringExtra("houseProjectId");
        mTransaction = getSupportFragmentManager();
        // The app key comes from the properties file. The WeChat API is created with signature
        // checking on and registered with the same key before any sendReq call.
        String weixinKey = PropertiesUtils.getProperties(this).getProperty("weixinKey");
        api = WXAPIFactory.createWXAPI(this, weixinKey, true);
        api.registerApp(weixinKey);
        // Comes last because it configures the bound views and starts the detail request.
        initView();
    }

    @Override
    public HouseDetailContract.Presenter initPresenter() {
        // Hands this activity to the presenter as its view, so presenter results come back through
        // the HouseDetailContract.View methods below.
        return new HouseDetailPresenter(this);
    }


    /**
     * Wires the photo pager and its page listener and the horizontal room-type list, then starts
     * the detail request.
     */
    @Override
    public void initView() {
        mPicturesAdapter = new PictureBrowseAdapter(this, mPictureList);
        // Opens the item at mPosition, the page currently selected, so the tap always acts on the
        // visible page.
        mPicturesAdapter.setOnClickListener(v ->{
                PictureVideoBean pictureStoreBean = mPictureList.get(mPosition);
                Intent intent = new Intent(this,PhotoActivity.class);
                intent.putExtra("houseProjectId",mHouseProjectId);
                intent.putExtra("pictureId",pictureStoreBean.getId());
                startActivity(intent);
        });
        vpPhotos.setAdapter(mPicturesAdapter);
        // Keeps three pages on each side of the current one alive, so nearby images are not
        // rebuilt while swiping.
        vpPhotos.setOffscreenPageLimit(3);
        vpPhotos.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                if (picturesPosition[1] > 0 && picturesPosition[2] > 0) {
                    if (position >= picturesPosition[0] && position < picturesPosition[1]) {
                        rbPictures.setChecked(true);
                        tvNumber.setText((position + 1 - picturesPosition[0]) + "/" + picturesTotal[0]);
                    } else if (position >= picturesPosition[1] && position < picturesPosition[2]) {
                        rbVideos.setChecked(true);
                        tvNumber.setText((position + 1 - picturesPosition[1]) + "/" + picturesTotal[1]);
                    } else if (position >= picturesPosition[2]) {
                        rbPoster.setChecked(true);
                        tvNumber.setText((position + 1 - picturesPosition[2]) + "/" + picturesTotal[2]);
                    }
                } else if (picturesPosition[1] > 0 && picturesPosition[2] == 0) {
                    if (position >= picturesPosition[0] && position < picturesPosition[1]) {
                        rbPictures.setChecked(true);
                        tvNumber.setText((position + 1 - picturesPosition[0]) + "/" + picturesTotal[0]);
                    } else if (position >= picturesPosition[1]) {
                        rbVideos.setChecked(true);
                        tvNumber.setText((position + 1 - picturesPosition[1]) + "/" + picturesTotal[1]);
                    }
                } else if (picturesPosition[1] == 0 && picturesPosition[2] > 0) {
                    if (position >= picturesPosition[0] && position < picturesPosition[2]) {
                        rbPictures.setChecked(true);
                        tvNumber.setText((position + 1 - picturesPosition[0]) + "/" + picturesTotal[0]);
                    } else if (position >= picturesPosition[2]) {
                        rbPoster.setChecked(true);
                       tvNumber.setText((position + 1 - picturesPosition[2]) + "/" + picturesTotal[2]);
                    }
                } else if (picturesPosition[1] == 0 && picturesPosition[2] == 0) {
                    rbPictures.setChecked(true);
                    tvNumber.setText((position + 1 - picturesPosition[0]) + "/" + picturesTotal[0]);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts with no data; showHouseDetail fills it through setNewData.
        mRoomTypeAdapter = new RoomTypeAdapter(R.layout.item_main_type, null);
        // Each click builds a new MainTypeFragment from the clicked item's picture list. It
        // replaces whatever is in frame_pictures under the tag "mainTypeFragment".
        mRoomTypeAdapter.setOnItemClickListener((adapter,view,position) -> {
                PictureUrlBean item = (PictureUrlBean)adapter.getItem(position);
                mMainTypeFragment = MainTypeFragment.newInstance(item.getPictures());
                item.getPictures();
                FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame_pictures,mMainTypeFragment,"mainTypeFragment");
                fragmentTransaction.commit();
        });
        rvHouseMainType.setAdapter(mRoomTypeAdapter);
        rvHouseMainType.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Draws the 15-style divider drawable between the horizontal room-type items.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_divider_line_15));
        rvHouseMainType.addItemDecoration(dividerItemDecoration);
        // The result arrives in showHouseDetail, or an error arrives in showError.
        mPresenter.getHouseDetail(mHouseProjectId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showError(String msg) {
        // Runs the base error handling, then shows the message as a toast.
        super.showError(msg);
        ToastUtils.showToast(this, msg);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showHouseDetail(HouseDetailResultBean bean) {
        // A null bean means the query failed: only a toast is shown and every view keeps its
        // layout default.
        if (bean == null) {
            ToastUtils.showToast(this, "楼盘详情查询失败");
        } else {
            mLnglat = bean.getLnglat();
            mAddress = bean.getAddress();
            // A collect value of "1" shows the collected icon; any other value, including null,
            // shows the uncollected one.
            if ("1".equals(bean.getCollect())) {
                fabCollect.setImageResource(R.mipmap.lp_collect);
            } else {
                fabCollect.setImageResource(R.mipmap.lp_collect_1);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Converts a 10dp end margin to pixels. The same params object is shared by every tag
            // view added below.
            params.setMarginEnd((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
            if (bean.getTage() != null && bean.getTage().size() > 0) {
                // 最多显示三个标签
                for (int i = 0; i < bean.getTage().size() && i <= 2; i++) {
                    TextView textView = new TextView(this);
                    textView.setTextSize(12);
                    textView.setBackgroundColor(ContextCompat.getColor(this, R.color.yellow_13));
                    textView.setTextColor(ContextCompat.getColor(this, R.color.yellow_5));
                    // Padding here is in raw pixels, not dp.
                    textView.setPadding(5, 5, 5, 5);
                    textView.setText(bean.getTage().get(i));
                    layoutHouseFeature.addView(textView, params);
                }
            }
            mProjectId = bean.getId();
            mProjectName = bean.getName();
            mSignStatus = bean.getSginStatus();
            mNumber = bean.getPictureNum();
            // Sections are matched by their exact title string, and any other title is skipped.
            // Each matched section makes its radio button visible and stores its count label, even
            // if its item list is empty.
            List<PictureWarpBean> pcad = bean.getPcad();
            if (pcad != null && pcad.size() > 0) {
                for (PictureWarpBean warpBean : pcad) {
                    List<PictureVideoBean> pcd = warpBean.getPcd();
                    if ("楼盘图片".equals(warpBean.getTitle())) {
                        rbPictures.setVisibility(View.VISIBLE);
                        if (pcd != null && pcd.size() > 0) {
                            picturesPosition[0] = 0;
                            mPictureList.addAll(pcd);
                        }
                        picturesTotal[0] = warpBean.getPcdNum();
                    } else if ("宣传视频".equals(warpBean.getTitle())) {
                        rbVideos.setVisibility(View.VISIBLE);
                        if (pcd != null && pcd.size() > 0) {
                            // The conditional yields the list size either way, so a section starts
                            // where the previous items end. For example, 5 pictures already
                            // appended give videos a start of 5.
                            picturesPosition[1] = mPictureList.size() > 0 ? mPictureList.size() : 0;
                            mPictureList.addAll(pcd);
                        }
                        picturesTotal[1] = warpBean.getPcdNum();
                    } else if ("宣传海报".equals(warpBean.getTitle())) {
                        rbPoster.setVisibility(View.VISIBLE);
                        if (pcd != null && pcd.size() > 0) {
                            picturesPosition[2] = mPictureList.size() > 0 ? mPictureList.size() : 0;
                            mPictureList.addAll(pcd);
                        }
                        picturesTotal[2] = warpBean.getPcdNum();
                    }
                }
                // Only called when pcad is non-empty; otherwise the pager stays empty.
                mPicturesAdapter.notifyDataSetChanged();
            }
            // The first visible section, checked in the order pictures, videos, posters, is
            // selected. The pager jumps to its start without animation and the counter shows "1/"
            // followed by that section's total.
            if (rbPictures.getVisibility() == View.VISIBLE) {
                rbPictures.setChecked(true);
                vpPhotos.setCurrentItem(picturesPosition[0],false);
                tvNumber.setText( 1 + "/" + picturesTotal[0]);
            } else if (rbVideos.getVisibility() == View.VISIBLE) {
                rbVideos.setChecked(true);
                vpPhotos.setCurrentItem(picturesPosition[1],false);
                tvNumber.setText( 1 + "/" + picturesTotal[1]);
            } else if (rbPoster.getVisibility() == View.VISIBLE) {
                rbPoster.setChecked(true);
                vpPhotos.setCurrentItem(picturesPosition[2],false);
                tvNumber.setText( 1 + "/" + picturesTotal[2]);
            }

            tvHouseName.setText(bean.getName());
            // The price text is appended to the view's existing layout text. Total price is used
            // when present, otherwise average price.
            if (!CommonUtils.isNullOrEmpty(bean.getTotalPrice())) {
                tvHousePrice.append("总价：" + bean.getTotalPrice());
            } else {
                tvHousePrice.append("均价：" + bean.getAveragePrice());
            }
            mCommissionFag = bean.getCommissionFag();
            tvHouseCommission.append(bean.getCommission());
            tvHouseAddressContent.setText(bean.getAddress());
            tvHouseDesc.setText(bean.getDynamic());
            tvHouseContent.setText(bean.getOutlining());
            tvAgentCompanyName.setText(bean.getCompanyName());
            tvCompanyName.setText(bean.getDeveloper());
            tvSettlement.append(bean.getSettlement());
            tvRule.setText(bean.getCommissionRule());
            // The line count is only known after layout, so the check waits for a global layout
            // pass. If the text exceeds MAX_LINES, it is clamped and the "more" toggle is shown.
            // The listener removes itself so the check runs once.
            tvHouseContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int lineCount = tvHouseContent.getLineCount();
                    if (lineCount > MAX_LINES) {
                        tvHouseContent.setMaxLines(MAX_LINES);
                        tvMoreContent.setVisibility(View.VISIBLE);
                    } else {
                        tvMoreContent.setVisibility(View.GONE);
                    }
                    tvHouseContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            tvContent1.setText(bean.getReportDescribe());
            tvContent2.setText(bean.getBoardingDescribe());
            tvContent3.setText(bean.getDealDescribe());
            // Fills the horizontal room-type list whose clicks open MainTypeFragment.
            mRoomTypeAdapter.setNewData(bean.getProjectPictures());
        }
    }

    /**
     * Builds the share popup only on the first call. The click listeners capture the bean from
     * that first call, so later shows reuse that first share content.
     */
    private void initPopWindow(ShareTaskBean bean) {
        if (popupWindow == null) {
            popupWindow = new CommonPopupWindow.Builder(this)
                    .setView(R.layout.pupop_share)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    //设置PopupWindow的View点击事件
                    .setViewOnclickListener((popupView, layoutResId) -> {
                        TextView btnFriend = popupView.findViewById(R.id.tv_btn_friend);
                        TextView btnFriendCircle = popupView.findViewById(R.id.tv_btn_friend_circle);
                        TextView btnCancel = popupView.findViewById(R.id.tv_cancel);
                        LinearLayout wrap = popupView.findViewById(R.id.wrap);
                        // Cancel and a tap on the outer wrap both just dismiss the popup.
                        btnCancel.setOnClickListener(v -> popupWindow.dismiss());
                        wrap.setOnClickListener(v -> popupWindow.dismiss());
                        btnFriend.setOnClickListener(view -> {
                            popupWindow.dismiss();
                            // Scene 0 is the SDK's chat-session scene, and scene 1 (below) is its
                            // timeline scene.
                            shareWeb(bean, 0);

                        });
                        btnFriendCircle.setOnClickListener(v -> {
                            popupWindow.dismiss();
                            shareWeb(bean, 1);
                        });
                    })
                    //设置外部是否可以点击
                    .setOutsideTouchable(true)
                    .create();
        }
        // Shown at the bottom of the window that tvCompanyName belongs to.
        popupWindow.showAtLocation(tvCompanyName, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Does nothing for a null bean. Otherwise it loads the bean's image URL as a bitmap and sends
     * a webpage message only once the image is ready. If loading fails, onResourceReady is not
     * called and nothing is sent.
     */
    private void shareWeb(ShareTaskBean bean, int scene) {
        if (bean != null) {
            GlideApp.with(this).asBitmap().load(bean.getUrl()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = bean.getShareUrl();
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = bean.getName();
                    msg.description = bean.getOutlining();
                    // Scales the image to a 100 by 100 thumbnail before converting it to bytes for
                    // thumbData.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(resource, 100, 100, true);
                    msg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction is a random UUID with a suffix naming the share kind, so
                    // each request is distinct and tagged. Any scene other than 0 or 1 leaves it
                    // unset.
                    if (1 == scene)
                        req.transaction = UUID.randomUUID().toString() + "&shareWebFriend";
                    else if (0 == scene) {
                        req.transaction = UUID.randomUUID().toString() + "&shareWebSession";
                    }
                    req.message = msg;
                    req.scene = scene;
                    api.sendReq(req);
                }
            });
        }
    }

    @Override
    public void goLogin() {
        // Tells the user that login is needed and opens the login screen on top of this one.
        ToastUtils.showToast(this, getString(R.string.s_need_login));
        startActivity(new Intent(this, LoginActivity.class));
    }


    @Override
    public void showShare(ShareTaskBean result) {
        // A null result only shows a failure toast, and no popup is built.
        if (result == null) {
            ToastUtils.showToast(this, "分享失败,请稍后再试");
        } else {
            initPopWindow(result);
        }
    }

    @OnClick({2131296467, R.id.iv_back, R.id.iv_share, R.id.tv_sign, R.id.tv_signed, R.id.tv_house_address_content, R.id.tv_more_content, R.id.rb_pictures, R.id.rb_videos, R.id.rb_poster, R.id.tv_number})
    public void onViewClicked(View view) {
        // Each bound id starts a screen, toggles the description, or moves the pager.
        switch (view.getId()) {
            case R.id.iv_back:
                this.onBackPressed();
                break;
            case R.id.iv_share:
                // Content is fetched only on the first share tap; later taps re-show the cached
                // popup without asking the presenter again.
                if (popupWindow == null) {
                    mPresenter.getShareContent(mProjectId);
                } else {
                    popupWindow.showAtLocation(tvCompanyName, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.tv_sign:
                Intent signIntent = new Intent(this, SignProjectActivity.class);
                // Passes the id from the intent extra, not the bean id, together with the name
                // loaded from the details.
                signIntent.putExtra("projectId", mHouseProjectId);
                signIntent.putExtra("projectName",mProjectName );
                startActivity(signIntent);
                break;
            case R.id.tv_signed:
                Intent intent = new Intent(this, SignedProjectActivity.class);
                intent.putExtra("projectId",mHouseProjectId);
                startActivity(intent);
                break;
            case R.id.tv_number:
                Intent photoIntent = new Intent(this,HouseAlbumActivity.class);
                photoIntent.putExtra("houseProjectId",mHouseProjectId);
                startActivity(photoIntent);
                break;
            case R.id.tv_house_address_content:
                Intent mapIntent = new Intent(this, NormalMapActivity.class);
                mapIntent.putExtra(ExtraKey.LNGLAT, mLnglat);
                mapIntent.putExtra(ExtraKey.ADDRESS, mAddress);
                startActivity(mapIntent);
                break;
            case R.id.tv_more_content:
                // Expanding removes the ellipsis, allows up to 20 lines and turns off single-line
                // mode, then scrolls to the bottom. The scroll is posted so that it runs after the
                // longer text has been laid out.
                if (flag) {
                    flag = false;
                    tvHouseContent.setEllipsize(null);
                    tvHouseContent.setMaxLines(20);
                    tvHouseContent.setSingleLine(flag);
                    tvMoreContent.setText(getString(R.string.s_escape_content));
                    scrollView.post(() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN));

                } else {
                    flag = true;
                    // setLines fixes the view at exactly MAX_LINES lines, with an ellipsis at the
                    // end.
                    tvHouseContent.setLines(MAX_LINES);
                    tvHouseContent.setEllipsize(TextUtils.TruncateAt.END);
                    tvMoreContent.setText(getString(R.string.s_more_content));
                }
                break;
            case R.id.rb_pictures:
                // A radio tap jumps, with animation, to the start index of its section; the
                // visibility check ignores sections that never arrived.
                if (rbPictures.getVisibility() == View.VISIBLE) {
                    vpPhotos.setCurrentItem(picturesPosition[0]);
                }
                break;
            case R.id.rb_poster:
                if (rbPoster.getVisibility() == View.VISIBLE) {
                    vpPhotos.setCurrentItem(picturesPosition[2]);
                }
                break;
            case R.id.rb_videos:
                if (rbVideos.getVisibility() == View.VISIBLE) {
                    vpPhotos.setCurrentItem(picturesPosition[1]);
                }
                break;
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Checks and dials the mPhone field. When it is null or empty, only a toast is shown.
     * ACTION_CALL dials directly, which is why onPermissionsGranted calls it only after the
     * call-phone permission is granted.
     */
    private void callPhone(String phone) {
        if (CommonUtils.isNullOrEmpty(mPhone)) {
            ToastUtils.showToast(this, "电话不能为空");
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + mPhone);
            intent.setData(data);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only the call-phone request code triggers an action here.
        switch (requestCode) {
            case RequestCodeConstant.CALL_PHONE:
                callPhone(mPhone);
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Joins the denied permissions with newlines, then removes the trailing newline. For
        // example, [A, B] becomes "A\nB\n" and then "A\nB", which is inserted into the settings
        // rationale.
        StringBuffer sb = new StringBuffer();
        for (String permission : perms) {
            sb.append(permission);
            sb.append("\n");
        }
        sb.replace(sb.length() - 1, sb.length(), "");

        // Request code 1 and the call-phone code both show the same denial toast.
        switch (requestCode) {
            case 1:
                ToastUtils.showToast(this, "已拒绝权限");
                break;
            case RequestCodeConstant.CALL_PHONE:
                ToastUtils.showToast(this, "已拒绝权限");
                break;
        }
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // 用户拒绝后，不再询问的情况下。该对话框可以引导用户去Setting页面开启授权
            new AppSettingsDialog.Builder(this)
                    .setRationale("此功能需要" + sb + "权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("允许")
                    .setNegativeButton("拒绝")
                    .build()
                    .show();
        }
    }


    @Override
    public void onSharePicture(int type, String url) {
        // Loads the image at url and shares the full bitmap as an image message. type is passed
        // straight through as the WeChat scene.
        GlideApp.with(this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                WXImageObject imageObject = new WXImageObject(resource);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imageObject;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction =UUID.randomUUID().toString() + "&shareNormal";
                req.message = msg;
                req.scene = type;
                api.sendReq(req);
            }
        });
    }

    @Override
    public void onBack() {
        // Hides the fragment instead of removing it, so it stays in the manager until the next
        // room-type click replaces it.
        mFragmentManager.beginTransaction().hide(mMainTypeFragment).commit();
    }
}
