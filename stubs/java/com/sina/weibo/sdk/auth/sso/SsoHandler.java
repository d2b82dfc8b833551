package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Weibo SDK (a sign-in service): only the members that the project calls. It
 * asks the Weibo app (package com.sina.weibo) for the authorisation by an intent for a result,
 * and reads the app's answer when the activity hands that result back.
 */
public class SsoHandler {
	private static final int REQUEST_CODE = 0x5701;
	private final Activity mActivity;
	private final AuthInfo mAuthInfo;
	private WeiboAuthListener mListener;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		mActivity = activity;
		mAuthInfo = authInfo;
	}

	/**
	 * This stub always starts the Weibo app, even when it is not installed, whereas the Weibo
	 * SDK's authorize falls back to a web page in that case.
	 */
	public void authorize(WeiboAuthListener listener) {
		mListener = listener;
		mActivity.startActivityForResult(new Intent().setPackage("com.sina.weibo")
				.putExtra("appKey", mAuthInfo.getAppKey())
				.putExtra("redirectUri", mAuthInfo.getRedirectUrl())
				.putExtra("scope", mAuthInfo.getScope()), REQUEST_CODE);
	}

	/** Answers only its own request. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE) {
			return;
		}
		if (resultCode == Activity.RESULT_OK) {
			Bundle values = data == null ? null : data.getExtras();
			if (values != null && values.getString("error") != null) {
				mListener.onWeiboException(new WeiboException(values.getString("error")));
			} else {
				mListener.onComplete(values == null ? new Bundle() : values);
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			mListener.onCancel();
		}
	}
}
