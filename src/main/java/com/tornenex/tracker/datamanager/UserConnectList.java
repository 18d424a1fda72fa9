/*
 * Keeps the signed-in account in a public field of a single instance, which the application sets
 * when it starts.
 */
package com.tornenex.tracker.datamanager;

/**
 * Holds the signed-in account.
 */
public class UserConnectList {

	private static final UserConnectList instance = new UserConnectList();

	public UserConnect activedUser;

	public static UserConnectList getInstance() {
		return instance;
	}
}
