/*
 * When the process starts, registers itself as the shared instance and creates the signed-in
 * account from two string resources. It also keeps a list of activities: each screen adds itself
 * on create and removes itself on destroy.
 */
package com.tornenex.tracker.manager;

import android.app.Activity;
import android.app.Application;

import com.tornenex.tracker.datamanager.UserConnect;
import com.tornenex.tracker.datamanager.UserConnectList;
import com.xinke.tracker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the open activities and starts signed in as the account of the sign-in
 * stand-in (res/values/signin.xml).
 */
public class TorneNexApplication extends Application {

	private static TorneNexApplication instance;

	private final List<Activity> mActivities = new ArrayList<Activity>();

	public static TorneNexApplication getInstance() {
		// Null until onCreate has run.
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Screens and requests read this account back through UserConnectList.
		UserConnectList.getInstance().activedUser = new UserConnect(getString(R.string.signin_user_id),
				getString(R.string.signin_password));
	}

	public void addActivity(Activity activity) {
		mActivities.add(activity);
	}

	public void removeActivity(Activity activity) {
		mActivities.remove(activity);
	}
}
