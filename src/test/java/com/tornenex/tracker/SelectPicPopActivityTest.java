/*
 * Checks that SelectPicPopActivity, given a file path in its file extra, copies that file into the
 * public DCIM directory under the same name when the take-photo button is pressed, then shows a
 * success toast and finishes. A path that does not exist instead gives the failure toast.
 */
package com.tornenex.tracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.xinke.tracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SelectPicPopActivityTest {

	private static SelectPicPopActivity save(File picture) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPicPopActivity.class)
				.putExtra("file", picture.getPath());
		SelectPicPopActivity activity = Robolectric.buildActivity(SelectPicPopActivity.class, intent).setup().get();
		activity.findViewById(R.id.btn_take_photo).performClick();
		return activity;
	}

	@Test
	public void savesThePictureIntoDcim() throws Exception {
		// Marks external storage as mounted and creates DCIM, so that the copy has a destination
		// that the test can read back.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dcim.mkdirs();
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "watch.png");
		// Four known bytes let the test compare the copy byte for byte.
		byte[] bytes = {1, 2, 3, 4};
		Files.write(picture.toPath(), bytes);

		SelectPicPopActivity activity = save(picture);
		assertArrayEquals(bytes, Files.readAllBytes(new File(dcim, "watch.png").toPath()));
		assertEquals(activity.getString(R.string.save_image_succ), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());

		// This file sits in the same folder but was never written, so the copy has nothing to
		// read.
		activity = save(new File(picture.getParent(), "missing.png"));
		assertEquals(activity.getString(R.string.save_image_fail), ShadowToast.getTextOfLatestToast());
	}
}
