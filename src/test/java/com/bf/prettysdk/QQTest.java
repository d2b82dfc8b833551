/*
 * Tests the QQ plug-in against the running activity, reading what reached the game from the log
 * that GameTest collects. Each test configures app id 1010 and then logs in. It checks the intent
 * started for a result, with request code 10100, package com.tencent.mobileqq and scope all. It
 * then feeds back a chosen answer and compares the onLoginResult lines that follow.
 */
package com.bf.prettysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.cocos2dx.simplegame.GameTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class QQTest extends GameTest {
	private static final String RESULT = "onLoginResult(com.bf.prettysdk.IAPQQ, ";
	/**
	 * Only the start of a JSON response, which the tests close either with an openid or without
	 * one.
	 */
	private static final String TOKEN = "{\"access_token\":\"tok\",\"expires_in\":\"7776000\"";
	private IAPQQ qq;

	@Before
	public void configure() {
		qq = new IAPQQ(activity);
		qq.configDeveloperInfo(info("APP_ID", "1010"));
		frame();
	}

	@After
	public void destroy() {
		qq.onDestroy();
	}

	/** Logs in, and the QQ app answers the login's activity result with this data. */
	private void login(Intent answer) {
		qq.pluginLogin(info());
		frame();
		ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(10100, sent.requestCode);
		assertEquals("com.tencent.mobileqq", sent.intent.getPackage());
		assertEquals("1010", sent.intent.getStringExtra("appId"));
		assertEquals("all", sent.intent.getStringExtra("scope"));
		// Cleared after the request, so the log holds only what the answer caused, starting with
		// the game's onActivityResult line.
		ShadowLog.clear();
		shadowOf(activity).receiveResult(sent.intent, 10101, answer);
		// The answer reaches the game within this frame, so callers can read gameLog directly.
		frame();
	}

	@Test
	public void loginGivesTheToken() {
		login(new Intent().putExtra("response", TOKEN + ",\"openid\":\"o42\"}"));
		assertEquals("onActivityResult(10100, 10101)\n" + RESULT + "0, {accessToken=tok})\n", gameLog());
	}

	@Test
	public void answersOtherThanATokenGiveTheirResults() {
		login(new Intent().putExtra("errorCode", -6).putExtra("errorMessage", "network"));
		// An errorCode extra is expected to give result 1, and an empty answer result 2. A
		// response of {} or one without an openid gives no result line at all, and that last login
		// still leaves a valid session behind.
		assertTrue(gameLog(), gameLog().endsWith(RESULT + "1, {accessToken=})\n"));
		login(new Intent());
		assertTrue(gameLog(), gameLog().endsWith(RESULT + "2, {accessToken=})\n"));
		login(new Intent().putExtra("response", "{}"));
		assertFalse(gameLog(), gameLog().contains(RESULT));
		login(new Intent().putExtra("response", TOKEN + "}"));
		assertFalse(gameLog(), gameLog().contains(RESULT));

		// That session is valid: the next login logs it out first.
		assertTrue(IAPQQ.mTencent.isSessionValid());
		qq.pluginLogin(info());
		frame();
		assertFalse(IAPQQ.mTencent.isSessionValid());
		assertEquals(10100, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void isSupportedTellsWhetherQQCanLogIn() {
		ShadowLog.clear();
		qq.isSupported();
		install("com.tencent.mobileqq");
		qq.isSupported();
		// Nulling the shared static mTencent makes isSupported take its third path.
		IAPQQ.mTencent = null;
		qq.isSupported();
		// The answers only arrive after this frame, in call order: 2 before QQ is installed, 1
		// after, and 3 once mTencent is null, each carried in accessToken with result code 2.
		frame();
		assertEquals(RESULT + "2, {accessToken=2})\n" + RESULT + "2, {accessToken=1})\n"
				+ RESULT + "2, {accessToken=3})\n", gameLog());
	}
}
