package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/** Stand-in for the WeChat SDK (a sign-in service): only the members that the project calls. */
public abstract class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	public String errStr;

	public abstract int getType();

	/** Reads the answer's fields from the extras that the WeChat app sent back. */
	public void fromBundle(Bundle bundle) {
		// This stub reads plain keys, whereas the WeChat SDK's keys carry a _wxapi_ prefix.
		errCode = bundle.getInt("errCode");
		errStr = bundle.getString("errStr");
	}
}
