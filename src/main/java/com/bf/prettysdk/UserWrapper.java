/*
 * Passes the result code and info map to native code along with the answering plug-in's class
 * name, such as com.bf.prettysdk.IAPQQ.
 */
package com.bf.prettysdk;

import java.util.Hashtable;

/**
 * Hands a plug-in's login result to the game.
 */
public class UserWrapper {
	public static void onLoginResult(InterfaceUser plugin, int ret, Hashtable<String, String> info) {
		nativeOnLoginResult(plugin.getClass().getName(), ret, info);
	}

	private static native void nativeOnLoginResult(String className, int ret, Hashtable<String, String> info);
}
