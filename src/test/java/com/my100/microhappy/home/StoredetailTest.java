/*
 * Robolectric tests of a store's detail page and the screens it opens, checked against the test
 * shop server's rows. open() builds Storedetail for a store id and waits for the store name.
 * next() only returns the intent the page started, which the tests then build into the following
 * screen. drag() and scrollTo() send touch events to the goods list to drive paging and
 * pull-to-refresh. Many steps also read server tables afterwards (members' flowers, favorites,
 * bind_applies, member_vouchers, vouchers' stock), so each toast is matched by the change it
 * reports.
 */
package com.my100.microhappy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.ShopCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import shopserver.Screens;

/** A store's page: flowers, collect, dial, the endorser row, its goods and its voucher. */
public class StoredetailTest extends ShopCase {

	private Storedetail open(String storeId) throws Exception {
		// The store id travels in the advalue extra; waiting for tv_name to have text means later
		// checks see the loaded store, not an empty layout.
		Storedetail a = Robolectric.buildActivity(Storedetail.class, new Intent().putExtra("advalue", storeId)).setup().get();
		TextView name = (TextView) a.findViewById(R.id.tv_name);
		Screens.idleUntil("the store", () -> name.getText().length() > 0);
		return a;
	}

	private static Intent next(Activity a) {
		// Pops the next started intent from the shadow, so each call uses up one start and returns
		// null when none is left.
		return shadowOf(a).getNextStartedActivity();
	}

	private static void toast(String text) throws Exception {
		// Passes as soon as the latest toast equals the text, even if other toasts came before it.
		Screens.idleUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The user's finger: a drag from one height to another, slow enough not to fling. */
	static void drag(View v, int fromY, int toY) {
		// All events share the down time t and x = 100; moves come 500 ms apart, so a drag from
		// 300 to 200 passes 275, 250, 225 and 200 and lifts at t + 2500, too slow to count as a
		// fling.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 4; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 4, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2500, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	static void scrollTo(ListView list, int position, int fromY, int toY) {
		// Selecting the position first brings that row into view, and idling the main looper lays
		// the list out before the touches arrive.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		// At position 0 the drag goes to the list's parent, the pull-to-refresh wrapper, so a
		// downward drag pulls a refresh; at other positions it goes to the list itself.
		drag(position == 0 ? (View) list.getParent() : list, fromY, toY);
		if (position == 0) drag(list, 100, 100); // a touch on the list while it reloads
	}

	@Test
	public void storePageEarnsFlowersCollectsAndOpensTheStoreGoods() throws Exception {
		// Member 1 is logged in so that the visit can award flowers, which the member row then
		// shows as 21.
		Screens.loggedIn(shop, "1");
		Storedetail a = open("1");
		toast("获取鲜花成功");
		assertEquals(21, shop.find("members", "member_id", "1").getInt("flowers"));
		String texts = Screens.texts(a);
		// The joined screen text is the assert message, so a failure shows what the page rendered.
		assertTrue(texts, texts.contains("蜀香火锅") && texts.contains("037160000001") && texts.contains("寻找代言人，赠花篮")
				&& texts.contains("火锅10元代金券") && texts.contains("已有0人持有") && texts.contains("麻辣鲜香，一锅好味"));

		a.findViewById(R.id.btn_special_collect).performClick();
		toast("收藏成功");
		ShadowToast.reset();
		// A second collect of the same store only toasts, and the favorites table keeps exactly
		// one row for the member.
		a.findViewById(R.id.btn_special_collect).performClick();
		toast("您已经收藏过了");
		assertEquals(1, shop.where("favorites", "member_id", "1").length());

		// The share tap starts no activity, since the next intent checked is the phone icon's tel:
		// URI with the store's number.
		a.findViewById(R.id.btn_special_share).performClick();
		a.findViewById(R.id.iv_phone).performClick();
		assertEquals("tel:037160000001", next(a).getData().toString());

		a.findViewById(R.id.enter_the_store).performClick();
		StoreActivity store = Robolectric.buildActivity(StoreActivity.class, next(a)).setup().get();
		ListView list = ((PullToRefreshListView) store.findViewById(R.id.lv_leShop_specialty)).getRefreshableView();
		// The count includes the loading footer: the first page shows four goods at positions 0 to
		// 3 and the footer at 4, which the taps at the end rely on.
		Screens.idleUntil("the first page", () -> list.getCount() == 5);
		assertTrue(Screens.texts(store).contains("蜀香火锅"));
		// The real host is kept so it can be restored after the failing request.
		String host = MicroHappyApp.host;
		MicroHappyApp.host = "http://127.0.0.1:1/"; // the second page fails once; the next scroll asks for it again
		ShadowToast.reset();
		// Scrolling to the footer at position 4 asks for page two; with the host unreachable this
		// raises the system-error toast and the list stays as it was.
		scrollTo(list, 4, 300, 200);
		toast("系统异常，请选稍后再试");
		MicroHappyApp.host = host;
		scrollTo(list, 4, 300, 200);
		// Page two adds one goods row, taking the count from 5 to 6.
		Screens.idleUntil("the second page", () -> list.getCount() == 6);
		// Scrolling to the new footer at position 5 finds no further page and only toasts.
		scrollTo(list, 5, 300, 200);
		toast("没有数据了...");
		// A downward pull from the top reloads from page one, bringing the count back to 5.
		scrollTo(list, 0, 100, 600);
		Screens.idleUntil("the first page again", () -> list.getCount() == 5);
		list.performItemClick(null, 4, 0); // the loading footer opens nothing
		// Row 3 is the fourth goods row, so its advalue must equal the fourth goods id of store 1
		// in the server table's order.
		list.performItemClick(null, 3, 0);
		assertEquals(shop.where("goods", "store_id", "1").getJSONObject(3).getString("goods_id"),
				next(store).getStringExtra("advalue"));
	}

	@Test
	public void storeGoodsThatFailToLoadSaySo() throws Exception {
		// Opens the goods screen with the store extras it reads; failsToLoad expects the
		// system-error toast when the load fails.
		failsToLoad(StoreActivity.class, new Intent().putExtra("storeid", "1").putExtra("storename", "蜀香火锅"), "系统异常，请选稍后再试");
	}

	@Test
	public void flowersComeOnceADayAndTheEndorserRowFollowsTheBindStatus() throws Exception {
		Screens.loggedIn(shop, "1");
		// The first visit to store 3 earns the day's flowers; the toast is then reset so the count
		// below starts from zero.
		open("3");
		toast("获取鲜花成功");
		ShadowToast.reset();
		Storedetail egg = open("3");
		assertEquals("暂无代言人，抓紧砸金蛋哟！", ((TextView) egg.findViewById(R.id.tv_safe)).getText().toString());
		egg.findViewById(R.id.rv_right).performClick();
		assertEquals(EggActivity.class.getName(), next(egg).getComponent().getClassName());

		Storedetail taken = open("2");
		toast("获取鲜花成功");
		// Only one toast since the reset: store 2's visit earned flowers, while the repeat visit
		// to store 3 showed none.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(22, shop.find("members", "member_id", "1").getInt("flowers"));
		// Store 2 already has an endorser, shown with a masked mobile, and the arrow toward
		// applying is hidden.
		assertEquals("恭喜1390000****成为该商家代言人", ((TextView) taken.findViewById(R.id.tv_safe)).getText().toString());
		assertFalse(taken.findViewById(R.id.jiantou).isShown());

		Storedetail seeking = open("1");
		// Store 1 is seeking an endorser, so its row opens the application screen with the store's
		// name.
		seeking.findViewById(R.id.rv_right).performClick();
		SpeakapplyActivity apply = Robolectric.buildActivity(SpeakapplyActivity.class, next(seeking)).setup().get();
		assertEquals("蜀香火锅", ((TextView) apply.findViewById(R.id.name)).getText().toString());
		// The first submit comes before any text is typed; the single bind_applies row after the
		// second submit shows it stored nothing.
		apply.findViewById(R.id.enter_the_store).performClick();
		((EditText) apply.findViewById(R.id.company1)).setText("  我常来吃火锅 & 愿意推荐  ");
		apply.findViewById(R.id.enter_the_store).performClick();
		toast("提交成功");
		assertEquals(1, shop.table("bind_applies").length());
		JSONObject row = shop.table("bind_applies").getJSONObject(0);
		// The stored introduction loses its outer spaces but keeps inner spaces and the ampersand.
		assertEquals("1|1|我常来吃火锅 & 愿意推荐", row.get("member_id") + "|" + row.get("store_id") + "|" + row.get("introduce"));

		// With no user id both the flower request and a new submit fail; the apply screen built
		// earlier is reused to send again as a guest.
		Const.userid = null;
		open("2");
		toast("获取鲜花失败");
		apply.findViewById(R.id.enter_the_store).performClick();
		toast("提交失败");
	}

	@Test
	public void aStoreVoucherIsClaimedOnceWhileStockLasts() throws Exception {
		Screens.loggedIn(shop, "1");
		Storedetail a = open("3");
		// The lin_info block opens the voucher detail screen, which is ready once tv_buynum has
		// text.
		a.findViewById(R.id.lin_info).performClick();
		VoucherdetailActivity v = Robolectric.buildActivity(VoucherdetailActivity.class, next(a)).setup().get();
		TextView holders = (TextView) v.findViewById(R.id.tv_buynum);
		Screens.idleUntil("the voucher", () -> holders.getText().length() > 0);
		String texts = Screens.texts(v);
		assertTrue(texts, texts.contains("美发20元代金券") && texts.contains("已经有0人持有") && texts.contains("15天后失效。"));

		// The first claim stores a member_vouchers row for voucher 2 in status 0 and leaves that
		// voucher's stock at 0.
		v.findViewById(R.id.btn_buy).performClick();
		toast("领取成功");
		JSONObject mine = shop.find("member_vouchers", "member_id", "1");
		assertEquals("2|0", mine.getString("voucher_id") + "|" + mine.getString("status"));
		assertEquals(0, shop.find("vouchers", "voucher_id", "2").getInt("stock"));
		v.findViewById(R.id.btn_buy).performClick();
		toast("您已经领取过了");
		// Switching Const.userid to member 2 makes the next claim come from another member, who
		// finds no stock; clearing it makes the claim fail, and still only one row exists.
		Const.userid = "2";
		v.findViewById(R.id.btn_buy).performClick();
		toast("糟糕，已经没有了，下次再来吧");
		Const.userid = null;
		v.findViewById(R.id.btn_buy).performClick();
		toast("领取失败");
		assertEquals(1, shop.table("member_vouchers").length());

		Screens.loggedIn(shop, "1");
		// A freshly opened store page then shows one holder.
		assertTrue(Screens.texts(open("3")).contains("已有1人持有"));
	}
}
