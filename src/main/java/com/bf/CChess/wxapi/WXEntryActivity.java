/*
 * Handles the WeChat SDK's callbacks for this app. onCreate reads the "wechatAppID" meta-data,
 * creates an IWXAPI with it and passes the launching intent to handleIntent with this activity as
 * handler; onNewIntent does the same for later intents. Responses are routed to IAPWechat: denied
 * auth and unrecognised error codes report login result 1, a user cancel reports 2, and a
 * successful auth passes its code to IAPWechat.accessToken, whose HTTP callback reports the final
 * result. Each callback closes the activity.
 */
package com.bf.CChess.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.bf.prettysdk.IAPWechat;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("cjtest", "carate WXEntryActivity");
        // If the meta-data lookup throws, appId stays null and the API is created with a null app
        // ID.
        String appId = null;
        try {
            PackageManager pm = getApplicationContext().getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(this.getPackageName(),PackageManager.GET_META_DATA);
            appId = ai.metaData.getString("wechatAppID");
            Log.d("cjtest", "appId " + appId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        api = WXAPIFactory.createWXAPI(this, appId, false);

        if (api != null)
            api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return this one rather than the
        // intent that first started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not acted on; the activity just closes.
        finish();
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            Log.d("cjtest", "aewerqwerqwerq=====dev===    " + resp.errStr);
            IAPWechat.loginResult(1, "", "");
            Log.d("cjtest", "cjtest respone code = " + String.valueOf(resp.errCode));
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            Log.d("cjtest", "aewerqwerqwerq=====dev===    " + resp.errStr);
            IAPWechat.loginResult(2, "", "");
            Log.d("cjtest", "cjtest respone code = " + String.valueOf(resp.errCode));
            break;
        case BaseResp.ErrCode.ERR_OK:
            Log.d("cjtest", "cjtest respone code = " + String.valueOf(resp.errCode));
            // A successful share response needs no follow-up. Every other successful response is
            // treated as a SendAuth.Resp and its code is exchanged, so on success no login result
            // is reported from this class.
            if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == resp.getType()){
                
            }else{
                String code = ((SendAuth.Resp) resp).code;
                IAPWechat.accessToken(code);
            }
            break;

        default:
            Log.d("cjtest", "cjtest respone code = " + String.valueOf(resp.errCode));
            Log.d("cjtest", "cjtest respone code String = " + resp.errStr);
            IAPWechat.loginResult(1, "", "");
            break;
        }
        // Runs after every branch, so a single response ends the activity.
        finish();
    }

}
