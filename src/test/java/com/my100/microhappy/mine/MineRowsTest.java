/*
 * Checks three rows of the Mine tab: collections, the fans invite QR code, and the help center.
 * open() switches HomeTabActivity to the Mine tab, waits for the row, taps it, checks the started
 * class and builds that activity. favorite() seeds the "favorites" table. The QR image is decoded
 * with ZXing and compared with MicroHappyApp.inviteUrl("1").
 */
package com.my100.microhappy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.ShopCase;
import com.my100.microhappy.ui.HomeTabActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Screens;

/** Mine's collect, fans (invite QR) and help rows. */
public class MineRowsTest extends ShopCase {

	@Before
	public void start() throws Exception {
		Screens.loggedIn(shop, "1");
	}

	@Test
	public void collectionsListStoresAndGoodsAndALongPressDeletes() throws Exception {
		// Member "1" has store 2 and goods 3. The third favorite belongs to member "2", so its
		// goods must not show on member 1's goods page.
		favorite("1", "store", "2");
		favorite("1", "goods", "3");
		favorite("2", "goods", "1");
		CollectActivity collect = open(R.id.tv_current_balance, CollectActivity.class);
		Screens.idleUntil("the collected store", () -> Screens.texts(collect).contains("老街烩面馆"));
		// This radio button switches the pager to the goods page.
		collect.findViewById(R.id.radio_card).performClick();
		Screens.idleUntil("the collected goods", () -> Screens.texts(collect).contains("烩面礼盒"));
		assertFalse(Screens.texts(collect), Screens.texts(collect).contains("麻辣火锅底料"));
		ViewPager pager = (ViewPager) collect.findViewById(R.id.viewpager);
		// The goods list lives in the fragment at pager position 1, which the adapter returns
		// through getItem(1).
		ListView goods = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.lv_leShop_specialty);
		assertEquals(1, goods.getCount());
		goods.getOnItemLongClickListener().onItemLongClick(goods, goods.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_watchAd).performClick();
		Screens.idleUntil("the goods gone", () -> goods.getCount() == 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Only member 1's goods favorite is removed: 3 rows become 2, and member 1 keeps only the
		// store.
		assertEquals(2, shop.table("favorites").length());
		assertEquals("store", shop.where("favorites", "member_id", "1").getJSONObject(0).getString("type"));
	}

	@Test
	public void fansRowShowsTheInviteQrCode() throws Exception {
		Dimensional qr = open(R.id.tv_fans_associated, Dimensional.class);
		// The image view's bitmap is read pixel by pixel into an RGB source, binarized and decoded
		// as a QR code.
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_userheader)).getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		assertEquals(MicroHappyApp.inviteUrl("1"), decoded);
	}

	@Test
	public void helpRowOpensQuestionsThatExpandToTheirAnswers() throws Exception {
		AboutActivity about = open(R.id.rl_help_center, AboutActivity.class);
		ExpandableListView list = (ExpandableListView) about.findViewById(R.id.listvivew);
		// The five questions start collapsed. Expanding the first adds one answer row, so the
		// count goes to 6.
		assertEquals(5, list.getCount());
		assertTrue(Screens.texts(about).contains("邀请错了可以注销吗？"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Screens.idleUntil("the answer", () -> Screens.texts(about).contains("提现需要到期后才能提出申请"));
		assertEquals(6, list.getCount());
	}

	/** Mine tab → the row, and the activity it started. */
	private static <T extends Activity> T open(int row, Class<T> type) throws Exception {
		HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
		home.findViewById(R.id.tab_mine).performClick();
		// The row has to exist and be shown before it is tapped, which waits out the tab switch.
		Screens.idleUntil("the mine tab", () -> home.findViewById(row) != null && home.findViewById(row).isShown());
		home.findViewById(row).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup().get();
	}

	private void favorite(String member, String type, String item) throws Exception {
		// shop.nextId gives each seeded favorite its own favorite_id.
		shop.table("favorites").put(new JSONObject().put("favorite_id", shop.nextId("favorites", "favorite_id"))
				.put("member_id", member).put("type", type).put("item_id", item));
	}
}
