/*
 * Android activity that hosts a cocos2d-x game and routes lifecycle events, activity results, the
 * back key and per-frame work to SysFunc and PluginWrapper.
 */
package org.cocos2dx.simplegame;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.bf.CChess.R;
import com.bf.prettysdk.PluginWrapper;
import com.bf.sysfunc.SysFunc;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SimpleGame extends Cocos2dxActivity{ 
	private SysFunc sysfunc;
	static {
		// Runs once when the class loads, before any instance exists; if the native library cannot
		// be found, the class fails to initialize.
		System.loadLibrary("game");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SysFunc must be created before any of the forwarding methods below run, because each of
        // them dereferences it.
        sysfunc = new SysFunc(this, this, R.drawable.icon);
        sysfunc.Register();
        sysfunc.InitBundle();
        // Plugins are initialized last, after SysFunc is registered and its bundle is set up.
        PluginWrapper.init(this);
	}
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	public void OnDrawFrame() {
		// Gives SysFunc one step of work for each frame drawn.
		sysfunc.MainThreadRun();
	}
	@Override
	protected void onPause() {
		// SysFunc pauses before the base activity does, and plugins after it; onResume uses the
		// opposite order.
		sysfunc.onPause();
		super.onPause();
		PluginWrapper.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sysfunc.onResume();
		PluginWrapper.onResume();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
		sysfunc.onActivityResult ( requestCode, resultCode, data );
		PluginWrapper.onActivityResult ( requestCode, resultCode, data );
	}
	
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	// 处理一次按键事件 ，进行按键分发
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0){
        	 // Only the first key-down of a back press reaches SysFunc. If SysFunc handles it, the
        	 // event is consumed; otherwise it falls through to the default dispatch.
        	 if(sysfunc.onKeyDown(event.getKeyCode(), event))
                 return true;
        }     
            return super.dispatchKeyEvent(event);
    }	
	
}
