package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

/** Stand-in for the WeChat SDK (a sign-in service): only the members that the project calls. */
public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;

	@Override
	public void toBundle(Bundle bundle) {
		bundle.putString("text", text);
	}
}
