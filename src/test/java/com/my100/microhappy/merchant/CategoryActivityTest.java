/*
 * Robolectric tests of the category store list, reached from the home tab's shortcut, from the
 * more-categories grid and directly by intent. open() checks that the intent targets
 * CategoryActivity, builds it and waits for at least one store. pick() opens one of the filter
 * popups and taps a row, which makes the screen fetch its stores again, and names() reads every
 * row's name from the adapter in list order. The filter tests set Const.ll first so distance order
 * has a fixed position. The last test also shows that a stale answer from an earlier filter is not
 * shown and that a stopped server gives the network toast.
 */
package com.my100.microhappy.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.my100.microhappy.Const;
import com.my100.microhappy.R;
import com.my100.microhappy.ShopCase;
import com.my100.microhappy.home.Storedetail;
import com.my100.microhappy.ui.HomeTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import shopserver.Screens;

/** Browse a category from the home tab's shortcuts and the more-categories grid, and filter its stores. */
public class CategoryActivityTest extends ShopCase {

	@Test
	public void shortcutAndCategoryGridOpenTheCategorysStores() throws Exception {
		HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
		// The shortcut labels are loaded, so waiting for the food label to have text makes sure
		// the shortcuts are ready before the tap.
		Screens.idleUntil("the shortcuts", () -> ((TextView) home.findViewById(R.id.foodstr)).getText().length() > 0);
		home.findViewById(R.id.ll_my_card).performClick();
		CategoryActivity food = open(shadowOf(home).getNextStartedActivity());
		// 美食 takes in the stores of its children 火锅 and 小吃快餐, the busiest first
		assertEquals("美食", ((TextView) food.findViewById(R.id.tv_page_title)).getText().toString());
		assertEquals("京城烤鸭店,老街烩面馆,蜀香火锅", names(food));
		list(food).performItemClick(null, 0, 0);
		Intent store = shadowOf(food).getNextStartedActivity();
		assertEquals(Storedetail.class.getName(), store.getComponent().getClassName());
		// The busiest store, first in the list, has id 6.
		assertEquals("6", store.getStringExtra("advalue"));

		home.findViewById(R.id.ll_leyou_circle).performClick();
		MorecategoryActivity more = Robolectric.buildActivity(MorecategoryActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		ListView cates = (ListView) more.findViewById(R.id.near_list);
		// The grid screen lists three top categories; row 1 is built fresh from the adapter to
		// reach its child grid.
		Screens.idleUntil("the categories", () -> cates.getCount() == 3);
		View beauty = cates.getAdapter().getView(1, null, cates);
		assertEquals("丽人", ((TextView) beauty.findViewById(R.id.tv_location)).getText().toString());
		GridView children = (GridView) beauty.findViewById(R.id.GridDefaultCity);
		// The second child button of 丽人 opens CategoryActivity for that child.
		Button nails = (Button) children.getAdapter().getView(1, null, children).findViewById(R.id.btn);
		assertEquals("美甲", nails.getText().toString());
		nails.performClick();
		CategoryActivity nailShops = open(shadowOf(more).getNextStartedActivity());
		assertEquals("美甲", ((TextView) nailShops.findViewById(R.id.tv_page_title)).getText().toString());
		assertEquals("指尖美甲", names(nailShops));
	}

	@Test
	public void sortAreaAndTypePopupsRefetchTheStores() throws Exception {
		// A fixed position keeps distance order stable; sort row 1 gives the nearest-first order
		// checked next.
		Const.ll = "34.746600,113.625368";
		CategoryActivity food = open(new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
				.putExtra("advalue", "1").putExtra("title", "美食"));
		pick(food, R.id.rl_sort, R.id.near_category_list, 1);
		Screens.idleUntil("the nearest first", () -> names(food).equals("老街烩面馆,蜀香火锅,京城烤鸭店"));
		// Area row 0 limits the stores to 金水区.
		pick(food, R.id.rl_distance, R.id.near_category_list, 0);
		Screens.idleUntil("the stores of 金水区", () -> names(food).equals("蜀香火锅"));
		// a category with children shows them; a child keeps the area
		pick(food, R.id.rl_type, R.id.lv_type, 1);
		// The sub list sits in the same popup as the type list, so the latest popup is read again
		// after tapping type row 1, whose category has two children.
		ListView sub = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_sub_type);
		assertEquals(2, sub.getCount());
		sub.performItemClick(null, 0, 0);
		Screens.idleUntil("the hairdressers of 金水区", () -> names(food).equals("丝发造型"));
		// Switching to area row 1 keeps the child category; with no store left the no-data layout
		// shows and names() returns an empty string.
		pick(food, R.id.rl_distance, R.id.near_category_list, 1);
		Screens.idleUntil("no hairdresser in 二七区", () -> food.findViewById(R.id.ll_nodataLayout).isShown());
		assertTrue(Screens.texts(food).contains("暂无数据"));
		assertEquals("", names(food));
	}

	@Test
	public void aNewFilterDropsTheEarlierAnswerAndAFailedRefetchSaysSo() throws Exception {
		Const.ll = "34.746600,113.625368";
		CategoryActivity food = open(new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
				.putExtra("advalue", "1").putExtra("title", "美食"));
		pick(food, R.id.rl_sort, R.id.near_category_list, 1);
		// The pause lets the sort request go out before the area filter replaces it; the list is
		// emptied as soon as the new filter is picked.
		Thread.sleep(500);
		pick(food, R.id.rl_distance, R.id.near_category_list, 0);
		assertEquals(0, list(food).getCount());
		Screens.idleUntil("the stores of 金水区", () -> names(food).equals("蜀香火锅"));
		// After the area answer lands, a pause and one more idle give any late sort answer time to
		// arrive; the list must still show the area result.
		Thread.sleep(300);
		Screens.idleUntil("an answer still on its way", () -> true);
		assertEquals("蜀香火锅", names(food));
		// With the server stopped, the next filter's refetch fails and shows the network toast.
		shop.stop();
		pick(food, R.id.rl_sort, R.id.near_category_list, 0);
		Screens.idleUntil("the failure", () -> "网络不给力，请检查一下网络".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static CategoryActivity open(Intent intent) throws InterruptedException {
		assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
		CategoryActivity a = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
		// Returns only once the list has a row, so callers can read names without waiting.
		Screens.idleUntil("the stores", () -> list(a).getCount() > 0);
		return a;
	}

	/** Opens a filter popup and taps a row of one of its lists. */
	private static void pick(CategoryActivity a, int button, int list, int row) {
		a.findViewById(button).performClick();
		// The popup is the latest one the application shadow saw and must be showing before its
		// list is tapped; the row index is also passed as the item id.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		((ListView) popup.getContentView().findViewById(list)).performItemClick(null, row, row);
	}

	private static ListView list(CategoryActivity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.near_list)).getRefreshableView();
	}

	private static String names(CategoryActivity a) {
		ListView list = list(a);
		List<String> names = new ArrayList<String>();
		// Counts from the adapter and builds each row fresh, so every store is read, not only rows
		// on screen; the name sits in tv_end_date.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_end_date)).getText().toString());
		}
		return String.join(",", names);
	}
}
