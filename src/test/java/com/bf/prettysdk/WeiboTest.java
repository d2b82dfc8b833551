/*
 * Tests the Weibo plug-in through the SsoHandler stub. A login must start an intent for a result
 * to com.sina.weibo that carries app key 2045 and the configured redirect URL. The test answers it
 * with a chosen result code and extras, then checks both the latest toast and the onLoginResult
 * line.
 */
package com.bf.prettysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.simplegame.GameTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class WeiboTest extends GameTest {
	private static final String RESULT = "onLoginResult(com.bf.prettysdk.IAPWeibo, ";
	private IAPWeibo weibo;

	@Before
	public void configure() {
		weibo = new IAPWeibo(activity);
		weibo.configDeveloperInfo(info("appkey", "2045", "url", "http://127.0.0.1/callback"));
		frame();
	}

	@After
	public void destroy() {
		weibo.onDestroy();
	}

	/** Logs in, and the Weibo app answers the authorisation's activity result. */
	private String login(int resultCode, Intent answer) {
		weibo.pluginLogin(info());
		frame();
		ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.sina.weibo", sent.intent.getPackage());
		assertEquals("2045", sent.intent.getStringExtra("appKey"));
		assertEquals("http://127.0.0.1/callback", sent.intent.getStringExtra("redirectUri"));
		// Cleared after the request, so the returned log starts with the answer's onActivityResult
		// line.
		ShadowLog.clear();
		// No frame runs after the answer, so every expected line must be written while the result
		// is delivered.
		shadowOf(activity).receiveResult(sent.intent, resultCode, answer);
		return gameLog();
	}

	@Test
	public void loginGivesTokenExpiryAndUid() throws Exception {
		// The expected expiry is now plus expires_in 3600 s, that is 3,600,000 ms. Because the
		// logged date has only second resolution and is taken a moment later, it only has to fall
		// within 5 s of this.
		long expected = System.currentTimeMillis() + 3600 * 1000L;
		String log = login(Activity.RESULT_OK,
				new Intent().putExtra("access_token", "tok").putExtra("expires_in", "3600").putExtra("uid", "42"));
		assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
		assertTrue(log, log.contains(RESULT + "0, {") && log.contains("accessToken=tok") && log.contains("uid=42"));
		// The expiry is expected in the info map as date=yyyy/MM/dd HH:mm:ss and is parsed back in
		// the default time zone.
		Matcher date = Pattern.compile("date=(\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d)").matcher(log);
		assertTrue(log, date.find());
		long expires = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(date.group(1)).getTime();
		assertTrue(log, Math.abs(expires - expected) < 5000);
	}

	@Test
	public void answersOtherThanAValidTokenGiveTheirResults() {
		// 22273 is the stub SsoHandler's request code 0x5701, and -1 is Activity.RESULT_OK.
		String failed = "onActivityResult(22273, -1)\n" + RESULT + "1, {})\n";
		assertEquals(failed, login(Activity.RESULT_OK, new Intent().putExtra("code", "21327")));
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		// An expires_in of 0 makes the stub's expiry the current moment, so isSessionValid is
		// false and the login fails like a code-only answer.
		assertEquals(failed, login(Activity.RESULT_OK, new Intent().putExtra("access_token", "tok").putExtra("expires_in", "0")));
		// A cancelled result goes to onCancel, and with code 0 and result 2 the map stays empty.
		assertEquals("onActivityResult(22273, 0)\n" + RESULT + "2, {})\n", login(Activity.RESULT_CANCELED, null));
		assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
		// In the stub, an error extra goes to onWeiboException, so the toast shows that
		// exception's message.
		assertEquals(failed, login(Activity.RESULT_OK, new Intent().putExtra("error", "sso failed")));
		assertEquals("Auth exception : sso failed", ShadowToast.getTextOfLatestToast());
	}
}
