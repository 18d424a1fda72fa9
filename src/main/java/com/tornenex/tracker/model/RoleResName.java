/*
 * Pairs a role's avatar drawable ID and name string ID with its role number, for the role grid.
 */
package com.tornenex.tracker.model;

/**
 * A role's avatar, name and index, as the role grid shows it.
 */
public class RoleResName {

	private final int avatar;
	private final int name;
	/**
	 * A plain number, not a resource ID.
	 */
	private final int roleIndex;

	public RoleResName(int avatar, int name, int roleIndex) {
		this.avatar = avatar;
		this.name = name;
		this.roleIndex = roleIndex;
	}

	public int getAvatar() {
		return avatar;
	}

	public int getName() {
		return name;
	}

	public int getRoleIndex() {
		return roleIndex;
	}
}
