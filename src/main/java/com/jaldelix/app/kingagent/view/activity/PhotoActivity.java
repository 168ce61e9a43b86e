/*
 * Shows a project's photos as tabs, one tab per photo group, and can open on one requested
 * picture. initView reads the project id and an optional picture id from the launching intent and
 * asks the presenter for the project's pictures. showPictures then builds one PhotoFragment and
 * one tab title per group and binds them to the ViewPager and TabLayout. If the picture id is
 * found, it selects that group's tab and that picture. The tv_all button passes the same project
 * id on to HouseAlbumActivity.
 */
package com.jaldelix.app.kingagent.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.PhotoBean;
import com.jaldelix.app.kingagent.bean.PhotoListBean;
import com.jaldelix.app.kingagent.bean.PictureStoreBean;
import com.jaldelix.app.kingagent.contract.PhotoContract;
import com.jaldelix.app.kingagent.presenter.PhotoPresenter;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.app.kingagent.view.adapter.PickingFragmentPagerAdapter;
import com.jaldelix.app.kingagent.view.fragment.PhotoFragment;
import com.jaldelix.library.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends BaseActivity<PhotoContract.Presenter>
        implements PhotoContract.View, PhotoFragment.OnFragmentInteractionListener {

    @BindView(R.id.toolbar)
    android.support.v7.widget.Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tab_options)
    TabLayout tabOptions;
    @BindView(R.id.vp_photos)
    ViewPager vpPhotos;
    private List<PictureStoreBean> mPictureList = new ArrayList<>();
    /**
     * Parallel lists filled in showPictures: the fragment at index i gets the title at index i,
     * and the pager adapter receives both lists.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private String listId = "";
    private String pictureId = "";
    private String mHouseProjectId = "";
    /**
     * Index of the group (tab) that holds pictureId, or -1 when nothing matched; position is that
     * picture's index inside the group.
     */
    private int rootPosition = -1;
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*设置布局 View*/
        setContentView(R.layout.activity_photo);
        /*绑定视图*/
        ButterKnife.bind(this);

        /*初始化 View*/
        toolbarText.setText(getString(R.string.s_house_photo));
        toolbar.setNavigationOnClickListener((v) -> {
            /*返回*/
            onBackPressed();

            finish();
        });

        initView();
    }

    @Override
    public PhotoContract.Presenter initPresenter() {
        return new PhotoPresenter(this);
    }

    @Override
    public void initView() {
        // houseProjectId drives the query and is kept for the tv_all button; pictureId, when
        // present, picks the tab and picture that showPictures opens on.
        mHouseProjectId = getIntent().getStringExtra("houseProjectId");
        listId = getIntent().getStringExtra("pictureListId");
        pictureId = getIntent().getStringExtra("pictureId");
        mPresenter.queryProjectPictures(mHouseProjectId);

    }

    @Override
    public void showPictures(PhotoListBean bean) {
        // A null result only shows a toast and leaves the pager without an adapter; a result with
        // a null or empty list also leaves it empty, but without a toast.
        if (null == bean) {
            ToastUtils.showToast(this, "查询图片错误");
        } else {
            if (null != bean.getList() && bean.getList().size() > 0) {
                for (int i = 0; i < bean.getList().size(); i++) {
                    PhotoBean photoBean = bean.getList().get(i);
                    List<PictureStoreBean> picCollects = photoBean.getPicCollect();
                    PhotoFragment photo = PhotoFragment.newInstance(picCollects);
                    fragmentList.add(photo);
                    String name = "";
                    // Type codes map to fixed tab titles. Type 5 uses the group's own name, and
                    // any code not listed leaves the title empty.
                    if ("1".equals(photoBean.getType())) {
                        name = "楼盘图";
                    } else if ("2".equals(photoBean.getType())) {
                        name = "沙盘图";
                    } else if ("3".equals(photoBean.getType())) {
                        name = "样板间图";
                    } else if ("4".equals(photoBean.getType())) {
                        name = "位置及周边";
                    } else if ("5".equals(photoBean.getType())) {
                        name = photoBean.getName();
                    } else if ("6".equals(photoBean.getType())) {
                        name = "授权证明图片";
                    } else if ("7".equals(photoBean.getType())) {
                        name = "展示图";
                    }
                    titleList.add(name);
                    // Every picture of every group is checked without stopping, so if the id
                    // occurs more than once the last match wins. Example: with three groups and
                    // the id at index 2 of group 1, rootPosition becomes 1 and position becomes 2.
                    if (!CommonUtils.isNullOrEmpty(pictureId)) {
                        for (int j = 0; j < picCollects.size(); j++) {
                            if (pictureId.equals(picCollects.get(j).getId())) {
                                position = j;
                                rootPosition = i;
                            }
                        }
                    }
                }
                PickingFragmentPagerAdapter adapter =
                        new PickingFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
                vpPhotos.setAdapter(adapter);
                // Inside this branch the list is never empty, so the limit equals the number of
                // groups and every tab's fragment is kept while the user swipes.
                vpPhotos.setOffscreenPageLimit(fragmentList.size() > 0 ? fragmentList.size() : 3);
                /*将 TabLayout 与 ViewPager 绑定在一起*/
                tabOptions.setupWithViewPager(vpPhotos);
                // Both indexes must have been found. The pager switches to the group's tab, and
                // that group's fragment is told which picture to show.
                if (rootPosition > -1 && position > -1) {
                    vpPhotos.setCurrentItem(rootPosition);
                    PhotoFragment fragment = (PhotoFragment) fragmentList.get(rootPosition);
                    fragment.setCurrentItem(position);
                }
            }
        }
    }

    @OnClick({R.id.tv_all})
    public void onViewClicked() {
        // Opens the album screen for the same project, using the id read in initView.
        Intent intent = new Intent(this, HouseAlbumActivity.class);
        intent.putExtra("houseProjectId",mHouseProjectId);
        startActivity(intent);

    }

    /*override method*/

    @Override
    protected void onResume() {
        super.onResume();

    }

    /*跳转登录*/
    @Override
    public void goLogin() {
        readyGo(LoginActivity.class);
    }

    /*显示错误信息*/
    @Override
    public void showError(String msg) {
        super.showError(msg);
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onFragmentInteraction(int code) {

    }
}
