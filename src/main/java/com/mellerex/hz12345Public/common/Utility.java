/*
 * Turns an image Uri into a file path: file Uris give their own path, content Uris are queried for
 * the media DATA column, and null or any other scheme gives null.
 */
package com.mellerex.hz12345Public.common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class Utility {

	/**
	 * 由图片的Uri取得文件路径，取不到时返回null
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor == null) {
				return null;
			}
			try {
				int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				// A missing DATA column (index -1) or an empty cursor falls through to null;
				// finally closes the cursor either way.
				if (column >= 0 && cursor.moveToFirst()) {
					return cursor.getString(column);
				}
			} finally {
				cursor.close();
			}
		}
		return null;
	}
}
