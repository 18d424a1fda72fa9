/*
 * One shared instance holds the current dialog, a main-thread handler and the pending time-out
 * task. Creating a dialog first dismisses the previous one and cancels its time-out, so an old
 * time-out never closes a newer dialog.
 */
package com.tornenex.tracker.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows one progress dialog at a time; a dialog still showing after its time-out is closed and
 * its listener told.
 */
public class ProgressDialogUtils {

	public interface OnTimeOutListener {
		void onTimeOut(ProgressDialogUtils dialog);
	}

	private static final ProgressDialogUtils instance = new ProgressDialogUtils();

	private ProgressDialog mDialog;
	private Context mCurContext;
	private Handler mHandler;
	private Runnable mTimeOut;

	public static ProgressDialogUtils getInstance() {
		return instance;
	}

	public void createProgressDialog(Context context, String title, String message, long seconds,
			final OnTimeOutListener listener) {
		dismissProgressDialog();
		mCurContext = context;
		mDialog = ProgressDialog.show(context, title, message);
		mHandler = new Handler(Looper.getMainLooper());
		mTimeOut = new Runnable() {
			@Override
			public void run() {
				// Skips the listener if the dialog was closed some other way first.
				if (mDialog != null && mDialog.isShowing()) {
					dismissProgressDialog();
					listener.onTimeOut(ProgressDialogUtils.this);
				}
			}
		};
		// seconds counts whole seconds: 30 delays by 30000 ms.
		mHandler.postDelayed(mTimeOut, seconds * 1000);
	}

	public void dismissProgressDialog() {
		if (mHandler != null) {
			// Cancels the pending time-out, so a dismissed dialog does not call its listener.
			mHandler.removeCallbacks(mTimeOut);
		}
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	public Context getmCurContext() {
		return mCurContext;
	}
}
