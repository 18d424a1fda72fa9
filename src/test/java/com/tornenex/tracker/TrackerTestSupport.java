/*
 * Shared helpers for the Robolectric tests. startServer and stopServer start and stop a local
 * TrackerServer and point the app at it through the tracker.server system property. awaitReply
 * waits for asynchronous replies by pumping the main looper, and subscribeWatch puts the signed-in
 * account on the test watch. Tests call startServer before each test and stopServer after it, so
 * each test works on fresh in-memory data.
 */
package com.tornenex.tracker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tornenex.tracker.datamanager.UserConnect;
import com.tornenex.tracker.datamanager.UserConnectList;
import com.tornenex.tracker.https.HttpsComposer;
import com.tornenex.tracker.utils.TorneNexTool;
import com.tornenex.tracker.utils.Util;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubs.TrackerServer;

/** Starts the tracker-service stand-in and waits for the app's replies. */
final class TrackerTestSupport {

	static final String IMEI = "860000000000001";
	static final String DEVICE_PASSWORD = "8888";
	static final String OTHER_ACCOUNT = "13800000002";

	static TrackerServer startServer() throws IOException {
		// Port 0 lets the operating system pick a free port, and port() then reports the one it
		// picked.
		TrackerServer server = new TrackerServer(0);
		System.setProperty("tracker.server", "http://127.0.0.1:" + server.port());
		return server;
	}

	static void stopServer(TrackerServer server) {
		server.stop();
		System.clearProperty("tracker.server");
	}

	/** Runs the main looper until the service's reply has done what the test waits for. */
	static void awaitReply(BooleanSupplier done) throws InterruptedException {
		// Stops after 10 seconds without failing; the caller's assertions then report what did not
		// happen.
		long end = System.currentTimeMillis() + 10000;
		do {
			// The sleep gives the HTTP thread time to work; idle() then runs whatever callbacks it
			// posted to the main looper.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		} while (!done.getAsBoolean() && System.currentTimeMillis() < end);
	}

	static boolean toasted() {
		return ShadowToast.getTextOfLatestToast() != null;
	}

	/** Puts the signed-in account on the stand-in's watch through the app's own calls. */
	static void subscribeWatch() throws InterruptedException {
		final UserConnect user = UserConnectList.getInstance().activedUser;
		// The arguments are the buddy index from getFirstValidBuddyIndex, role 1, an MD5 of the
		// device password (the server compares DevPwd with an MD5 hex of the watch's password),
		// the nickname Bob in Base64 and a watch number. The callback stores the returned JSON as
		// a buddy.
		HttpsComposer.Subscribe(RuntimeEnvironment.getApplication(),
				(type, state, code, object) -> user.AddSubscribeBuddy((JSONObject) object), user.getUserID(),
				user.getPassword(), IMEI, user.getFirstValidBuddyIndex(IMEI), 1, Util.MD5(DEVICE_PASSWORD),
				TorneNexTool.getBase64("Bob"), "", "13900000001");
		// The wait ends once that stored buddy has become the active one.
		awaitReply(() -> user.getActiveBuddy() != null);
	}
}
