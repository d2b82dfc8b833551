/*
 * Connects WeChat login, sharing and official-account jumps to the plugin framework through a
 * single static IWXAPI. The constructor creates that API without an app ID; configDeveloperInfo
 * then stores "appid" and "secret", registers the app and, only if that succeeds, adds this object
 * as a PluginWrapper listener. Login is asynchronous: pluginLogin sends a SendAuth request, WeChat
 * answers through WXEntryActivity, which passes the code to accessToken, and the HTTP exchange for
 * a token and openid ends in loginResult, which hands a result code and a Hashtable to
 * UserWrapper.onLoginResult. All fields are static, so every path uses the last constructed
 * instance and the last configured credentials.
 */
package com.bf.prettysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class IAPWechat implements InterfaceUser, PluginListener {
	private static final String LOG_TAG = "IAPWechat";
	private static Activity mContext = null;
	private static IAPWechat mWechat = null;
	private static boolean bDebug = false;
	private static IWXAPI api = null;//wechat Open Plateform
    /**
     * OAuth endpoint queried by accessToken, which adds the code, appid, secret and grant type as
     * query parameters.
     */
    private static String urlWechat = "https://api.weixin.qq.com/sns/oauth2/access_token";
 
    /**
     * Null until configDeveloperInfo's task runs. accessToken sends them as they are, so
     * configuration must come before login.
     */
    private static String appid = null;
    private static String appSecret = null;
	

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
	 * The context must be an Activity, or the cast throws; each construction also replaces mWechat
	 * and api.
	 */
	public IAPWechat(Context context) {
		mContext = (Activity) context;
		mWechat=this;
		
		api = WXAPIFactory.createWXAPI(mContext, null);
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
		LogD("----------IAPWechat.onPause----------");

	}

	@Override
	public void onDestroy() {
		LogD("----------Wechat destroy----------");
		PluginWrapper.removeListener(mWechat);
	}

	@Override
	public void onCreate() {

	}

	
	
	/**
	 * Result 2 with "1","1" means WeChat is installed and supports the API, and "2","2" means it
	 * does not; with no api, nothing is reported. The same ret 2 is used by WXEntryActivity's
	 * cancel result, which carries empty strings instead.
	 */
	public void isSupported() {
		LogD("wechat judge if suported....");
		if(api != null){
			
			if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
				loginResult(2 ,"1","1");
				
			} else {
				loginResult(2 ,"2","2");
			
			}
			
		}else {
			LogD("wechat : api is null ");
		}
	}
	
	
	
	public void configDeveloperInfo(Hashtable<String, String> info) {
		LogD("configDeveloperInfo invoked");
		final Hashtable<String, String> devInfo = info;
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					
					appid = devInfo.get("appid");
					appSecret = devInfo.get("secret");

					if(api != null){
						// A false result leaves this object unregistered with PluginWrapper and
						// logs nothing.
						boolean breg = api.registerApp(appid);
						if(breg)
						{
						LogD("ConfigDeveloperInfo result: "+ Boolean.toString(breg));
						PluginWrapper.addListener(mWechat);
						LogD("---------PluginWrapper.Listener Settle----------");
						}	
					}
	
				} catch (Exception e) {
					LogE("Developer info parse error!", e);
				}
			}
		});
	}
	
	@Override
	public void pluginLogin(Hashtable<String, String> info) {
		LogD("pluginLogin invoked " + info.toString());
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Requests the snsapi_userinfo scope with a fixed state string. The answer
					// arrives later in WXEntryActivity, not here.
					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "DemoStudio_Android";

					api.sendReq(req);
		
				} catch (Exception e) {
					LogE("Login info parse error!", e);
				}
			}
		});
	}
	
	
	public void gotoPublicWechat(String strId){
		final String wechatId = strId;
	
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					LogD("---------gotoPublicWechat.start Settle----------");
					LogD("gotoPublicWechat id===== "+wechatId);
					// The caller's id is used as toUserName unchanged; profileType and extMsg are
					// fixed values.
					JumpToBizProfile.Req req = new JumpToBizProfile.Req();
					req.toUserName = wechatId; // 公众号原始ID
					req.profileType = 0;
					req.extMsg = "extMsg";

					api.sendReq(req);
			
				} catch (Exception e) {
					LogE("Login info parse error!", e);
				}
			}
		});
		
		
	}
	
	
	/**
	 * Dispatches on Param1: "word", "pic" and "url" choose the kind of share, and any other value
	 * does nothing. Exceptions from the share methods, such as a NumberFormatException on Param7,
	 * land in this catch and are only logged.
	 */
	private void wechatShare(JSONObject info){
		final JSONObject _info = info;
		
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					String str_type = _info.getString("Param1");
					LogD("---------wechatShare.start Settle----------");
					if (str_type.equals("word")){             //share word
						shareText(_info);
					}
					else  if (str_type.equals("pic")){		  //share picture
						sharePicture(_info);
					}
					else  if (str_type.equals("url")){		  //share web page	
						shareWebPage(_info);
					
						
					}

		
				} catch (Exception e) {
					LogE("Login info parse error!", e);
				}
			}
		});
		
		
		
	}
	
	/**
	 * Each getString throws on a missing key, and the catch leaves the remaining fields empty. For
	 * example, with Param5 missing, description, Param6 and Param7 stay "", and
	 * Integer.valueOf("") then throws NumberFormatException, which is caught in wechatShare before
	 * sendReq. Only Param4 (text), Param5 (description) and Param7 (scene) are used.
	 */
	private void shareText(JSONObject jsonObj){
		
		String str_shareType  = "";			//share type
		String str_appid = "";              //appid
		String str_appname = "";            //appname
		String str_text = "";               //texts
		String description = "";            //description
		String str_signal = "";             //signal
		String str_totype = "";             //send to which app
		
		try {
			
			str_shareType = jsonObj.getString("Param1");
			str_appid = jsonObj.getString("Param2");
			str_appname = jsonObj.getString("Param3");
			str_text = jsonObj.getString("Param4");
			description = jsonObj.getString("Param5");
			str_signal = jsonObj.getString("Param6");
			str_totype = jsonObj.getString("Param7");		

		} catch (JSONException e) {
			e.printStackTrace();
		}

		WXTextObject textObj = new WXTextObject();
		textObj.text = str_text;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = description;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each request its transaction id, which is
		// distinct unless two shares start in the same millisecond.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Param7 must be a decimal integer; it becomes the scene value sent to WeChat.
		req.scene = Integer.valueOf(str_totype);
		
		api.sendReq(req);
	
		
	}

	
	/**
	 * Param2 is the image file, Param7 the scene, and Param8 and Param9 the thumbnail width and
	 * height; for example, "120" and "90" give a 120x90 thumbnail. Param3 to Param6 are read only
	 * to check that they exist, so a missing one stops parsing and leaves the later fields empty.
	 */
	private void sharePicture(JSONObject jsonObj){
		
		String str_shareType  = "";			//share type
		String str_path = "";               //file path
		String str_totype = "";             //send to which app
		String str_width = "";              //bmp width
		String str_height = "";				//bmp high
		
		try {
			
			str_shareType = jsonObj.getString("Param1");
			str_path = jsonObj.getString("Param2");
			jsonObj.getString("Param3");
			jsonObj.getString("Param4");
			jsonObj.getString("Param5");
			jsonObj.getString("Param6");
			str_totype = jsonObj.getString("Param7");	
			str_width = jsonObj.getString("Param8");
			str_height = jsonObj.getString("Param9");

		} catch (JSONException e) {
			e.printStackTrace();
		}

			Bitmap bmp = BitmapFactory.decodeFile(str_path);
		 
	        WXImageObject imgObj = new WXImageObject(bmp);
	        WXMediaMessage msg = new WXMediaMessage();
	        msg.mediaObject = imgObj;
	 
	        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, Integer.valueOf(str_width), Integer.valueOf(str_height), true);
	        // The full bitmap is recycled only after createScaledBitmap has read it to build the
	        // thumbnail.
	        bmp.recycle();
	        // Passing needRecycle true recycles the thumbnail once its PNG bytes have been taken.
	        msg.thumbData = bmpToByteArray(thumbBmp, true);
	 
	        SendMessageToWX.Req req = new SendMessageToWX.Req();
	        req.transaction = String.valueOf(System.currentTimeMillis());
	        req.message = msg;
	        req.scene = Integer.valueOf(str_totype);
	        api.sendReq(req);
		
	}




	/**
	 * Param2 is the thumbnail image file, Param3 the title, Param5 the description, Param6 the
	 * page URL and Param7 the scene; Param4 is read only to check that it exists. The thumbnail is
	 * always scaled to 120x120.
	 */
	private void shareWebPage(JSONObject jsonObj){
		
		String str_shareType  = "";			//share type
		String str_path = "";               //file path
		String str_title = "";				//title
		String description = "";            //description
		String str_url = "";                //url
		String str_totype = "";             //send to which app
		
		try {
			
			str_shareType = jsonObj.getString("Param1");
			str_path = jsonObj.getString("Param2");
			str_title = jsonObj.getString("Param3");
			jsonObj.getString("Param4");
			description = jsonObj.getString("Param5");
			str_url = jsonObj.getString("Param6");
			str_totype = jsonObj.getString("Param7");		

		} catch (JSONException e) {
			e.printStackTrace();
		}

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = str_url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = str_title;
	
		msg.description = description;
		Bitmap bmp = BitmapFactory.decodeFile(str_path);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
		msg.thumbData = bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = Integer.valueOf(str_totype);
		api.sendReq(req);
	
		
	}
	
	
	/**
	 * Only logs and posts an empty task; no payment is made.
	 */
	public void payForProduct(Hashtable<String, String> info) {
		LogD("payForProduct invoked " + info.toString());
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	
	
	/**
	 * Compresses the bitmap to PNG in memory and returns the bytes. Recycling before toByteArray
	 * is fine because the stream already holds the compressed data.
	 */
	public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
         
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
     
        return result;
    }

	
	/**
	 * getQuitIntent returns null and the result is dropped, so this call has no effect.
	 */
	public void SDKQuit() {
		getQuitIntent(true);

	}
	private Intent getQuitIntent(boolean isLandScape) {
		return null;
	}

	public void UpdatePayInfo(JSONObject info) {
		LogD("UpdatePayInfo invoked! Info : " + info.toString());
		
	}
	
	
	/**
	 * ret 0 carries the token and openid from the exchange. WXEntryActivity sends 1 or 2, and a
	 * failed exchange 1, with empty strings. Hashtable rejects null values, so both strings must
	 * be non-null.
	 */
	public static void loginResult(int ret,String accessToken,String openID)
	{
		final Hashtable<String, String> info = new Hashtable<String, String>();
		info.put("accessToken",accessToken);
		info.put("openID",openID);
		final int result = ret;
		
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				UserWrapper.onLoginResult(mWechat, result, info);
				LogD("Wechat loginResult : " + result);
			}
		});
		
		
		
	}
	
	
	public void setDebugMode(boolean debug) {
		bDebug = debug;
		
	}

	public String getSDKVersion() {
		return null;
	}

	public String getPluginVersion() {
		return "1.1.0";
	}

	@Override
	public boolean isLoggedIn() {
		return false;
	}

	@Override
	public void logout() {
	
	}
	
    /**
     * Returns true without inspecting the result; WeChat's answers come through WXEntryActivity
     * instead.
     */
    @Override
    public boolean onActivityResult(int requestCode , int resultCode , Intent data){
        return true;
    }
    
    @Override
	public void onNewIntent(Intent intent) {
	}
    
    /**
     * Called from WXEntryActivity with the auth code. Sends an asynchronous GET carrying appid,
     * secret, code and grant_type=authorization_code, and returns before the reply arrives; the
     * handler below then reports ret 0 with the token and openid, or ret 1.
     */
    public static void accessToken(String code)
    {
    	AsyncHttpClient httpClient =new AsyncHttpClient();

		RequestParams params = new RequestParams();
		params.put("appid", appid);
		params.put("secret", appSecret);
		params.put("code", code);
		params.put("grant_type","authorization_code");
		
		
		httpClient.get(urlWechat, params, new JsonHttpResponseHandler()
		{
			
			  @Override
			  public void onSuccess(int statusCode, Header[] headers, JSONObject response) 
			  {
				    try {
				    		    			
						// getString throws when openid is absent, and the exception is caught
						// below. Both that and an empty openid send the failure result 1.
						String openid = response.getString("openid");
						if(openid == null || openid.equals(""))
						{	
							loginResult(1 ,"","");
						}else {
							
							// A missing access_token also throws and goes to the catch, which
							// reports 1.
							String access_token = response.getString("access_token");
							LogD("cjtest wechat openid = "+ openid);
							loginResult(0 ,access_token,openid);
						}
						
						
					} catch (JSONException e) {
						e.printStackTrace();
						loginResult(1 ,"","");
					}
				    
				    // The base handler is called only after the result has been reported.
				    super.onSuccess(statusCode, headers, response);    
			  }                                                                   

			  // Failures send the failure result 1: a body that is not JSON arrives here, a JSON
			  // object or no body at all (a network error) in the next one.
			  @Override
			  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			    // 当Http请求失败时调用
			  super.onFailure(statusCode, headers, responseString, throwable);
			  loginResult(1 ,"","");
			  }

			  @Override
			  public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			  super.onFailure(statusCode, headers, throwable, errorResponse);
			  loginResult(1 ,"","");
			  }
			

			    
			    });
    	
    }
    
    
    

}
