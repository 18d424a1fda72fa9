/*
 * Loads the "url" extra into the web view and shows the "title" extra above it; the screen joins
 * the application's activity list on create and leaves it on destroy.
 */
package com.tornenex.tracker;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.tornenex.tracker.manager.TorneNexApplication;
import com.xinke.tracker.R;

/**
 * Shows the page at the extra url under the extra title.
 */
public class WebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		TorneNexApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.web_title_tv)).setText(getIntent().getStringExtra("title"));
		((WebView) findViewById(R.id.web_view)).loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TorneNexApplication.getInstance().removeActivity(this);
	}
}
