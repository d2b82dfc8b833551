package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the WeChat SDK (a sign-in service): only the members that the project calls. It
 * talks to the WeChat app (package com.tencent.mm) by intents: a request goes out as extras, and
 * the app's answer comes back to the caller's WXEntryActivity as extras.
 */
public class WXAPIFactory {
	private static final String WECHAT = "com.tencent.mm";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	/**
	 * Ignored here, unlike the WeChat SDK, which uses it to verify the WeChat app's signature.
	 */
	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String mAppId = appId;

			@Override
			public boolean registerApp(String id) {
				mAppId = id;
				return id != null && id.length() > 0;
			}

			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WECHAT, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean isWXAppSupportAPI() {
				// Only checks installation, unlike the WeChat SDK, which also checks the installed
				// WeChat's supported API level.
				return isWXAppInstalled();
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!isWXAppInstalled()) {
					return false;
				}
				Bundle bundle = new Bundle();
				req.toBundle(bundle);
				context.startActivity(new Intent().setPackage(WECHAT).putExtra("appId", mAppId).putExtras(bundle));
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Bundle bundle = intent.getExtras();
				if (bundle == null || !bundle.containsKey("type")) {
					return false;
				}
				final int type = bundle.getInt("type");
				if (!bundle.containsKey("errCode")) {
					handler.onReq(new BaseReq() {
						@Override
						public int getType() {
							return type;
						}
					});
					return true;
				}
				BaseResp resp;
				if (type == ConstantsAPI.COMMAND_SENDAUTH) {
					resp = new SendAuth.Resp();
				} else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
					resp = new SendMessageToWX.Resp();
				} else {
					return false;
				}
				resp.fromBundle(bundle);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
