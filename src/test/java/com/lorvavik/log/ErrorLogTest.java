/*
 * Robolectric tests of ErrorLog's daily file under external storage. With storage mounted, each
 * saved exception's class and message must appear in that day's file, from the direct call and
 * from the threaded one, which the test polls for. With storage unmounted no file may appear.
 */
package com.lorvavik.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorLogTest {

	/**
	 * Expected log path, with the day taken from ErrorLog.getNowDate().
	 */
	private static File logFile() {
		return new File(Environment.getExternalStorageDirectory(), "OCN/Log/errorlog" + ErrorLog.getNowDate() + ".txt");
	}

	/**
	 * A file not yet written reads as empty text, so the polling loop can start before the first
	 * write.
	 */
	private static String read(File file) throws Exception {
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
	}

	@Test
	public void appendsErrorsOfTheDayWhenStorageIsMounted() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ErrorLog.SaveError(new IllegalStateException("first failure"));
		ErrorLog.SaveError(new IllegalArgumentException("second failure"));
		String log = read(logFile());
		assertTrue(log.contains("java.lang.IllegalStateException: first failure"));
		assertTrue(log.contains("java.lang.IllegalArgumentException: second failure"));

		ErrorLog.SaveErrorbyThread(new RuntimeException("third failure"));
		// The threaded call may not have written yet, so the file is checked every 20 ms for up to
		// 5 seconds before the final assert.
		long end = System.currentTimeMillis() + 5000;
		while (!read(logFile()).contains("third failure") && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(read(logFile()).contains("java.lang.RuntimeException: third failure"));
	}

	@Test
	public void writesNothingWhenStorageIsUnmounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		ErrorLog.SaveError(new IllegalStateException("lost"));
		assertFalse(logFile().exists());
	}
}
