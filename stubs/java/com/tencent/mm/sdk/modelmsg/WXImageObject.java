package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

/** Stand-in for the WeChat SDK (a sign-in service): only the members that the project calls. */
public class WXImageObject implements WXMediaMessage.IMediaObject {
	public byte[] imageData;

	/** Compresses the bitmap now: the caller may recycle it afterwards. */
	public WXImageObject(Bitmap bmp) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		imageData = output.toByteArray();
	}

	@Override
	public void toBundle(Bundle bundle) {
		bundle.putByteArray("imageData", imageData);
	}
}
