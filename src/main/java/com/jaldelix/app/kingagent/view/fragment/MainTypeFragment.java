/*
 * Shows a swipeable set of pictures from the list passed to newInstance and lets the user share or
 * save the one on screen. A page listener keeps mCurrentUrl on the selected picture. The share
 * icon opens a bottom popup whose buttons either hand that URL to the host activity for sharing or
 * start a save. Saving needs the storage permission. With it, initSingleDownload shows a progress
 * dialog and enqueues an okdownload task, and the task's listener moves the bar and, on
 * completion, passes the file path to AlbumNotifyHelper. The host must implement
 * OnFragmentInteractionListener to receive shares and back presses.
 */
package com.jaldelix.app.kingagent.view.fragment;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.utils.AlbumNotifyHelper;
import com.jaldelix.app.kingagent.utils.FileUtils;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.app.kingagent.view.adapter.MainTypeAdapter;
import com.jaldelix.app.kingagent.view.popup.CommonPopupWindow;
import com.jaldelix.app.kingagent.view.widget.NestViewPager;
import com.jaldelix.library.base.BaseFragment;
import com.jaldelix.library.base.BasePresenter;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class MainTypeFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.pbv_picture)
    NestViewPager pbvPicture;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    Unbinder unbinder;
    /**
     * Picture URLs from the arguments. The pager shows them in order and the page listener indexes
     * into this list by position.
     */
    private List<String> mPictureList;
    private static final String PICTURE_LIST = "pictureList";

    private static final String ARG_PARAM2 = "param2";
    private OnFragmentInteractionListener mListener;
    private CommonPopupWindow popupWindow;
    private MaterialDialog.Builder dialogBuilder;
    /**
     * Progress dialog of the latest save. showProgress reads it, and it is dismissed when the save
     * ends or the view is destroyed.
     */
    private MaterialDialog dialog;
    private String mCurrentUrl;
    /**
     * Task of the latest save. Its tag is non-null from enqueue until taskEnd.
     */
    private DownloadTask task;

    public MainTypeFragment() {
        // Required empty public constructor
    }

    public static MainTypeFragment newInstance(List<String> pictureList) {
        MainTypeFragment fragment = new MainTypeFragment();
        Bundle args = new Bundle();
        // The list must be an ArrayList or this cast throws, because the Bundle call takes only an
        // ArrayList of strings.
        args.putStringArrayList(PICTURE_LIST, (ArrayList<String>) pictureList);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The list is read in onCreate so it is ready before onCreateView uses it.
            mPictureList = getArguments().getStringArrayList(PICTURE_LIST);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_type, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        toolbar.setNavigationOnClickListener(v -> onBack());
        MainTypeAdapter mainTypeAdapter = new MainTypeAdapter(getActivity(), mPictureList);
        pbvPicture.setAdapter(mainTypeAdapter);
        // Keeps up to three pages on each side of the current one alive, so nearby pictures are
        // not rebuilt while swiping.
        pbvPicture.setOffscreenPageLimit(3);
        // The list must be non-empty, because get(0) throws on an empty list. Before any swipe,
        // the first picture counts as the current one.
        mCurrentUrl = mPictureList.get(0);
        pbvPicture.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tracks the picture on screen so that share and save act on it.
                mCurrentUrl = mPictureList.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return rootView;
    }

    private void initPopWindow() {
        // The popup and its listeners are built once and then reused; later calls only show it
        // again.
        if (popupWindow == null) {
            popupWindow = new CommonPopupWindow.Builder(getActivity())
                    .setView(R.layout.pupop_share_save)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    //设置按钮的点击事件
                    .setViewOnclickListener((contentView, layoutResId) -> {
                        TextView friend = contentView.findViewById(R.id.tv_btn_friend);
                        TextView circle = contentView.findViewById(R.id.tv_btn_friend_circle);
                        TextView save = contentView.findViewById(R.id.tv_save);
                        TextView cancel = contentView.findViewById(R.id.tv_cancel);
                        LinearLayout out = contentView.findViewById(R.id.wrap);
                        cancel.setOnClickListener(v -> popupWindow.dismiss());
                        out.setOnClickListener(v -> popupWindow.dismiss());
                        friend.setOnClickListener(view -> {
                            popupWindow.dismiss();
                            // The friend button sends type 0 and the circle button sends type 1,
                            // and the host decides what each means.
                            onButtonPressed(0, mCurrentUrl);
                        });
                        circle.setOnClickListener(v -> {
                            popupWindow.dismiss();
                            onButtonPressed(1, mCurrentUrl);
                        });
                        save.setOnClickListener(v -> {
                            popupWindow.dismiss();
                            // With the storage permission held the save starts at once. Otherwise
                            // a request with code 302 is made, and onPermissionsGranted starts the
                            // save once the permission is granted.
                            if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
                                initSingleDownload();
                            else
                                EasyPermissions
                                        .requestPermissions(new PermissionRequest.Builder(this, 302, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                .setRationale("需要获取相机权限")
                                                .setPositiveButtonText("允许")
                                                .setNegativeButtonText("拒绝")
                                                .build());
                        });
                    })
                    //设置外部是否可点击
                    .setOutsideTouchable(true)
                    //开始构建
                    .create();
        }
        //弹出PopupWindow
        popupWindow.showAtLocation(toolbar, Gravity.BOTTOM, 0, 0);
    }

    private void initSingleDownload() {
        // The order matters here. showProgress reads the dialog, so the dialog must exist before
        // initStatus runs, and initStatus and initAction both need the task that initTask builds.
        initDialog();
        initTask();
        initStatus();
        initAction();
    }

    private void initDialog() {
        // A determinate bar from 0 to 100, which matches the scaling in showProgress.
        dialogBuilder = new MaterialDialog.Builder(getActivity())
                .title("")
                .content("正在保存到本地")
                .progress(false, 100, false);
        dialog = dialogBuilder.show();
    }

    private void initTask() {
        File parentFile = FileUtils.getParentFile(getActivity());
        // Downloads the current picture into the directory from FileUtils.getParentFile, with
        // progress callbacks at most every 16 ms. setPassIfAlreadyCompleted(false) makes the
        // library fetch the file again even if an earlier download of it completed.
        task = new DownloadTask.Builder(
                mCurrentUrl,
                parentFile
        )
                .setMinIntervalMillisCallbackProcess(16)
                .setPassIfAlreadyCompleted(false)
                .build();
    }

    private void showProgress(long offset, long total) {
        // Scales the fraction to the dialog's maximum: 512 of 2048 bytes gives 0.25, and with a
        // maximum of 100 the bar is set to 25.
        float percent = offset / (float) total;
        dialog.setProgress((int) (dialog.getMaxProgress() * percent));
    }

    private void initStatus() {
        // If okdownload holds saved progress for this task, the bar starts from that offset
        // instead of 0.
        final BreakpointInfo info = StatusUtil.getCurrentInfo(task);
        if (info != null) {
            showProgress(info.getTotalOffset(), info.getTotalLength());
        }
    }

    private void initAction() {
        // The tag works as a started flag: it is set right after enqueue and cleared in taskEnd.
        final boolean started = task.getTag() != null;
        if (started) {
            task.cancel();
        } else {
            startTask();
            task.setTag("mark-task-started");
        }
    }

    private void startTask() {
        task.enqueue(new DownloadListener4WithSpeed() {
            // The total size is captured in infoReady and reused in each progress call, which only
            // receives the current offset.
            private long totalLength;

            @Override
            public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                totalLength = info.getTotalLength();
                Logger.e("infoReady");
                showProgress(info.getTotalOffset(), totalLength);
            }

            @Override
            public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {

            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
                showProgress(currentOffset, totalLength);
            }

            @Override
            public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {

            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
                // Clearing the tag marks the task as no longer running, whatever the end cause.
                task.setTag(null);
                // A canceled end shows no message and leaves the dialog alone. The cancel in
                // onDestroyView dismisses the dialog itself.
                if (cause == EndCause.COMPLETED) {
                    Logger.e("taskend");
                    dialog.dismiss();
                    String absolutePath = task.getFile().getAbsolutePath();
                    Logger.e(absolutePath);
                    // The path comes from the finished task and is passed to AlbumNotifyHelper
                    // together with the current time in milliseconds.
                    AlbumNotifyHelper.insertImageToMediaStore(getActivity(), absolutePath, Calendar.getInstance().getTimeInMillis());
                    ToastUtils.showToast(getActivity(), "保存成功");
                } else if (cause != EndCause.CANCELED) {
                    // An error or a network failure also ends the save, and the user is told.
                    dialog.dismiss();
                    ToastUtils.showToast(getActivity(), "保存失败");
                }
            }

            @Override
            public void taskStart(@NonNull DownloadTask task) {
                Logger.e("taskStart");
            }

            @Override
            public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
                Logger.e("connectStart");
            }

            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
                Logger.e("connectEnd");
            }
        });
    }


    /**
     * Forwards a share request to the host only while attached; taps after onDetach are dropped.
     */
    public void onButtonPressed(int type, String url) {
        if (mListener != null) {
            mListener.onSharePicture(type, url);
        }
    }

    public void onBack() {
        if (mListener != null) {
            mListener.onBack();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, or attaching fails at once.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used here, so the base class gets null.
        return null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onSharePicture(int type, String url);

        void onBack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A save still running ends with the screen, so its end never reaches a closed screen.
        if (task != null) {
            task.cancel();
            dialog.dismiss();
        }
        unbinder.unbind();
    }

    @OnClick(R.id.iv_share)
    public void onViewClicked() {
        initPopWindow();
    }

    /**
     * Results must pass through EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied below for this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions 处理权限回调
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, MainTypeFragment.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only code 302, the storage request from the save button, resumes the save; other codes
        // are ignored.
        switch (requestCode) {
            case 302:
                initSingleDownload();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Joins the denied permissions one per line and drops the trailing newline, so two
        // permissions A and B read as A, a newline, then B in the settings prompt.
        StringBuffer sb = new StringBuffer();
        for (String str : perms) {
            sb.append(str);
            sb.append("\n");
        }
        sb.replace(sb.length() - 1, sb.length(), "");
        switch (requestCode) {
            case 302:
                // A denial from the save button is reported with a toast before any settings
                // prompt appears.
                ToastUtils.showToast(getActivity(), "已拒绝读写权限");
                break;
            default:
                break;
        }

        // 用户勾选了不再询问
        // 提示用户可以去设置界面手动开启权限
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // The prompt names the permissions joined above, and its positive button leads to the
            // app's settings page.
            new AppSettingsDialog.Builder(this)
                    .setRationale("此功能需要" + sb + "权限，" + "否则无法正常使用，是否打开设置")
                    .setPositiveButton("允许")
                    .setNegativeButton("拒绝")
                    .build()
                    .show();
        }
    }
}
