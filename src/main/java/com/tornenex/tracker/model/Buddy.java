/*
 * One watch: its IMEI, its index on the account, its family role, its nickname and its phone
 * number. Only the phone number can change after creation.
 */
package com.tornenex.tracker.model;

/**
 * A watch on the signed-in account.
 */
public class Buddy {

	private final String imei;
	/**
	 * The slot UserConnect counts up from 0 when picking a new watch's index.
	 */
	private final int index;
	private final int role;
	private final String nickName;
	private String phoneNumber;

	public Buddy(String imei, int index, int role, String nickName, String phoneNumber) {
		this.imei = imei;
		this.index = index;
		this.role = role;
		this.nickName = nickName;
		this.phoneNumber = phoneNumber;
	}

	public String getImei() {
		return imei;
	}

	public int getIndex() {
		return index;
	}

	public int getRole() {
		return role;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
