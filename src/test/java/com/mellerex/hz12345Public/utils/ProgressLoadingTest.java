package com.mellerex.hz12345Public.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProgressLoadingTest {

	@Test
	public void failureToastsTheGivenMessage() throws Exception {
		new ProgressLoading(RuntimeEnvironment.getApplication(), "提交失败", false) {
			protected void working() {
				sendMessage(false);
			}
		};
		long end = System.currentTimeMillis() + 10000;
		while (ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
	}
}
