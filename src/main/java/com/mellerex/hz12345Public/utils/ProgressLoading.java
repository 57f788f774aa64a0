/*
 * Runs background work on a new thread and reports the outcome back on the thread that created the
 * object, with an optional progress dialog. Each constructor builds the dialog only when show is
 * true and a context is given, then immediately starts a thread calling working(). Subclasses
 * override working() and call sendMessage from it, and the handler dismisses the dialog and calls
 * workSuccessed or workFailued. Cancelling the dialog clears workable, after which results are
 * dropped. The dialog appears only when show() is called.
 */
package com.mellerex.hz12345Public.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class ProgressLoading {

	private ProgressDialog dialog; // 数据加载提示框
	private Context context;
	private boolean workable = true;// 是否同意工作
	private String message; // 显示的内容
	private String mUrl;
	private static final int SUCCESSED = 1;
	private static final int FAILUE = 0;

	/**
	 * Bound to the Looper of the constructing thread, so the result callbacks run there rather
	 * than on the work thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (ProgressLoading.this.workable) {
				if (dialog != null) {
					dialog.dismiss();
					dialog.cancel();
				}
				switch (msg.what) {
				case SUCCESSED:
					workSuccessed();
					break;
				case FAILUE:
					workFailued();
					break;
				}
			}
		}
	};

	/**
	 * Cancelable dialog: backing out of it stops any later result callback.
	 */
	public ProgressLoading(Context context, String msg, boolean show) {
		this.context = context;
		message = msg;
		if (show && context != null) {
			dialog = new ProgressDialog(context);
			dialog.setMessage(msg);
			dialog.setCancelable(true);
			progressView(context);
		}
		workingThread();
	}

	/**
	 * Uses "loading" as its text, and the dialog cannot be cancelled.
	 */
	public ProgressLoading(Context context, boolean show) {
		this.context = context;
		message = "loading";
		if (show && context != null) {
			dialog = new ProgressDialog(context);
			dialog.setMessage(message);
			dialog.setCancelable(false);
			progressView(context);
		}
		workingThread();
	}

	private void progressView(Context context) {
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				ProgressLoading.this.cancel();
			}
		});
	}

	private void workingThread() {
		Thread progress = new Thread() {
			@Override
			public void run() {
				working();
			}
		};
		progress.start();
	}

	protected void working() {

	}

	protected void workSuccessed() {

	}

	/**
	 * Shows the current message, so calling setMessage before sendMessage(false) changes what the
	 * user sees.
	 */
	protected void workFailued() {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public void sendMessage(boolean suc) {
		if (suc) {
			handler.sendEmptyMessage(SUCCESSED);
		} else {
			handler.sendEmptyMessage(FAILUE);
		}
	}

	private void cancel() {
		workable = false;
	}

	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
