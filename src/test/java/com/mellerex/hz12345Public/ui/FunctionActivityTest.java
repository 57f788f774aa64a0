package com.mellerex.hz12345Public.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.mellerex.hz12345Public.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FunctionActivityTest {
	/**
	 * Every expected URL starts here, matching the host and port saved before each test.
	 */
	private static final String BASE = "http://127.0.0.1:8080/12345_publicAppWeb";
	/**
	 * Bundled page the screen must show after a load error.
	 */
	private static final String FAILED = "file:///android_asset/loadfailed.html";

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * setup() runs create, start and resume, so the first page load has already been made when
	 * this returns.
	 */
	static FunctionActivity start(String type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FunctionActivity.class).putExtra("type", type);
		return Robolectric.buildActivity(FunctionActivity.class, intent).setup().get();
	}

	static WebView web(FunctionActivity activity) {
		return (WebView) activity.findViewById(R.id.function_web);
	}

	/**
	 * Records loadUrl calls only, including javascript: calls and the failure page, not
	 * loadDataWithBaseURL.
	 */
	static String lastUrl(FunctionActivity activity) {
		return shadowOf(web(activity)).getLastLoadedUrl();
	}

	static WebViewClient client(FunctionActivity activity) {
		return shadowOf(web(activity)).getWebViewClient();
	}

	@Before
	public void pointAtThisMachine() {
		prefs().edit().putString(FunctionActivity.PRE_HOST, "127.0.0.1").putString(FunctionActivity.PRE_PORT, "8080")
				.commit();
	}

	@Test
	public void eachTypeOpensItsPageWithTheSavedAccount() {
		prefs().edit().putString("account", "zhang").putString("phone", "138").putString("token", "t1")
				.putString("openId", "o1").commit();
		// The four saved fields make up this query, in this order, for pages that take the
		// account.
		String user = "account=zhang&phone=138&token=t1&openId=o1";
		FunctionActivity consult = start("Consult");
		assertEquals("我要咨询", consult.getActionBar().getTitle());
		assertEquals(BASE + "/order/toEdit.do?model=1&type=0&" + user, lastUrl(consult));
		FunctionActivity hotFocus = start("HotFocus");
		assertEquals("热点聚焦", hotFocus.getActionBar().getTitle());
		assertEquals(BASE + "/notice/toNotice.do", lastUrl(hotFocus));
		// With a token, login opens toRegister.do with the account; with an empty token it opens
		// register.do with an empty query.
		assertEquals(BASE + "/bind/toRegister.do?" + user, lastUrl(start("login")));
		prefs().edit().putString("token", "").commit();
		assertEquals(BASE + "/bind/register.do?", lastUrl(start("login")));
	}

	@Test
	public void titleFollowsNavigation() {
		FunctionActivity activity = start("HotFocus");
		// onPageStarted alone must retitle the screen from the URL, here myAppeal.do to 我的诉求.
		client(activity).onPageStarted(web(activity), BASE + "/order/myAppeal.do?account=", null);
		assertEquals("我的诉求", activity.getActionBar().getTitle());
	}

	@Test
	public void otherSitesOpenInTheBrowserNotInTheBridgedView() {
		FunctionActivity activity = start("HotFocus");
		String other = "http://example.org/order/toEdit.do?type=1&model=31";
		// A URL on another host goes to an ACTION_VIEW intent and the web view keeps its page.
		assertTrue(client(activity).shouldOverrideUrlLoading(web(activity), other));
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(other, browser.getDataString());
		assertEquals(BASE + "/notice/toNotice.do", lastUrl(activity));
		assertFalse(client(activity).shouldOverrideUrlLoading(web(activity), "http://127.0.0.1/12345_publicAppWeb/notice/toNotice.do"));
	}

	@Test
	public void loadFailureShowsReloadWhichOpensThePageAgain() throws Exception {
		FunctionActivity activity = start("Complain");
		String page = lastUrl(activity);
		// Error -2 (host lookup) for the page's own URL must switch to the failure page.
		client(activity).onReceivedError(web(activity), -2, "unreachable", page);
		assertEquals(FAILED, lastUrl(activity));
		// Opening the asset proves loadfailed.html is packaged.
		activity.getAssets().open("loadfailed.html").close();
		// Finishing the failure page shows the reload button; finishing the real page hides it
		// again.
		client(activity).onPageFinished(web(activity), FAILED);
		Button reload = (Button) activity.findViewById(R.id.reload);
		assertEquals(View.VISIBLE, reload.getVisibility());
		reload.performClick();
		// Complain opens toTsOrder.do; the account fields are empty because none were saved in
		// this test.
		assertEquals(BASE + "/order/toTsOrder.do?account=&phone=&token=&openId=", lastUrl(activity));
		client(activity).onPageFinished(web(activity), page);
		assertEquals(View.GONE, reload.getVisibility());
	}

	@Test
	public void backGoesBackInThePageAndHomeFinishes() {
		FunctionActivity activity = start("HotFocus");
		// Two history entries give back somewhere to go, so back stays in the screen instead of
		// finishing it.
		shadowOf(web(activity)).pushEntryToHistory(lastUrl(activity));
		shadowOf(web(activity)).pushEntryToHistory(BASE + "/notice/detail.do?id=1");
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(BASE + "/notice/toNotice.do", web(activity).getUrl());
		assertFalse(activity.isFinishing());
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pageCallsKeepAndClearTheAccount() {
		FunctionActivity activity = start("Consult");
		// Login stores all four fields; jsResToWebView replaces only account and phone, keeping
		// token and openId; logout empties all four, as each new MyAppeal URL shows.
		activity.jsLoginToWebView("{\"token\":\"t9\",\"account\":\"li\",\"phone\":\"139\",\"openId\":\"o9\"}");
		assertEquals(BASE + "/order/myAppeal.do?account=li&phone=139&token=t9&openId=o9", lastUrl(start("MyAppeal")));
		activity.jsResToWebView("{\"account\":\"wang\",\"phone\":\"137\"}");
		assertEquals(BASE + "/order/myAppeal.do?account=wang&phone=137&token=t9&openId=o9", lastUrl(start("MyAppeal")));
		activity.jsLogoutToWebView("");
		assertEquals(BASE + "/order/myAppeal.do?account=&phone=&token=&openId=", lastUrl(start("MyAppeal")));
		activity.jsLoginToWebView("{\"token\":\"t9\",\"account\":\"li\",\"phone\":\"139\",\"openId\":\"o9\"}");
		activity.jsTokenServlContentView();
		// The fields must be saved as empty strings, not removed, or the null default would come
		// back.
		assertEquals("", prefs().getString("token", null));
		assertEquals("", prefs().getString("account", null));
	}

	@Test
	public void pageCallsFinishAndToast() {
		FunctionActivity activity = start("Consult");
		// interceptorInfo is toasted; an empty object toasts nothing, so the count stays at 1.
		activity.jsInterceptorToWebView("{\"interceptorInfo\":\"请先登录\"}");
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		activity.jsInterceptorToWebView("{}");
		assertEquals(1, ShadowToast.shownToastCount());
		activity.jsFinishActivity();
		assertTrue(activity.isFinishing());
		FunctionActivity other = start("Consult");
		other.jsBackToWindowClose();
		assertTrue(other.isFinishing());
	}

	@Test
	public void encodeBase64FileGivesTheFileBytes() throws Exception {
		// i*7 runs through every byte value, and 300 bytes make 400 Base64 characters, past one
		// 76-character line; DEFAULT decoding accepts wrapped or unwrapped text.
		byte[] bytes = new byte[300];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (i * 7);
		}
		File file = File.createTempFile("pic", ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		}
		assertArrayEquals(bytes, Base64.decode(FunctionActivity.encodeBase64File(file.getPath()), Base64.DEFAULT));
	}
}
