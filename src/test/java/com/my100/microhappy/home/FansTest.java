/*
 * Checks the fans screen for member "1" in the test shop. It verifies the nine count fields, then
 * a trade that turns all baskets into flowers, then a second trade that is refused. The @Before
 * step logs the member in before each test. open() builds a fresh activity and waits for data;
 * shown() joins the fields' text in FIELDS order so a whole screen is compared in one assertion.
 */
package com.my100.microhappy.home;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.my100.microhappy.R;
import com.my100.microhappy.ShopCase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import shopserver.Screens;

/** My fans: the counts, flowers, baskets and points, and trading the baskets for flowers. */
public class FansTest extends ShopCase {

	@Before
	public void start() throws Exception {
		Screens.loggedIn(shop, "1");
	}

	/**
	 * The order of these ids fixes the order of values in shown()'s string, one value plus a
	 * trailing '|' each, so the expected strings below must follow it.
	 */
	private static final int[] FIELDS = { R.id.tv_fans_associated, R.id.tv_fans_num, R.id.tv_fans_add_yesterday, R.id.tv_flower_num,
			R.id.tv_flower_add_yesterday, R.id.tv_basket_num, R.id.tv_basket_add_yesterday, R.id.tv_earnings_yesterday, R.id.tv_current_balance };

	private static String shown(HfansActivity a) {
		StringBuilder out = new StringBuilder();
		for (int id : FIELDS) out.append(((TextView) a.findViewById(id)).getText()).append('|');
		return out.toString();
	}

	private static HfansActivity open() throws Exception {
		HfansActivity a = Robolectric.buildActivity(HfansActivity.class).setup().get();
		// The balance field starts empty, so text in it is the sign that the reply has been drawn.
		Screens.idleUntil("the counts", () -> ((TextView) a.findViewById(R.id.tv_current_balance)).getText().length() > 0);
		return a;
	}

	@Test
	public void fansAndFlowersShowAndBasketsTurnIntoFlowersOnce() throws Exception {
		HfansActivity a = open();
		// Before the trade the member has 20 flowers and 3 baskets.
		assertEquals("7|2|1|20|2|3|1|150.0 积分|25000.0 积分|", shown(a));
		a.findViewById(R.id.change).performClick();
		Screens.idleUntil("the trade", () -> "花篮换鲜花成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject m = shop.find("members", "member_id", "1");
		// All 3 baskets became flowers: 20 + 3 = 23, with 0 baskets left.
		assertEquals("23|0", m.get("flowers") + "|" + m.get("flower_baskets"));
		// A fresh screen reloads the counts and shows the traded values: flowers 23, baskets 0.
		assertEquals("7|2|1|23|2|0|1|150.0 积分|25000.0 积分|", shown(open()));

		a.findViewById(R.id.change).performClick();
		Screens.idleUntil("the refusal", () -> "花篮换鲜花失败".equals(ShadowToast.getTextOfLatestToast()));
		// With no baskets left the trade is refused and the flower count stays at 23.
		assertEquals(23, m.getInt("flowers"));
	}
}
