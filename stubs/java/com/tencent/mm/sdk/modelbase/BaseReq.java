package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/** Stand-in for the WeChat SDK (a sign-in service): only the members that the project calls. */
public abstract class BaseReq {
	public String transaction;

	public abstract int getType();

	/** Writes the request's fields into the extras sent to the WeChat app. */
	public void toBundle(Bundle bundle) {
		// This stub uses plain keys, whereas the WeChat SDK's keys carry a _wxapi_ prefix.
		bundle.putInt("type", getType());
		bundle.putString("transaction", transaction);
	}
}
