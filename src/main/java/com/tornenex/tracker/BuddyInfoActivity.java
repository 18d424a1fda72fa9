/*
 * Shows the nickname and phone number passed in the starting intent's "nickName" and
 * "device_phone" extras, and keeps itself in the application's open-activity list while it lives.
 */
package com.tornenex.tracker;

import android.os.Bundle;
import android.widget.TextView;

import com.tornenex.tracker.manager.TorneNexApplication;
import com.xinke.tracker.R;

/**
 * The subscribed watch's page: its nickname and number.
 */
public class BuddyInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buddy_info);
		// Paired with removeActivity in onDestroy, so the list holds only screens that have not
		// been destroyed.
		TorneNexApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.buddy_nickname_tv)).setText(getIntent().getStringExtra("nickName"));
		((TextView) findViewById(R.id.buddy_phone_tv)).setText(getIntent().getStringExtra("device_phone"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TorneNexApplication.getInstance().removeActivity(this);
	}
}
