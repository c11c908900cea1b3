/*
 * Opens the distribute tab of HomeTabActivity and waits until its goods list holds 9 entries, then
 * checks the store, banner and goods taps. openTab() keeps the home activity and the tab's root
 * view in fields, and started() reads the next started intent as "class|advalue". With a login and
 * a home position the nearest store shows, and taps open the product and store pages. Without them
 * the store is hidden and a goods tap goes to the login screen.
 */
package com.my100.microhappy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.my100.microhappy.Const;
import com.my100.microhappy.R;
import com.my100.microhappy.ShopCase;
import com.my100.microhappy.home.Productdetail;
import com.my100.microhappy.home.Storedetail;
import com.my100.microhappy.mine.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import shopserver.Screens;

/** The endorse-city tab: banner, the nearest store, the goods. */
public class DistributeTabTest extends ShopCase {

	/**
	 * Both fields are filled by openTab(), which each test must call before using them.
	 */
	private HomeTabActivity home;
	private View tab;

	private void openTab() throws Exception {
		home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
		home.findViewById(R.id.tab_distribute).performClick();
		ViewGroup content = (ViewGroup) home.findViewById(R.id.tab_content);
		// The wait covers both the share button and all 9 goods rows.
		Screens.idleUntil("the endorse-city goods", () -> content.getChildAt(0).findViewById(R.id.btn_special_share) != null
				&& ((ListView) content.getChildAt(0).findViewById(R.id.lv_leShop_specialty)).getCount() == 9);
		tab = content.getChildAt(0);
	}

	@Test
	public void tabShowsTheNearestStoreAndGoodsThatOpenTheirPages() throws Exception {
		Screens.loggedIn(shop, "1");
		// The position has to be set before openTab() so the tab loads the nearest store.
		Const.home_ll = "34.7790,113.6840";
		openTab();
		String texts = String.join(" | ", Screens.texts(tab));
		assertTrue(texts, texts.contains("丝发造型") && texts.contains("0.1km") && texts.contains("剪出你的好心情")
				&& texts.contains("酸梅汤") && texts.contains("已售500"));
		// One banner page is expected.
		assertEquals(1, ((ViewPager) tab.findViewById(R.id.home_show_pager)).getAdapter().getCount());
		tab.findViewById(R.id.btn_special_share).performClick();

		ListView goods = (ListView) tab.findViewById(R.id.lv_leShop_specialty);
		// A null view is enough here, and position 0 opens Productdetail with advalue "4".
		goods.performItemClick(null, 0, 0);
		assertEquals(Productdetail.class.getName() + "|4", started());
		tab.findViewById(R.id.agent).performClick();
		assertEquals(Storedetail.class.getName() + "|3", started());
	}

	@Test
	public void withoutAPositionThereIsNoStoreAndGuestsAreSentToLogIn() throws Exception {
		openTab();
		// With no position set, the store row stays hidden.
		assertFalse(tab.findViewById(R.id.agent).isShown());
		((ListView) tab.findViewById(R.id.lv_leShop_specialty)).performItemClick(null, 2, 0);
		// No one is logged in, so the login screen opens with no advalue extra, which reads as
		// "null".
		assertEquals(LoginActivity.class.getName() + "|null", started());
	}

	private String started() {
		// Each call takes one intent off the queue of started activities, so calls match taps one
		// to one.
		Intent i = shadowOf(home).getNextStartedActivity();
		return i.getComponent().getClassName() + "|" + i.getStringExtra("advalue");
	}
}
