/*
 * Receives callbacks from the WeChat open SDK. onCreate reads the app key from the properties,
 * creates and registers the API, then passes the launching intent to handleIntent with this
 * activity as handler, so the SDK calls onReq or onResp. onReq only logs two request types. onResp
 * logs the result code, shows a toast on cancel or success, and finishes the activity. onNewIntent
 * only calls super, so an intent delivered to a running instance does not reach handleIntent.
 */
package com.jaldelix.app.kingagent.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.utils.PropertiesUtils;
import com.jaldelix.app.kingagent.utils.ToastUtils;
import com.jaldelix.library.base.BaseActivity;
import com.jaldelix.library.base.BasePresenter;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final int LENGTH = 2;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_entry);
        final String weixinKey = PropertiesUtils.getProperties(WXEntryActivity.this).getProperty("weixinKey");
        // The third argument true asks the SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(this, weixinKey, true);
        api.registerApp(weixinKey);
        // If handleIntent throws, the exception is only printed and nothing here finishes the
        // activity.
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter; this screen's work happens in the SDK callbacks.
        return null;
    }

    @Override
    public void initView() {

    }

    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                Logger.e("请求1");
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                Logger.e("请求2");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every branch, including default, calls finish, so the screen closes after any response;
        // only cancel and OK show a toast.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Logger.e("响应ERR_AUTH_DENIED");
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Logger.e("响应ERR_USER_CANCEL");
                ToastUtils.showToast(this, "分享取消");
                finish();
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                Logger.e("响应ERR_UNSUPPORT");
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                Logger.e("响应ERR_OK");
                ToastUtils.showToast(this, "分享成功");
                finish();
                break;
            default:
                finish();
                break;
        }
    }
}
