/*
 * Robolectric tests of the cart screen against a seeded shop server. put writes rows for member 1
 * straight into the carts table, then each test opens CartActivity and waits for its flat list of
 * store headers and goods rows. It then deletes rows or uses the quantity dialog, and checks both
 * the screen texts and the server table.
 */
package com.my100.microhappy.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.my100.microhappy.R;
import com.my100.microhappy.ShopCase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Screens;

/** The cart: goods grouped by store, delete a goods row, change a quantity. */
@Config(qualifiers = "h1000dp")
public class CartTest extends ShopCase {

	@Before
	public void start() throws Exception {
		Screens.loggedIn(shop, "1");
	}

	@Test
	public void cartListsGoodsByStoreAndTappedRowsAreDeleted() throws Exception {
		put("1", "1", 2);
		put("2", "2", 1);
		put("3", "3", 1);
		CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) cart.findViewById(R.id.shop_cart_list);
		// The flat rows are store 1's header, its two goods, store 2's header and its one goods,
		// so 5 rows.
		Screens.idleUntil("the cart", () -> list.getChildCount() == 5);
		String texts = Screens.texts(cart);
		assertTrue(texts, texts.contains("蜀香火锅 | 麻辣火锅底料 | ￥ | 25.00 | 数量： | 2 | 手工牛肉丸 | ￥ | 38.00 | 数量： | 1 | 老街烩面馆 | 烩面礼盒"));
		// 146.00 is 25.00 × 2 + 38.00 + 58.00, where 58.00 is the third goods.
		assertTrue(texts, texts.endsWith("结算 | ￥146.00 | 合计："));

		// Position 2 is the 38.00 goods, so the total falls to 146 − 38 = 108 and the rows go from
		// 5 to 4.
		delete(list, 2);
		Screens.idleUntil("the row gone", () -> list.getChildCount() == 4);
		assertEquals("￥108.0", ((TextView) cart.findViewById(R.id.totalprice_text)).getText().toString());
		assertTrue(shop.find("carts", "cart_id", "2") == null);
		// Position 3 is now store 2's only goods, and removing it takes the store header with it,
		// which leaves 2 rows.
		delete(list, 3);
		Screens.idleUntil("the store gone", () -> list.getChildCount() == 2);
		assertFalse(Screens.texts(cart).contains("老街烩面馆"));
		// Position 1 is the last goods left, so the empty-cart view shows and the server table
		// empties.
		delete(list, 1);
		Screens.idleUntil("the empty cart", () -> cart.findViewById(R.id.lin_no_goods).isShown());
		assertEquals(0, shop.table("carts").length());
	}

	@Test
	public void quantityEditorRefusesZeroAndMoreThanTenAndSavesTheQuantity() throws Exception {
		put("1", "1", 2);
		CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) cart.findViewById(R.id.shop_cart_list);
		Screens.idleUntil("the cart", () -> list.getChildCount() == 2);
		list.getChildAt(1).findViewById(R.id.tv_cart_goods_num).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText num = (EditText) dialog.findViewById(R.id.edit_num);
		// Zero is refused at once with a toast, and the field goes back to the saved 2.
		num.setText("0");
		assertEquals("无效的商品数量", ShadowToast.getTextOfLatestToast());
		assertEquals("2", num.getText().toString());
		num.setSelection(1);
		// Inserting 1 after the 2 gives 21, which is over the limit, so the field is clamped to 10
		// and the increase button turns off.
		num.getText().insert(1, "1");
		assertEquals("您所填写的商品数量超过了限购数量", ShadowToast.getTextOfLatestToast());
		assertEquals("10", num.getText().toString());
		assertFalse(dialog.findViewById(R.id.increase).isEnabled());

		// Decrease takes 10 to 9 before confirming, and 9 × 25.00 = 225 becomes the new total.
		dialog.findViewById(R.id.decrease).performClick();
		dialog.findViewById(R.id.dialog_confirm).performClick();
		Screens.idleUntil("the saved quantity", () -> !dialog.isShowing());
		assertEquals(9, shop.find("carts", "cart_id", "1").getInt("quantity"));
		String texts = Screens.texts(cart);
		assertTrue(texts, texts.contains("麻辣火锅底料 | ￥ | 25.00 | 数量： | 9") && texts.contains("￥225.0"));
	}

	private void put(String cartId, String goodsId, int quantity) throws Exception {
		shop.table("carts").put(new JSONObject().put("cart_id", cartId).put("member_id", "1").put("goods_id", goodsId).put("quantity", quantity));
	}

	/** Taps the goods row at a flat list position and confirms "是否删除此商品?". */
	private static void delete(ExpandableListView list, int position) {
		// getChildAt counts only the rows laid out on screen, so the flat position is shifted by
		// the first visible one.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, position);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("是否删除此商品?", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
		// Tapping btn_watchAd confirms the delete, as the row counts that follow show.
		dialog.findViewById(R.id.btn_watchAd).performClick();
	}
}
