/*
 * Exercises RoleSetActivity, where the signed-in account picks a role and a nickname and
 * subscribes to a watch, against a local TrackerServer. start builds the activity with the watch
 * phone, IMEI and device password as extras. subscribe clicks next, types the nickname and presses
 * subscribe. The tests cover a full subscription through to BuddyInfoActivity, the success
 * callback called directly, local nickname checks, and the server's refusals.
 */
package com.tornenex.tracker;

import static com.tornenex.tracker.TrackerTestSupport.DEVICE_PASSWORD;
import static com.tornenex.tracker.TrackerTestSupport.IMEI;
import static com.tornenex.tracker.TrackerTestSupport.awaitReply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.tornenex.tracker.config.Constants;
import com.tornenex.tracker.model.Buddy;
import com.tornenex.tracker.model.BuddyRole;
import com.tornenex.tracker.utils.ProgressDialogUtils;
import com.tornenex.tracker.utils.TorneNexTool;
import com.xinke.tracker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class RoleSetActivityTest {

	/**
	 * The watch number passed as device_phone, which BuddyInfoActivity is expected to show after
	 * the subscription.
	 */
	private static final String WATCH = "13900000005";

	private TrackerServer server;

	@Before
	public void setUp() throws Exception {
		server = TrackerTestSupport.startServer();
	}

	@After
	public void tearDown() {
		ProgressDialogUtils.getInstance().dismissProgressDialog();
		TrackerTestSupport.stopServer(server);
	}

	private static RoleSetActivity start(String devicePassword) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoleSetActivity.class)
				.putExtra("device_phone", WATCH).putExtra("imei", IMEI).putExtra("password", devicePassword);
		// setup() takes the activity through create, start and resume, so its views are laid out
		// and can be clicked.
		return Robolectric.buildActivity(RoleSetActivity.class, intent).setup().get();
	}

	private static void subscribe(RoleSetActivity activity, String nickName) {
		// Next is clicked before the nickname is filled in, the same order a user follows from the
		// role grid to the nickname field.
		activity.findViewById(R.id.family_next_btn).performClick();
		((EditText) activity.findViewById(R.id.et_nickname)).setText(nickName);
		activity.findViewById(R.id.subscribe_button).performClick();
	}

	@Test
	public void subscribesAsTheChosenRoleAndShowsTheWatch() throws Exception {
		RoleSetActivity activity = start(DEVICE_PASSWORD);
		GridView grid = activity.findViewById(R.id.family_gridview);
		// performItemClick needs an item view, so one is built from the adapter; position 3 is
		// expected to select BuddyRole.GRANDMOTHER.
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		subscribe(activity, "Bob");
		// The request completes off the main thread, so the test waits until the reply has started
		// the next activity.
		awaitReply(() -> shadowOf(activity).peekNextStartedActivity() != null);

		// The server's reply echoes IMEI, Role and NickName, and these assertions expect the app
		// to have stored them as the active buddy.
		Buddy buddy = TorneNexTool.getActiveBuddy();
		assertEquals(IMEI, buddy.getImei());
		assertEquals(BuddyRole.GRANDMOTHER.getRoleIndex(), buddy.getRole());
		assertEquals("Bob", buddy.getNickName());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BuddyInfoActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isFromSubscribe", false));

		// Building BuddyInfoActivity from the captured intent checks that the intent carries
		// enough for it to show the nickname and WATCH.
		BuddyInfoActivity info = Robolectric.buildActivity(BuddyInfoActivity.class, next).setup().get();
		assertEquals("Bob", ((TextView) info.findViewById(R.id.buddy_nickname_tv)).getText().toString());
		assertEquals(WATCH, ((TextView) info.findViewById(R.id.buddy_phone_tv)).getText().toString());
	}

	@Test
	public void successReplyWithoutResultStillShowsTheWatch() {
		RoleSetActivity activity = start(DEVICE_PASSWORD);
		// Calls the callback directly with a null result object, so the success path must not
		// depend on a reply body.
		activity.response(Constants.HTTPS_TYPE.SUBSCRIBE, Constants.HTTPS_STATE.SUCCESS,
				Constants.HTTPS_RESPONSE_ERROR.NONE, null);
		assertEquals(BuddyInfoActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyOrTooLongNicknameIsNotSent() {
		RoleSetActivity activity = start(DEVICE_PASSWORD);
		// Both nicknames are refused before any request is sent. The empty one gives the
		// placeholder prompt, the eleven-letter one gives the length prompt, and no dialog is
		// shown.
		subscribe(activity, "");
		assertEquals(activity.getString(R.string.enter_nickname_placeholder_string),
				ShadowToast.getTextOfLatestToast());
		subscribe(activity, "Bartholomew");
		assertEquals(activity.getString(R.string.error_enter_nickname_length_prompt_string),
				ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		// The back button starts BuddyPhoneActivity, the same screen that SubscribeActivity's
		// start button opens.
		activity.findViewById(R.id.subscribe_back).performClick();
		assertEquals(BuddyPhoneActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongDevicePasswordOrSecondSubscribeIsRefused() throws Exception {
		// The server compares DevPwd with the MD5 of the password it holds for the watch, and the
		// test relies on that password being DEVICE_PASSWORD, so 0000 is refused.
		RoleSetActivity activity = start("0000");
		subscribe(activity, "Bob");
		awaitReply(TrackerTestSupport::toasted);
		assertEquals(activity.getString(R.string.add_follow_fail), ShadowToast.getTextOfLatestToast());

		// Clears the toast record so toasted() waits for the new toast and does not return at once
		// on the previous one.
		ShadowToast.reset();
		// The account is now a member of the watch, so a second subscribe with the right password
		// reaches the server's already-member check.
		TrackerTestSupport.subscribeWatch();
		activity = start(DEVICE_PASSWORD);
		subscribe(activity, "Bob");
		awaitReply(TrackerTestSupport::toasted);
		assertEquals(activity.getString(R.string.had_follow, activity.getString(R.string.device_type)),
				ShadowToast.getTextOfLatestToast());
	}
}
