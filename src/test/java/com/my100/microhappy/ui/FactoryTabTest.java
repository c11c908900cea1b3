/*
 * Drives the factory tab of HomeTabActivity under Robolectric. It checks paged goods, loading
 * more, pull-to-refresh, item and cart clicks, search, the category and sort popups, and a failed
 * refresh. openTab fills the shared fields home, tab, pull and list, so each test calls it first.
 * rows and Screens.idleUntil poll until the adapter holds the expected count. drag feeds a slow
 * synthetic finger, and started reduces the next started Intent to "class|advalue" for short
 * assertions.
 */
package com.my100.microhappy.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.my100.microhappy.R;
import com.my100.microhappy.ShopCase;
import com.my100.microhappy.factory.CartActivity;
import com.my100.microhappy.home.Productdetail;
import com.my100.microhappy.home.Searchgood;
import com.my100.microhappy.mine.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.Screens;

/** The factory tab: paged goods, refresh, category and sort popups, cart and search. */
public class FactoryTabTest extends ShopCase {

	private HomeTabActivity home;
	private View tab;
	private PullToRefreshListView pull;
	private ListView list;

	/**
	 * Clicks the factory tab, then waits until the content's first child holds the cart button,
	 * meaning the factory screen is in place, before caching its views and waiting for the first
	 * page of 4 goods.
	 */
	private void openTab() throws Exception {
		home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
		home.findViewById(R.id.tab_factory).performClick();
		ViewGroup content = (ViewGroup) home.findViewById(R.id.tab_content);
		Screens.idleUntil("the tab", () -> content.getChildAt(0).findViewById(R.id.shopping_cart) != null);
		tab = content.getChildAt(0);
		pull = (PullToRefreshListView) tab.findViewById(R.id.lv_leShop_specialty);
		list = pull.getRefreshableView();
		rows("the first page", 4);
	}

	/** Waits until the list holds that many goods (the loading footer aside). */
	private void rows(String what, int n) throws Exception {
		// The adapter keeps one loading footer after the goods, so 4 goods give a count of 5.
		Screens.idleUntil(what, () -> list.getAdapter().getCount() - 1 == n);
	}

	private String started() {
		// getNextStartedActivity hands out each started Intent once, so consecutive calls read
		// consecutive starts. A missing advalue extra shows as "null", as in "CartActivity|null".
		Intent i = shadowOf(home).getNextStartedActivity();
		return i.getComponent().getClassName() + "|" + i.getStringExtra("advalue");
	}

	/** The user's finger: a drag from one height to another, slow enough not to fling. */
	private static void drag(View v, int fromY, int toY) {
		// DOWN at fromY, four MOVEs 500 ms apart at quarter steps, then UP at 2500 ms. For 300 to
		// 200 the MOVEs go 275, 250, 225, 200; the long spread keeps the speed low.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 4; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 4, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2500, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	private void scrollToEnd() {
		// Selects the last row, the loading footer, and idles so the selection is laid out before
		// the small upward drag asks for the next page.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		drag(list, 300, 200);
	}

	@Test
	public void goodsPageOnAndRefreshAndOpenTheirPages() throws Exception {
		// Signed in, so a goods click opens the product page; the guest test below gets the login
		// screen instead.
		Screens.loggedIn(shop, "1");
		openTab();
		assertEquals("麻辣火锅底料|蜀香火锅|￥25.00", text(list, 0, R.id.tv_end_date) + "|" + text(list, 0, R.id.tv_store_name) + "|"
				+ text(list, 0, R.id.tv_price));
		scrollToEnd();
		// The pages grow 4, 8, then 9, so the last page holds one good and a further load only
		// shows the "no more data" toast.
		rows("the second page", 8);
		scrollToEnd();
		rows("the last page", 9);
		scrollToEnd();
		assertEquals("没有数据了...", ShadowToast.getTextOfLatestToast());

		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// From the top, a downward drag on the pull view starts a refresh.
		drag(pull, 100, 600);
		drag(list, 100, 100); // a touch on the list while it reloads
		rows("the refreshed first page", 4);
		// Position 4 is the footer after the 4 refreshed goods. If it started anything, started()
		// below would read that Intent instead of the product page's.
		list.performItemClick(null, 4, 0); // the loading footer opens nothing
		list.performItemClick(null, 1, 0);
		assertEquals(Productdetail.class.getName() + "|2", started());
		tab.findViewById(R.id.shopping_cart).performClick();
		assertEquals(CartActivity.class.getName() + "|null", started());

		tab.findViewById(R.id.btn_searchLeShop).performClick();
		assertEquals("请输入想搜索的内容", ShadowToast.getTextOfLatestToast());
		((EditText) tab.findViewById(R.id.et_searchData)).setText(" 冰粉 ");
		tab.findViewById(R.id.btn_searchLeShop).performClick();
		Intent search = shadowOf(home).getNextStartedActivity();
		assertEquals(Searchgood.class.getName() + "|冰粉", search.getComponent().getClassName() + "|" + search.getStringExtra("content"));
	}

	@Test
	public void categoryAndSortPopupsRefetchAndGuestsAreSentToLogIn() throws Exception {
		// No login here, so clicks further down go to the login screen.
		openTab();
		ListView cates = popup(R.id.rl_type_special, 4);
		assertEquals("饮料", text(cates, 1, R.id.near_category_list_item_text));
		cates.performItemClick(null, 1, 0);
		rows("the drinks", 2);
		ListView sorts = popup(R.id.rl_sort_special, 3);
		sorts.performItemClick(null, 1, 0);
		// Waits for both the count, 2 drinks plus the footer, and the new first row, since the
		// re-sorted page arrives after the refetch.
		Screens.idleUntil("the cheapest drink first", () -> list.getAdapter().getCount() == 3 && text(list, 0, R.id.tv_end_date).equals("乌梅山楂饮"));
		assertEquals("酸梅汤", text(list, 1, R.id.tv_end_date));

		list.performItemClick(null, 0, 0);
		assertEquals(LoginActivity.class.getName() + "|null", started());
		tab.findViewById(R.id.shopping_cart).performClick();
		assertEquals(LoginActivity.class.getName() + "|null", started());
	}

	@Test
	public void aFailedRefreshSaysSoAndEnds() throws Exception {
		openTab();
		// Stops the shop, so the refresh below fails.
		shop.stop();
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		drag(pull, 100, 600);
		Screens.idleUntil("the failure", () -> "系统异常，请选稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// The pull view's first child shrinking to height 0 shows the refresh ended after the
		// failure.
		assertEquals(0, pull.getChildAt(0).getLayoutParams().height);
	}

	/** A text of a row as the list's adapter draws it. */
	private static String text(ListView l, int position, int id) {
		// Builds a fresh row with getView(position, null, l) instead of reading laid-out children,
		// so rows off screen can be read too.
		return ((TextView) l.getAdapter().getView(position, null, l).findViewById(id)).getText().toString();
	}

	private ListView popup(int button, int rows) throws Exception {
		// Both popups show their rows in a list with the same id, so one helper serves the
		// category and sort buttons; it waits because the rows can arrive after the popup opens.
		tab.findViewById(button).performClick();
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView l = (ListView) p.getContentView().findViewById(R.id.near_category_list);
		Screens.idleUntil("the popup rows", () -> l.getCount() == rows);
		return l;
	}
}
