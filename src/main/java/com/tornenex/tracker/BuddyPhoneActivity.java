/*
 * Lets the user enter the tracking device's phone number and sends that device a binary command by
 * SMS. The command is either a first-time setup request or a number-change request, chosen by the
 * "numberchange" intent extra. The confirm button validates the number, shows a progress dialog
 * and builds a nine-byte frame holding a command byte, a request id, the number packed as six BCD
 * bytes, and a check byte. The frame is masked with a random byte, closed with an XOR check and
 * Base64-encoded. A broadcast receiver registered in onCreate learns the send result and then
 * either finishes or opens CaptureActivity with the number. In change mode the current number is
 * first fetched over HTTPS and shown as the input hint, and the same HTTPS callback also handles a
 * set-number reply.
 */
package com.tornenex.tracker;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tornenex.tracker.config.Constants;
import com.tornenex.tracker.datamanager.ByteStream;
import com.tornenex.tracker.datamanager.UserConnect;
import com.tornenex.tracker.datamanager.UserConnectList;
import com.tornenex.tracker.https.HttpsComposer;
import com.tornenex.tracker.manager.TorneNexApplication;
import com.tornenex.tracker.model.Buddy;
import com.tornenex.tracker.socket.IODefine;
import com.tornenex.tracker.utils.TorneNexTool;
import com.tornenex.tracker.utils.ProgressDialogUtils;
import com.tornenex.tracker.utils.TrackerLog;
import com.tornenex.tracker.utils.Util;
import com.xinke.tracker.R;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Buddyphone
 * 
 */
public class BuddyPhoneActivity extends BaseActivity implements HttpsComposer.HttpCallback {

	// sms sent action
	private static final String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	// sms dilivered action
	private static final String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";

	/**
	 * Number of bytes the phone number occupies after BCD packing into the SMS frame.
	 */
	private static final int APP_ACCOUNT_LEN = 6;
	/**
	 * Request id written into the frame for a first-time setup, when the builder's flag is true.
	 */
	private final static int SMS_GUIDE_REQ_ID = 2;
	/**
	 * Request id used instead when only the number is being changed.
	 */
	private final static int SMS_NEW_REQ_ID = 4;

	/**
	 * Trimmed number last entered on confirm. The send receiver, the outbox observer and the
	 * set-number reply all read it, so it must be set before any of them run.
	 */
	private String device_phone;
	private EditText mTelEdt;
	private Button mSureBtn;
	private ImageButton mTelBack;
	private TextView mTitleTv;
	private ImageView mPhoneLogoIv;
	private TextView mPhoneNumTv;

	/**
	 * True when opened with the "numberchange" extra. It decides the request id, whether the
	 * current number is fetched first, and where a successful send leads.
	 */
	private boolean isChangeTelephone;

	/**
	 * Encoded text of the last SMS, compared with outbox bodies by SmsObserver.
	 */
	private String sendContent;

	/**
	 * called when creating activity
	 */
	protected void onCreate(final Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);

		this.setContentView(R.layout.activity_buddyphone);
		TorneNexApplication.getInstance().addActivity(this);

		// initialize controls
		initView();
		// A missing extra defaults to false, which means first-time setup.
		isChangeTelephone = getIntent().getBooleanExtra("numberchange", false);
		if (isChangeTelephone) {
			getBuddyPhone();
		}
		// Listens only for the sent action and is unregistered in onDestroy.
		registerReceiver(smsReceiver, new IntentFilter(SENT_SMS_ACTION));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			if (isChangeTelephone) {
			}
		}
	}

	/**
	 * sendSMS attaches the same sent PendingIntent to every part, so this fires once per sent
	 * part. Any result code other than OK is reported as a send failure, and the user stays on
	 * this screen to retry.
	 */
	private BroadcastReceiver smsReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context _context, Intent _intent) {
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				TrackerLog.println(TrackerLog.getFileLineMethod(), "smsReceiver");
				ProgressDialogUtils.getInstance().dismissProgressDialog();
				// A number change ends here, while a setup continues to CaptureActivity carrying
				// the number.
				if (isChangeTelephone) {
					finish();
				} else {
					Intent intent = new Intent(BuddyPhoneActivity.this, CaptureActivity.class);
					intent.putExtra("device_phone", device_phone);
					startActivity(intent);
					finish();
				}
				break;
			default:
				ProgressDialogUtils.getInstance().dismissProgressDialog();
				TrackerLog.println(TrackerLog.getFileLineMethod(), "SMS ResultCode：" + getResultCode());
				Toast.makeText(BuddyPhoneActivity.this, getString(R.string.sending_sms_fail), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * initialize controls
	 */
	private void initView() {
		mTelEdt = findViewById(R.id.et_telephone);
		mSureBtn = findViewById(R.id.ensure_button);
		mTelBack = findViewById(R.id.telephone_back);
		mPhoneLogoIv = findViewById(R.id.phone_logo_iv);
		mPhoneNumTv = findViewById(R.id.watch_num_tv);
		mTitleTv = findViewById(R.id.telephone_title);

		mTelEdt.setHint(getString(R.string.telephone_hint_string,getString(R.string.device_type)));
		mTitleTv.setText(getString(R.string.confirm_watch_number,getString(R.string.device_type)));
		mPhoneNumTv.setText(getString(R.string.watch_number_string,getString(R.string.device_type)));


		mPhoneLogoIv.setVisibility(View.VISIBLE);

		mSureBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// close keyboard
				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}

				device_phone = mTelEdt.getText().toString().trim();

				// Invalid input only shows a toast, and no dialog or SMS is started.
				if (!Util.isPhoneNumber(device_phone)) {
					Toast.makeText(BuddyPhoneActivity.this, R.string.error_enter_phonenumber_invalid_prompt_string,
							Toast.LENGTH_SHORT).show();
				} else {
					// smsReceiver dismisses this dialog. If it times out first,
					// SendTimeOutListener shows a timeout toast.
					ProgressDialogUtils.getInstance().createProgressDialog(
							BuddyPhoneActivity.this,
							getString(R.string.notification_string),
							getString(R.string.sending_message), 60,
							new SendTimeOutListener(BuddyPhoneActivity.this));
					// Both branches send the same way; only the request id inside the frame
					// differs.
					if (isChangeTelephone){
						sendContent = CreateSubscribePhoneNumberMessage(device_phone,false);
						sendSMS(device_phone, sendContent);
					}else {
						sendContent = CreateSubscribePhoneNumberMessage(device_phone,true);
						sendSMS(device_phone, sendContent);
					}
					TrackerLog.e("sendfetch","发送短信设备号码："+device_phone+"发送短信内容："+sendContent);
				}
			}
		});
		mTelBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickBack();
			}
		});
	}

	/**
	 * Shows a wait dialog that toasts a failure on timeout, then asks the server to store
	 * device_phone. The outcome arrives in response under SET_BUDDYPHONE.
	 */
	private void sendSetBuddyPhone() {

		ProgressDialogUtils.getInstance().createProgressDialog(
				this,
				getString(R.string.wait_string),
				getString(R.string.retrieving_buddyphone_string,getString(R.string.device_type)), 30,
				new ProgressDialogUtils.OnTimeOutListener() {

					@Override
					public void onTimeOut(ProgressDialogUtils dialog) {

						Toast.makeText(
								dialog.getmCurContext(),
								getString(R.string.set_buddyphone_failed,getString(R.string.device_type)),
								Toast.LENGTH_SHORT).show();
					}
				});

		HttpsComposer.SetBuddyPhone(BuddyPhoneActivity.this,
				BuddyPhoneActivity.this, device_phone);
	}

	/**
	 * called when click back button
	 */
	final void clickBack() {
		// Without an active user nothing happens, so the screen does not close.
		UserConnect qqConnect = UserConnectList.getInstance().activedUser;
		if (qqConnect != null) {

			// During first-time setup, leaving without a valid buddy sends the user to
			// SubscribeActivity.
			if (!isChangeTelephone) {
				if (!qqConnect.hasValidBuddy()) {
					Intent intent = new Intent();
					intent.setClass(BuddyPhoneActivity.this,
							SubscribeActivity.class);
					startActivity(intent);
				}
			}

			finish();
			overridePendingTransition(0, R.anim.activity_bottom_out);
		}
	}

	/**
	 * retrieve buddy phone number
	 */
	private void getBuddyPhone() {

		// The request needs both an active user and an active buddy. Otherwise no request is made
		// and the hint stays as set in initView.
		UserConnect qqConnect = UserConnectList.getInstance().activedUser;
		if (qqConnect != null) {
			Buddy buddy = qqConnect.getActiveBuddy();
			if (buddy != null) {
				HttpsComposer.GetBuddyPhone(BuddyPhoneActivity.this,
						BuddyPhoneActivity.this, qqConnect.getUserID(),
						qqConnect.getPassword(), buddy.getImei(),
						buddy.getIndex(), buddy.getRole());
			}
		}
	}

	protected void sendSMS(String phoneNumber, String message) {

		Intent sentIntent = new Intent(SENT_SMS_ACTION);
		// Both PendingIntents use request code 0 but have different actions, so they stay
		// distinct.
		PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, sentIntent,
				0);

		Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);
		PendingIntent deliverPI = PendingIntent.getBroadcast(this, 0,
				deliverIntent, 0);

		// get SmsManager
		SmsManager smsManager = SmsManager.getDefault();
		// Long text is split into parts, and each part is sent separately with the same sent and
		// delivered intents.
		List<String> divideContents = smsManager.divideMessage(message);
		for (String text : divideContents) {
			smsManager.sendTextMessage(phoneNumber, null, text, sentPI,
					deliverPI);
		}
	}

	/**
	 * Builds the SMS body; flag true selects SMS_GUIDE_REQ_ID and false selects SMS_NEW_REQ_ID.
	 * The frame is command byte 0, the request id, six BCD bytes of the number, then a placeholder
	 * check byte, nine bytes in all. It is masked in place and then Base64-encoded, so nine bytes
	 * become twelve characters with no padding.
	 */
	private String CreateSubscribePhoneNumberMessage(final String phoneNum,boolean flag) {

		ByteStream byteStream = new ByteStream();

		byte appCommand = 0;

		byte cmdId = SMS_GUIDE_REQ_ID;

		if (!flag) {
			cmdId = SMS_NEW_REQ_ID;
		}
		byte crc = 0;
		byte[] numberArray = new byte[APP_ACCOUNT_LEN];

		IODefine.PhoneString2BCD(phoneNum, numberArray);

		byteStream.push(appCommand);
		byteStream.push(cmdId);
		byteStream.push(numberArray, APP_ACCOUNT_LEN);
		byteStream.push(crc);

		byte[] resultArray = byteStream.array();
		TrackerLog.println(TrackerLog.getFileLineMethod(),
				"subscribe origin array : " + resultArray);
		// Masks resultArray in place, so the same array must then be passed to the encoder.
		encrypt_sms_rsp_data(resultArray, byteStream.size());
		TrackerLog.println(TrackerLog.getFileLineMethod(),
				"subscribe encrypt array : " + resultArray);
		byte[] smsOut = new byte[512];
		// smsOut must hold 512 bytes because the encoder copies its whole work buffer into it.
		int length = pq_base64_encode(resultArray, smsOut, byteStream.size());

		byte[] smsReturn = null;
		// A length of zero means the encoder got no input or refused input too large for its
		// buffer.
		if (length > 0) {

			smsReturn = new byte[length];
			Arrays.fill(smsReturn, (byte) 0);
			System.arraycopy(smsOut, 0, smsReturn, 0, length);
		}
		String result = new String(smsReturn);
		TrackerLog.println(TrackerLog.getFileLineMethod(),
				"subscribe sms message : " + result);
		return result;
	}

	/**
	 * Overwrites byte 0 with a random value from 0 to 254 and XORs bytes 1 to len-2 with it. It
	 * then stores in the last byte the XOR of 19 and bytes 0 to len-2. For example, with random
	 * 0x10 the request id 0x02 becomes 0x12. Because byte 0 carries the mask value, XOR with it
	 * restores the masked bytes.
	 */
	private static void encrypt_sms_rsp_data(byte[] encrypt_data, int len) {
		byte crc = 19;
		int i;
		int random = (int) (Math.random() * 255);
		TrackerLog.e("random", "" + random);
		encrypt_data[0] = (byte) random;
		for (i = 1; i < len - 1; i++) {
			encrypt_data[i] = (byte) (encrypt_data[i] ^ random);
		}
		for (i = 0; i < len - 1; i++) {
			crc = (byte) (encrypt_data[i] ^ crc);
		}
		encrypt_data[len - 1] = crc;
	}

	private static final String base64Charset = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	private static final byte[] base64_charset = base64Charset.getBytes();

	/**
	 * Standard Base64 encoding of the first len bytes of in; it returns the number of characters
	 * written to out, with the trailing zero not counted. For example, bytes 0x4D 0x61 (len 2)
	 * give TWE= through the len % 3 == 2 branch. It returns 0 for empty input or when len*8/6+4
	 * exceeds the 512-byte work buffer.
	 */
	public static int pq_base64_encode(byte[] in, byte[] out, int len) {
		byte[] base64_encode_buf = new byte[512];
		int outlen = 0;
		int[] buf = new int[512];
		int i = 0;
		// 指针
		int p = 0;
		if (len == 0)
			return 0;
		// Java bytes are signed, so negative values are raised by 256 into 0..255 before shifting;
		// for example, -1 becomes 255.
		for (i = 0; i < len; i++) {
			if (in[i] >= 0) {
				buf[i] = in[i];
			} else {
				buf[i] = in[i] + 256;
			}
		}
		for (i = 0; i < base64_encode_buf.length; i++) {
			base64_encode_buf[i] = 0;
		}

		if ((len * 8 / 6 + 4) > base64_encode_buf.length)
			return 0;

		// Each full group of three input bytes yields four characters taken from 6-bit slices.
		for (i = 0; i < len / 3; i++) {
			base64_encode_buf[outlen++] = base64_charset[buf[p] >> 2];
			base64_encode_buf[outlen++] = base64_charset[((buf[p] & 0x3) << 4)
					| (buf[p + 1] >> 4)];
			base64_encode_buf[outlen++] = base64_charset[((buf[p + 1] & 0xf) << 2)
					| (buf[p + 2] >> 6)];
			base64_encode_buf[outlen++] = base64_charset[buf[p + 2] & 0x3f];
			p += 3;
		}
		// One or two leftover bytes are zero-filled on the right and padded with '=' so the output
		// stays a multiple of four characters.
		switch (len % 3) {
		case 0:
			break;
		case 1:
			base64_encode_buf[outlen++] = base64_charset[(buf[p] >> 2)];
			base64_encode_buf[outlen++] = base64_charset[(buf[p] & 0x3) << 4];
			base64_encode_buf[outlen++] = '=';
			base64_encode_buf[outlen++] = '=';
			break;
		case 2:
			base64_encode_buf[outlen++] = base64_charset[buf[p] >> 2];
			base64_encode_buf[outlen++] = base64_charset[((buf[p] & 0x3) << 4)
					| (buf[p + 1] >> 4)];
			base64_encode_buf[outlen++] = base64_charset[(buf[p + 1] & 0xf) << 2];
			base64_encode_buf[outlen++] = '=';
			break;
		}
		base64_encode_buf[outlen] = 0;
		// Copies all 512 bytes, so out must be at least that long.
		System.arraycopy(base64_encode_buf, 0, out, 0, base64_encode_buf.length);
		return outlen;
	}

	/**
	 * called when click back button
	 */
	@Override
	public void onBackPressed() {

		// super.onBackPressed already finishes the activity. clickBack still runs so it can open
		// SubscribeActivity and set the exit animation.
		super.onBackPressed();
		clickBack();
	}

	/**
	 * called when destroying activity
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
		TorneNexApplication.getInstance().removeActivity(this);
		// Nulling the field prevents a second unregister, which would throw.
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}

	}

	/**
	 * Watches the SMS outbox and treats a stored message whose address and body match the last
	 * send as success. A number change stores the number on the active buddy and finishes, while a
	 * setup opens CaptureActivity.
	 */
	private class SmsObserver extends ContentObserver {

		public SmsObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfchang) {
			// Every change rescans the whole outbox, so an earlier matching message matches again.
			Cursor cursor = BuddyPhoneActivity.this.getContentResolver()
					.query(Uri.parse("content://sms/outbox"), null, null, null,
							null);
			while (cursor.moveToNext()) {
				String address = cursor.getString(cursor
						.getColumnIndex("address"));
				String smsContent = cursor.getString(cursor
						.getColumnIndex("body"));
				System.out.println("address:"
						+ cursor.getString(cursor.getColumnIndex("address")));
				System.out.println("body:"
						+ cursor.getString(cursor.getColumnIndex("body")));
				System.out.println("date:"
						+ cursor.getString(cursor.getColumnIndex("date")));
				if (address.equals(device_phone)&&smsContent.equals(sendContent)) {
					if (isChangeTelephone) {
						TorneNexTool.getActiveBuddy().setPhoneNumber(
								device_phone);
						BuddyPhoneActivity.this.finish();
					}else {
						Intent intent = new Intent(BuddyPhoneActivity.this,
								CaptureActivity.class);
						TrackerLog.println("BuddyPhoneActivity:跳转成功！");
						intent.putExtra("device_phone", device_phone);
						startActivity(intent);
					}
				}
			}
			cursor.close();
			super.onChange(selfchang);
		}

	}

	/**
	 * called on receiving the buddyphone network response
	 */
	@Override
	public void response(int httpsType, int httpsState, int errorCode,
			Object object) {

		TrackerLog.println(TrackerLog.getFileLineMethod(), "httpsType"
				+ httpsType + ",httpsState" + httpsState + ",errcode:"
				+ errorCode);

		// states: 0 ok, 1 failed, 2 timeout
		switch (httpsType) {
		// Failure dismisses the dialog, while timeout only toasts and leaves the dialog to its own
		// timeout.
		case Constants.HTTPS_TYPE.SET_BUDDYPHONE: // set buddy phone
			if (httpsState != Constants.HTTPS_STATE.SUCCESS) {

				if (httpsState == Constants.HTTPS_STATE.FAILED) {

					ProgressDialogUtils.getInstance().dismissProgressDialog();
					Toast.makeText(
							BuddyPhoneActivity.this,
							getString(R.string.set_buddyphone_failed,getString(R.string.device_type)),
							Toast.LENGTH_SHORT).show();

				} else if (httpsState == Constants.HTTPS_STATE.TIMEOUT) {

					Toast.makeText(BuddyPhoneActivity.this,
							getString(R.string.set_buddyphone_timeout,getString(R.string.device_type)),
							Toast.LENGTH_SHORT).show();
				}

			} else {

				ProgressDialogUtils.getInstance().dismissProgressDialog();
				// A null reply object after success does nothing beyond dismissing the dialog.
				if (object != null) {
					if (object.getClass().equals(JSONObject.class)) {

						int flag = Util.getIntegerFromJson((JSONObject) object,
								"sp");

						// An sp value of 0 is treated as success: the number is stored on the
						// active buddy and the screen closes. Any other value keeps the screen
						// open with a failure toast.
						if (flag == 0) {
							TorneNexTool.getActiveBuddy().setPhoneNumber(
									device_phone);
							finish();
						} else {
							Toast.makeText(
									BuddyPhoneActivity.this,
									getString(R.string.set_buddyphone_failed,getString(R.string.device_type)),
									Toast.LENGTH_SHORT).show();
						}

					} else {

						Toast.makeText(
								BuddyPhoneActivity.this,
								getString(R.string.set_buddyphone_failed,getString(R.string.device_type)),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case Constants.HTTPS_TYPE.GET_BUDDYPHONE: // get buddy phone
			if (httpsState != Constants.HTTPS_STATE.SUCCESS) {
				if (httpsState == Constants.HTTPS_STATE.FAILED) {

					Toast.makeText(BuddyPhoneActivity.this,
							R.string.get_buddyphone_failed, Toast.LENGTH_SHORT)
							.show();

				} else if (httpsState == Constants.HTTPS_STATE.TIMEOUT) {

					Toast.makeText(BuddyPhoneActivity.this,
							R.string.get_buddyphone_failed, Toast.LENGTH_SHORT)
							.show();
				}

			} else {

				// The fetched number is shown as a hint rather than as text, so the field stays
				// empty and the number must still be typed.
				if (object != null) {
					if (object.getClass().equals(JSONObject.class)) {

						String phone = Util
								.getStringFromJson((JSONObject) object, "PN");
						TorneNexTool.getActiveBuddy().setPhoneNumber(phone);
						mTelEdt.setHint(phone);

					} else {

						Toast.makeText(BuddyPhoneActivity.this,
								R.string.get_buddyphone_failed,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
