package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

/** Stand-in for the WeChat SDK (a sign-in service): only the members that the project calls. */
public class WXMediaMessage {
	/** What a message carries: text, an image or a web page. */
	public interface IMediaObject {
		void toBundle(Bundle bundle);
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	void toBundle(Bundle bundle) {
		bundle.putString("title", title);
		bundle.putString("description", description);
		bundle.putByteArray("thumbData", thumbData);
		mediaObject.toBundle(bundle);
	}
}
