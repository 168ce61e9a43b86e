/*
 * Lists the photo groups of one house project. onCreate reads the project id from the launching
 * intent before initView, and initView uses it to ask the presenter for the pictures. showPictures
 * puts the reply into the adapter, and tapping a picture opens PhotoActivity with the project id,
 * the list id and the picture id.
 */
package com.jaldelix.app.kingagent.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.PhotoListBean;
import com.jaldelix.app.kingagent.contract.HouseAlbumContract;
import com.jaldelix.app.kingagent.presenter.HouseAlbumPresenter;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.app.kingagent.view.adapter.AlbumAdapter;
import com.jaldelix.library.base.BaseActivity;

public class HouseAlbumActivity extends BaseActivity<HouseAlbumContract.Presenter> implements HouseAlbumContract.View {
    private String mHouseProjectId;
    private AlbumAdapter mAlbumAdapter;

    @BindView(R.id.rl_photo_list)
    RecyclerView rlPhotoList;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_album);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mHouseProjectId = intent.getStringExtra("houseProjectId");
        toolbar.setNavigationOnClickListener((v) -> onBackPressed());
        toolbarText.setText(getString(R.string.s_house_photo));
        initView();
    }

    @Override
    public HouseAlbumContract.Presenter initPresenter() {
        return new HouseAlbumPresenter(this);
    }

    @Override
    public void initView() {
        // The adapter starts with no data. Its callback passes the picture id first and the list
        // id second, and both are forwarded as extras.
        mAlbumAdapter = new AlbumAdapter(R.layout.item_grid, null, (id, itemId) -> {
            Intent i = new Intent(HouseAlbumActivity.this, PhotoActivity.class);
            i.putExtra("houseProjectId", mHouseProjectId);
            i.putExtra("pictureListId", itemId);
            i.putExtra("pictureId", id);
            startActivity(i);
        });

        rlPhotoList.setAdapter(mAlbumAdapter);
        rlPhotoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Depends on mHouseProjectId, which onCreate sets before calling initView; if the extra is
        // missing, null is sent.
        mPresenter.queryProjectPictures(mHouseProjectId);
    }

    @Override
    public void showPictures(PhotoListBean bean) {
        // A null or empty reply leaves the adapter's current contents as they are.
        if (bean != null && bean.getList() != null && bean.getList().size() >= 1) {
            mAlbumAdapter.setNewData(bean.getList());
        }
    }

    @Override
    public void goLogin() {
        // Opens the login screen without a toast, unlike the home screen's goLogin.
        readyGo(LoginActivity.class);
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        ToastUtils.showToast(HouseAlbumActivity.this, msg);
    }
}
