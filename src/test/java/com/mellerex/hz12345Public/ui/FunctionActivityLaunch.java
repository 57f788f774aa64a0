package com.mellerex.hz12345Public.ui;

import static com.mellerex.hz12345Public.ui.FunctionActivityTest.lastUrl;
import static com.mellerex.hz12345Public.ui.FunctionActivityTest.prefs;
import static com.mellerex.hz12345Public.ui.FunctionActivityTest.start;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portal.PortalStub;

/**
 * The app's start, as a launcher would do it: the portal stub on a free port, the screen pointed at it
 * and opened with -Dtype (Consult when none).
 *
 *   mvn -q test -Dtest=FunctionActivityLaunch -Dtype=Complain
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionActivityLaunch {

	@Test
	public void launch() throws Exception {
		HttpServer portal = PortalStub.start(0, Files.createTempDirectory("uploads").toFile());
		try {
			prefs().edit().putString(FunctionActivity.PRE_HOST, "127.0.0.1")
					.putString(FunctionActivity.PRE_PORT, String.valueOf(portal.getAddress().getPort())).commit();
			FunctionActivity activity = start(System.getProperty("type", "Consult"));
			String url = lastUrl(activity);
			System.out.println("title: " + activity.getActionBar().getTitle());
			System.out.println("loads: " + url);
			System.out.println("page:  " + FunctionActivity.getHtmlByUrl(url));
		} finally {
			portal.stop(0);
		}
	}
}
