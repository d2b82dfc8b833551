/*
 * Tests the WeChat plug-in end to end. Requests go out to the WeChat app as started intents.
 * Answers come back by launching WXEntryActivity with the extras that the SDK stubs read. The
 * exchange of a code for a token goes to a local TokenServer, whose URL is put into IAPWechat's
 * private static urlWechat by reflection. Every test starts with WeChat installed and with app id
 * wxapp and secret s3cret configured.
 */
package com.bf.prettysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bf.CChess.wxapi.WXEntryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.cocos2dx.simplegame.GameTest;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import wechat.TokenServer;

public class WechatTest extends GameTest {
	private static final String RESULT = "onLoginResult(com.bf.prettysdk.IAPWechat, ";
	private IAPWechat wechat;

	@Before
	public void configure() {
		// Installed before the plug-in is made; isSupportedOnlyWithWechatInstalled removes it
		// again to see the other answer.
		install("com.tencent.mm");
		wechat = new IAPWechat(activity);
		wechat.configDeveloperInfo(info("appid", "wxapp", "secret", "s3cret"));
		frame();
	}

	@After
	public void destroy() {
		wechat.onDestroy();
	}

	/** What the WeChat app was sent last. */
	private Intent sent() {
		// A frame runs first so that requests waiting for the main looper have been sent before
		// the shadow is read.
		frame();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.tencent.mm", intent.getPackage());
		assertEquals("wxapp", intent.getStringExtra("appId"));
		return intent;
	}

	/** The WeChat app answers through WXEntryActivity, which always finishes. */
	private void answer(Intent intent) {
		// setup() takes the entry activity through create, start and resume, which is where it
		// must read the answer, pass it on and finish.
		ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
		assertTrue(entry.get().isFinishing());
		frame();
	}

	/** Logs in with the WeChat app's code against the token endpoint at url; returns the game's log. */
	private String login(String url) throws Exception {
		// urlWechat is static, so the value set here holds for every IAPWechat until it is set
		// again; each login sets it afresh.
		Field field = IAPWechat.class.getDeclaredField("urlWechat");
		field.setAccessible(true);
		field.set(null, url);
		wechat.pluginLogin(info());
		assertEquals("snsapi_userinfo", sent().getStringExtra("scope"));
		ShadowLog.clear();
		// From the stub constants, type 1 is COMMAND_SENDAUTH and errCode 0 is ERR_OK, so this is
		// a granted authorisation with code c0de.
		answer(new Intent().putExtra("type", 1).putExtra("errCode", 0).putExtra("code", "c0de"));
		// The result can come only after the HTTP exchange, so the loop polls. It runs at most 500
		// rounds of 20 ms sleep plus a frame, about 10 s in all, and stops once a result line
		// appears. On a timeout the log is returned without one, and the caller's assertions then
		// fail.
		for (int i = 0; i < 500 && !gameLog().contains(RESULT); i++) {
			Thread.sleep(20);
			frame();
		}
		return gameLog();
	}

	@Test
	public void loginExchangesTheCodeForTheToken() throws Exception {
		// The server holds the same app id and secret as configure, so the exchange succeeds. The
		// expected token and openid come from TokenServer's own accessToken and openId for wxapp
		// and c0de.
		TokenServer server = new TokenServer("wxapp", "s3cret");
		String log = login(server.url());
		server.stop();
		assertTrue(log, log.startsWith(RESULT + "0, "));
		assertTrue(log, log.contains("accessToken=" + TokenServer.accessToken("wxapp", "c0de")));
		assertTrue(log, log.contains("openID=" + TokenServer.openId("wxapp", "c0de")));
	}

	@Test
	public void aFailedExchangeGivesResult1() throws Exception {
		// Three failing exchanges follow: the server holds a different secret, then the URL has
		// access_token replaced by refresh_token, then the server has been stopped. Each must give
		// result 1.
		TokenServer server = new TokenServer("wxapp", "another secret");
		String error = login(server.url());
		String notFound = login(server.url().replace("access_token", "refresh_token"));
		server.stop();
		String refused = login(server.url());
		for (String log : new String[] { error, notFound, refused }) {
			assertTrue(log, log.startsWith(RESULT + "1, "));
		}
	}

	@Test
	public void answersOtherThanAnAuthCodeGiveTheirResults() {
		ShadowLog.clear();
		// By the stub constants, type 1 is an auth answer and type 2 a sent message, -4 is
		// ERR_AUTH_DENIED and -2 is ERR_USER_CANCEL. Only the three auth answers should reach the
		// game: -4 as result 1, -2 as result 2 and -1 as result 1. The share answer and the
		// unknown type 3 give nothing.
		answer(new Intent().putExtra("type", 1).putExtra("errCode", -4));
		answer(new Intent().putExtra("type", 1).putExtra("errCode", -2));
		answer(new Intent().putExtra("type", 1).putExtra("errCode", -1));
		answer(new Intent().putExtra("type", 2).putExtra("errCode", 0));
		answer(new Intent().putExtra("type", 3));
		String log = gameLog();
		assertEquals(log, 3, log.split("\n").length);
		assertTrue(log, log.startsWith(RESULT + "1, "));
		assertTrue(log, log.split("\n")[1].startsWith(RESULT + "2, "));
		assertTrue(log, log.split("\n")[2].startsWith(RESULT + "1, "));
	}

	/**
	 * Puts the arguments under Param1, Param2 and so on in order, then calls the private
	 * wechatShare by reflection, so renaming that method breaks this test only at run time.
	 */
	private void share(String... params) throws Exception {
		JSONObject info = new JSONObject();
		for (int i = 0; i < params.length; i++) {
			info.put("Param" + (i + 1), params[i]);
		}
		Method share = IAPWechat.class.getDeclaredMethod("wechatShare", JSONObject.class);
		share.setAccessible(true);
		share.invoke(wechat, info);
	}

	private static Bitmap decode(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	@Test
	public void shareSendsTextPictureOrPageToTheChosenScene() throws Exception {
		// A 64 by 48 PNG in a temporary file serves as the picture for both the pic share and the
		// url share.
		File picture = File.createTempFile("share", ".png");
		Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));

		// Param1 picks the kind of share. For word, Param4 is the text, Param5 the description and
		// Param7 the scene, here 0.
		share("word", "wxapp", "CChess", "checkmate", "a game", "", "0");
		Intent word = sent();
		assertEquals("checkmate", word.getStringExtra("text"));
		assertEquals("a game", word.getStringExtra("description"));
		assertEquals(0, word.getIntExtra("scene", -1));

		share("pic", picture.getPath(), "", "", "", "", "1", "32", "24");
		Intent pic = sent();
		// imageData keeps the picture's full 64-pixel width, while thumbData is scaled to the 32
		// by 24 given in Param8 and Param9.
		assertEquals(64, decode(pic.getByteArrayExtra("imageData")).getWidth());
		assertEquals(32, decode(pic.getByteArrayExtra("thumbData")).getWidth());
		assertEquals(24, decode(pic.getByteArrayExtra("thumbData")).getHeight());
		assertEquals(1, pic.getIntExtra("scene", -1));

		// For url, Param3 is the title, Param5 the description and Param6 the page. No thumbnail
		// size is given, and the thumbnail is expected to be 120 pixels high even though the
		// picture is only 48.
		share("url", picture.getPath(), "Play", "", "a game", "http://example.com/", "1");
		Intent url = sent();
		assertEquals("http://example.com/", url.getStringExtra("webpageUrl"));
		assertEquals("Play", url.getStringExtra("title"));
		assertEquals(120, decode(url.getByteArrayExtra("thumbData")).getHeight());
	}

	@Test
	public void gotoPublicWechatOpensTheProfile() {
		wechat.gotoPublicWechat("gh_0123");
		Intent intent = sent();
		// The account name is sent as toUserName with profileType 0, the fields that
		// JumpToBizProfile.Req writes into the extras.
		assertEquals("gh_0123", intent.getStringExtra("toUserName"));
		assertEquals(0, intent.getIntExtra("profileType", -1));
	}

	@Test
	public void isSupportedOnlyWithWechatInstalled() {
		ShadowLog.clear();
		wechat.isSupported();
		// Each answer gets its own frame before the package changes, so it reflects whether WeChat
		// was installed at that point.
		frame();
		shadowOf(activity.getPackageManager()).removePackage("com.tencent.mm");
		wechat.isSupported();
		frame();
		String[] log = gameLog().split("\n");
		// With WeChat installed the answer is 1, and without it 2, both carried in accessToken
		// with result code 2.
		assertTrue(log[0], log[0].startsWith(RESULT + "2, ") && log[0].contains("accessToken=1"));
		assertTrue(log[1], log[1].startsWith(RESULT + "2, ") && log[1].contains("accessToken=2"));
	}
}
