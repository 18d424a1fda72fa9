/*
 * Timeout callback for the SMS progress dialog started by the confirm button; it only shows a
 * sending-timeout toast on the given activity.
 */
package com.tornenex.tracker;

import android.widget.Toast;

import com.tornenex.tracker.utils.ProgressDialogUtils;
import com.xinke.tracker.R;

class SendTimeOutListener implements ProgressDialogUtils.OnTimeOutListener {
	final BuddyPhoneActivity activity;
	 SendTimeOutListener(BuddyPhoneActivity activity){
		 this.activity=activity;
	 }
	@Override
	public void onTimeOut(ProgressDialogUtils dialog) {
		Toast.makeText(activity, R.string.sending_mes_timeout,
				Toast.LENGTH_SHORT).show();
	}



}
