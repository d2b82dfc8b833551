package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** Stand-in for the WeChat SDK (a sign-in service): only the members that the project calls. */
public final class SendMessageToWX {
	public static class Req extends BaseReq {
		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putInt("scene", scene);
			message.toBundle(bundle);
		}
	}

	public static class Resp extends BaseResp {
		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
		}
	}
}
