/*
 * The game drives every plug-in through this one contract and passes settings as string maps. In
 * the tests, configDeveloperInfo always runs before pluginLogin and supplies the keys the login
 * uses.
 */
package com.bf.prettysdk;

import java.util.Hashtable;

/**
 * A login plug-in as the game drives it. Each result goes back through UserWrapper.onLoginResult.
 */
public interface InterfaceUser {
	public void configDeveloperInfo(Hashtable<String, String> cpInfo);
	public void payForProduct(Hashtable<String, String> cpInfo);
	public void pluginLogin(Hashtable<String, String> cpInfo);
	public void logout();
	public boolean isLoggedIn();
	public void setDebugMode(boolean debug);
	public String getSDKVersion();
	public String getPluginVersion();
}
