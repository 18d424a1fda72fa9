/*
 * Maps each family role to its fixed number, 1 to 6, and back.
 */
package com.tornenex.tracker.model;

/**
 * The roles a family member takes on a watch.
 */
public enum BuddyRole {
	FATHER(1), MOTHER(2), GRANDFATHER(3), GRANDMOTHER(4), GRANDPAPA(5), GRANDMA(6);

	private final int roleIndex;

	BuddyRole(int roleIndex) {
		this.roleIndex = roleIndex;
	}

	public int getRoleIndex() {
		return roleIndex;
	}

	public static BuddyRole getRole(int roleIndex) {
		for (BuddyRole role : values()) {
			if (role.roleIndex == roleIndex) {
				return role;
			}
		}
		// Any number outside 1 to 6, such as 0, gives null.
		return null;
	}
}
