/*
 * Decides where an app launch goes. On the first launch it records that launch and goes straight
 * to login. On later launches it shows the splash layout and, after a delay, opens home or login
 * depending on the stored login flag. Both flags live in the loginStatus preferences. The delayed
 * NextScreenTask is cancelled on back press and on destroy so it cannot start a screen after this
 * one is gone.
 */
package com.jaldelix.app.kingagent.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.constant.ExtraKey;
import com.jaldelix.app.kingagent.utils.SharedPreferencesUtil;
import com.jaldelix.library.base.BaseActivity;
import com.jaldelix.library.base.BasePresenter;

public class SplashActivity extends BaseActivity {
    private Handler              mHandler;
    private NextScreenTask       mNextScreenTask;
    private SharedPreferencesUtil mSharedPreferencesUtil;
    private boolean              isLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        // Must run before setContentView, which only the later-launch branch calls.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        mSharedPreferencesUtil = new SharedPreferencesUtil( this, "loginStatus" );
        // A missing key defaults to true, so a fresh install counts as a first launch.
        boolean firstOpen = mSharedPreferencesUtil.getBoolean( "firstOpen", true );
        // Read once here; a login change made while the delay runs is not seen by NextScreenTask.
        isLogin = mSharedPreferencesUtil.getBoolean( "isLogin", false );
        if (firstOpen) {
            // Written before leaving, so the next launch takes the splash branch.
            mSharedPreferencesUtil.putBoolean( "firstOpen", false );
            Intent intent = new Intent( this, LoginActivity.class );
            intent.putExtra( ExtraKey.NO_LOGIN, true );
            startActivity( intent );
            finish();
        } else {
            setContentView( R.layout.activity_splash );
            mHandler = new Handler();
            mNextScreenTask = new NextScreenTask();
            // After 1000 ms NextScreenTask opens home or login and finishes this screen.
            mHandler.postDelayed( mNextScreenTask, 1000 );
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels the pending task so that pressing back does not still open home or login a
        // moment later.
        mHandler.removeCallbacks( mNextScreenTask );
    }

    @Override
    protected void onDestroy() {
        // A screen recreated during the delay posts its own runnable, so this one's is dropped.
        if (mHandler != null) {
            mHandler.removeCallbacks( mNextScreenTask );
        }
        super.onDestroy();
    }

    @Override
    public BasePresenter initPresenter() {
        // This screen has no presenter.
        return null;
    }

    @Override
    public void initView() {

    }

    /**
     * A Runnable run on the main thread by mHandler; it uses the isLogin value read in onCreate.
     */
    private class NextScreenTask implements Runnable {
        @Override
        public void run() {
            if (isLogin) {
                startActivity( new Intent( SplashActivity.this, HomeActivity.class ) );
            } else {
                Intent intent = new Intent( SplashActivity.this, LoginActivity.class );
                intent.putExtra( ExtraKey.NO_LOGIN, true );
                startActivity( intent );
            }
            // Removes the splash from the back stack, so back from home or login does not return
            // here.
            finish();
        }

    }
}
