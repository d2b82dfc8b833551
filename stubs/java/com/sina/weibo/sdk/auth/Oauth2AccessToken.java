package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/** Stand-in for the Weibo SDK (a sign-in service): only the members that the project calls. */
public class Oauth2AccessToken {
	private String mToken;
	private String mUid;
	private long mExpiresTime;

	/** Reads access_token, uid and expires_in (seconds from now) from the Weibo app's answer. */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		if (values == null) {
			return null;
		}
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.mToken = values.getString("access_token");
		token.mUid = values.getString("uid");
		String expiresIn = values.getString("expires_in");
		if (!TextUtils.isEmpty(expiresIn)) {
			token.mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
		return token;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(mToken) && System.currentTimeMillis() < mExpiresTime;
	}

	public String getToken() {
		return mToken;
	}

	public String getUid() {
		return mUid;
	}

	/** In milliseconds. */
	public long getExpiresTime() {
		return mExpiresTime;
	}
}
