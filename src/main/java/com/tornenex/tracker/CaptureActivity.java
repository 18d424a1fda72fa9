/*
 * Collects the watch's IMEI and device password, then hands them to RoleSetActivity as the next
 * subscribe step, together with the watch number it was given. The "device_phone" extra is passed
 * on unchanged from the intent that opened this screen.
 */
package com.tornenex.tracker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tornenex.tracker.manager.TorneNexApplication;
import com.xinke.tracker.R;

/**
 * Subscribe, step 2: takes the watch's IMEI and device password. The two typed fields stand in for
 * scanning the watch's code with the camera.
 */
public class CaptureActivity extends BaseActivity {

	private EditText mImeiEdt;
	private EditText mPasswordEdt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		TorneNexApplication.getInstance().addActivity(this);
		mImeiEdt = findViewById(R.id.capture_imei_et);
		mPasswordEdt = findViewById(R.id.capture_password_et);
		findViewById(R.id.capture_ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both values are trimmed, so input of only spaces counts as empty and stops here
				// with a toast.
				String imei = mImeiEdt.getText().toString().trim();
				String password = mPasswordEdt.getText().toString().trim();
				if (imei.isEmpty() || password.isEmpty()) {
					Toast.makeText(CaptureActivity.this, R.string.capture_empty_prompt, Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(CaptureActivity.this, RoleSetActivity.class);
				intent.putExtra("device_phone", getIntent().getStringExtra("device_phone"));
				intent.putExtra("imei", imei);
				intent.putExtra("password", password);
				startActivity(intent);
				// Finished so that Back from the role step does not return to this one.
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
