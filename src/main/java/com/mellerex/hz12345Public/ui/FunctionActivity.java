/*
 * Hosts a WebView that shows the portal's pages and links them to native phone features. onCreate
 * sets up the WebView and exposes this activity to page scripts as "jsObjectView". chooseURL then
 * reads the stored account, phone, token and openId, builds the server base from the stored host
 * and port, installs the clients and loads the page picked by the "type" intent extra. Page
 * scripts call the bridge methods to store or clear login data in the shared preferences, to
 * capture or pick a photo (its path returns through onActivityResult as a webviewImgToJs call),
 * and to submit image lists, which postUpload sends as multipart.
 */
package com.mellerex.hz12345Public.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mellerex.hz12345Public.R;
import com.mellerex.hz12345Public.common.NetInfo;
import com.mellerex.hz12345Public.common.Utility;
import com.mellerex.hz12345Public.util.encoder.BASE64Encoder;
import com.mellerex.hz12345Public.utils.ProgressLoading;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FunctionActivity extends Activity {
	/**
	 * Request code passed to startActivityForResult by cameraMethod; onActivityResult matches on
	 * it to know the photo was written to mImagePathString.
	 */
	public static final int RESULT_CAPTURE_IMAGE = 1111;
	/**
	 * Request code for the gallery pick started by doPickPhotoFromGallery.
	 */
	public static final int RESULT_LOAD_IMAGE = 34093;
	private ProgressBar progressBar;
	private ProgressBar progressBarRect;
	private Button reload;
	private WebView mWebView;
	private Context mContext;
	public SharedPreferences sharedPreferences;
	public static final String PRE_HOST = "PRE_URL_HOST";
	public static final String PRE_PORT = "PRE_URL_PORT";
	public SharedPreferences.Editor editor;
	public String account = "";
	public String phone = "";
	public String loginStatus = "";
	public String token = "";
	public String openId = "";
	/**
	 * Remote image URLs from the last accepted jsUploadPicture call; postUpload joins them with
	 * commas into the httpUrls field. They are static, so every instance shares them.
	 */
	public static ArrayList<String> mHttpUrlPaths = new ArrayList<String>();
	/**
	 * Local file paths, with the content prefix removed, from the last accepted jsUploadPicture
	 * call; postUpload sends each one as a file part.
	 */
	public static ArrayList<String> mContentUrlPaths = new ArrayList<String>();
	/**
	 * Every content-style path handed back to the page by onActivityResult. jsUploadPicture
	 * uploads only the content paths found here. Writes happen on the UI thread and reads happen
	 * on the bridge thread, hence the synchronized set.
	 */
	private static final Set<String> mProvidedPaths = Collections.synchronizedSet(new HashSet<String>());
	/**
	 * Id taken from the last element of the list given to jsUploadPicture and sent as the appId
	 * field.
	 */
	public static String mAppId = "";
	public static String mHttpImageStr = "";
	public static String uploadImage = "";
	String mIP = "";
	String mPort = "";
	/**
	 * Last form URL fetched natively by shouldOverrideUrlLoading; webViewReloadUrl fetches it
	 * again.
	 */
	String mReloadUrl="";
	private String type;
	/**
	 * Path last reported to the page; if a gallery result carries no data, the previous value is
	 * kept and reported again.
	 */
	private String mProviderPath="";
	/**
	 * Target file of the current camera capture, set by initPhotoPath. onActivityResult reads it
	 * after the camera returns, and uploadFileByBase64 also reads it.
	 */
	public static String mImagePathString;
	public static String[] paths;
	/**
	 * Id of the last upload that was processed; a later jsUploadPicture call with the same id
	 * closes the activity instead of uploading again.
	 */
	String appId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden at start and resizes the layout when the keyboard opens, so
		// form fields stay visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_function);
		mContext = this;
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBarRect = (ProgressBar) findViewById(R.id.myProgressBar);
		mWebView = (WebView) findViewById(R.id.function_web);
		// 支持js
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setBlockNetworkImage(false);
		mWebView.getSettings().setBlockNetworkLoads(false);
		mWebView.getSettings().setLoadsImagesAutomatically(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		// Private app directory used as the geolocation database path on the next lines.
		String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		mWebView.getSettings().setGeolocationEnabled(true);
		mWebView.getSettings().setGeolocationDatabasePath(dir);
		//开启 localStorage 功能
		mWebView.getSettings().setDomStorageEnabled(true);
		//设置支持缩放
		mWebView.getSettings().setSupportZoom(true);
		// Makes every @JavascriptInterface method of this activity callable from page scripts as
		// jsObjectView.
		mWebView.addJavascriptInterface(this, "jsObjectView");
		mWebView.clearCache(true);
		reload = (Button) findViewById(R.id.reload);
		// The reload button is shown only on the failure page; it runs chooseURL again, which
		// reinstalls the clients and reloads the start page for the current type.
		reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseURL();
			}
		});
		chooseURL();
	}

	/**
	 * Rereads the preferences on every call, so login data stored by a bridge method shows up
	 * after a reload. It also sets editor, which the bridge methods write through; those methods
	 * can only run from a page loaded after this point.
	 */
	public void chooseURL() {
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = sharedPreferences.edit();
		account = sharedPreferences.getString("account", "");
		phone = sharedPreferences.getString("phone", "");
		token = sharedPreferences.getString("token", "");
		openId = sharedPreferences.getString("openId", "");
		// Falls back to the NetInfo constants when no host or port has been stored.
		String host = sharedPreferences.getString(PRE_HOST, NetInfo.HOST);
		String port = sharedPreferences.getString(PRE_PORT, NetInfo.PORT);
		// mIP ends with a colon so that mIP + mPort + path yields host:port followed by the path.
		mIP = NetInfo.HTTP_HEAD + host + ":";
		mPort = port;
		
		// Query string appended to the user-specific pages; when logged out every value is empty,
		// giving "account=&phone=&token=&openId=".
		final String userMessage = "account=" + account + "&phone=" + phone + "&token=" + token + "&openId="
				+ openId;
		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				// Grants geolocation to the requesting origin for this request only; the third
				// argument false means the grant is not retained.
				callback.invoke(origin, true, false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the thin bar is hidden; any other value makes it visible and shows that
				// value, so 40 shows the bar at 40 percent.
				if (newProgress == 100) {
					progressBarRect.setVisibility(View.INVISIBLE);
				} else {
					if (View.INVISIBLE == progressBarRect.getVisibility()) {
						progressBarRect.setVisibility(View.VISIBLE);
					}
					progressBarRect.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		};
		mWebView.setWebChromeClient(wvcc);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
				changeTitleByUrl(url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				changeTitleByUrl(url);
				boolean override = false;
				// A link whose host differs from the configured host, compared ignoring case,
				// opens in an outside app. A URL with no host also fails the comparison and goes
				// outside.
				if (!host.equalsIgnoreCase(Uri.parse(url).getHost())) {
					// 门户以外的网页交给浏览器打开，不让它调用 jsObjectView
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					override = true;
				} else if ((url.contains("type=1") || url.contains("type=2")) && url.contains("model=31")
						&& !url.contains("isUpload")) {
					mReloadUrl	= url;
					override = true;
					
					
					try {
						// working fetches the page and reports the outcome through sendMessage.
						// workSuccessed injects the HTML with the URL as base, so relative links
						// and later navigation resolve against it. A null html, from a non-200
						// reply, leaves the current page shown.
						new ProgressLoading(mContext, false) {
							private String html;
							protected void working() {
								try {
									html = getHtmlByUrl(url);
									sendMessage(true);
								} catch (Exception e) {
									e.printStackTrace();
									sendMessage(false);
								}
							};

							protected void workSuccessed() {
								if (null == html) {
									return;
								}
								if (null == url) {
									return;
								}
								mWebView.loadDataWithBaseURL(url, html, "text/html", "utf-8",
										null);
							};
						}.show();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} else {
					// Other same-host URLs keep the default WebView handling.
					override = super.shouldOverrideUrlLoading(view, url);
				}
				return override;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
				// The reload button appears only while the bundled failure page is displayed.
				if (("file:///android_asset/loadfailed.html").equals(mWebView.getUrl())) {
					reload.setVisibility(View.VISIBLE);
				} else {
					reload.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				progressBar.setVisibility(View.GONE);
				// Any load error replaces the content with the bundled failure page;
				// onPageFinished then reveals the reload button.
				mWebView.loadUrl("file:///android_asset/loadfailed.html");
			}
		});

		Intent i = getIntent();
		// An intent without extras, or without a "type" extra, throws here or at the switch. A
		// type that matches no case leaves the WebView empty.
		type = i.getExtras().getString("type");

		// Pages that submit or list the user's own items get userMessage appended; the public
		// information pages do not.
		switch (type) {
		case "Consult":// 我要咨询
			this.getActionBar().setTitle("我要咨询");
			mWebView.loadUrl(mIP + mPort + NetInfo.CONSULT + userMessage);

			break;
		case "Complain":// 我要投诉
			this.getActionBar().setTitle("我要投诉");
			mWebView.loadUrl(mIP + mPort + NetInfo.COMPLAIN + userMessage);
			break;
		case "Report":// 我要举报
			this.getActionBar().setTitle("我要举报");
			mWebView.loadUrl(mIP + mPort + NetInfo.REPORT + userMessage);
			break;
		case "Suggest":// 我要建议
			this.getActionBar().setTitle("我要建议");
			mWebView.loadUrl(mIP + mPort + NetInfo.SUGGEST + userMessage);
			break;
		case "Praise":// 我要表扬
			this.getActionBar().setTitle("我要表扬");
			mWebView.loadUrl(mIP + mPort + NetInfo.PRAISE + userMessage);
			break;
		case "Help":// 我要求助
			this.getActionBar().setTitle("我要求助");
			mWebView.loadUrl(mIP + mPort + NetInfo.HELP + userMessage);
			break;
		case "HotFocus":// 热点聚焦
			this.getActionBar().setTitle("热点聚焦");
			mWebView.loadUrl(mIP + mPort + NetInfo.HOTFOCUS);
			break;
		case "CommonProblem":// 常见问题
			this.getActionBar().setTitle("常见问题");
			mWebView.loadUrl(mIP + mPort + NetInfo.COMMONPROBLEM);
			break;
		case "KnowledgeSearch":// 知识搜索
			this.getActionBar().setTitle("知识搜索");
			mWebView.loadUrl(mIP + mPort + NetInfo.KNOWLEDGESEARCH);
			break;
		case "MyAppeal":
			this.getActionBar().setTitle("我的诉求");
			mWebView.loadUrl(mIP + mPort + NetInfo.MYAPPEAL + userMessage);
			break;
		case "ProgressQuery":
			this.getActionBar().setTitle("进度查询");
			mWebView.loadUrl(mIP + mPort + NetInfo.PROGRESSQUERY);
			break;
		case "login":
			this.getActionBar().setTitle("账户登录");
			// With no stored token the login page loads; otherwise the binding page loads with the
			// stored user data.
			if (token.equals("")) {
				mWebView.loadUrl(mIP + mPort + NetInfo.LOGIN);
			} else {
				mWebView.loadUrl(mIP + mPort + NetInfo.BINDED + userMessage);
			}
			break;
		}
	}

	/**
	 * The checks are separate ifs, so when several match, the last one sets the title. A URL with
	 * type=2 and model=31 gets the report title; a URL matching none keeps the current title.
	 */
	private void changeTitleByUrl(String url) {
		if (url.contains("toEdit.do?model=1&type=0")) {
			// 我要咨询
			this.getActionBar().setTitle("我要咨询");
		}
		if ((url.contains("type=1")) && url.contains("model=31")) {
			// 我要投诉
			this.getActionBar().setTitle("我要投诉");
		}
		if ((url.contains("type=2")) && url.contains("model=31")) {
			// "我要举报"
			this.getActionBar().setTitle("我要举报");
		}
		if (url.contains("toEdit.do?model=1&type=4")) {
			// "我要建议"
			this.getActionBar().setTitle("我要建议");
		}
		if (url.contains("toEdit.do?model=1&type=5")) {
			// "我要表扬"
			this.getActionBar().setTitle("我要表扬");
		}
		if (url.contains("toEdit.do?model=1&type=9")) {
			// "我要求助"
			this.getActionBar().setTitle("我要求助");
		}
		if (url.contains("/12345_publicAppWeb/bind/register.do")) {
			// "账户登录"
			this.getActionBar().setTitle("账户登录");
		}
		if (url.contains("12345_publicAppWeb/bind/toRegister2.do")) {
			// "账户注册"
			this.getActionBar().setTitle("账户注册");
		}
		if (url.contains("12345_publicAppWeb/order/myAppeal.do")) {
			// "我的诉求"
			this.getActionBar().setTitle("我的诉求");
		}
	}

	@JavascriptInterface
	public void jsAttachment() {
		// 选择相册 选择照片
		selectPhoto();
	}
	
	/**
	 * Bridge calls arrive off the UI thread, and WebView methods used by loadUrlIntoLocal must run
	 * on the UI thread, hence runOnUiThread.
	 */
	@JavascriptInterface
	public void webViewReloadUrl() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadUrlIntoLocal(mReloadUrl);
			}
		});
	}

	/**
	 * Index 0 starts the camera and index 1 the gallery. The dialog is dismissed before either one
	 * starts.
	 */
	private void selectPhoto() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final String[] items = { "拍照", "从相册中选择  " };
		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch (which) {
				case 0:
					camera();
					break;
				case 1:
					doPickPhotoFromGallery();
					break;
				default:
					break;
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	// 启动照相机程序
	private void camera() {
		initPhotoPath();
		cameraMethod(this, mImagePathString);
	}

	/**
	 * Builds the file path "<external storage>/mellerex/imglocal/<yyyyMMddHHmmss>.jpg" and creates
	 * the folder if needed. Two captures in the same second get the same name.
	 */
	private void initPhotoPath() {
		mImagePathString = Environment.getExternalStorageDirectory() + "/mellerex/imglocal/";
		File file = new File(mImagePathString);
		if (!file.exists()) {
			file.mkdirs();
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String strDatetime = formatter.format(new Date());
		strDatetime += ".jpg";
		mImagePathString += strDatetime;
	}

	/**
	 * The camera app writes the full-size image to the file Uri given in EXTRA_OUTPUT, so
	 * onActivityResult reads the path from mImagePathString and not from the returned intent.
	 */
	public static void cameraMethod(Activity activity, String strImgPath) {
		Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File out = new File(strImgPath);
		Uri uri = Uri.fromFile(out);
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri); // 保存照相后图片的地址
		activity.startActivityForResult(imageCaptureIntent, RESULT_CAPTURE_IMAGE);
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes it; a 2500-byte
	 * body takes reads of 1024, 1024 and 452 bytes.
	 */
	public static byte[] readStream(InputStream inputStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		while ((len = inputStream.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		inputStream.close();
		bos.close();
		return bos.toByteArray();
	}

	/**
	 * Sends a POST with a 6-second connect timeout and returns null for any status other than 200.
	 * The bytes are decoded with the platform default charset. The connection is closed in
	 * finally, and exceptions still reach the caller.
	 */
	public static String getHtmlByUrl(String path) throws Exception{
		String html = null;
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
		conn.setConnectTimeout(6000);
		conn.setRequestMethod("POST");
			if (conn.getResponseCode() == 200) {
		InputStream inputStream = conn.getInputStream();
		// 把字节数组转换成字符串
		byte[] data = readStream(inputStream);
		html = new String(data);
			}
		} finally {
			conn.disconnect();
		}
		return html;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled; a cancelled camera or picker leaves the page
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case RESULT_CAPTURE_IMAGE: // 拍照返回
				mProviderPath = "content://" + getApplication().getPackageName() + mImagePathString;
				break;
			case RESULT_LOAD_IMAGE: // 从相册选择返回
				if (data != null) {
					Uri selectedImage = data.getData();
					String selectImagePath = Utility.getPath(mContext, selectedImage);
					mProviderPath = "content://" + getApplication().getPackageName() + selectImagePath;
				}
				break;
			}
			// The path is recorded so that jsUploadPicture will accept it, then passed to the
			// page's webviewImgToJs function.
			mProvidedPaths.add(mProviderPath);
			String url = "javascript:webviewImgToJs('" + mProviderPath + "')";
			mWebView.loadUrl(url);
		}
	}

	/**
	 * Same native fetch-and-inject step as in shouldOverrideUrlLoading; webViewReloadUrl uses it
	 * to reload mReloadUrl.
	 */
	void loadUrlIntoLocal(String url) {
		try {
			new ProgressLoading(mContext, false) {
				private String html;
				protected void working() {
					try {
						html = getHtmlByUrl(url);
						sendMessage(true);
					} catch (Exception e) {
						e.printStackTrace();
						sendMessage(false);
					}
				};

				protected void workSuccessed() {
					if (null == html) {
						return;
					}
					if (null == url) {
						return;
					}
					mWebView.loadDataWithBaseURL(url, html, 
							"text/html", "utf-8", null);
				};
			}.show();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Posts the local files as file0, file1 and so on, plus appId and httpUrls, to the
	 * upLoadAttach.do path. A missing or empty file only shows a toast, so its index is skipped in
	 * the part names. The reply only shows a success or failure toast.
	 */
	void postUpload() {
		AsyncHttpClient client = new AsyncHttpClient();
		// 1000*1000*1000 is 1,000,000,000, which still fits in an int.
		client.setTimeout(1000*1000*1000);
		String userMessage = "account=" + account + "&phone=" + phone + "&token=" + token + "&openId="
				+ openId;
		String httpPath	= mIP + mPort + NetInfo.servicePath + "/upLoadAttach.do";
		RequestParams params = new RequestParams();
		for (int i = 0; i < mContentUrlPaths.size(); i++) {
			try {
				File f = new File(mContentUrlPaths.get(i));
				if (f.exists() && f.length() > 0) {
					params.put("file" + i, f);
				} else {
					Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Reset first so URLs from an earlier call do not pile up; ["a","b"] joins to "a,b", and
		// an empty list gives "".
		mHttpImageStr = "";
		for (int i = 0; i < mHttpUrlPaths.size(); i++) {
			if (i != mHttpUrlPaths.size() - 1) {
				mHttpImageStr += mHttpUrlPaths.get(i)+",";
			} else {
				mHttpImageStr += mHttpUrlPaths.get(i);
			}
		}
		try {
			params.put("appId", mAppId);
			params.put("httpUrls", mHttpImageStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		client.post(httpPath, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Toast.makeText(FunctionActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(FunctionActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@JavascriptInterface
	public void jsUploadPicture(String pictureUrls) throws Exception {
		paths = pictureUrls.split(",");// 保存图片路径的数组
		final String contentPrefix = "content://" + getApplication().getPackageName();
		if(paths.length > 0){
			mAppId = paths[paths.length - 1];
			
			Log.e("appID", appId+"\t"+mAppId );
		}
		if(appId.equals(mAppId)){
			this.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					finish();
				};
			});
		}else{
			appId = mAppId; 
			mHttpUrlPaths.clear();
			mContentUrlPaths.clear();
			for(int i=0;i<paths.length-1;i++){
				if (paths[i].contains(NetInfo.HTTP_HEAD)) {
					mHttpUrlPaths.add(paths[i]);
				} else if (paths[i].contains("content://")) {
					// Content paths that onActivityResult never reported are skipped and not
					// uploaded.
					if (!mProvidedPaths.contains(paths[i])) {
						continue;
					}
					paths[i] = paths[i].substring(contentPrefix.length());
					uploadImage += paths[i] + ",";
					mContentUrlPaths.add(paths[i]);
				}
			}
			if (paths.length > 0) {
				postUpload();
			}
		}
	}

	/**
	 * Lets the user pick any openable image. The returned Uri is resolved to a file path by
	 * Utility.getPath in onActivityResult.
	 */
	private void doPickPhotoFromGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent, RESULT_LOAD_IMAGE);
	}

	/**
	 * Parses account and phone from the JSON and stores them with a synchronous commit. get throws
	 * for a missing key, so the fields parsed before it are updated and the rest keep their old
	 * values. Always returns null.
	 */
	@JavascriptInterface
	public String jsResToWebView(String js) {
		try {
			JSONObject jsonObject = new JSONObject(js);
			account = jsonObject.get("account").toString();
			phone = jsonObject.get("phone").toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.print(js);
		editor.putString("account", account);
		editor.putString("phone", phone);
		editor.commit();
		return null;
	}

	/**
	 * Clears the four stored login values; the argument is ignored. The in-memory fields keep
	 * their values until chooseURL reads the preferences again.
	 */
	@JavascriptInterface
	public String jsLogoutToWebView(String js) {
		editor.putString("account", "");
		editor.putString("phone", "");
		editor.putString("token", "");
		editor.putString("openId", "");
		editor.commit();
		return null;
	}

	@JavascriptInterface
	public void jsFinishActivity() {
		finish();
	}

	/**
	 * Clears the same four stored values as jsLogoutToWebView, but takes no argument.
	 */
	@JavascriptInterface
	public String jsTokenServlContentView() {
		editor.putString("account", "");
		editor.putString("phone", "");
		editor.putString("token", "");
		editor.putString("openId", "");
		editor.commit();
		return null;
	}

	/**
	 * optString gives "" for a missing key, so a field absent from the JSON is stored as empty.
	 * Invalid JSON stores the previous field values unchanged.
	 */
	@JavascriptInterface
	public String jsLoginToWebView(String js) {
		try {
			JSONObject jsonObject = new JSONObject(js);
			token = jsonObject.optString("token");
			account = jsonObject.optString("account");
			phone = jsonObject.optString("phone");
			openId = jsonObject.optString("openId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		editor.putString("token", token);
		editor.putString("account", account);
		editor.putString("phone", phone);
		editor.putString("openId", openId);
		editor.commit();

		return null;
	}

	@JavascriptInterface
	public String jsBackToWindowClose() {
		finish();
		return null;
	}

	/**
	 * Shows the interceptorInfo text with a vertical margin of half the screen height from the
	 * bottom. Invalid JSON or a missing key only prints the stack trace.
	 */
	@JavascriptInterface
	public String jsInterceptorToWebView(String js) {
		try {
			JSONObject jsonObject = new JSONObject(js);
			Toast toast = Toast.makeText(getApplicationContext(), jsonObject.get("interceptorInfo").toString(),
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.setMargin(0, (float) 0.5);
			toast.show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.print(js);
		return null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's up arrow closes the activity.
		if (item.getItemId() == android.R.id.home) {
			this.finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	/*
	 * 按返回键时网页后退
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the failure page, back skips the web history and gets the default handling, which
		// closes the activity.
		if (("file:///android_asset/loadfailed.html").equals(mWebView.getUrl())) {
			return super.onKeyDown(keyCode, event);
		}
		// Otherwise back steps back through the web history until none is left, then falls through
		// to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/*
	 * 上传
	 */
	private void uploadFileByBase64() {     
        String end = "\r\n";     
        String twoHyphens = "--";     
        String boundary = "*****";     
        try {     
            URL url = new URL(NetInfo.servicePath);     
            HttpURLConnection con = (HttpURLConnection) url.openConnection();     
            con.setDoInput(true);     
            con.setDoOutput(true);     
            con.setUseCaches(false);     
            con.setRequestMethod("POST");     
            con.setRequestProperty("Connection", "Keep-Alive");   
            con.setRequestProperty("Charset", "UTF-8");   
            // Each part opens with "--*****" plus CRLF, and the body ends with "--*****--",
            // matching the boundary declared here.
            con.setRequestProperty("Content-Type","multipart/form-data;boundary=" + boundary);     
            DataOutputStream ds = new DataOutputStream(con.getOutputStream());   
            ds.writeBytes(twoHyphens + boundary + end);   
            ds.writeBytes("Content-Disposition: form-data; "  
          	 +"name=\"file1\";filename=\"" + "image.jpg" + "\"" + end);   
            ds.writeBytes(end);     
            FileInputStream fStream = new FileInputStream(mImagePathString);     
            int bufferSize = 1024;     
            byte[] buffer = new byte[bufferSize];     
            int length = -1;     
            while ((length = fStream.read(buffer)) != -1) {     
                ds.write(buffer, 0, length);     
            }  
            ds.writeBytes(end);     
            ds.writeBytes(twoHyphens + boundary + twoHyphens + end);     
            fStream.close();     
            ds.flush();     
            //接受返回的数据    
            InputStream is = con.getInputStream();     
            int ch;     
            StringBuffer b =new StringBuffer();     
            while( ( ch = is.read() ) != -1 ){     
                b.append( (char)ch );     
            }   
            Toast.makeText(this, "shangchuanchenggong", Toast.LENGTH_LONG).show();
            ds.close();     
        } catch (Exception e) {     
             
        }     
	}
	
	/**
	 * Reads the file into a buffer sized to its length and returns what BASE64Encoder.encode
	 * produces for those bytes. On an IOException during the read, the buffer still holds whatever
	 * was read before it.
	 */
	public static String encodeBase64File(String path) throws Exception {
        File  file = new File(path);
        FileInputStream inputFile = new FileInputStream(file);
        byte[] buffer = new byte[0];
        try {
			buffer = new byte[(int)file.length()];
			inputFile.read(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != inputFile) {
				inputFile.close();
			}
		}
        return new BASE64Encoder().encode(buffer);
    }
	
}
