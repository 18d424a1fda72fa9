/*
 * Checks the two typed passwords and sends the change along with the account's current stored
 * password. When the reply arrives on the main thread, a success stores the new password on the
 * shared account so later requests carry it. The typed password is held in a field between the
 * click and that asynchronous reply.
 */
package com.tornenex.tracker;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tornenex.tracker.config.Constants;
import com.tornenex.tracker.datamanager.UserConnect;
import com.tornenex.tracker.https.HttpsComposer;
import com.tornenex.tracker.manager.TorneNexApplication;
import com.tornenex.tracker.utils.TorneNexTool;
import com.xinke.tracker.R;

/**
 * Changes the signed-in account's login password (action tracker.action.loginpsw).
 */
public class ChangePassActivity extends BaseActivity implements HttpsComposer.HttpCallback {

	private EditText mNewPswEdt;
	private EditText mConfirmPswEdt;
	/**
	 * Set on each click that passes the checks and read by response, so a second click before the
	 * first reply changes what gets stored.
	 */
	private String mNewPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pass);
		TorneNexApplication.getInstance().addActivity(this);
		mNewPswEdt = findViewById(R.id.new_psw_et);
		mConfirmPswEdt = findViewById(R.id.confirm_psw_et);
		findViewById(R.id.change_psw_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNewPassword = mNewPswEdt.getText().toString();
				// Emptiness is checked before the match test, so two empty fields show the empty
				// prompt, not the mismatch one; fields are not trimmed.
				if (mNewPassword.isEmpty() || mConfirmPswEdt.getText().length() == 0) {
					Toast.makeText(ChangePassActivity.this, R.string.psw_empty_prompt, Toast.LENGTH_SHORT).show();
				} else if (!mNewPassword.equals(mConfirmPswEdt.getText().toString())) {
					Toast.makeText(ChangePassActivity.this, R.string.psw_not_same_prompt, Toast.LENGTH_SHORT).show();
				} else {
					UserConnect user = TorneNexTool.fetchActiveQQ();
					HttpsComposer.SetUserPassword(ChangePassActivity.this, ChangePassActivity.this, user.getUserID(),
							user.getPassword(), mNewPassword);
				}
			}
		});
	}

	@Override
	public void response(int httpsType, int httpsState, int errorCode, Object object) {
		// Replies to any other request type are ignored.
		if (httpsType != Constants.HTTPS_TYPE.SET_USER_PASSWORD) {
			return;
		}
		if (httpsState == Constants.HTTPS_STATE.SUCCESS) {
			// Without this the in-memory account keeps the old password, and every later request
			// would still send it as Pwd.
			TorneNexTool.fetchActiveQQ().setPassword(mNewPassword);
			Toast.makeText(this, R.string.change_psw_succ, Toast.LENGTH_SHORT).show();
			finish();
		} else {
			Toast.makeText(this, R.string.change_psw_fail, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TorneNexApplication.getInstance().removeActivity(this);
	}
}
