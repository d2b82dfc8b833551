/*
 * Connects a Weibo OAuth login to the plugin user interface. configDeveloperInfo must run first:
 * on the main thread it reads "appkey" and "url", builds the auth info and SSO handler, and
 * registers this instance with PluginWrapper as a listener. pluginLogin then starts authorization
 * with an AuthListener. The SDK's activity result is passed to mSsoHandler through
 * onActivityResult, and the listener reports 0 for success (token, expiry date, uid), 1 for
 * failure or 2 for cancel to UserWrapper through loginResult. All state is held in static fields,
 * so the most recently constructed instance is the one that gets registered and reported.
 */
package com.bf.prettysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public class IAPWeibo implements InterfaceUser, PluginListener{

	/**
	 * Set by the constructor; a second construction replaces both the activity and the instance
	 * that results are reported for.
	 */
	private static Activity mContext = null;
	private static IAPWeibo mWeibo = null;
	private static boolean bDebug = false;
	/**
	 * Writes to the log whatever the debug flag is, unlike LogD.
	 */
	protected static void LogE(String msg, Exception e) {
        Log.e(LOG_TAG, msg, e);
        e.printStackTrace();
    }
	/**
	 * Silent unless setDebugMode(true) has been called.
	 */
	protected static void LogD(String msg) {
        if (bDebug) {
            Log.d(LOG_TAG, msg);        
        }
    }

	 /** 授权信息 */
    private static AuthInfo mAuthInfo;
    private static String mAppKey = null;
    private static String mRedirectUrl = null;
    /**
     * Comma-separated permission list handed to AuthInfo together with the app key and redirect
     * URL.
     */
    private static String mScope = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";
    /** SSO 授权, 仅客户端 */
    private static SsoHandler mSsoHandler;
    /** 封装了 "access_token", "expires_in", "refresh_token", 并提供了他们的管理功能  */
    private static Oauth2AccessToken mAccessToken;
    
    private static final String LOG_TAG = "IAPWeibo";
    public IAPWeibo(Context context) {
        // The context must be an Activity; any other Context throws ClassCastException here.
        mContext = (Activity)context;
        mWeibo = this;
    }
	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        LogD("IAPWeibo:configDeveloperInfo invoked " + cpInfo.toString());
    
        final Hashtable<String, String> devInfo = cpInfo;

        // 这部分UI操作需要在主线程操作
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    // A missing key makes get return null, and that null is passed on to AuthInfo
                    // unchanged.
                    mAppKey = devInfo.get("appkey");
                    mRedirectUrl = devInfo.get("url");
                    // 创建授权认证信息
                    mAuthInfo = new AuthInfo(mContext, mAppKey, mRedirectUrl, mScope);
                    mSsoHandler = new SsoHandler(mContext, mAuthInfo);

                    // Registered only after mSsoHandler exists; onDestroy undoes this
                    // registration.
                    PluginWrapper.addListener(mWeibo);
                    LogD("IAPWeibo:configDeveloperInfo run");
                }catch (Exception e)
                {
                    LogE("IAPWeibo:Developer info is wrong!", e);
                }
            }
        });
	}

	@Override
	public void payForProduct(Hashtable<String, String> cpInfo) {
	    
	}

	@Override
	public void pluginLogin(Hashtable<String, String> cpInfo) {
        LogD("pluginLogin:pluginLogin invoked " + cpInfo.toString());		
		PluginWrapper.runOnMainThread(new Runnable()
        {
            public void run()
            {
                try
                {
                	// If configDeveloperInfo has not run yet, mSsoHandler is null, and the
                	// NullPointerException is caught below, so no login result is reported at all.
                	mSsoHandler.authorize(new AuthListener());
                    
                    LogD("pluginLogin:all In one 方式授权");
                }catch (Exception e)
                {
                    e.printStackTrace();
                    LogE("Login info parse error!", e);
                }
            }
        });        
	}

	@Override
	public void logout() {
        
	}

	@Override
	public void setDebugMode(boolean debug) {
	    bDebug = debug;	
	}

	@Override
	public boolean isLoggedIn() {
		return false;	
		}

	@Override
	public String getSDKVersion() {
		return "3.1.1";
	}

	@Override
	public String getPluginVersion() {
		return "1.0.0";
	}

    /**
     * Codes as used by the listener: 0 success, 1 failure, 2 cancel. Each value is added only when
     * non-null, because Hashtable.put throws on a null value, so failure and cancel results carry
     * an empty table.
     */
    private static void loginResult(int ret, String accessToken, String date, String uid) {
        Hashtable<String, String> info = new Hashtable<String, String>();
        if(accessToken != null)
	        {
        	 	info.put("accessToken", accessToken);
	        }
        if(date != null)
	        {
	         	info.put("date", date);
	        }
        if(uid != null)
	        {
	        	info.put("uid", uid);
	        }
		UserWrapper.onLoginResult(mWeibo, ret, info);
		// Only the key names are logged, so the token value stays out of the log.
		LogD("Weibo loginResult : " + ret  + " info : " + info.keySet());
	} 
	
	class AuthListener implements WeiboAuthListener {
		
        @Override
        public void onComplete(Bundle values) {
        	LogD("AuthListener:onComplete");
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
                     
            // A token that is missing or already expired is treated as a failure.
            if (mAccessToken != null && mAccessToken.isSessionValid()) {
            	
            	// Expiry milliseconds are formatted on a 24-hour clock in the default time zone,
            	// with year first and slashes, then a space and colon-separated time.
            	SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				String date = format.format(new Date(mAccessToken
						.getExpiresTime()));
				String uid =mAccessToken
						.getUid();
				String token = mAccessToken.getToken();
				
                Toast.makeText(mContext, "授权成功", Toast.LENGTH_SHORT).show();
                
                LogD("AuthListener:授权成功"+"  date="+date);
				loginResult(0, token, date , uid);
            } else {
                // The code is only logged; the caller receives just result 1.
                String code = values.getString("code");
                LogD("AuthListener:授权失败  code="+code);
                Toast.makeText(mContext, "授权失败", Toast.LENGTH_LONG).show();
                loginResult(1, null, null, null);
            }
        }

        @Override
        public void onCancel() {    
        	  Toast.makeText(mContext, "取消授权", Toast.LENGTH_LONG).show();
        	  loginResult(2, null, null, null);
        	  LogD("AuthListener:取消授权");
        }

        @Override
        public void onWeiboException(WeiboException e) {
        	 // Reported to the caller as the failure result 1.
        	 Toast.makeText(mContext, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        	 LogD("onWeiboException:"+e.getMessage());
        	 loginResult(1, null, null, null);
        }
    }

	@Override
	public void onResume() {
        
	}

	@Override
	public void onPause() {
        
	}

	@Override
	public void onDestroy() {
        // Detaches this instance from PluginWrapper's listeners.
        PluginWrapper.removeListener(mWeibo);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        LogD("onActivityResult");
        // Guards against a result arriving before configDeveloperInfo has built the handler.
        if (mSsoHandler != null) { 
        	mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        } 
        // Returns true whether or not a handler was present to take the result.
        return true;
	}

	@Override
	public void onNewIntent(Intent intent) {
        
	}

	@Override
	public void onCreate() {
        
	}

}
