/*
 * Builds a PictureViewPager from an empty attribute set, gives it a three-page adapter of plain
 * views, and checks that moving to the last page is kept.
 */
package com.mellerex.hz12345Public.ui.widget;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PictureViewPagerTest {

	@Test
	public void pagesThroughAnAdapter() {
		PictureViewPager pager = new PictureViewPager(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet().build());
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The adapter must add the page to the container itself; ViewPager only receives
				// the returned key.
				View page = new View(container.getContext());
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key is its own view, so identity is the match ViewPager looks for.
				return view == object;
			}
		});
		// 2 is the last valid index of three pages; ViewPager clamps larger values to it.
		pager.setCurrentItem(2);
		assertEquals(2, pager.getCurrentItem());
	}
}
