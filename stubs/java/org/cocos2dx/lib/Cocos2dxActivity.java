package org.cocos2dx.lib;

import android.app.Activity;
import android.view.Choreographer;

/**
 * Stand-in for the cocos2d-x engine's activity: a plain activity that, while resumed, calls
 * OnDrawFrame() once a frame, as the engine's renderer does. It draws nothing.
 */
public class Cocos2dxActivity extends Activity implements Choreographer.FrameCallback {
	@Override
	protected void onResume() {
		super.onResume();
		Choreographer.getInstance().postFrameCallback(this);
	}

	@Override
	protected void onPause() {
		Choreographer.getInstance().removeFrameCallback(this);
		super.onPause();
	}

	@Override
	public void doFrame(long frameTimeNanos) {
		OnDrawFrame();
		Choreographer.getInstance().postFrameCallback(this);
	}

	/** The game's work for one frame. */
	public void OnDrawFrame() {
	}
}
