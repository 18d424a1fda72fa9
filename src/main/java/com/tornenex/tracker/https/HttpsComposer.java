/*
 * Each public method names one service action and its form fields. post encodes those fields and
 * sends them on a new thread. It turns the JSON reply into a state, an error code and, on success
 * only, the reply object. The callback runs on the main thread whether the call succeeds, fails or
 * times out. SetBuddyPhone and AddFamilyMember read the account and the active watch from the
 * shared signed-in state, so a watch must be subscribed first.
 */
package com.tornenex.tracker.https;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tornenex.tracker.config.Constants;
import com.tornenex.tracker.datamanager.UserConnect;
import com.tornenex.tracker.model.Buddy;
import com.tornenex.tracker.utils.TorneNexTool;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Calls of the tracker service. Each posts its form fields on a background thread and hands the
 * reply to its callback on the main thread. The system property tracker.server, when set, takes
 * the place of Constants.HTTPS_URL.SERVER_URL in front of each address.
 */
public class HttpsComposer {

	public interface HttpCallback {
		void response(int httpsType, int httpsState, int errorCode, Object object);
	}

	public static void GetBuddyPhone(Context context, HttpCallback callback, String userID, String password,
			String imei, int index, int role) {
		// Index and role go as decimal text, for example index 0 as "0".
		post(Constants.HTTPS_TYPE.GET_BUDDYPHONE, Constants.HTTPS_URL.GET_BUDDYPHONE, callback, "User", userID,
				"Pwd", password, "IMEI", imei, "Index", "" + index, "Role", "" + role);
	}

	public static void SetBuddyPhone(Context context, HttpCallback callback, String phone) {
		// Needs an active watch; its IMEI, index and role identify whose number is changed.
		UserConnect user = TorneNexTool.fetchActiveQQ();
		Buddy buddy = user.getActiveBuddy();
		post(Constants.HTTPS_TYPE.SET_BUDDYPHONE, Constants.HTTPS_URL.SET_BUDDYPHONE, callback, "User",
				user.getUserID(), "Pwd", user.getPassword(), "IMEI", buddy.getImei(), "Index", "" + buddy.getIndex(),
				"Role", "" + buddy.getRole(), "PN", phone);
	}

	public static void Subscribe(Context context, HttpCallback callback, String userID, String password, String imei,
			int index, int role, String devicePassword, String nickName, String avatar, String devicePhone) {
		post(Constants.HTTPS_TYPE.SUBSCRIBE, Constants.HTTPS_URL.SUBSCRIBE, callback, "User", userID, "Pwd", password,
				"IMEI", imei, "Index", "" + index, "Role", "" + role, "DevPwd", devicePassword, "NickName", nickName,
				"Avatar", avatar, "PN", devicePhone);
	}

	public static void AddFamilyMember(Context context, HttpCallback callback, String code, int roleIndex,
			String phone) {
		UserConnect user = TorneNexTool.fetchActiveQQ();
		// Only the active watch's IMEI is sent, not its index or role.
		post(Constants.HTTPS_TYPE.ADD_FAMILY_MEMBER, Constants.HTTPS_URL.ADD_FAMILY, callback, "User",
				user.getUserID(), "Pwd", user.getPassword(), "IMEI", user.getActiveBuddy().getImei(), "Code", code,
				"Role", "" + roleIndex, "PN", phone);
	}

	public static void SetUserPassword(Context context, HttpCallback callback, String userID, String password,
			String newPassword) {
		post(Constants.HTTPS_TYPE.SET_USER_PASSWORD, Constants.HTTPS_URL.SET_USER_PASSWORD, callback, "User", userID,
				"Pwd", password, "NewPwd", newPassword);
	}

	private static String address(String url) {
		String server = System.getProperty("tracker.server");
		// Keeps the part of url after SERVER_URL's length and puts the property's value in front,
		// so SERVER_URL plus "/x" is sent to the property's server plus "/x".
		return server == null ? url : server + url.substring(Constants.HTTPS_URL.SERVER_URL.length());
	}

	/** Posts the name-value pairs to the address; the reply's Code 1 is success. */
	private static void post(final int httpsType, final String url, final HttpCallback callback,
			final String... fields) {
		// Built before the thread starts and bound to the main looper, so the reply reaches the
		// main thread whichever thread called post.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				int state = Constants.HTTPS_STATE.FAILED;
				// Every branch below assigns it before the callback reads it.
				int error;
				JSONObject reply = null;
				try {
					StringBuilder body = new StringBuilder();
					// Fields alternate name and value, and only values are URL-encoded:
					// "User","u1","Pwd","a b" gives User=u1&Pwd=a+b.
					for (int i = 0; i < fields.length; i += 2) {
						body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
								.append(URLEncoder.encode(fields[i + 1], "UTF-8"));
					}
					HttpURLConnection connection = (HttpURLConnection) new URL(address(url)).openConnection();
					// DEFAULT is in seconds and limits both connecting and reading.
					connection.setConnectTimeout(Constants.HTTPS_TIMEOUT.DEFAULT * 1000);
					connection.setReadTimeout(Constants.HTTPS_TIMEOUT.DEFAULT * 1000);
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = connection.getOutputStream();
					out.write(body.toString().getBytes(StandardCharsets.UTF_8));
					out.close();
					// An HTTP error status makes getInputStream throw, and that ends up as a
					// NETWORK error below.
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream text = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					for (int n; (n = in.read(buffer)) != -1; ) {
						text.write(buffer, 0, n);
					}
					in.close();
					JSONObject json = new JSONObject(text.toString("UTF-8"));
					// A missing Code counts as a data error. Any code but 1 leaves the state
					// FAILED and passes the service's code on as the error, with no reply object.
					error = json.optInt("Code", Constants.HTTPS_RESPONSE_ERROR.HTTP_DATA_ERROR);
					if (error == 1) {
						state = Constants.HTTPS_STATE.SUCCESS;
						error = Constants.HTTPS_RESPONSE_ERROR.NONE;
						reply = json;
					}
				} catch (SocketTimeoutException e) {
					// A timeout is a kind of IOException, so it is matched first and reported with
					// its own state.
					state = Constants.HTTPS_STATE.TIMEOUT;
					error = Constants.HTTPS_RESPONSE_ERROR.HTTP_TIMEOUT;
				} catch (IOException e) {
					error = Constants.HTTPS_RESPONSE_ERROR.NETWORK;
				} catch (JSONException e) {
					error = Constants.HTTPS_RESPONSE_ERROR.HTTP_DATA_ERROR;
				}
				final int httpsState = state;
				final int errorCode = error;
				// Null unless the service answered with Code 1.
				final JSONObject object = reply;
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.response(httpsType, httpsState, errorCode, object);
					}
				});
			}
		}).start();
	}
}
