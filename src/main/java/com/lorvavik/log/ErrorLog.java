/*
 * Appends an exception's stack trace, under a timestamped separator line, to a per-day text file
 * in an OCN/Log folder on external storage. When storage is not mounted it writes nothing.
 * getNowDate supplies the day part of the file name, and SaveErrorbyThread runs the same write on
 * a new thread so the caller does not wait on file I/O.
 */
package com.lorvavik.log;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Date;

public class ErrorLog {
	public static void SaveError(Exception excp) {
		File file = null;
		String errorlog = "errorlog" + getNowDate() + ".txt";
		FileWriter fw = null;
		PrintWriter pw = null;
		try {
			String logFilePath = "";
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OCN/Log/";
				file = new File(path);
				if (!file.exists()) {
					file.mkdirs();
				}
				logFilePath = path + errorlog;
			}
			if (logFilePath == "") {
				return;
			}

			file = new File(logFilePath);
			if (!file.exists()) {
				file.createNewFile();
			}
			// Opened in append mode, so every error logged on the same day collects in one file.
			fw = new FileWriter(file, true);
			pw = new PrintWriter(fw);
			pw.println("--------------------" + (new Date().toLocaleString()) + "---------------------");
			excp.printStackTrace(pw);

			pw.close();
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes again here because an exception in the write skips the closes inside the try
			// block.
			if (pw != null) {
				pw.close();
			}
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 获取当前日期（年-月-日）
	 */
	public static String getNowDate() {
		Calendar c = Calendar.getInstance();
		/** 当前年 */
		int mTodayYear = c.get(Calendar.YEAR);
		/** 当前月 */
		int mTodayMonth = c.get(Calendar.MONTH) + 1;
		/** 当前日 */
		int mTodayDay = c.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, hence the +1 above; month and day are not zero-padded.
		return new StringBuilder().append(mTodayYear).append("-").append(mTodayMonth).append("-").append(mTodayDay)
				.toString();
	}

	public static void SaveErrorbyThread(Exception excp) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				SaveError(excp);
			}
		}).start();
	}
}
