/*
 * Builds a ProgressLoading whose working() reports failure, then expects a single toast showing
 * the message passed to the constructor.
 */
package com.mellerex.hz12345Public.utils;

import static com.mellerex.hz12345Public.ui.FunctionActivityPortalTest.waitFor;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
		// waitFor idles the main looper between checks, which lets the failure message be handled.
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
	}
}
