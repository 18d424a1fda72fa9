/*
 * Shows the settings screen, with the app version, an about label, and rows that open the
 * change-password screen and a web page. Every exit uses a slide-out animation, and every opened
 * screen uses a slide-in animation. Like other screens, it registers itself with
 * TorneNexApplication while it exists.
 */
package com.tornenex.tracker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tornenex.tracker.manager.TorneNexApplication;
import com.xinke.tracker.R;

public class SettingActivity extends Activity implements View.OnClickListener {

	private TextView mAboutTv;

	private TextView mTracker;

	private RelativeLayout mRlModifyLoginPsw;

	private RelativeLayout mRlLogout;

	private ImageButton mBack;

	private TextView mTvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		TorneNexApplication.getInstance().addActivity(this);
		mRlModifyLoginPsw = findViewById(R.id.login_set_rl_modify_loginpsw);
		mRlLogout = findViewById(R.id.login_set_rl_logout);
		mBack = findViewById(R.id.login_set_psw_back);
		mTracker = findViewById(R.id.tracker_version);
		mAboutTv = findViewById(R.id.about_tv);
		mTvTitle = findViewById(R.id.psw_title);

		mRlModifyLoginPsw.setOnClickListener(this);
		mRlLogout.setOnClickListener(this);
		mBack.setOnClickListener(this);

		// The about text is the about_app string filled in with the app name. The same text is
		// reused as the web page title.
		mAboutTv.setText(getString(R.string.about_app, getString(R.string.app_name)));

		PackageManager manager = this.getPackageManager();
		try {
			// Reads versionName from this app's own package. If the package lookup fails, the
			// version view keeps its layout text.
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			mTracker.setText(getString(R.string.app_version, info.versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On Back, the screen finishes with the slide-out animation, and the key event is still
		// passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.activity_bottom_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v == mBack) {
			finish();
			overridePendingTransition(0, R.anim.activity_bottom_out);
		} else if (v == mRlModifyLoginPsw) {
			// Opens the change-password screen with a login-password action.
			startActivity(new Intent().setClass(this, ChangePassActivity.class).setAction("tracker.action.loginpsw"));
			overridePendingTransition(R.anim.activity_bottom_in, R.anim.parent_activity_anim);
		} else if (v == mRlLogout) {
			// This row opens WebActivity with the about title and a fixed manual page URL.
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("title", getString(R.string.about_app, getString(R.string.app_name)));
			intent.putExtra("url", "http://203.0.113.46:7777/usermanual/newguest/kidswatch.html");
			startActivity(intent);
			
			overridePendingTransition(R.anim.activity_bottom_in, R.anim.parent_activity_anim);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TorneNexApplication.getInstance().removeActivity(this);
	}

}
