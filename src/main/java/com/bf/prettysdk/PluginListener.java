/*
 * PluginWrapper forwards onResume, onPause and onActivityResult to every registered listener, and
 * the boolean from onActivityResult decides whether later listeners still get the result.
 */
package com.bf.prettysdk;

import android.content.Intent;

/**
 * The activity's events, handed to a plug-in once it is registered with PluginWrapper.addListener.
 */
public interface PluginListener {
	public void onCreate();
	public void onResume();
	public void onPause();
	public void onDestroy();
	public void onNewIntent(Intent intent);
	public boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
