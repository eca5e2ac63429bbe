package com.zaltaro.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.kefu.CustomServiceListenner;
import com.example.kefu.CustomServiceManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 利用webview开发
 */
 public class GKInnerSdk extends Activity {

    /**
     * Set by initCommon. Being static, it is shared across activity instances, so each launch
     * overwrites the previous caller.
     */
    private static Context mContext; //activity的上下文环境
    private static String appId = ""; //游戏id
    private static String appKey = ""; //密钥
    private static String styleName = "";//框架样式

    /**
     * Chooses which page onCreate opens. initCommon sets it before startActivity, and it stays 0
     * if initCommon never ran in this process.
     */
    static int current_action_code; //方法的code
    /**
     * Only replaced when a non-null listener is passed, so openUserCenter and openCustomerService
     * keep the listener from the last login or pay call.
     */
    private static GKSDKListener mCallBack; //初始化SDK成功，登录，充值结果回调
    private SharedPreferences sp;  //定义一个sharedpreferences手机本地化保存信息

    public static int CENTER_ACTION_CODE = 1002; //ucenter动作 code
    public static int LOGIN_ACTION_CODE = 1000; //login code
    public static int PAY_ACTION_CODE = 1001; // pay code
    public static int CHANGE_ACCOUNT_ACTION_CODE = 1003; //切换账号 code
    public static int CUSTOMER_SERVICE_ACTION_CODE = 1004; //进入客服中心
    public static int EXIT_ACTION_CODE = -1001; //返回登录页/退出游戏 code
    public static int ERROR_ACTION_CODE = -1000; //错误 code
    public static int INIT_SUCCESS_CODE = 10001; //初始化成功code
    public static int PAY_ACTION_CONFIRM = 2000; //充值轮询确认

    private WebView mWebView; //产生一个webview对象
    private String ver = "20200316"; //版本号
    /**
     * Captured once per activity instance, so every URL this instance builds carries the same
     * timestamp.
     */
    private String timestamp = "" + System.currentTimeMillis(); //时间戳
    /**
     * getDeviceInfo overwrites these three on the first openUrl, because uuid starts empty.
     */
    private String uuid = ""; //唯一标识
    private String idfv = "序列号";
    private String device_info = "android10.0";
    

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        // Window features must be requested before setContentView, which runs below.
        requestWindowFeature (Window.FEATURE_NO_TITLE);
        getWindow().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全窗体

        setTheme (android.R.style.Theme_Translucent_NoTitleBar);

        int screenWidth = getWindowManager().getDefaultDisplay().getWidth(); //获取屏幕宽度
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度

        mWebView = new WebView (this);
        setContentView (mWebView, new LinearLayout.LayoutParams (screenWidth, screenHeight)); //设置webview为内容视图

        // The clients are installed before any URL loads, so redirects from the first page are
        // already intercepted.
        initWebView ();

        // The preferences must be opened before initParams and the action methods, because they
        // all read from sp.
        sp = getSharedPreferences ("params_info", Context.MODE_PRIVATE); //本地保存的参数信息
        initParams (); //读取保存的参数

        // An unset code of 0, or any code other than these four, reports ERROR_ACTION_CODE with
        // err_msg and finishes.
        if (current_action_code == LOGIN_ACTION_CODE) {
            login(); //登录
        } else if (current_action_code == PAY_ACTION_CODE) {
            Intent intent = getIntent ();
            pay (intent); //充值
        } else if (current_action_code == CENTER_ACTION_CODE) {
            openCenter (); //打开用户信息
        } else if(current_action_code == CUSTOMER_SERVICE_ACTION_CODE){
            openCustomerService();//打开客服中心
        } else {
            returnError ("error action_code");
        }
    }

    @SuppressLint ("JavascriptInterface")
    private void initWebView () {
        mWebView.setBackgroundColor (Color.TRANSPARENT);

        WebSettings webSettings = mWebView.getSettings ();
        webSettings.setJavaScriptEnabled (true); //启用javascript
        webSettings.setDomStorageEnabled (true); //打开本地的存储权限
        webSettings.setJavaScriptCanOpenWindowsAutomatically (true); //允许js自动打开窗口
        webSettings.setCacheMode (WebSettings.LOAD_NO_CACHE); //不缓存
        webSettings.setAppCacheEnabled(false);


        // The object registered under the name android declares no methods of its own for page
        // scripts.
        mWebView.addJavascriptInterface (new Object () {  //可以直接调动android方法
        }, "android");

        mWebView.setWebChromeClient (new WebChromeClient () {
            @Override
            public boolean onShowFileChooser (WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // File chooser requests go to CustomServiceManager, which also receives every
                // activity result in onActivityResult below.
                return CustomServiceManager.onShowFileChooser (webView, filePathCallback, fileChooserParams);
            }
        });

        mWebView.setWebViewClient (new WebViewClient () {
            @Override
            public boolean shouldOverrideUrlLoading (WebView view, String url) {
                Log.i("GKInnerSdk-Override", url.split("&")[0]);
                if (url.startsWith ("sdk://exit")) {  //结果页
                    if (url.contains ("?") && isServerPage (view.getUrl ())) {
                        int firstWH = url.indexOf ("?") + 1;
                        String result = url.substring (firstWH);
                        Intent intent = DisposeReponseResult.disposeReponseResult (result);
                        if (intent != null) {
                            // Any query that contains the text login is treated as a login result.
                            // Its open_id and login_key extras are saved for later pay, center and
                            // customer-service URLs.
                            if (result.contains ("login")) { //登录
                                dispatchResult (LOGIN_ACTION_CODE, intent);
                                SharedPreferences.Editor edit = sp.edit ();
                                edit.putString ("openId", intent.getStringExtra ("open_id"));
                                edit.putString ("loginKey", intent.getStringExtra ("login_key"));
                                edit.commit ();

								//for payment polling
                                if (GKSdkManager.isOpenPay && GKSdkManager.mListener != null) {
                                    PayConfirmPolling.polling ((Activity) mContext, GKSdkManager.mListener);
                                }
                            } else if (result.contains ("action=user")) { //切换账号
                                String type = intent.getStringExtra ("type");
                                if ("changeAccount".equals (type)) {
                                    dispatchResult (CHANGE_ACCOUNT_ACTION_CODE, null);
                                }
                            }
                        }
                    }
                    finish ();
                    return true;
                }

                // Payment-app links are opened outside the WebView. isOpenPay is set so that
                // GKSdkManager.onResume polls for the result when the game comes back. If no app
                // handles the intent, startActivity throws and a dialog offers an install page.
                if (url.startsWith ("alipays://")) {
                    Activity context = GKInnerSdk.this;
                    try {
                        context.startActivity (new Intent ("android.intent.action.VIEW", Uri.parse (url)));
                        GKSdkManager.isOpenPay = true;
                        mWebView.destroy ();
                    } catch (Exception e) {
                        new AlertDialog.Builder (GKInnerSdk.this).setMessage ("未检测到支付宝客户端，请安装后重试。").setPositiveButton ("立即安装", new DialogInterface.OnClickListener () {
                            public void onClick (DialogInterface dialog, int which) {
                                Uri alipayUrl = Uri.parse ("https://d.alipay.com");
                                context.startActivity (new Intent ("android.intent.action.VIEW", alipayUrl));
                            }
                        }).setNegativeButton ("取消", null).show ();
                    }
                    finish ();
                    return true;
                }

                // This scheme checks for the installed package before opening. Without the package
                // a toast appears and the WebView goes back, and the activity still finishes.
                if (url.startsWith ("weixin://")) {
                    if (CommonUtils.isInstalledPackage (GKInnerSdk.this, "com.tencent.mm")) {
                        Intent intent = new Intent ();
                        intent.setAction ("android.intent.action.VIEW");
                        Uri content_url = Uri.parse (url);
                        intent.setData (content_url);
                        startActivity (intent);
                        GKSdkManager.isOpenPay = true;
                        mWebView.destroy ();
                    } else {
                        Toast.makeText(GKInnerSdk.this, "请先安装微信再操作", Toast.LENGTH_LONG).show();
                        mWebView.goBack ();
                    }
                    finish ();
                    return true;
                }

                // Any other URL keeps the default behaviour.
                return super.shouldOverrideUrlLoading (view, url);
            }


            @TargetApi(Build.VERSION_CODES.M)
			@Override
			public void onReceivedError (WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError (view, request, error);
				// Reports network-level load failures. getUrlLoadErrorInfo returns an empty string
				// when building the JSON fails, and nothing is sent in that case.
				String postStr = getUrlLoadErrorInfo (""+error.getErrorCode(), view.getUrl (), error.getDescription ().toString ());
				if (!"".equals (postStr)) {
					GKNetManager.sendAppErrorMsg (postStr);
				}
			}
			
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public void onReceivedHttpError (WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				// Skips HTTP errors from favicon.ico subresource requests. HTTP errors on the main
				// frame are always reported.
				if (request.isForMainFrame () || !request.getUrl ().getPath ().endsWith ("/favicon.ico")) {
					String postStr = getUrlLoadErrorInfo (""+errorResponse.getStatusCode (), view.getUrl (), errorResponse.getReasonPhrase ());
					if (!"".equals (postStr)) {
						GKNetManager.sendAppErrorMsg (postStr);
					}
				}
				super.onReceivedHttpError (view, request, errorResponse);
			}
		});
	}

	/**
	 * 判断页面是否来自SDK服务器
	 */
	private boolean isServerPage (String pageUrl) {
		// Returns false for a null page URL or for a missing or empty server URL. The appended
		// slash stops a page whose URL only begins with the server URL's characters, followed by
		// more host characters, from matching.
		String serverUrl = Constant.getServerUrl (this);
		if (pageUrl == null || serverUrl == null || "".equals (serverUrl)) {
			return false;
		}
		return pageUrl.startsWith (serverUrl + "/");
	}

	/**
	 * 生成页面加载错误的上报信息
	 * 
	 * @param errorCode
	 * @param url
	 * @param errorDescrption
	 * @return
	 */
	private String getUrlLoadErrorInfo (String errorCode, String url, String errorDescrption) {
		// Builds a one-element JSON array that holds device fields, a timestamp in seconds and a
		// body. The body is itself a JSON string with the code, the URL and the description. Any
		// exception leaves the result empty.
		String errorInfo = "";
		try {
			JSONObject jsonObject = new JSONObject ();
			jsonObject.put ("index_type","crash_onReceivedError");
			jsonObject.put ("device_name",android.os.Build.MANUFACTURER);
			jsonObject.put ("device_version",android.os.Build.VERSION.RELEASE);
			jsonObject.put ("create_time",System.currentTimeMillis ()/1000);

			JSONObject bodyMsg = new JSONObject ();
			bodyMsg.put ("ErrorCode",errorCode);
			bodyMsg.put ("url",url);
			bodyMsg.put ("ErrorDescrption",errorDescrption);
			jsonObject.put ("body", bodyMsg.toString ());

			JSONArray jsonArray = new JSONArray ();
			jsonArray.put (jsonObject);

			errorInfo = jsonArray.toString ();
		} catch (Exception e) {
		}

		return errorInfo;
	}

	/**
     * 把id和styleName取出来
     */
	private void initParams () {
		// If any of the three statics is empty, all three are reloaded from the preferences that
		// GKSdkManager.init writes. Values already held from an earlier launch in the same process
		// are kept.
		if ("".equals (appId) || "".equals (appKey) || "".equals (styleName)) {
			appId = sp.getString ("appId", "");
			appKey = sp.getString ("appKey", "");
			styleName = sp.getString ("styleName", "");
		}
	}

	/**
     * 调用登录
     */
	private void login () {
		// The leading ? starts the query that openUrl appends after client.html.
		String param = "?action=login&app_id=" + appId + "&app_key=" + appKey;
		openUrl (param); //打开
	}

	/**
     * 充值
     * @param intent
     */
	private void pay (Intent intent) {
		// These extras come from GKSdkManager.pay, and amount defaults to 0 when absent. Free-text
		// fields are URI-encoded, while ids and keys are appended as stored.
		String serverId = intent.getStringExtra ("server_id");
		String roleName = intent.getStringExtra ("role_name");
		String serverName = intent.getStringExtra ("server_name");
		int amount = intent.getIntExtra ("amount", 0);
		String callback = intent.getStringExtra ("callback");
		// These are the values saved from the last login result, and they are empty strings before
		// any login.
		String openId = sp.getString ("openId", "");
		String loginKey = sp.getString ("loginKey", "");
		String urlParams = "?action=pay&app_id=" + appId + "&app_key=" + appKey +
			"&server_id=" + serverId + "&role_name=" + Uri.encode (roleName) + "&server_name=" + Uri.encode (serverName) + "&amount=" + amount + "&callback=" + Uri.encode (callback) +
			"&openId=" + openId + "&loginKey=" + loginKey;
		openUrl (urlParams);
	}

	/**
     * 用户的信息
     */
	private void openCenter () {
		String openId = sp.getString ("openId", "");
		String loginKey = sp.getString ("loginKey", "");
		String param = "?action=user&app_id=" + appId + "&app_key=" + appKey + "&open_id=" + openId + "&login_key=" + loginKey;
		openUrl (param);
	}
	
	/**
     * 客服中心
     */
    private void openCustomerService(){
    	String openId = sp.getString ("openId", "");
		String loginKey = sp.getString ("loginKey", "");
		// Opens the same user page as openCenter with tab=kefu added. The customer-service manager
		// is initialized with this WebView before the page loads.
		String param = "?action=user&app_id=" + appId + "&app_key=" + appKey + "&open_id=" + openId + "&login_key=" + loginKey+"&tab=kefu";
		CustomServiceManager.initCustomService (this, mWebView, new CustomServiceListenner ());
		openUrl (param);
    }

	/**
     * 打开网址
     * @param urlParams
     */
	private void openUrl (String urlParams) {
		getDeviceInfo (); //获取手机的设备信息
		// With styleName blue and the login parameters, this gives
		// SERVER_URL/static/blue/client.html?action=login&app_id=...&uuid=...&ver=20200316&timestamp=....
		String strUrl = Constant.getServerUrl (this) + "/static/" + styleName + "/client.html" + urlParams + "&uuid=" +
			uuid + "&idfv=" + idfv + "&device_info=" + device_info + "&ver=" + ver + "&timestamp=" + timestamp;
		// Only the part before the first ampersand is logged, so app_key and the later parameters
		// do not reach the log.
		Log.i("GKInnerSdk", "openurl=" + strUrl.split("&")[0]);
		mWebView.loadUrl (strUrl);
	}

	/**
     * 获取设备信息
     */
	private void getDeviceInfo () {
		if (uuid == "" | idfv == "" | device_info == "") {
			uuid = CommonUtils.getUUID (mContext);
			idfv = CommonUtils.getIDFV ();
			device_info = CommonUtils.getDeviceInfo ();
			Log.i("GKInnerSdk", uuid + "-" + idfv + "-" + device_info);
		}
	}

	/**
     * 返回错误信息
     * @param errMsg
     */
	private void returnError (String errMsg) {
		Intent intent = new Intent ();
		intent.putExtra ("err_msg", errMsg);
		dispatchResult (ERROR_ACTION_CODE, intent);
		finish ();
	}

	/**
     * 分发结果回调
     * @param resultCode
     * @param data
     */
	private void dispatchResult (int resultCode, Intent data) {
		// With no listener ever registered, nothing is dispatched and CHANGE_ACCOUNT does not
		// finish the activity. finish only requests closing, so the listener still runs
		// afterwards.
		if (mCallBack != null) {
			if (resultCode == CHANGE_ACCOUNT_ACTION_CODE) {
				finish ();
			}
			mCallBack.onEventDispatch (resultCode, data);
			
		}
	}

	/**
     * 按键事件
     * @param keyCode
     * @param event
     * @return
     */
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first walks the WebView history. Pages off the SDK server use the WebView's own
			// history, while SDK pages get Core.back() in page script. With no history, or with
			// the WebView hidden, EXIT_ACTION_CODE is dispatched carrying the code that launched
			// the activity.
			if (mWebView.canGoBack () && mWebView.getVisibility () == View.VISIBLE) {
                String the_url = mWebView.getUrl ();
                CommonUtils.showLog ("the_url:" + the_url.split("&")[0]);
				if(the_url.indexOf(Constant.getServerUrl (this)) == -1) {
					mWebView.goBack ();
				} else {
					mWebView.loadUrl("javascript:Core.back()");
				}
				return true;
			} else {
			    Intent intent = new Intent ();
			    intent.putExtra ("action_code", current_action_code);
				dispatchResult(EXIT_ACTION_CODE, intent);
			    finish ();
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			//显示菜单
			mWebView.loadUrl("javascript:Core.menu()");
			return true;
		}
		return super.onKeyDown (keyCode, event);
	}

	/**
     * 初始化公共部分
     * @param activity
     * @param action_code
     * @param mSdkCallBack
     */
	protected static void initCommon (Activity activity, int action_code, GKSDKListener mSdkCallBack) {
		// Must run before startActivity, because onCreate reads current_action_code and mCallBack
		// from these statics.
		mContext = activity;
		current_action_code = action_code;
		if (mSdkCallBack != null) {
			mCallBack = mSdkCallBack;
		}
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult (requestCode, resultCode, data);
		CustomServiceManager.onActivityResult (requestCode, resultCode, data);
	}

	@Override
	protected void onResume () {
		super.onResume ();
		mWebView.onResume ();
		// resumeTimers applies to all WebViews in the process, whereas onPause only pauses this
		// view.
		mWebView.resumeTimers ();
	}

	@Override
	protected void onPause () {
		super.onPause ();
		mWebView.onPause ();
	}

	@Override
	protected void onDestroy () {
		super.onDestroy ();
		mWebView.destroy ();
	}
}
