package com.sina.weibo.sdk.exception;

/** Stand-in for the Weibo SDK (a sign-in service): only the members that the project calls. */
public class WeiboException extends RuntimeException {
	public WeiboException(String message) {
		super(message);
	}
}
