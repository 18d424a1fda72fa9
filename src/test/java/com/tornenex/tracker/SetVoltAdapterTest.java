/*
 * Checks how SetVoltAdapter shows its values and sizes itself for a Gallery. Each value appears as
 * its quotient by 60. A list of ten or more values reports Integer.MAX_VALUE items, so the gallery
 * can keep scrolling, and positions wrap around by the list size.
 */
package com.tornenex.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.Gallery;
import android.widget.TextView;

import com.tornenex.tracker.adapter.SetVoltAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SetVoltAdapterTest {

	@Test
	public void showsMinutesAndLoopsTenOrMoreValues() {
		Gallery gallery = new Gallery(RuntimeEnvironment.getApplication());
		SetVoltAdapter adapter = new SetVoltAdapter(gallery.getContext(), Arrays.asList(150, 30, 600));
		gallery.setAdapter(adapter);
		assertEquals(3, adapter.getCount());
		// The expected texts are 2 for 150 and 0.5 for 30, which are the quotients by 60 as the
		// adapter formats them.
		assertEquals("2", ((TextView) adapter.getView(0, null, gallery)).getText().toString());
		assertEquals("0.5", ((TextView) adapter.getView(1, null, gallery)).getText().toString());

		List<Integer> values = Arrays.asList(60, 120, 180, 240, 300, 360, 420, 480, 540, 600);
		adapter = new SetVoltAdapter(gallery.getContext(), values);
		// Three values give their true count; ten values switch to the looping count.
		assertEquals(Integer.MAX_VALUE, adapter.getCount());
		assertEquals(adapter.getItem(3), adapter.getItem(3 + values.size()));
		// assertSame shows that positions one list length apart return the same cached view
		// object, even though no convertView is passed.
		assertSame(adapter.getView(3, null, gallery), adapter.getView(3 + values.size(), null, gallery));
	}
}
