/*
 * Robolectric tests for the subscribe and change-number steps. Each test types a number, clicks,
 * and reads the SMS the screen gave the shadow SmsManager. It then fakes the radio's sent report
 * with an ordered broadcast. Change-number tests run against a local TrackerServer with a watch
 * subscribed through TrackerTestSupport. They wait with awaitReply, because requests run on a
 * background thread before posting to the main one.
 */
package com.tornenex.tracker;

import static com.tornenex.tracker.TrackerTestSupport.awaitReply;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.telephony.SmsManager;
import android.util.Base64;
import android.widget.EditText;

import com.tornenex.tracker.config.Constants;
import com.android.internal.telephony.ISms;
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
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;

import stubs.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class BuddyPhoneActivityTest {

	private static final String WATCH = "13912345678";
	/**
	 * What PhoneString2BCD makes of WATCH in six bytes: eleven digits fill five and a half bytes,
	 * so the last low half is the 0xF filler.
	 */
	private static final byte[] WATCH_BCD = {0x13, (byte) 0x91, 0x23, 0x45, 0x67, (byte) 0x8F};

	private TrackerServer server;

	/** The SMS radio's service, which SmsManager asks for the subscription to send on. */
	@Before
	public void radio() {
		// Clears any SMS an earlier test sent, which the shared SmsManager shadow would otherwise
		// still report.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		// Every ISms call gets a fixed answer: asBinder a new Binder, boolean methods false, int
		// methods 0, anything else null.
		ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(
				ISms.class.getClassLoader(), new Class<?>[] {ISms.class},
				(proxy, method, args) -> method.getName().equals("asBinder") ? new Binder()
						: method.getReturnType() == boolean.class ? (Object) false
						: method.getReturnType() == int.class ? (Object) 0 : null));
	}

	@After
	public void tearDown() {
		// The dialog helper is a singleton, so a dialog left showing would otherwise outlive this
		// test's activity.
		ProgressDialogUtils.getInstance().dismissProgressDialog();
		if (server != null) {
			TrackerTestSupport.stopServer(server);
		}
	}

	private static BuddyPhoneActivity start(boolean numberChange) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Constants.SUBSCRIBE_FIRST_STEP);
		if (numberChange) {
			// This extra puts the screen into changing the number of a watch that is already
			// subscribed.
			intent.putExtra("numberchange", true);
		}
		return Robolectric.buildActivity(BuddyPhoneActivity.class, intent).setup().get();
	}

	private static void send(BuddyPhoneActivity activity, String number) {
		((EditText) activity.findViewById(R.id.et_telephone)).setText(number);
		activity.findViewById(R.id.ensure_button).performClick();
	}

	/** The radio reports the SMS as sent, or not, with this result code. */
	private static void playRadio(Activity activity, int resultCode) {
		// The result code is what the activity's sent-SMS receiver sees; idling the main looper
		// delivers it before the test asserts.
		activity.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null, resultCode, null, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last SMS to the number as the watch reads it: its command, then the number's BCD. */
	private static byte[] lastSms(String to) {
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(to, sms.getDestinationAddress());
		byte[] data = Base64.decode(sms.getText(), Base64.DEFAULT);
		// The checksum starts at 19 and XORs every byte but the last, and the last byte must equal
		// it.
		byte check = 19;
		// Byte 0 is the XOR key for the rest, so the plain message is two bytes shorter, without
		// the key and the checksum: [k, a^k, c] yields [a].
		byte[] plain = new byte[data.length - 2];
		for (int i = 0; i < data.length - 1; i++) {
			check ^= data[i];
			if (i > 0) {
				plain[i - 1] = (byte) (data[i] ^ data[0]);
			}
		}
		assertEquals(check, data[data.length - 1]);
		return plain;
	}

	@Test
	public void subscribeTextsTheWatchThenOpensCapture() {
		BuddyPhoneActivity activity = start(false);
		send(activity, WATCH);
		byte[] message = lastSms(WATCH);
		// Byte 0 of the plain message is the command, 2 when subscribing; bytes 1 to 6 are the
		// watch number's BCD.
		assertEquals(2, message[0]);
		assertArrayEquals(WATCH_BCD, Arrays.copyOfRange(message, 1, 7));

		// A successful sent report opens CaptureActivity with the watch number.
		playRadio(activity, Activity.RESULT_OK);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(WATCH, next.getStringExtra("device_phone"));
	}

	@Test
	public void invalidNumberOrFailedSendToasts() {
		BuddyPhoneActivity activity = start(false);
		// Not starting with 1, this number is rejected with a toast and no SMS is sent.
		send(activity, "23912345678");
		assertEquals(activity.getString(R.string.error_enter_phonenumber_invalid_prompt_string),
				ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

		send(activity, WATCH);
		// Sixty seconds with no sent report gives the time-out toast; a failure report afterwards
		// gives its own toast and opens nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(activity.getString(R.string.sending_mes_timeout), ShadowToast.getTextOfLatestToast());
		playRadio(activity, SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		assertEquals(activity.getString(R.string.sending_sms_fail), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The back control opens SubscribeActivity.
		activity.findViewById(R.id.telephone_back).performClick();
		assertEquals(SubscribeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void captureHandsTheWatchOnToRoleSet() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class)
				.putExtra("device_phone", WATCH);
		CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
		activity.findViewById(R.id.capture_ok_btn).performClick();
		// Clicking with both fields empty shows the empty prompt.
		assertEquals(activity.getString(R.string.capture_empty_prompt), ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.capture_imei_et)).setText(TrackerTestSupport.IMEI);
		((EditText) activity.findViewById(R.id.capture_password_et)).setText(TrackerTestSupport.DEVICE_PASSWORD);
		activity.findViewById(R.id.capture_ok_btn).performClick();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(RoleSetActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(WATCH, next.getStringExtra("device_phone"));
		assertEquals(TrackerTestSupport.IMEI, next.getStringExtra("imei"));
		assertEquals(TrackerTestSupport.DEVICE_PASSWORD, next.getStringExtra("password"));
	}

	@Test
	public void changeNumberShowsTheServiceNumberAndTextsTheNewOne() throws Exception {
		server = TrackerTestSupport.startServer();
		TrackerTestSupport.subscribeWatch();
		BuddyPhoneActivity activity = start(true);
		EditText field = activity.findViewById(R.id.et_telephone);
		// awaitReply polls until the service's number replaces the hint; the server answers
		// 13900000001, which is also stored on the active watch.
		awaitReply(() -> field.getHint().toString().startsWith("1"));
		assertEquals("13900000001", field.getHint().toString());
		assertEquals("13900000001", TorneNexTool.getActiveBuddy().getPhoneNumber());

		send(activity, WATCH);
		// The command is 4 for a number change, and the screen finishes once the SMS is reported
		// sent.
		assertEquals(4, lastSms(WATCH)[0]);
		playRadio(activity, Activity.RESULT_OK);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void changeNumberToastsWhenTheServiceFailsOrIsGone() throws Exception {
		server = TrackerTestSupport.startServer();
		TrackerTestSupport.subscribeWatch();
		// A wrong stored password makes the service refuse the number request.
		TorneNexTool.fetchActiveQQ().setPassword("wrong");
		BuddyPhoneActivity activity = start(true);
		awaitReply(TrackerTestSupport::toasted);
		assertEquals(activity.getString(R.string.get_buddyphone_failed), ShadowToast.getTextOfLatestToast());

		// Cleared so the next awaitReply waits for a new toast instead of seeing the first one.
		ShadowToast.reset();
		// With the server gone, the request fails on the network, yet the same toast appears.
		server.stop();
		start(true);
		awaitReply(TrackerTestSupport::toasted);
		assertEquals(activity.getString(R.string.get_buddyphone_failed), ShadowToast.getTextOfLatestToast());
	}
}
