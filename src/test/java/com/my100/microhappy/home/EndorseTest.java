/*
 * Robolectric tests of endorsing stores. recommended opens RecommendstoreActivity at its first
 * page, row scrolls a row into sight, and bind taps that row's binding button. Results are checked
 * through toasts and the shop server's members, binds and stores tables. They are then checked in
 * SpeakActivity's current endorsements and in HistoryboundActivity's past ones, where a long press
 * asks before deleting.
 */
package com.my100.microhappy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.my100.microhappy.R;
import com.my100.microhappy.ShopCase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Screens;

/** Becoming a store's endorser, my endorsements and their history. */
public class EndorseTest extends ShopCase {

	@Before
	public void start() throws Exception {
		Screens.loggedIn(shop, "1");
	}

	private static void toast(String text) throws Exception {
		Screens.idleUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** The recommended stores, first page loaded (four stores and the loading footer). */
	private ListView recommended() throws Exception {
		RecommendstoreActivity a = Robolectric.buildActivity(RecommendstoreActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.lv_leShop_specialty)).getRefreshableView();
		Screens.idleUntil("the first page", () -> list.getCount() == 5);
		return list;
	}

	/** The row's view, scrolled into sight. */
	private static View row(ListView list, int row) {
		list.setSelection(row);
		// setSelection takes effect at the next layout, so the main looper is idled before the
		// children are read, and they are counted from the first visible row.
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(row - list.getFirstVisiblePosition());
	}

	private static void bind(ListView list, int row) {
		row(list, row).findViewById(R.id.binding).performClick();
	}

	@Test
	public void aMemberEndorsesAStoreOnTheSecondPageAndSeesItInMyEndorsements() throws Exception {
		ListView list = recommended();
		assertEquals("蜀香火锅|绑定时间：30|10", text(list, 0, R.id.tv_end_date) + "|" + text(list, 0, R.id.binding_time) + "|"
				+ text(list, 0, R.id.tv_place_origin));
		StoredetailTest.scrollTo(list, 4, 300, 200);
		// Scrolling to the footer loads the next page: 6 stores plus the footer make 7 rows.
		Screens.idleUntil("the second page", () -> list.getCount() == 7);
		// Row 5 is the first store of the second page.
		bind(list, 5);
		toast("恭喜您，您已成为【京城烤鸭店】的代言人");
		assertEquals(10, shop.find("members", "member_id", "1").getInt("flowers"));
		JSONObject b = shop.find("binds", "store_id", "6");
		// The new bind row belongs to member 1, lasts 30 days and is active.
		assertEquals("1|30|true", b.get("member_id") + "|" + b.get("bind_days") + "|" + b.get("active"));

		list.performItemClick(null, 5, 0);
		// The store's intent is read from the activity that owns the list, because that activity
		// started it.
		Storedetail store = Robolectric.buildActivity(Storedetail.class, next((Activity) list.getContext())).setup().get();
		TextView endorser = (TextView) store.findViewById(R.id.tv_safe);
		Screens.idleUntil("the endorser", () -> endorser.getText().length() > 0);
		assertEquals("恭喜1380000****成为该商家代言人", endorser.getText().toString());
		StoredetailTest.scrollTo(list, 6, 300, 200);
		// Scrolling past the last row asks for one more page, and the server has none.
		toast("没有数据了...");
		StoredetailTest.scrollTo(list, 0, 100, 600);
		// Scrolling back to the top reloads only the first page.
		Screens.idleUntil("the first page again", () -> list.getCount() == 5);
		assertEquals("蜀香火锅", text(list, 0, R.id.tv_end_date));

		SpeakActivity speak = Robolectric.buildActivity(SpeakActivity.class).setup().get();
		ListView mine = (ListView) speak.findViewById(R.id.mlv_adList);
		Screens.idleUntil("my endorsement", () -> mine.getCount() == 1);
		String texts = Screens.texts(speak);
		assertTrue(texts, texts.contains("京城烤鸭店") && texts.contains("剩余时间：30天") && texts.contains("收益：0.00"));
		mine.performItemClick(null, 0, 0);
		// The endorsement row passes its store id, 6, as advalue.
		assertEquals("6", next(speak).getStringExtra("advalue"));

		speak.findViewById(R.id.tv_ad_help).performClick();
		HistoryboundActivity history = Robolectric.buildActivity(HistoryboundActivity.class, next(speak)).setup().get();
		ListView past = ((PullToRefreshListView) history.findViewById(R.id.lv_leShop_specialty)).getRefreshableView();
		Screens.idleUntil("the history", () -> past.getCount() == 1);
		assertTrue(Screens.texts(history).contains("洁净洗衣坊"));
		// onItemLongClick is called directly, and true means the press is consumed rather than
		// also taken as a click.
		assertTrue("the long press is consumed", past.getOnItemLongClickListener().onItemLongClick(past, past.getChildAt(0), 0, 0));
		assertEquals("删除标记的历史绑定商家？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_watchAd).performClick();
		toast("删除成功");
		assertEquals(0, past.getCount());
		assertNull(shop.find("binds", "bind_id", "1"));
	}

	@Test
	public void aBoundStoreTooFewFlowersAndAGoneBindAreRefused() throws Exception {
		ListView list = recommended();
		bind(list, 1);
		toast("该商家已有代言人");
		shop.find("members", "member_id", "1").put("flowers", 9);
		bind(list, 0);
		// 9 flowers is one fewer than the 10 needed.
		toast("您的鲜花不足，代言该商家需要10朵鲜花");
		assertEquals(1, shop.table("binds").length());
		// Neither refusal changes the store's bind status or the member's flowers.
		assertEquals("1|9", shop.find("stores", "store_id", "1").get("bind_status") + "|" + shop.find("members", "member_id", "1").get("flowers"));

		HistoryboundActivity history = Robolectric.buildActivity(HistoryboundActivity.class).setup().get();
		ListView past = ((PullToRefreshListView) history.findViewById(R.id.lv_leShop_specialty)).getRefreshableView();
		Screens.idleUntil("the history", () -> past.getCount() == 1);
		// The bind is removed on the server after the history has loaded, so the confirmed delete
		// fails and the row stays.
		shop.remove("binds", "bind_id", "1");
		past.getOnItemLongClickListener().onItemLongClick(past, past.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_watchAd).performClick();
		toast("删除失败");
		assertEquals(1, past.getCount());
	}

	@Test
	public void storesAndMyEndorsementsThatFailToLoadSaySo() throws Exception {
		// Both screens are opened with the server stopped and must show the same error toast.
		failsToLoad(RecommendstoreActivity.class, new Intent(), "系统异常，请选稍后再试");
		failsToLoad(SpeakActivity.class, new Intent(), "系统异常，请选稍后再试");
	}

	private static String text(ListView list, int row, int id) {
		return ((TextView) row(list, row).findViewById(id)).getText().toString();
	}
}
