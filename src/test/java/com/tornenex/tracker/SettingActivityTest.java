/*
 * Covers SettingActivity's rows and ChangePassActivity's password change. The first test checks
 * the version text, that the password row starts ChangePassActivity with the login-password
 * action, and that the other row opens a WebActivity that loads the url it was given. The second
 * test runs a local TrackerServer, changes the password through the activity, and then calls
 * HttpsComposer.SetUserPassword directly to show which password the server now accepts.
 */
package com.tornenex.tracker;

import static com.tornenex.tracker.TrackerTestSupport.awaitReply;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.tornenex.tracker.config.Constants;
import com.tornenex.tracker.datamanager.UserConnect;
import com.tornenex.tracker.https.HttpsComposer;
import com.tornenex.tracker.utils.TorneNexTool;
import com.xinke.tracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Test
	public void showsTheVersionAndOpensEachRow() {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The version is expected to be 1.0.0, formatted into the app_version string.
		assertEquals(activity.getString(R.string.app_version, "1.0.0"),
				((TextView) activity.findViewById(R.id.tracker_version)).getText().toString());

		activity.findViewById(R.id.login_set_rl_modify_loginpsw).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChangePassActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("tracker.action.loginpsw", next.getAction());

		// The row with the logout id opens WebActivity, whose title is expected to be the
		// about-app text.
		activity.findViewById(R.id.login_set_rl_logout).performClick();
		next = shadowOf(activity).getNextStartedActivity();
		WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
		assertEquals(activity.getString(R.string.about_app, activity.getString(R.string.app_name)),
				((TextView) web.findViewById(R.id.web_title_tv)).getText().toString());
		assertEquals(next.getStringExtra("url"),
				shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	/** The service's state and error code for a password change of the account. */
	private static int[] setPassword(String userID, String password) throws InterruptedException {
		// The value -1 means no reply yet; the callback fills in the state and the error, and
		// awaitReply polls until the state changes.
		int[] reply = {-1, -1};
		HttpsComposer.SetUserPassword(RuntimeEnvironment.getApplication(), (type, state, error, object) -> {
			reply[0] = state;
			reply[1] = error;
		}, userID, password, password);
		awaitReply(() -> reply[0] != -1);
		return reply;
	}

	private static void change(ChangePassActivity activity, String password, String again) {
		((EditText) activity.findViewById(R.id.new_psw_et)).setText(password);
		((EditText) activity.findViewById(R.id.confirm_psw_et)).setText(again);
		activity.findViewById(R.id.change_psw_btn).performClick();
	}

	@Test
	public void changesTheLoginPassword() throws Exception {
		TrackerServer server = TrackerTestSupport.startServer();
		try {
			UserConnect user = TorneNexTool.fetchActiveQQ();
			String old = user.getPassword();
			ChangePassActivity activity = Robolectric.buildActivity(ChangePassActivity.class,
					new Intent("tracker.action.loginpsw")).setup().get();
			// A confirmation that does not match is refused locally, and the stored password stays
			// as it was.
			change(activity, "abc123", "abc124");
			assertEquals(activity.getString(R.string.psw_not_same_prompt), ShadowToast.getTextOfLatestToast());
			assertEquals(old, user.getPassword());

			change(activity, "abc123", "abc123");
			// The activity finishes only after the change has gone through, so waiting on it waits
			// for the reply.
			awaitReply(activity::isFinishing);
			assertEquals("abc123", user.getPassword());
			// Sending the old password now fails because the server's account map holds abc123,
			// while the second call, which sends abc123, succeeds.
			assertArrayEquals(new int[] {Constants.HTTPS_STATE.FAILED, Constants.HTTPS_RESPONSE_ERROR.USER_PWD},
					setPassword(user.getUserID(), old));
			assertEquals(Constants.HTTPS_STATE.SUCCESS, setPassword(user.getUserID(), user.getPassword())[0]);
		} finally {
			TrackerTestSupport.stopServer(server);
		}
	}
}
