/*
 * Drives the free-goods screens against the test shop: the two-item list, a goods detail, grabbing
 * a place through a result dialog, and the grab history with deletion. The helpers chain: list()
 * waits for the rows, detail() taps a row and builds Freedetail from the Intent the list started,
 * and grab() returns the result dialog's text. history() waits for a row count with loading
 * finished, and delete() confirms the delete dialog. Tests switch Const.userid mid-run to act as
 * another member or as a guest. After each step they check the shop's free_history table.
 */
package com.my100.microhappy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.my100.microhappy.Const;
import com.my100.microhappy.R;
import com.my100.microhappy.ShopCase;
import com.my100.microhappy.mine.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Screens;

/** Free goods: the list, grabbing one, the grab history and deleting from it. */
public class FreeTest extends ShopCase {

	/**
	 * Robolectric's getNextStartedActivity removes the Intent it returns, so each call yields the
	 * next activity the screen started.
	 */
	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static FreeActivity list() throws Exception {
		FreeActivity free = Robolectric.buildActivity(FreeActivity.class).setup().get();
		ListView list = (ListView) free.findViewById(R.id.lv_leShop_specialty);
		// The seeded shop holds two free goods, so the list is ready once it has exactly two rows.
		Screens.idleUntil("the free goods", () -> list.getCount() == 2);
		return free;
	}

	private static Freedetail detail(FreeActivity free, int row) throws Exception {
		((ListView) free.findViewById(R.id.lv_leShop_specialty)).performItemClick(null, row, 0);
		// The detail is built from the Intent the tap started, so it gets the same extras the app
		// passes.
		Freedetail d = Robolectric.buildActivity(Freedetail.class, next(free)).setup().get();
		// surplus_num is filled from the reply, so text in it means the detail has loaded.
		Screens.idleUntil("the detail", () -> text(d, R.id.surplus_num).length() > 0);
		return d;
	}

	/** Taps grab and answers the text of the result dialog, closing it. */
	private static String grab(Freedetail d) throws Exception {
		// The dialog shown before the tap is kept so the wait ends only when a different dialog
		// appears.
		Dialog before = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.enter_the_store).performClick();
		Screens.idleUntil("the result", () -> ShadowDialog.getLatestDialog() != before);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String result = ((TextView) dialog.findViewById(R.id.result)).getText().toString();
		// btn_next closes the dialog, so the next grab starts with no result dialog open.
		dialog.findViewById(R.id.btn_next).performClick();
		return result;
	}

	private static ListView history(HavefreeActivity h, int n) throws Exception {
		// Rows live in the inner ListView that the pull-to-refresh wrapper holds.
		ListView rows = ((PullToRefreshListView) h.findViewById(R.id.lv_leShop_specialty)).getRefreshableView();
		// The count alone is not enough; the loading layout must also be hidden so the load is
		// finished.
		Screens.idleUntil(n + " grabs", () -> rows.getCount() == n && !h.findViewById(R.id.rl_loadLayout).isShown());
		return rows;
	}

	/** A tap on a row asks, and the answer deletes. */
	private static void delete(ListView rows, int position) {
		// getChildAt gives the row view at that position among the rows on screen.
		rows.performItemClick(rows.getChildAt(position), position, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		// The confirm dialog asks whether to delete the record; btn_watchAd is its confirming
		// button.
		assertEquals("删除得到记录？", ((TextView) d.findViewById(R.id.text)).getText().toString());
		d.findViewById(R.id.btn_watchAd).performClick();
	}

	@Test
	public void aFreeGoodIsGrabbedOnceAndItsGrabIsListedAndDeleted() throws Exception {
		Screens.loggedIn(shop, "1");
		FreeActivity free = list();
		assertTrue(Screens.texts(free), Screens.texts(free).contains("酸梅汤 | 免费领一瓶酸梅汤"));
		Freedetail d = detail(free, 0);
		Intent in = d.getIntent();
		assertEquals("4|1|酸梅汤", in.getStringExtra("goodid") + "|" + in.getStringExtra("gf_id") + "|" + in.getStringExtra("vname"));
		String texts = Screens.texts(d);
		assertTrue(texts, texts.contains("酸梅汤") && texts.contains("已有代言人") && texts.contains("03716000****")
				&& texts.contains("郑州市二七区大学路12号") && texts.contains("到店出示领取码即可领取。"));
		assertTrue(text(d, R.id.surplus_time), text(d, R.id.surplus_time).matches("\\d+天\\d+小时\\d+分"));
		// Before any grab: 0 grabbed and 10 places left.
		assertEquals("0|10", text(d, R.id.has_robbed) + "|" + text(d, R.id.surplus_num));

		assertEquals("恭喜抢单成功", grab(d));
		// One grab moves the counts from 0|10 to 1|9.
		assertEquals("1|9", text(d, R.id.has_robbed) + "|" + text(d, R.id.surplus_num));
		JSONObject row = shop.find("free_history", "member_id", "1");
		// The new history row is for goods 1, with status 0 and its own free code.
		assertEquals("1|0|0001000001", row.get("gf_id") + "|" + row.get("status") + "|" + row.get("free_code"));
		// A second grab by the same member is refused, and the table keeps its single row.
		assertEquals("您已经抢过单了，不能再抢了", grab(d));
		assertEquals(1, shop.table("free_history").length());

		// With a member logged in, tv_ad_help opens the grab history; the second test shows a
		// guest is sent to login instead.
		free.findViewById(R.id.tv_ad_help).performClick();
		HavefreeActivity h = Robolectric.buildActivity(HavefreeActivity.class, next(free)).setup().get();
		ListView rows = history(h, 1);
		texts = Screens.texts(h);
		assertTrue(texts, texts.startsWith("得到记录 | 酸梅汤 | 免费领一瓶酸梅汤 | 剩余：") && texts.matches(".*\\d+天\\d+小时\\d+分.*"));
		delete(rows, 0);
		Screens.idleUntil("删除成功", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// The deleted row leaves both the list and the free_history table empty.
		assertEquals(0, rows.getCount());
		assertEquals(0, shop.table("free_history").length());
	}

	@Test
	public void theLastPlaceGoesToTheFirstAndAGuestGrabFails() throws Exception {
		Screens.loggedIn(shop, "1");
		FreeActivity free = list();
		Freedetail d = detail(free, 1);
		// Goods at row 1 has no endorser yet, 0 grabbed and 1 place left.
		assertEquals("寻找代言人|0|1", text(d, R.id.tv_safe) + "|" + text(d, R.id.has_robbed) + "|" + text(d, R.id.surplus_num));
		assertEquals("恭喜抢单成功", grab(d));
		// Member "2" comes after the last place was taken and is told there are no places left.
		Const.userid = "2";
		assertEquals("您来晚了，没有名额了", grab(d));
		// With no user id the grab fails, and neither the counts nor the table change.
		Const.userid = null;
		assertEquals("对不起您领取失败", grab(d));
		assertEquals("1|0", text(d, R.id.has_robbed) + "|" + text(d, R.id.surplus_num));
		assertEquals(1, shop.table("free_history").length());

		free.findViewById(R.id.tv_ad_help).performClick();
		assertEquals(LoginActivity.class.getName(), next(free).getComponent().getClassName());
	}

	@Test
	public void historyShowsEachStateAndSaysSoWhenEmptyOrWhenADeleteFails() throws Exception {
		Screens.loggedIn(shop, "1");
		HavefreeActivity empty = Robolectric.buildActivity(HavefreeActivity.class).setup().get();
		// With no history rows, the no-data layout is shown.
		Screens.idleUntil("the empty view", () -> empty.findViewById(R.id.ll_nodataLayout).isShown());

		// %1$d ends the free code, %2$s is last_use_date and %3$s is used_time. Row 1 is used
		// (status 1, with a time) and row 2 is unused (status 0, empty time).
		String row = "free_code:'00010000%1$d',end_date:'2026-06-30 00:00:00',last_use_date:'%2$s',used_time:'%3$s',gf_id:'1',member_id:'1'";
		shop.table("free_history").put(new JSONObject("{freelog_id:'1',status:1," + String.format(row, 1, "2099-01-01 00:00:00", "2026-05-01 10:00") + "}"))
				.put(new JSONObject("{freelog_id:'2',status:0," + String.format(row, 2, "2026-06-30 00:00:00", "") + "}"));
		HavefreeActivity h = Robolectric.buildActivity(HavefreeActivity.class).setup().get();
		ListView rows = history(h, 2);
		String texts = Screens.texts(h);
		// The used row shows its exchange time, and the unused row shows 过期 with 2026-06-30
		// 00:00:00.
		assertTrue(texts, texts.contains("兑换时间： | 2026-05-01 10:00") && texts.contains("过期： | 2026-06-30 00:00:00"));
		assertEquals(View.GONE, h.findViewById(R.id.ll_nodataLayout).getVisibility());

		// Row 1 is removed from the shop before it is deleted on screen, so the server-side delete
		// fails and the list keeps both rows.
		shop.remove("free_history", "freelog_id", "1");
		delete(rows, 0);
		Screens.idleUntil("删除失败", () -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, rows.getCount());
	}
}
