/*
 * Robolectric tests of picking a city. A tab of HomeTabActivity starts CityActivity, and the test
 * builds that screen from the recorded intent, picks a row or the located row, and hands the
 * result intent back with receiveResult. Each pick is checked through the static Const fields, the
 * cityName in storePreferences, and MillionmerchantFragment's static store list.
 */
package com.my100.microhappy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bavariama.base.widget.pinnedlistview.BladeView;
import com.my100.microhappy.Const;
import com.my100.microhappy.R;
import com.my100.microhappy.ShopCase;
import com.my100.microhappy.bean.Store;
import com.my100.microhappy.ui.HomeTabActivity;
import com.my100.microhappy.ui.MillionmerchantFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import shopserver.Screens;

/** Pick a city from the home, factory and endorse-city tabs. */
public class CityActivityTest extends ShopCase {

	@Test
	public void pickedCityRelabelsAndReloadsHomeAndRelabelsFactory() throws Exception {
		HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
		Screens.idleUntil("the stores", () -> ((ListView) home.findViewById(R.id.homepage_recommend_listview)).getCount() > 0);
		shown(home, R.id.rl_city).performClick();
		IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
		CityActivity city = open(ask);
		ListView list = (ListView) city.findViewById(R.id.mListView);
		// 9 hot cities, then the 16 cities under their letters; the rail's B scrolls to 北京
		assertEquals(25, list.getCount());
		assertEquals("热门城市", row(list, 0).get(0));
		letter(city, "B");
		assertEquals(9, list.getFirstVisiblePosition());
		assertEquals("B", row(list, 9).get(0));
		assertEquals("北京", row(list, 9).get(1));
		// Position 9 picks that row's city; the picker toasts, sets Const, saves the name, sets
		// result code 101 and finishes.
		list.performItemClick(null, 9, 9);
		assertEquals("您选择了北京", ShadowToast.getTextOfLatestToast());
		assertEquals("北京", Const.cityname);
		assertEquals("39.904211,116.407395", Const.ll);
		assertEquals("北京", saved());
		assertEquals(101, shadowOf(city).getResultCode());
		assertTrue(city.isFinishing());
		// Robolectric does not route the result back by itself, so it is delivered to the home
		// screen by hand.
		shadowOf(home).receiveResult(ask.intent, 101, shadowOf(city).getResultIntent());
		// the home tab relabels and lists the stores nearest to Beijing first, the one without a position last
		Screens.idleUntil("the stores near Beijing", () -> MillionmerchantFragment.stores.size() == 6
				&& MillionmerchantFragment.stores.get(0).getStore_name().equals("京城烤鸭店"));
		List<Store> stores = MillionmerchantFragment.stores;
		assertEquals("指尖美甲", stores.get(5).getStore_name());
		// Distances are only bounded: the nearest store is under 5 and the next is over 500.
		assertTrue(stores.get(1).getDistance() > 500 && stores.get(0).getDistance() < 5);
		assertEquals("北京", ((TextView) shown(home, R.id.city_text)).getText().toString());

		home.findViewById(R.id.tab_factory).performClick();
		Screens.idleUntil("the factory tab", () -> shown(home, R.id.shopping_cart) != null);
		shown(home, R.id.rl_city).performClick();
		ask = shadowOf(home).getNextStartedActivityForResult();
		city = open(ask);
		((ListView) city.findViewById(R.id.mListView)).performItemClick(null, 4, 4);
		assertEquals("郑州", Const.cityname);
		assertEquals("34.746600,113.625368", Const.ll);
		shadowOf(home).receiveResult(ask.intent, 101, shadowOf(city).getResultIntent());
		assertEquals("郑州", ((TextView) shown(home, R.id.city_text)).getText().toString());
		Screens.idleUntil("no reload", () -> true);
		// The factory tab only relabels, so the list still starts with the store nearest to
		// Beijing.
		assertEquals("京城烤鸭店", MillionmerchantFragment.stores.get(0).getStore_name());
	}

	@Test
	public void endorseTabOpensTheCitiesWithoutResultAndTheLocatedRowWaitsForTheLocation() throws Exception {
		HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
		home.findViewById(R.id.tab_distribute).performClick();
		Screens.idleUntil("the endorse-city tab", () -> shown(home, R.id.btn_special_share) != null);
		shown(home, R.id.rl_city).performClick();
		IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
		// Robolectric records a plain startActivity with request code -1, so this tab asks for no
		// result.
		assertEquals(-1, ask.requestCode);
		CityActivity city = open(ask);
		// no city saved yet: back is swallowed, and the located row does nothing until a location is known
		back(city);
		assertFalse(city.isFinishing());
		TextView located = (TextView) city.findViewById(R.id.lbscity_content);
		city.findViewById(R.id.lbs_city_layout).performClick();
		assertFalse(city.isFinishing());
		assertEquals("正在定位中...", located.getText().toString());
		Const.lbsCity = "郑州市";
		// Setting the static located city lets the screen fill the row by itself; the row shows
		// the name without its last character.
		Screens.idleUntil("the located city", () -> located.getText().toString().equals("郑州"));
		city.findViewById(R.id.lbs_city_layout).performClick();
		assertTrue(city.isFinishing());
		assertEquals("郑州", shadowOf(city).getResultIntent().getStringExtra("result"));
		assertEquals("郑州", saved());

		// A city is saved now, so reopening from the same intent lets back finish.
		CityActivity again = open(ask);
		back(again);
		assertTrue(again.isFinishing());
	}

	@Test
	public void aCityPickedWhileTheLastListIsOnItsWayShowsTheNewListAlone() throws Exception {
		HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
		Screens.idleUntil("the stores", () -> MillionmerchantFragment.stores.size() > 0);
		// Both picks are delivered at once, so the second reload starts while the first may still
		// be pending.
		for (int i = 0; i < 2; i++) {
			shown(home, R.id.rl_city).performClick();
			shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, 101, new Intent().putExtra("result", "郑州"));
		}
		Thread.sleep(500);
		Screens.idleUntil("the new list", () -> MillionmerchantFragment.stores.size() > 0);
		// The list matches the stores table in size, so the two answers were not appended to each
		// other.
		assertEquals(shop.table("stores").length(), MillionmerchantFragment.stores.size());
	}

	/**
	 * Checks that the intent targets CityActivity, builds the screen, and waits until its list has
	 * an adapter.
	 */
	private static CityActivity open(IntentForResult ask) throws InterruptedException {
		assertEquals(CityActivity.class.getName(), ask.intent.getComponent().getClassName());
		CityActivity city = Robolectric.buildActivity(CityActivity.class, ask.intent).setup().get();
		assertEquals("选择城市", ((TextView) city.findViewById(R.id.tv_page_title)).getText().toString());
		ListView list = (ListView) city.findViewById(R.id.mListView);
		Screens.idleUntil("the cities", () -> list.getAdapter() != null);
		return city;
	}

	private static void letter(CityActivity city, String letter) throws InterruptedException {
		BladeView rail = (BladeView) city.findViewById(R.id.mLetterListView);
		// The rail is split into 27 equal slots, # and then A to Z, and y is the middle of the
		// letter's slot; for B, index 2 gives y = height × 2.5 / 27.
		float y = rail.getHeight() * ("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(letter) + 0.5f) / 27;
		long now = SystemClock.uptimeMillis();
		rail.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rail.getWidth() / 2f, y, 0));
		rail.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, rail.getWidth() / 2f, y, 0));
		Screens.idleUntil("the list to scroll", () -> true);
	}

	private static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The visible texts of a list row. */
	private static List<String> row(ListView list, int position) {
		List<String> texts = new ArrayList<String>();
		// getView with no convertView inflates a fresh row, so rows that are off screen can be
		// read too.
		collect(list.getAdapter().getView(position, null, list), texts);
		return texts;
	}

	private static void collect(View v, List<String> texts) {
		// A view that is not visible is skipped together with all of its children.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
		}
	}

	private static String saved() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("storePreferences", Context.MODE_PRIVATE)
				.getString("cityName", null);
	}

	/** The shown view with the id (the tabs' fragments share ids; hidden ones are skipped). */
	static View shown(Activity a, int id) {
		return find(a.getWindow().getDecorView(), id);
	}

	private static View find(View v, int id) {
		// A hidden view hides its whole subtree, so views of a fragment not on show never match.
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v.getId() == id) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), id);
				// The search goes depth first, and the first visible match wins.
				if (found != null) return found;
			}
		}
		return null;
	}
}
