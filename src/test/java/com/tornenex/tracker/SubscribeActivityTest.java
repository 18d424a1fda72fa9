/*
 * Checks the app's starting state. The launcher intent resolves to SubscribeActivity, and the
 * active user is the one named by signin_user_id and has no valid buddy yet. The start button then
 * opens BuddyPhoneActivity.
 */
package com.tornenex.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;


import com.tornenex.tracker.datamanager.UserConnect;
import com.tornenex.tracker.datamanager.UserConnectList;
import com.xinke.tracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest {

	@Test
	public void launcherStartsSignedInAndOpensFirstStep() {
		Context context = RuntimeEnvironment.getApplication();
		// This resolves through the manifest's launcher entry, so changing that entry breaks this
		// test.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(SubscribeActivity.class.getName(), launch.getComponent().getClassName());

		UserConnect user = UserConnectList.getInstance().activedUser;
		assertEquals(context.getString(R.string.signin_user_id), user.getUserID());
		// With no watch subscribed at launch, the subscription flow is the first screen the user
		// sees.
		assertFalse(user.hasValidBuddy());

		SubscribeActivity activity = Robolectric.buildActivity(SubscribeActivity.class, launch).setup().get();
		activity.findViewById(R.id.subscribe_start_btn).performClick();
		assertEquals(BuddyPhoneActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
