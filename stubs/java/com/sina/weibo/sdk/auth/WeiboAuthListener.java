package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/** Stand-in for the Weibo SDK (a sign-in service): only the members that the project calls. */
public interface WeiboAuthListener {
	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onCancel();
}
