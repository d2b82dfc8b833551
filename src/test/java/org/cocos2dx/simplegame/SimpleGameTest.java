/*
 * Checks SysFunc and PluginWrapper as the running activity drives them: the start-up calls, the
 * forwarding of lifecycle events and activity results, the back-key prompt and one frame call per
 * frame. Plug-ins here are recorder proxies that log to the game's tag, so a single expected
 * string fixes the order of game calls and plug-in calls together.
 */
package org.cocos2dx.simplegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.bf.prettysdk.PluginListener;
import com.bf.prettysdk.PluginWrapper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class SimpleGameTest extends GameTest {

	@Test
	public void startHandsTheBridgeAndBundleToTheGame() {
		String log = gameLog();
		// Register's argument prints as SysFunc's default toString, so only its prefix is fixed.
		// InitBundle is expected to get package com.bf.CChess with version name 1.0.
		assertTrue(log, log.startsWith("Register(com.bf.sysfunc.SysFunc@"));
		assertTrue(log, log.contains("\nInitBundle(com.bf.CChess, 1.0)\nonResume()\n"));
	}

	@Test
	public void pauseAndResumeReachTheGameThenThePlugins() {
		PluginListener plugin = recorder("plugin");
		PluginWrapper.addListener(plugin);
		ShadowLog.clear();
		controller.pause().resume();
		// Removed straight away because the listener list is static and would otherwise carry this
		// proxy into later tests.
		PluginWrapper.removeListener(plugin);
		// Each event must reach the game before any plug-in.
		assertEquals("onPause()\nplugin.onPause[]\nonResume()\nplugin.onResume[]\n", gameLog());
	}

	@Test
	public void activityResultReachesTheGameAndEveryPlugin() {
		PluginListener first = recorder("first");
		PluginListener second = recorder("second");
		PluginWrapper.addListener(first);
		PluginWrapper.addListener(second);
		ShadowLog.clear();
		// Both recorders return true, so the second still receives the result. The null data
		// reaches the plug-ins, while the game gets only the two codes.
		shadowOf(activity).callOnActivityResult(7, 3, null);
		PluginWrapper.removeListener(first);
		PluginWrapper.removeListener(second);
		assertEquals("onActivityResult(7, 3)\nfirst.onActivityResult[7, 3, null]\n"
				+ "second.onActivityResult[7, 3, null]\n", gameLog());
	}

	@Test
	public void backAsksBeforeTheGameQuits() {
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		// Cancel closes the prompt and leaves the activity running, and the second prompt's OK
		// finishes it.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		frame();
		assertFalse(prompt.isShowing());
		assertFalse(activity.isFinishing());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frame();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void repeatedBackAndOtherKeysShowNoPrompt() {
		// A down event with repeat count 1, an up event and the menu key are all expected to show
		// no prompt.
		activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void framesRunTheGamesFrameWork() {
		ShadowLog.clear();
		frame();
		frame();
		// The clear removed the earlier lines, so two frames must leave exactly two game lines,
		// the second being a frame call.
		assertEquals(2, ShadowLog.getLogsForTag("game").size());
		assertEquals("MainThreadRun()", ShadowLog.getLogsForTag("game").get(1).msg);
	}
}
