/*
 * Checks ScanInfoActivity and RepresentActivity without the shop fixture, since the class extends
 * no ShopCase. ScanInfoActivity shows the scanned text from the "result" extra, and its ok button
 * starts an ACTION_VIEW Intent carrying the link. With Robolectric's activity checks on, a
 * plain-text result that no activity handles is tapped without the test failing, and the text
 * stays in the box.
 */
package com.my100.microhappy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.my100.microhappy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A scanned code's text is shown and opened (plain text no app opens stays shown); the empty endorser screen starts. */
@RunWith(RobolectricTestRunner.class)
public class ScanInfoTest {

	@Test
	public void aScannedLinkIsShownAndOpened() {
		String link = "http://example.com/appmember/member_reg_page.do?&member_id=1";
		ScanInfoActivity a = Robolectric.buildActivity(ScanInfoActivity.class, new Intent().putExtra("result", link)).setup().get();
		assertEquals(link, ((EditText) a.findViewById(R.id.tm_id_scan_info_detail)).getText().toString());
		a.findViewById(R.id.ok).performClick();
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " " + link, view.getAction() + " " + view.getData());
		// From here, starting an activity that nothing resolves throws instead of being recorded.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ScanInfoActivity text = Robolectric.buildActivity(ScanInfoActivity.class, new Intent().putExtra("result", "微欢 123")).setup().get();
		text.findViewById(R.id.ok).performClick();
		assertEquals("微欢 123", ((EditText) text.findViewById(R.id.tm_id_scan_info_detail)).getText().toString());

		RepresentActivity empty = Robolectric.buildActivity(RepresentActivity.class).setup().get();
		// Started with no extras, RepresentActivity stays open.
		assertFalse(empty.isFinishing());
	}
}
