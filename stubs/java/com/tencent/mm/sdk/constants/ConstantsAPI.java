package com.tencent.mm.sdk.constants;

/** Stand-in for the WeChat SDK (a sign-in service): only the members that the project calls. */
public interface ConstantsAPI {
	int COMMAND_SENDAUTH = 1;
	int COMMAND_SENDMESSAGE_TO_WX = 2;
	int COMMAND_JUMP_TO_BIZ_PROFILE = 7;
}
