/*
 * Tests the watch-ad prize screens: the paged ad list, an ad's page with its goods, and the reward
 * for watching or sharing, which is paid once a day. Each test logs member 1 in first. open()
 * loads the two seeded ads, taps one and builds Haveprizedetail from the started Intent. toasts()
 * waits for an exact set of toasts and then resets them, so each check counts only toasts since
 * the last one. Rewards are checked in the members' integral and the income table.
 */
package com.my100.microhappy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.my100.microhappy.Const;
import com.my100.microhappy.R;
import com.my100.microhappy.ShopCase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import shopserver.Screens;

/** Watch-ad prizes: the paged list, an ad's page with its goods, the reward for watching or sharing. */
public class PrizeTest extends ShopCase {

	@Before
	public void start() throws Exception {
		Screens.loggedIn(shop, "1");
	}

	private static ListView list(HaveprizeActivity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.lv_leShop_specialty)).getRefreshableView();
	}

	/** Waits until the list holds that many ads (the loading footer aside). */
	private static void ads(ListView list, int n) throws Exception {
		// The list also holds a loading footer, so 3 items means 2 ads.
		Screens.idleUntil(n + " ads", () -> list.getCount() - 1 == n);
	}

	private static void toasts(String... texts) throws Exception {
		// The wait ends only at exactly that many toasts. Each text is then checked as shown, in
		// any order, and the reset makes the next call count from zero.
		Screens.idleUntil(String.join(", ", texts), () -> ShadowToast.shownToastCount() == texts.length);
		for (String t : texts) assertTrue(t, ShadowToast.showedToast(t));
		ShadowToast.reset();
	}

	private Haveprizedetail open(int row) throws Exception {
		HaveprizeActivity a = Robolectric.buildActivity(HaveprizeActivity.class).setup().get();
		ads(list(a), 2);
		list(a).performItemClick(null, row, 0);
		Haveprizedetail d = Robolectric.buildActivity(Haveprizedetail.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// The merchant text comes from the reply, so its presence means the ad has loaded.
		Screens.idleUntil("the ad", () -> ((TextView) d.findViewById(R.id.ad_merchant_detail)).getText().length() > 0);
		return d;
	}

	@Test
	public void watchingAnAdEarnsItsRewardOnceADay() throws Exception {
		Haveprizedetail d = open(0);
		Intent in = d.getIntent();
		assertEquals("1|1|蜀香火锅 新店开业", in.getStringExtra("adtype") + "|" + in.getStringExtra("advalue") + "|" + in.getStringExtra("adname"));
		String texts = Screens.texts(d);
		assertTrue(texts, texts.contains("看看有奖 | 看广告，领收益：每天可领一次。") && texts.contains("麻辣火锅底料") && texts.contains("手工牛肉丸"));
		ListView goods = (ListView) d.findViewById(R.id.lv_comment);
		goods.performItemClick(null, 1, 0);
		Intent product = shadowOf(d).getNextStartedActivity();
		// Tapping goods row 1 opens Productdetail with that goods' id 2 as advalue.
		assertEquals(Productdetail.class.getName() + "|2", product.getComponent().getClassName() + "|" + product.getStringExtra("advalue"));

		d.findViewById(R.id.btn_look).performClick();
		toasts("恭喜获取观看有奖收益");
		// Ad 1 pays 100, so the integral goes from 25000 to 25100.
		assertEquals(25100, shop.find("members", "member_id", "1").getInt("integral"));
		// Index 1 is the second income row, the one this reward added.
		JSONObject income = shop.table("income").getJSONObject(1);
		assertEquals("1|25100|100", income.get("user_id") + "|" + income.get("total_value") + "|" + income.get("change_value"));
		d.findViewById(R.id.btn_look).performClick();
		// A second watch the same day is refused and the integral stays at 25100.
		toasts("您今天已经获取收益了");
		assertEquals(25100, shop.find("members", "member_id", "1").getInt("integral"));
	}

	@Test
	public void sharingAnAdEarnsTheSameRewardOnceAndAGuestEarnsNothing() throws Exception {
		Haveprizedetail d = open(1);
		d.findViewById(R.id.btn_share).performClick();
		// Sharing shows its own toast plus the reward toast. Ad 2 pays 50, so the integral goes
		// from 25000 to 25050.
		toasts("分享成功", "恭喜获取观看有奖收益");
		assertEquals(25050, shop.find("members", "member_id", "1").getInt("integral"));
		d.findViewById(R.id.btn_share).performClick();
		// Sharing again only shows the share toast; the reward was already taken today.
		toasts("分享成功");
		d.findViewById(R.id.btn_look).performClick();
		toasts("您今天已经获取收益了");

		Const.userid = null;
		d.findViewById(R.id.btn_look).performClick();
		// Nothing is expected to show, so a fixed pause and a drain of the main looper replace
		// waiting for a toast.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());
		// A guest's watch adds no income row; the table still has the two rows it held after the
		// share reward.
		assertEquals(2, shop.table("income").length());
	}

	@Test
	public void theListPagesOnAndARefreshStartsAgainFromTheFirstPage() throws Exception {
		// Four more ads make six in all. The first page shows 4, and scrolling to the end loads
		// the last 2.
		for (int i = 3; i <= 6; i++) {
			shop.table("prizes").put(new JSONObject().put("adtype", "1").put("advalue", String.valueOf(i)).put("title", "广告" + i)
					.put("logo", "").put("image", "").put("summary", "").put("reward", 10).put("goods", new org.json.JSONArray()));
		}
		HaveprizeActivity a = Robolectric.buildActivity(HaveprizeActivity.class).setup().get();
		ListView list = list(a);
		ads(list, 4);
		StoredetailTest.scrollTo(list, 4, 300, 200);
		ads(list, 6);
		StoredetailTest.scrollTo(list, 6, 300, 200);
		// A further scroll past the last ad finds no more data and says so.
		Screens.idleUntil("没有数据了...", () -> "没有数据了...".equals(ShadowToast.getTextOfLatestToast()));
		StoredetailTest.scrollTo(list, 0, 100, 600);
		// Pulling back at the top reloads from the first page, so the list is back to 4 ads with
		// the first seeded ad among them.
		ads(list, 4);
		assertTrue(Screens.texts(a), Screens.texts(a).contains("蜀香火锅 新店开业"));
		StoredetailTest.scrollTo(list, 4, 300, 200);
		ads(list, 6);
		list.performItemClick(null, 6, 0); // the loading footer opens nothing
		// Row 5 is the sixth ad, the last one added by the loop.
		list.performItemClick(null, 5, 0);
		assertEquals("广告6", shadowOf(a).getNextStartedActivity().getStringExtra("adname"));
	}

	@Test
	public void aListThatFailsToLoadSaysSo() throws Exception {
		failsToLoad(HaveprizeActivity.class, new Intent(), "网络不给力，请检查一下网络");
	}
}
