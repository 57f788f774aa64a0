/*
 * Parses trimmed text as an int, giving the default for null, non-numeric or overflowing input.
 */
package com.mellerex.hz12345Public.utils;

public class StringUtils {

	/**
	 * 字符串转整数，不是数字时返回默认值
	 */
	public static int toInt(String str, int defValue) {
		if (str == null) {
			return defValue;
		}
		try {
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}
}
