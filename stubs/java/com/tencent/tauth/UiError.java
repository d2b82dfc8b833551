package com.tencent.tauth;

/** Stand-in for the QQ SDK (a sign-in service): only the members that the project calls. */
public class UiError {
	public int errorCode;
	public String errorMessage;

	public UiError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
}
