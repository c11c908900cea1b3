/*
 * Pins down the near tab as its code stands. It has five rows without waiting for any server
 * answer. The category and sort buttons share one PopupWindow of five rows, and a row click opens
 * Storedetail with no extras.
 */
package com.my100.microhappy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.my100.microhappy.R;
import com.my100.microhappy.ShopCase;
import com.my100.microhappy.home.Storedetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import shopserver.Screens;

/** The near tab as its code stands: five unbound rows, one popup for its three buttons, rows open an empty store page. */
public class NearTabTest extends ShopCase {

	@Test
	public void nearTabShowsFixedRowsOnePopupAndOpensAStorePageWithoutId() throws Exception {
		HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
		home.findViewById(R.id.tab_near).performClick();
		Screens.idleUntil("the near tab", () -> home.findViewById(R.id.near_category).isShown());
		ListView rows = ((PullToRefreshListView) home.findViewById(R.id.near_list)).getRefreshableView();
		// The count is checked right after the tab shows, with no idling for a load, so these rows
		// are fixed.
		assertEquals(5, rows.getCount());
		home.findViewById(R.id.near_category).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(5, ((ListView) popup.getContentView().findViewById(R.id.near_category_list)).getCount());
		home.findViewById(R.id.near_sort).performClick();
		// assertSame: the sort button shows the same PopupWindow instance as the category button.
		assertSame(popup, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		// Dismissed so the row click below reaches the list with no popup open.
		popup.dismiss();
		rows.performItemClick(null, 2, 2);
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Storedetail.class.getName(), store.getComponent().getClassName());
		// No extras at all, so no store id is passed to the store page.
		assertNull(store.getExtras());
	}
}
