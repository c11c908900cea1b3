/*
 * Robolectric tests that drive the search box on the home tab's store view and the factory view,
 * checked against the test shop server that ShopCase holds. Every search goes through search(),
 * which types a query and taps the button. It then checks the intent the home screen started and
 * builds that results screen from the same intent, waiting until its list fills. list() and
 * names() read the pull-to-refresh list of a results screen, and shown() finds views in the
 * visible tab. The last test uses ShopCase's failsToLoad to expect the network toast on each
 * results screen.
 */
package com.my100.microhappy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.my100.microhappy.R;
import com.my100.microhappy.ShopCase;
import com.my100.microhappy.mine.LoginActivity;
import com.my100.microhappy.ui.HomeTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import shopserver.Screens;

/** Search stores from the home tab and goods from the factory tab. */
public class SearchTest extends ShopCase {

	@Test
	public void homeSearchFindsStoresByName() throws Exception {
		// Member 1 is logged in before the home screen is built, so the screen starts in the
		// logged-in state.
		Screens.loggedIn(shop, "1");
		HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
		// The spaces around the query test trimming: search() checks that the intent carries the
		// trimmed 火锅.
		Searchstore found = (Searchstore) search(home, " 火锅 ", Searchstore.class);
		assertEquals("蜀香火锅", names(found));
		// A tap on row 0 with a null view still reaches the item-click listener; the started
		// intent must name Storedetail and pass the store id as advalue.
		list(found).performItemClick(null, 0, 0);
		Intent store = shadowOf(found).getNextStartedActivity();
		assertEquals(Storedetail.class.getName(), store.getComponent().getClassName());
		assertEquals("1", store.getStringExtra("advalue"));
	}

	@Test
	public void factorySearchFindsGoodsByNameAndAsksAGuestToLogIn() throws Exception {
		HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
		// Switching to the factory tab swaps the visible search box; waiting for the shopping cart
		// to show makes shown() find the factory tab's controls, not the home tab's.
		home.findViewById(R.id.tab_factory).performClick();
		Screens.idleUntil("the factory tab", () -> shown(home, R.id.shopping_cart) != null);
		Searchgood found = (Searchgood) search(home, "锅", Searchgood.class);
		assertEquals("麻辣火锅底料,铸铁炒锅", names(found));
		// The screen text is the assert message, so a failure prints what was shown; the goods
		// rows must also name their store.
		assertTrue(Screens.texts(found), Screens.texts(found).contains("蜀香"));
		// No member is logged in here, so tapping the second goods row starts LoginActivity for a
		// result with request code 1 instead of a goods page.
		list(found).performItemClick(null, 1, 1);
		IntentForResult login = shadowOf(found).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(1, login.requestCode);
	}

	@Test
	public void emptyQueriesToastAndNoMatchShowsNoData() throws Exception {
		HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
		((EditText) shown(home, R.id.et_searchData)).setText("  ");
		// A query of only spaces counts as empty: the tap shows the prompt toast and starts no
		// screen.
		shown(home, R.id.btn_searchLeShop).performClick();
		assertEquals("请输入想搜索的内容", ShadowToast.getTextOfLatestToast());
		home.findViewById(R.id.tab_factory).performClick();
		Screens.idleUntil("the factory tab", () -> shown(home, R.id.shopping_cart) != null);
		// The reset makes the next check prove that the factory tab's button raised its own
		// prompt, not the one left from the home tab.
		ShadowToast.reset();
		shown(home, R.id.btn_searchLeShop).performClick();
		assertEquals("请输入想搜索的内容", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());

		// The store results screen is built directly with a query that matches nothing; it must
		// show the no-data layout and leave the list empty.
		Activity none = Robolectric.buildActivity(Searchstore.class, new Intent().putExtra("content", "奶茶")).setup().get();
		Screens.idleUntil("no data", () -> none.findViewById(R.id.ll_nodataLayout).isShown());
		assertEquals(0, list(none).getCount());
	}

	@Test
	public void searchesThatFailSaySo() throws Exception {
		failsToLoad(Searchstore.class, new Intent().putExtra("content", "火锅"), "网络不给力，请检查一下网络");
		failsToLoad(Searchgood.class, new Intent().putExtra("content", "锅"), "网络不给力，请检查一下网络");
	}

	/** Types the text into the shown tab's search box, taps search and opens the screen it starts. */
	private static Activity search(HomeTabActivity home, String text, Class<? extends Activity> screen) throws Exception {
		((EditText) shown(home, R.id.et_searchData)).setText(text);
		shown(home, R.id.btn_searchLeShop).performClick();
		// The next started intent must target the expected results screen and carry the trimmed
		// query as content, so " 火锅 " arrives as 火锅.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(text.trim(), intent.getStringExtra("content"));
		// The results activity is built from the very intent the home screen sent, and the method
		// returns only once its list has at least one row.
		Activity a = Robolectric.buildActivity(screen, intent).setup().get();
		Screens.idleUntil("the results", () -> list(a).getCount() > 0);
		return a;
	}

	private static ListView list(Activity a) {
		// The results screens hold the pull-to-refresh wrapper under lv_leShop_specialty; the
		// ListView inside it carries the adapter and the click listener.
		return ((PullToRefreshListView) a.findViewById(R.id.lv_leShop_specialty)).getRefreshableView();
	}

	/**
	 * Joins the tv_end_date text of each row with commas, building every row view fresh from the
	 * adapter so rows off screen count too; an empty list gives an empty string.
	 */
	private static String names(Activity a) {
		ListView list = list(a);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_end_date)).getText().toString());
		}
		return String.join(",", names);
	}

	private static View shown(Activity a, int id) {
		// Delegates to CityActivityTest so both test classes pick out shown views the same way.
		return CityActivityTest.shown(a, id);
	}
}
