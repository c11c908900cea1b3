/*
 * Robolectric tests of the member's voucher list and how it is filled, with member 1 logged in by
 * start() before each test. The first test walks the whole loop: an empty list, the stores that
 * offer vouchers, a store page, the claim, then the list again and a delete through the long-press
 * dialog. rows() waits for the list to hold an exact count, and delete() drives the long-press
 * listener and confirms its dialog. The last test seeds member_vouchers rows directly to check how
 * used and expired vouchers render and what a delete does when the server row is already gone.
 */
package com.my100.microhappy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.my100.microhappy.Const;
import com.my100.microhappy.R;
import com.my100.microhappy.ShopCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Screens;

/** My vouchers: the list, claiming one through a store that offers vouchers, deleting one. */
public class VoucherTest extends ShopCase {

	@Before
	public void start() throws Exception {
		// Runs before each test, so every screen opens with member 1 logged in.
		Screens.loggedIn(shop, "1");
	}

	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private static void toast(String text) throws Exception {
		Screens.idleUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static ListView rows(VoucherActivity a, int n) throws Exception {
		ListView list = (ListView) a.findViewById(R.id.mlv_adList);
		// Waits until the list holds exactly n rows, so it can also wait for a list to shrink to
		// zero after a delete.
		Screens.idleUntil(n + " vouchers", () -> list.getCount() == n);
		return list;
	}

	/** A long press on a row, then the dialog's answer. */
	private static void delete(ListView list, int position) {
		// The listener is called directly with the row's child view; getChildAt counts only
		// laid-out rows, which for these short lists match the positions.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("确定删除吗？", ((TextView) d.findViewById(R.id.text)).getText().toString());
		// The latest dialog must be the delete confirmation, and btn_watchAd is the button that
		// confirms it.
		d.findViewById(R.id.btn_watchAd).performClick();
	}

	@Test
	public void aVoucherClaimedAtAStoreShowsInMyVouchersAndIsDeleted() throws Exception {
		VoucherActivity mine = Robolectric.buildActivity(VoucherActivity.class).setup().get();
		// An empty list is announced by a toast rather than shown as rows.
		toast("您还没有可用的代金券");
		mine.findViewById(R.id.tv_ad_help).performClick();
		// The current position is fixed before the store list opens; the rows then show distances
		// of 3.7 and 4.6 km from it.
		Const.ll = "34.7500,113.6500";
		Addvoucher add = Robolectric.buildActivity(Addvoucher.class, next(mine)).setup().get();
		ListView stores = ((PullToRefreshListView) add.findViewById(R.id.lv_leShop_specialty)).getRefreshableView();
		Screens.idleUntil("the stores", () -> stores.getCount() == 2);
		String texts = Screens.texts(add);
		// Only stores offering vouchers are listed, so 老街烩面馆 must be absent; the second store
		// carries the voucher mark.
		assertTrue(texts, texts.contains("添加卡券 | 蜀香火锅") && texts.contains("3.7km | 丝发造型 | 4.6km") && !texts.contains("老街烩面馆"));
		assertTrue(stores.getChildAt(1).findViewById(R.id.mark_img_05).isShown());

		// Row 1, the second store, opens its page, from which its voucher is claimed.
		stores.performItemClick(null, 1, 0);
		Storedetail store = Robolectric.buildActivity(Storedetail.class, next(add)).setup().get();
		Screens.idleUntil("the store", () -> ((TextView) store.findViewById(R.id.tv_name)).getText().length() > 0);
		store.findViewById(R.id.lin_info).performClick();
		VoucherdetailActivity detail = Robolectric.buildActivity(VoucherdetailActivity.class, next(store)).setup().get();
		detail.findViewById(R.id.btn_buy).performClick();
		toast("领取成功");

		ShadowToast.reset();
		VoucherActivity again = Robolectric.buildActivity(VoucherActivity.class).setup().get();
		// A new list screen shows the claimed voucher as its only row.
		ListView list = rows(again, 1);
		// The voucher code comes from the server, so it is read back from the member_vouchers row
		// to check the NO: text.
		String code = shop.find("member_vouchers", "member_id", "1").getString("voucher_code");
		texts = Screens.texts(again);
		assertTrue(texts, texts.contains("美发20元代金券 | NO:" + code + " | 有效期至 :") && texts.contains("还有15天过期 | ￥ | 20"));
		list.performItemClick(null, 0, 0);
		// A row tap passes the voucher id as vid, here 2, the voucher just claimed.
		assertEquals("2", next(again).getStringExtra("vid"));

		delete(list, 0);
		toast("删除成功");
		// After the delete toast the list empties and the server row is gone.
		rows(again, 0);
		assertEquals(0, shop.table("member_vouchers").length());
	}

	@Test
	public void storesWithVouchersThatFailToLoadSaySo() throws Exception {
		failsToLoad(Addvoucher.class, new Intent(), "网络不给力，请检查一下网络");
	}

	@Test
	public void usedAndExpiredVouchersShowSoAndAVoucherGoneElsewhereFailsToDelete() throws Exception {
		// Two rows are seeded: voucher 1 unused with an expiry already passed, and voucher 2 in
		// status 1 with a used time the row must show.
		shop.table("member_vouchers").put(new org.json.JSONObject("{vd_id:'1',voucher_id:'1',voucher_code:'0001000001',member_id:'1',"
				+ "received_date:'2026-01-01',expiration_time:'2026-01-31',status:'0',used_time:''}"))
				.put(new org.json.JSONObject("{vd_id:'2',voucher_id:'2',voucher_code:'0002000002',member_id:'1',"
				+ "received_date:'2026-02-01',expiration_time:'2099-02-16',status:'1',used_time:'2026-02-03 12:00'}"));
		VoucherActivity mine = Robolectric.buildActivity(VoucherActivity.class).setup().get();
		ListView list = rows(mine, 2);
		String texts = Screens.texts(mine);
		assertTrue(texts, texts.contains("NO:0001000001 | 已经过期") && texts.contains("已经于 2026-02-03 12:00 使用"));

		// The second row is removed on the server first, so deleting it from the screen fails and
		// the list keeps both rows.
		shop.remove("member_vouchers", "voucher_code", "0002000002");
		delete(list, 1);
		toast("删除失败");
		assertEquals(2, list.getCount());
	}
}
