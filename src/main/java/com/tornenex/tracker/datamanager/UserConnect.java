/*
 * Holds one account's ID and password and its watches, one entry per IMEI, with one of them
 * active. A subscribe reply adds or replaces a watch and makes it active. getFirstValidBuddyIndex
 * picks the index a new watch should be subscribed under.
 */
package com.tornenex.tracker.datamanager;

import android.util.Base64;

import com.tornenex.tracker.model.Buddy;
import com.tornenex.tracker.utils.Util;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The signed-in account and its watches.
 */
public class UserConnect {

	private final String userID;
	/**
	 * Sent as Pwd with every request; it can change so that a password change can update it.
	 */
	private String password;
	private final List<Buddy> mBuddies = new ArrayList<Buddy>();
	/**
	 * Null until the first subscribe reply is added.
	 */
	private Buddy mActiveBuddy;

	public UserConnect(String userID, String password) {
		this.userID = userID;
		this.password = password;
	}

	public String getUserID() {
		return userID;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Buddy getActiveBuddy() {
		return mActiveBuddy;
	}

	public boolean hasValidBuddy() {
		return !mBuddies.isEmpty();
	}

	/**
	 * The index the watch takes on this account: its own if it is here, else the first free one.
	 */
	public int getFirstValidBuddyIndex(String imei) {
		for (Buddy buddy : mBuddies) {
			if (buddy.getImei().equals(imei)) {
				return buddy.getIndex();
			}
		}
		// Lowest free index: with watches at 0 and 2, a new IMEI gets 1; with no watches it gets
		// 0.
		int index = 0;
		while (isIndexTaken(index)) {
			index++;
		}
		return index;
	}

	private boolean isIndexTaken(int index) {
		for (Buddy buddy : mBuddies) {
			if (buddy.getIndex() == index) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds (or updates) the watch a subscribe reply describes and makes it the active one.
	 */
	public void AddSubscribeBuddy(JSONObject json) {
		String imei = Util.getStringFromJson(json, "IMEI");
		// The reply carries the nickname as base64 of its UTF-8 bytes.
		String nickName = new String(Base64.decode(Util.getStringFromJson(json, "NickName"), Base64.DEFAULT),
				StandardCharsets.UTF_8);
		Buddy buddy = new Buddy(imei, Util.getIntegerFromJson(json, "Index"), Util.getIntegerFromJson(json, "Role"),
				nickName, Util.getStringFromJson(json, "PN"));
		// Removing any watch with the same IMEI keeps one entry per watch, so a resubscribe
		// replaces its old index, role and number.
		for (Iterator<Buddy> it = mBuddies.iterator(); it.hasNext(); ) {
			if (it.next().getImei().equals(imei)) {
				it.remove();
			}
		}
		mBuddies.add(buddy);
		mActiveBuddy = buddy;
	}
}
