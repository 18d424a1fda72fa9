/*
 * Entry screen for an account without a watch; its one button opens the first subscribe step and
 * closes this screen.
 */
package com.tornenex.tracker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tornenex.tracker.config.Constants;
import com.tornenex.tracker.manager.TorneNexApplication;
import com.xinke.tracker.R;

/**
 * The start, for a signed-in account with no watch yet: opens the first step of subscribing one.
 */
public class SubscribeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe);
		TorneNexApplication.getInstance().addActivity(this);
		findViewById(R.id.subscribe_start_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// SUBSCRIBE_FIRST_STEP is used as the class of the screen to open.
				startActivity(new Intent(SubscribeActivity.this, Constants.SUBSCRIBE_FIRST_STEP));
				// Closed so Back from the first step does not come back here.
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TorneNexApplication.getInstance().removeActivity(this);
	}
}
