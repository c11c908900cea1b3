/*
 * Checks the home tab of HomeTabActivity under Robolectric. It checks the store list against the
 * shop's stores table, the two-page banner and the shortcut texts. With a position set through
 * Screens.locatedAt, it checks store distances and the endorse tab's address and nearest store,
 * and it also checks that each bottom tab shows its own screen and that no network means nothing
 * loads. Text assertions expect Screens.texts to join visible texts with " | ".
 */
package com.my100.microhappy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.my100.microhappy.Const;
import com.my100.microhappy.R;
import com.my100.microhappy.ShopCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.Screens;

/** Open the app and browse the home merchants. */
public class HomeTabTest extends ShopCase {

	@Test
	public void homeTabShowsBannerShortcutsAndStores() throws Exception {
		HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
		ListView stores = (ListView) home.findViewById(R.id.homepage_recommend_listview);
		Screens.idleUntil("the stores", () -> stores.getCount() > 0);
		// The store list has no footer row, so its count equals the table's row count.
		assertEquals(shop.table("stores").length(), stores.getCount());
		assertEquals(2, ((ViewPager) home.findViewById(R.id.home_show_pager)).getAdapter().getCount());
		String texts = Screens.texts(home);
		assertTrue(texts, texts.contains("美食 | 丽人 | 生活服务"));
		assertTrue(texts, texts.contains("蜀香火锅") && texts.contains("京城烤鸭店"));
	}

	@Test
	public void thePhonesPositionGivesTheStoresDistancesAndTheEndorseTabItsAddressAndNearestStore() throws Exception {
		Screens.locatedAt(34.7790, 113.6840, "郑州市", "郑州市金水区花园路");
		HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
		// The expected text puts the store at 0.1km ahead of the one at 0.8km.
		Screens.idleUntil("the stores with distances", () -> Screens.texts(home).contains("推荐商户 | 丝发造型 | 0.1km | 蜀香火锅 | 0.8km"));
		// The sleep gives a reply still in flight time to arrive, and the idle lets it be handled,
		// so the next line checks that a late answer leaves the count at one row per store.
		Thread.sleep(300);
		Screens.idleUntil("an answer still on its way", () -> true);
		assertEquals(shop.table("stores").length(), ((ListView) home.findViewById(R.id.homepage_recommend_listview)).getCount());
		home.findViewById(R.id.tab_distribute).performClick();
		Screens.idleUntil("the address and nearest store", () -> Screens.texts(home).contains("当前：郑州市金水区花园路 | 代言商家 | 丝发造型"));
	}

	@Test
	public void eachTabOpensItsScreen() throws Exception {
		HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
		// Each pair is a tab button and a view found only on that tab's screen.
		int[][] tabs = { { R.id.tab_near, R.id.near_category }, { R.id.tab_distribute, R.id.btn_special_share },
				{ R.id.tab_factory, R.id.shopping_cart }, { R.id.tab_mine, R.id.rl_help_center }, { R.id.tab_million, R.id.ll_leyou_circle } };
		for (int[] tab : tabs) {
			home.findViewById(tab[0]).performClick();
			// isShown also needs the view visible, not just present among views kept from earlier
			// tabs.
			Screens.idleUntil("the tab's screen", () -> home.findViewById(tab[1]) != null && home.findViewById(tab[1]).isShown());
		}
		assertTrue(Const.cityList.size() > Const.hotCityList.size());
	}

	@Test
	public void withoutNetworkTheHomeTabSaysSoAndLoadsNothing() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the activity shows the offline toast right after setup and starts
		// no load, so the list stays empty.
		shadowOf(cm).setActiveNetworkInfo(null);
		HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
		assertEquals("网络不给力，请检查一下网络", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) home.findViewById(R.id.homepage_recommend_listview)).getCount());
	}
}
