/*
 * Prints instead of asserting, so it passes whatever the game was told. The frames after
 * configuring and after isSupported let answers that wait for the main looper arrive before the
 * log is printed.
 */
package org.cocos2dx.simplegame;

import com.bf.prettysdk.IAPQQ;
import com.bf.prettysdk.IAPWechat;
import com.bf.prettysdk.IAPWeibo;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start, kept out of the test run: `mvn -q test -Dtest=SimpleGameStart`. SimpleGame
 * is launched as Android launches it and runs a few frames; then, as the native game does, the
 * three plug-ins are made with the activity and configured with placeholder keys, and WeChat and
 * QQ are asked whether they are supported. It prints what the game (libgame) was told.
 */
public class SimpleGameStart extends GameTest {
	@Test
	public void start() {
		// Two frames run before the plug-ins are made, so the start-up calls and first frames come
		// first in the output.
		frame();
		frame();
		IAPWechat wechat = new IAPWechat(activity);
		IAPQQ qq = new IAPQQ(activity);
		IAPWeibo weibo = new IAPWeibo(activity);
		wechat.configDeveloperInfo(info("appid", "wx0000000000000000", "secret", "placeholder"));
		qq.configDeveloperInfo(info("APP_ID", "100000000"));
		weibo.configDeveloperInfo(info("appkey", "0000000000", "url", "http://127.0.0.1/callback"));
		frame();
		wechat.isSupported();
		qq.isSupported();
		frame();
		// Unlike gameLog, this prints every line, MainThreadRun() included.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) {
			System.out.println("game: " + item.msg);
		}
	}
}
