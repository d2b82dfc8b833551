/*
 * Keeps one process-wide static list of plug-ins and one handler bound to the main looper. init
 * must run before runOnMainThread, because the handler starts out null. The activity's lifecycle
 * calls go out to the listeners in the order they were added, so a plug-in registered earlier
 * always hears an event first.
 */
package com.bf.prettysdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Runs the plug-ins' work on the main thread and hands the activity's events to the registered
 * plug-ins.
 */
public class PluginWrapper {
	private static Handler sMainThreadHandler = null;
	/**
	 * A listener added twice is called twice, and removeListener drops only its first copy.
	 */
	private static final ArrayList<PluginListener> sListeners = new ArrayList<PluginListener>();

	public static void init(Context context) {
		sMainThreadHandler = new Handler(Looper.getMainLooper());
	}

	/** Always posted, even from the main thread, so the caller's own code runs first. */
	public static void runOnMainThread(Runnable r) {
		sMainThreadHandler.post(r);
	}

	public static void addListener(PluginListener listener) {
		sListeners.add(listener);
	}

	public static void removeListener(PluginListener listener) {
		sListeners.remove(listener);
	}

	public static void onResume() {
		for (PluginListener listener : sListeners) {
			listener.onResume();
		}
	}

	public static void onPause() {
		for (PluginListener listener : sListeners) {
			listener.onPause();
		}
	}

	/** Each listener gets the result while the ones before it returned true. */
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Starting from true means an empty list returns true.
		boolean result = true;
		for (PluginListener listener : sListeners) {
			result = result && listener.onActivityResult(requestCode, resultCode, data);
		}
		return result;
	}
}
