package com.tencent.tauth;

/** Stand-in for the QQ SDK (a sign-in service): only the members that the project calls. */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
