/*
 * Checks that UpdateEntity.parse reads the version code, name, download URL and update log from
 * UTF-8 XML, that whitespace around the code is ignored (" 12 " gives 12), and that a Parcel round
 * trip keeps all four fields. A version code that is not a number parses as 0.
 */
package com.mellerex.hz12345Public.entity;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateEntityTest {

	private static UpdateEntity parse(String xml) throws Exception {
		return UpdateEntity.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void parsesTheUpdateFileAndKeepsItThroughAParcel() throws Exception {
		UpdateEntity entity = parse("<root><versionCode> 12 </versionCode><versionName>1.2</versionName>"
				+ "<downloadUrl>http://127.0.0.1/a.apk</downloadUrl><updateLog>修复上传</updateLog></root>");
		Parcel parcel = Parcel.obtain();
		entity.writeToParcel(parcel, 0);
		// Rewinds the parcel; without it createFromParcel would read from the end of the written
		// data.
		parcel.setDataPosition(0);
		UpdateEntity copy = UpdateEntity.CREATOR.createFromParcel(parcel);
		assertEquals(12, copy.getVersionCode());
		assertEquals("1.2", copy.getVersionName());
		assertEquals("http://127.0.0.1/a.apk", copy.getDownloadUrl());
		assertEquals("修复上传", copy.getUpdateLog());
	}

	@Test
	public void versionCodeThatIsNoNumberGivesZero() throws Exception {
		assertEquals(0, parse("<root><versionCode>v2</versionCode></root>").getVersionCode());
	}
}
