package com.tornenex.tracker.utils;

import android.content.Context;
import android.util.Base64;

import com.tornenex.tracker.datamanager.UserConnect;
import com.tornenex.tracker.datamanager.UserConnectList;
import com.tornenex.tracker.model.Buddy;

import java.nio.charset.StandardCharsets;

/**
 * Reads the signed-in account and its active watch from the shared UserConnectList. It returns
 * null or "" rather than failing when there is none. It also offers small string helpers for
 * resources and base64.
 */
public class TorneNexTool {

	/** The signed-in account. */
	public static UserConnect fetchActiveQQ() {
		return UserConnectList.getInstance().activedUser;
	}

	/** The signed-in account's active watch, or null. */
	public static Buddy getActiveBuddy() {
		UserConnect user = fetchActiveQQ();
		// Guards a missing account as well as a missing watch.
		return user == null ? null : user.getActiveBuddy();
	}

	/** The active watch's nickname, or "" without one. */
	public static String getNicName() {
		Buddy buddy = getActiveBuddy();
		return buddy == null ? "" : buddy.getNickName();
	}

	public static String getStringFromR(Context context, int resId) {
		return context.getString(resId);
	}

	/** The UTF-8 bytes in base64, no line breaks. */
	public static String getBase64(String text) {
		// "ab" encodes as "YWI=".
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
