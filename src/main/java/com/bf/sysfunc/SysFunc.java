/*
 * The activity owns one instance and forwards its events here, and each public method only calls
 * its native twin. The game therefore sees events in the order the activity delivers them.
 * SimpleGameTest expects Register first, then InitBundle, then onResume at start-up, and one
 * MainThreadRun per frame. Only onKeyDown does its own work in Java, by showing a dialog.
 */
package com.bf.sysfunc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

/**
 * The game's bridge to Android: it hands the activity's events to the game (libgame) and asks
 * the player before the game quits.
 */
public class SysFunc {
	private Context mContext;
	private Activity mActivity;
	private int mIcon;

	public SysFunc(Context context, Activity activity, int icon) {
		mContext = context;
		mActivity = activity;
		mIcon = icon;
	}

	/** Hands this bridge to the game. */
	public void Register() {
		nativeRegister(this);
	}

	/** Hands the app's package name and version name to the game. */
	public void InitBundle() {
		// If the package lookup fails, the version stays an empty string and the game still gets
		// the package name.
		String version = "";
		try {
			version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		nativeInitBundle(mContext.getPackageName(), version);
	}

	public void onPause() {
		nativeOnPause();
	}

	public void onResume() {
		nativeOnResume();
	}

	/** The game's work for one frame. */
	public void MainThreadRun() {
		nativeMainThreadRun();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The game receives only the two codes, and the intent's data goes no further.
		nativeOnActivityResult(requestCode, resultCode);
	}

	/** Back shows the exit prompt and is consumed; any other key is not. */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		// The prompt only asks. The activity finishes from the OK button's listener, while Cancel
		// has no listener and just closes the dialog.
		new AlertDialog.Builder(mActivity)
				.setIcon(mIcon)
				.setMessage("Quit the game?")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mActivity.finish();
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
		return true;
	}

	private native void nativeRegister(SysFunc sysFunc);
	private native void nativeInitBundle(String packageName, String versionName);
	private native void nativeOnPause();
	private native void nativeOnResume();
	private native void nativeMainThreadRun();
	private native void nativeOnActivityResult(int requestCode, int resultCode);
}
