/*
 * Checks the two list-style map screens. MillionMapActivity is opened by the home tab's map button
 * and has one row per store in the shop. LocationActivity shows one position, taken from either an
 * "ll" extra or separate latitude and longitude extras. A row reads the store name with its
 * latitude and longitude, or a notice that the store marked no position.
 */
package com.my100.microhappy.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.my100.microhappy.R;
import com.my100.microhappy.ShopCase;
import com.my100.microhappy.ui.HomeTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.Screens;

/** The home tab's store map and the one-position map that the store, free-goods and endorse-city screens open. */
public class MapScreensTest extends ShopCase {

	@Test
	public void homeMapButtonListsTheLoadedStoresWithTheirPositions() throws Exception {
		HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
		// The map button is pressed only after recommendations load, so the stores are there to
		// hand to the map.
		Screens.idleUntil("the stores", () -> ((ListView) home.findViewById(R.id.homepage_recommend_listview)).getCount() > 0);
		home.findViewById(R.id.btn_allLeShopLocation).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(MillionMapActivity.class.getName(), intent.getComponent().getClassName());
		ListView map = (ListView) Robolectric.buildActivity(MillionMapActivity.class, intent).setup().get().findViewById(R.id.lv_map);
		// One map row for each store in the stores table.
		assertEquals(shop.table("stores").length(), map.getCount());
		assertEquals("蜀香火锅\n纬度：34.7725    经度：113.6800", map.getItemAtPosition(0));
		// The store at row 5 has no position, so its row shows the notice instead of coordinates.
		assertEquals("指尖美甲\n商家未标记地理位置", map.getItemAtPosition(5));
	}

	@Test
	public void locationShowsTheHandedPositionOrSaysThereIsNone() throws Exception {
		// as Storedetail hands it ("ll") and as Freedetail does (latitude, longitude)
		assertEquals("纬度：34.7725    经度：113.6800", row(new Intent().putExtra("ll", "34.7725,113.6800")));
		assertEquals("纬度：34.7330    经度：113.6400", row(new Intent().putExtra("latitude", "34.7330").putExtra("longitude", "113.6400")));
		// the endorse-city tab hands a null ll when its reply named no store
		Activity none = Robolectric.buildActivity(LocationActivity.class, new Intent().putExtra("ll", (String) null)).setup().get();
		// A null ll shows a toast saying the store marked no position, and leaves the list empty.
		assertEquals("商家未标记地理位置", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) none.findViewById(R.id.lv_map)).getCount());
	}

	private static Object row(Intent intent) {
		// The class is set so the test's Intent targets LocationActivity the way the app's own
		// Intents do.
		intent.setClass(RuntimeEnvironment.getApplication(), LocationActivity.class);
		ListView map = (ListView) Robolectric.buildActivity(LocationActivity.class, intent).setup().get().findViewById(R.id.lv_map);
		// Either way of passing a position yields exactly one row, which is returned for the text
		// check.
		assertEquals(1, map.getCount());
		return map.getItemAtPosition(0);
	}
}
