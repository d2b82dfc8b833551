/*
 * Wires QQ login from the Tencent tauth SDK into the plugin framework. configDeveloperInfo must
 * run first: its posted task creates the static Tencent instance from "APP_ID" and registers this
 * object through PluginWrapper.addListener, which onDestroy undoes. pluginLogin then starts a
 * login with scope "all", logging out first when a session is still valid. The SDK's answer goes
 * through onActivityResult into BaseUiListener, which turns completion, error and cancel into
 * results 0, 1 and 2, and loginResult forwards each one with the token to
 * UserWrapper.onLoginResult. isSupported reuses result 2 with a status string in place of the
 * token.
 */
package com.bf.prettysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Hashtable;

import org.json.JSONObject;

public class IAPQQ implements InterfaceUser, PluginListener {
	private static final String LOG_TAG = "IAPQQ";
	/**
	 * Static, so all instances share the last activity passed in and the last constructed IAPQQ,
	 * under which every result is reported.
	 */
	private static Activity mContext = null;
	private static IAPQQ mQQ = null;
	private static boolean bDebug = false;
	/**
	 * Null until configDeveloperInfo's task runs; pluginLogin and onActivityResult use it without
	 * a null check, so configuration must come first. isSupported does check it.
	 */
	public static Tencent mTencent;
	

	/**
	 * Always logs, unlike LogD, which writes only after setDebugMode(true).
	 */
	protected static void LogE(String msg, Exception e) {
		
			Log.e(LOG_TAG, msg, e);
			e.printStackTrace();
		
	}

	protected static void LogD(String msg) {
		if (bDebug) 
		{
			Log.d(LOG_TAG, msg);
		}
	}

	/**
	 * The context must be an Activity, or the cast throws ClassCastException; each new object also
	 * replaces mQQ.
	 */
	public IAPQQ(Context context) {
		mContext = (Activity) context;
		mQQ=this;
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
		LogD("----------QQ destroy----------");
		PluginWrapper.removeListener(mQQ);
	}
    
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data){
        // Only request code 10100 together with result code 10101 is handed to the SDK; the method
        // returns true in every case.
        if(requestCode == 10100){
            if(resultCode == 10101){
                mTencent.handleLoginData(data, new BaseUiListener());
            }
        }
        return true;
    }

	@Override
	public void onCreate() {

	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		LogD("configDeveloperInfo invoked " + cpInfo.toString());
		final Hashtable<String, String> devInfo = cpInfo;
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					
				
					String APP_ID = devInfo.get("APP_ID");
					
					 mTencent = Tencent.createInstance(APP_ID, mContext);
	
				
					LogD("ConfigDeveloperInfo result: " + APP_ID);
					// Reached only if createInstance did not throw; otherwise the error is printed
					// and this object is never added as a listener.
					PluginWrapper.addListener(mQQ);
					LogD("---------PluginWrapper.Listener Settle----------");
					
				} catch (Exception e) {
					
					LogD("---------PluginWrapper.Listener Settle error----------");
					e.printStackTrace();

				}
			}
		});
	}
	
	@Override
	
	public void pluginLogin(Hashtable<String, String> cpInfo) {
		LogD("pluginLogin invoked " + cpInfo.toString());
		final Hashtable<String, String> loginInfo = cpInfo;
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					
					LogD("pluginLogin run");
					String scope = loginInfo.get("SCOPE");
				
				
					// A still-valid session is logged out first, so every call goes through a
					// fresh login.
					if (!mTencent.isSessionValid()) {   
		               
						mTencent.login(mContext, "all",new BaseUiListener());
						LogD("-----QQ----login----------");
		            } else {  
						mTencent.logout(mContext);
			      		mTencent.login(mContext, "all",new BaseUiListener());	 
					    LogD("---------QQ----logout----------");
		                
		            }
				} catch (Exception e) {
					LogE("Login info parse error!", e);
				}
			}
		});
	}


	public void payForProduct(Hashtable<String, String> cpInfo) {

	}

	public void setDebugMode(boolean debug) {
		bDebug = debug;
	}

	public String getSDKVersion() {
		return "2.9.1";
	}

	public String getPluginVersion() {
		return "1.0.2";
	}

	@Override
	public boolean isLoggedIn() {
		return false;
	}

	@Override
	public void logout() {

	}

		 
	/**
	 * Reports through loginResult with ret 2: "1" when SSO login is supported, "2" when it is not,
	 * and "3" when mTencent has not been created yet.
	 */
	public void isSupported() {
		LogD("wechat judge if suported....");
		if(mTencent != null){
			if (mTencent.isSupportSSOLogin(mContext)) {
				loginResult(2 ,"1");
				
			} else {
				loginResult(2 ,"2");
			
			}
			
		}else {
			LogD("QQ : api is null ");
			loginResult(2 ,"3");
			
		}
	}
	
	private class BaseUiListener implements IUiListener {
  

		@Override
		public void onComplete(Object response) {
			// A null or empty JSON response returns without calling loginResult, so no result is
			// reported for it.
			if (null == response) {
	               
	            return;
	
	        }
	        JSONObject jsonResponse = (JSONObject) response;
	        if (null != jsonResponse && jsonResponse.length() == 0) {
	          
	            return;
	        }
            
            doComplete(jsonResponse);

        }

        /**
         * Reads access_token, expires_in and openid. If any key is missing, getString throws, the
         * error is logged and no result is sent. Only the token is forwarded.
         */
        protected void doComplete(JSONObject values) {
        	
			try{
                
				String token = values.getString("access_token");
				String expires =  values.getString("expires_in");
				String openId = values.getString("openid");
				loginResult(0,token);
				
				LogD("doComplete openId"+openId);
				
			}catch(Exception e){
				LogE("Complete parse error!", e);
			}

        }


        @Override
        public void onError(UiError e) {
        	// Errors map to result 1, and cancels (below) map to 2.
        	loginResult(1,"");

        }

        @Override
        public void onCancel() {
        	loginResult(2,"");

        }
		
		
	}
	
	/**
	 * Stores the token under "accessToken" in a Hashtable, which rejects null values, so
	 * accessToken must be non-null. Every caller here meets this by passing literals or getString
	 * results.
	 */
	private static void loginResult(int ret,String accessToken)
	{
		
		final Hashtable<String, String> info = new Hashtable<String, String>();
		
		info.put("accessToken",accessToken);

		final int result = ret;
		
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				UserWrapper.onLoginResult(mQQ, result, info);
				
			}
		});
		
		LogD("360 loginResult : " + ret);
	}

}
