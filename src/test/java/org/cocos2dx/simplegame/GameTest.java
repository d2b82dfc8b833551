/*
 * Base for every test. Before each one it builds SimpleGame through create, start and resume with
 * the choreographer paused, so frames run only when a test calls frame(). What the game was told
 * is read back from log lines tagged game, and tests clear ShadowLog to start a fresh section. The
 * other helpers fake installed apps, build settings maps and make listeners that write into that
 * same log, which lets one string show the order of game and plug-in calls.
 */
package org.cocos2dx.simplegame;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.Log;

import com.bf.prettysdk.PluginListener;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Hashtable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

/** Starts SimpleGame as Android does and reads what the game (libgame) was told. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<SimpleGame> controller;
	protected SimpleGame activity;

	@Before
	public void startGame() {
		// Frames come as the test's clock moves, not at once.
		ShadowChoreographer.setPaused(true);
		controller = Robolectric.buildActivity(SimpleGame.class).setup();
		activity = controller.get();
	}

	/** Runs one frame and what is posted to the main thread by then. */
	protected static void frame() {
		// idleFor moves the paused clock on by one frame delay, running the frame callback and
		// every main-looper task due by then.
		shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
	}

	/** Lets the test play an app that the plug-ins talk to. */
	protected static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// Registers the package with Robolectric's package manager, so lookups by that name find
		// it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** The settings that the game hands a plug-in: key, value, key, value... */
	protected static Hashtable<String, String> info(String... keysAndValues) {
		Hashtable<String, String> info = new Hashtable<String, String>();
		// Reads pairs two at a time, so an odd count fails on the last key, and a repeated key
		// keeps its later value.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			info.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return info;
	}

	/** The game's log, one call a line, frames left out. */
	protected static String gameLog() {
		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) {
			// MainThreadRun() is logged on every frame, so dropping it keeps expected strings the
			// same however many frames ran.
			if (!item.msg.equals("MainThreadRun()")) {
				log.append(item.msg).append('\n');
			}
		}
		return log.toString();
	}

	/** A plug-in that writes each call it gets into the game's log. */
	protected static PluginListener recorder(final String name) {
		return (PluginListener) Proxy.newProxyInstance(PluginListener.class.getClassLoader(),
				new Class<?>[] {PluginListener.class}, (proxy, method, args) -> {
					// Object's methods reach the handler too. equals by identity lets
					// ArrayList.remove in PluginWrapper.removeListener find this very proxy.
					if (method.getDeclaringClass() == Object.class) {
						return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
					}
					// This writes lines such as first.onActivityResult[7, 3, null]; a method
					// without parameters gets null args, which becomes [].
					Log.i("game", name + "." + method.getName() + Arrays.toString(args == null ? new Object[0] : args));
					// Returning true keeps PluginWrapper.onActivityResult calling the listeners
					// after this one, while void methods get null.
					return method.getReturnType() == boolean.class ? true : null;
				});
	}
}
