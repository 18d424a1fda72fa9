/*
 * Drives InviteActivity against a local TrackerServer on which the signed-in account already
 * belongs to the test watch. The invite helper types a number, clicks the button, confirms the
 * NoticeDialog if one appears, and then pumps the main looper until the activity finishes or shows
 * a toast. Each test then checks the outcome through the title, the finishing state or the latest
 * toast.
 */
package com.tornenex.tracker;

import static com.tornenex.tracker.TrackerTestSupport.OTHER_ACCOUNT;
import static com.tornenex.tracker.TrackerTestSupport.awaitReply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.tornenex.tracker.utils.ProgressDialogUtils;
import com.tornenex.tracker.widget.NoticeDialog;
import com.xinke.tracker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

	private TrackerServer server;

	@Before
	public void setUp() throws Exception {
		server = TrackerTestSupport.startServer();
		// Without this subscription the server refuses adminaddfamily from any user who is not a
		// member of the watch, so every invite would fail the same way.
		TrackerTestSupport.subscribeWatch();
	}

	@After
	public void tearDown() {
		// The progress dialog comes from a singleton, so it is dismissed here to keep one left
		// open by a pending request out of the next test.
		ProgressDialogUtils.getInstance().dismissProgressDialog();
		TrackerTestSupport.stopServer(server);
	}

	/** Types the number and presses the button; confirms in the dialog when one shows. */
	private static InviteActivity invite(String number) throws InterruptedException {
		InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.invite_vf1_et)).setText(number);
		activity.findViewById(R.id.invite_vf1_btn).performClick();
		// This is null when the activity refused the number before showing a dialog, for example a
		// number that is too short; the wait is then skipped and the caller checks the toast
		// itself.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof NoticeDialog) {
			assertEquals("+86 " + number, ((TextView) dialog.findViewById(R.id.notice_text1_tv)).getText().toString());
			dialog.findViewById(R.id.notice_left_btn).performClick();
			// Waiting for either condition covers both outcomes: the activity finishes on success
			// and shows a toast on refusal.
			awaitReply(() -> activity.isFinishing() || TrackerTestSupport.toasted());
		}
		return activity;
	}

	@Test
	public void invitesAFamilyMemberToTheWatch() throws Exception {
		InviteActivity activity = invite(OTHER_ACCOUNT);
		assertEquals("Bob", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(activity.isFinishing());

		// The first invite added OTHER_ACCOUNT to the watch's members, so the server now refuses
		// it as already present.
		activity = invite(OTHER_ACCOUNT);
		assertEquals(activity.getString(R.string.invite_member_failed_already, activity.getString(R.string.device_type)),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void invalidOrUnregisteredNumberIsRefused() throws Exception {
		// Seven digits, so the activity refuses the number locally with a toast and no
		// confirmation dialog, and no request is sent.
		InviteActivity activity = invite("1380000");
		assertEquals(activity.getString(R.string.error_enter_phonenumber_invalid_prompt_string),
				ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		// The number is well formed, and the test relies on it being absent from the server's
		// accounts; after the refusal the field is expected to be cleared.
		activity = invite("13800000009");
		assertEquals(activity.getString(R.string.error_unregister_prompt_string), ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) activity.findViewById(R.id.invite_vf1_et)).getText().toString());
	}
}
