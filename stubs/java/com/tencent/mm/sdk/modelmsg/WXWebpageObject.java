package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

/** Stand-in for the WeChat SDK (a sign-in service): only the members that the project calls. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;

	@Override
	public void toBundle(Bundle bundle) {
		bundle.putString("webpageUrl", webpageUrl);
	}
}
