/*
 * Runs FunctionActivity against PortalStub, an HTTP server started on a free port before each test
 * with a temporary upload folder, whose address is saved as the screen's host and port. The tests
 * follow the form URL from interception through a background fetch into loadDataWithBaseURL, a
 * toast when the server is down, a picture chosen by camera or gallery being handed to the page,
 * and its multipart upload, which the server stores and prints.
 */
package com.mellerex.hz12345Public.ui;

import static com.mellerex.hz12345Public.ui.FunctionActivityTest.client;
import static com.mellerex.hz12345Public.ui.FunctionActivityTest.lastUrl;
import static com.mellerex.hz12345Public.ui.FunctionActivityTest.prefs;
import static com.mellerex.hz12345Public.ui.FunctionActivityTest.start;
import static com.mellerex.hz12345Public.ui.FunctionActivityTest.web;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.mellerex.hz12345Public.common.NetInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import portal.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class FunctionActivityPortalTest {
	/**
	 * Prefix the screen puts before a local picture path for the page, and which jsUploadPicture
	 * receives back.
	 */
	private static final String CONTENT = "content://com.mellerex.hz12345Public";
	@Rule
	public TemporaryFolder uploads = new TemporaryFolder();
	private HttpServer portal;
	private String form;

	@Before
	public void startPortal() throws Exception {
		// Port 0 lets the system pick a free port, read back from the server's address.
		portal = PortalStub.start(0, uploads.getRoot());
		String port = String.valueOf(portal.getAddress().getPort());
		prefs().edit().putString(FunctionActivity.PRE_HOST, "127.0.0.1").putString(FunctionActivity.PRE_PORT, port)
				.commit();
		form = "http://127.0.0.1:" + port + NetInfo.TEST_HTML;
	}

	@After
	public void stopPortal() {
		portal.stop(0);
	}

	/**
	 * Polls every 20 ms for up to 10 seconds, idling the main looper each time so results posted
	 * from background threads run; the last assert fails on timeout. ProgressLoadingTest also uses
	 * it.
	 */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Last loadDataWithBaseURL call on the web view, or null if none happened.
	 */
	private static ShadowWebView.LoadDataWithBaseURL fetched(FunctionActivity activity) {
		return shadowOf(web(activity)).getLastLoadDataWithBaseURL();
	}

	@Test
	public void formPageIsFetchedAndReloadedFromThePortal() throws Exception {
		FunctionActivity activity = start("Consult");
		// True means the screen takes over the form URL, retitles itself 我要投诉 and fetches in the
		// background; the server echoes method and path, so the data proves a POST to toEdit.do
		// with type=1&model=31.
		assertTrue(client(activity).shouldOverrideUrlLoading(web(activity), form));
		assertEquals("我要投诉", activity.getActionBar().getTitle());
		waitFor(() -> fetched(activity) != null);
		assertEquals(form, fetched(activity).baseUrl);
		assertTrue(fetched(activity).data.contains("POST /12345_publicAppWeb/order/toEdit.do?type=1&model=31"));

		ShadowWebView.LoadDataWithBaseURL first = fetched(activity);
		// webViewReloadUrl runs on a plain thread here; waiting for a load object other than the
		// first means only a fresh fetch passes.
		Thread page = new Thread(activity::webViewReloadUrl);
		page.start();
		page.join();
		waitFor(() -> fetched(activity) != first);
		assertEquals(form, fetched(activity).baseUrl);

		// Form URLs with &isUpload=1 are left for the web view to load.
		assertFalse(client(activity).shouldOverrideUrlLoading(web(activity), form + "&isUpload=1"));
	}

	@Test
	public void unreachablePortalToastsInsteadOfCrashing() throws Exception {
		FunctionActivity activity = start("Consult");
		// With the server stopped, the fetch must fail into exactly one toast and load nothing.
		portal.stop(0);
		assertTrue(client(activity).shouldOverrideUrlLoading(web(activity), form));
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		assertNull(fetched(activity));
	}

	/**
	 * Opens the attachment dialog, checks its two items, clicks one and returns the intent started
	 * for a result.
	 */
	private static Intent pick(FunctionActivity activity, int item) {
		activity.jsAttachment();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("拍照", shadowOf(dialog).getItems()[0]);
		assertEquals("从相册中选择", shadowOf(dialog).getItems()[1].toString().trim());
		shadowOf(dialog).clickOnItem(item);
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	@Test
	public void attachesPicturesFromCameraAndGallery() throws Exception {
		FunctionActivity activity = start("Complain");
		Intent camera = pick(activity, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertTrue(output.getPath().startsWith(Environment.getExternalStorageDirectory() + "/mellerex/imglocal/"));
		// A camera result has no data intent, so the page must get the output path the screen
		// chose, behind CONTENT.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals("javascript:webviewImgToJs('" + CONTENT + output.getPath() + "')",
				lastUrl(activity));

		Intent gallery = pick(activity, 1);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		assertEquals("image/*", gallery.getType());
		File picture = uploads.newFile("picked.jpg");
		// A gallery result carries a file Uri as data; its path is what reaches the page.
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertEquals("javascript:webviewImgToJs('" + CONTENT + picture.getPath() + "')",
				lastUrl(activity));
	}

	@Test
	public void uploadsTheCameraPictureOnceAndOnlyProvidedOnes() throws Exception {
		FunctionActivity activity = start("Complain");
		Intent camera = pick(activity, 0);
		// No camera runs here, so the picture is written at the path the capture intent names.
		File picture = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		byte[] bytes = "jpeg bytes of the picture".getBytes("UTF-8");
		Files.write(picture.toPath(), bytes);
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The server prints one line per upload; System.out is captured to read it and restored in
		// finally.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			// Comma-separated: prefixed local path, http URL, app id. The picture arrives as part
			// file0 and is saved under app42.
			activity.jsUploadPicture(CONTENT + picture.getPath() + ",http://127.0.0.1/a.jpg,app42");
			waitFor(() -> ShadowToast.showedToast("上传成功"));
		} finally {
			System.setOut(out);
		}
		assertArrayEquals(bytes, Files.readAllBytes(new File(uploads.getRoot(), "app42/file0").toPath()));
		assertTrue(printed.toString("UTF-8").contains("appId=app42 file0=" + bytes.length + " bytes httpUrls=http://127.0.0.1/a.jpg"));

		// A picture the camera did not produce, given with only an app id, must toast a second
		// time and upload nothing.
		activity.jsUploadPicture(CONTENT + uploads.newFile("other.jpg") + ",app43");
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertFalse(new File(uploads.getRoot(), "app43").exists());

		// Repeating that call must finish the screen once the main looper runs.
		activity.jsUploadPicture(CONTENT + uploads.newFile("again.jpg") + ",app43");
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}
}
