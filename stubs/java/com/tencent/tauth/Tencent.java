package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ SDK (a sign-in service): only the members that the project calls. It talks
 * to the QQ app (package com.tencent.mobileqq) by intents: the login goes out for a result with
 * request code 10100, and the app answers with result code 10101 and the login's data.
 */
public class Tencent {
	private static final String QQ = "com.tencent.mobileqq";
	private final String mAppId;
	private String mAccessToken;
	private long mExpiresAt;

	private Tencent(String appId) {
		mAppId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		activity.startActivityForResult(new Intent().setPackage(QQ).putExtra("appId", mAppId).putExtra("scope", scope), 10100);
	}

	/** The QQ app's answer: a JSON response, an error code and message, or neither (cancel). */
	public void handleLoginData(Intent data, IUiListener listener) {
		String response = data == null ? null : data.getStringExtra("response");
		if (response != null) {
			try {
				JSONObject json = new JSONObject(response);
				if (json.has("access_token") && json.has("expires_in")) {
					mAccessToken = json.getString("access_token");
					mExpiresAt = System.currentTimeMillis() + json.getLong("expires_in") * 1000;
				}
				listener.onComplete(json);
			} catch (JSONException e) {
				listener.onError(new UiError(-1, e.getMessage()));
			}
		} else if (data != null && data.hasExtra("errorCode")) {
			listener.onError(new UiError(data.getIntExtra("errorCode", 0), data.getStringExtra("errorMessage")));
		} else {
			listener.onCancel();
		}
	}

	public boolean isSessionValid() {
		return mAccessToken != null && System.currentTimeMillis() < mExpiresAt;
	}

	public void logout(Context context) {
		mAccessToken = null;
	}

	public boolean isSupportSSOLogin(Activity activity) {
		try {
			activity.getPackageManager().getPackageInfo(QQ, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
