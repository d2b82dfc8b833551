package com.tencent.mm.sdk.modelbiz;

import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;

/** Stand-in for the WeChat SDK (a sign-in service): only the members that the project calls. */
public class JumpToBizProfile {
	public static class Req extends BaseReq {
		public String toUserName;
		public int profileType;
		public String extMsg;

		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_JUMP_TO_BIZ_PROFILE;
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putString("toUserName", toUserName);
			bundle.putInt("profileType", profileType);
			bundle.putString("extMsg", extMsg);
		}
	}
}
