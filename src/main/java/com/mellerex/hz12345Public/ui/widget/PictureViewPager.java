/*
 * ViewPager subclass adding no behaviour, exposing only the constructor used when inflating from
 * layout XML.
 */
package com.mellerex.hz12345Public.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PictureViewPager extends ViewPager {

	public PictureViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
