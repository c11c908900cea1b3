/*
 * Tests a product's page: its loaded details, adding to the cart, buying, collecting, the links to
 * its store, and goods that are not for trade. Each test logs member 1 in first. open() waits for
 * both the goods name and the flower toast that a first view today gives. tap() clears toasts,
 * clicks a button and waits for the expected toast, so every step is checked by its own reply.
 */
package com.my100.microhappy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.my100.microhappy.R;
import com.my100.microhappy.ShopCase;
import com.my100.microhappy.factory.CartActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import shopserver.Screens;

/** A product's page: into the cart, buy, collect and the links to its store. */
public class ProductdetailTest extends ShopCase {

	@Before
	public void start() throws Exception {
		Screens.loggedIn(shop, "1");
	}

	/** Opens goods the member hasn't viewed today, and waits for its flower. */
	private Productdetail open(String goodsId) throws Exception {
		// Cleared so the flower toast the wait looks for must come from this page's load.
		ShadowToast.reset();
		Productdetail a = Robolectric.buildActivity(Productdetail.class, new Intent().putExtra("advalue", goodsId)).setup().get();
		TextView name = (TextView) a.findViewById(R.id.tv_join_name);
		Screens.idleUntil("the goods and its flower", () -> name.getText().length() > 0
				&& "获取鲜花成功".equals(ShadowToast.getTextOfLatestToast()));
		return a;
	}

	private static void tap(Productdetail a, int id, String toast) throws Exception {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		Screens.idleUntil(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void goodsGoIntoTheCartOnceAndBuyingOpensTheCart() throws Exception {
		Productdetail a = open("1");
		String texts = Screens.texts(a);
		assertTrue(texts, texts.contains("麻辣火锅底料") && texts.contains("￥25.00") && texts.contains("蜀香火锅")
				&& texts.contains("郑州市金水区花园路88号") && texts.contains("产地：四川成都"));

		tap(a, R.id.btn_addToShopCart, "成功加入购物车");
		// Adding to the cart keeps the member on the page.
		assertNull(shadowOf(a).getNextStartedActivity());
		// Buying goods already in the cart only says so; the cart row keeps quantity 1.
		tap(a, R.id.btn_buy, "购物车中已经存在");
		JSONObject row = shop.find("carts", "member_id", "1");
		assertEquals("1|1", row.getString("goods_id") + "|" + row.getInt("quantity"));
		tap(a, R.id.btn_special_collect, "收藏成功");
		// Collecting from this page stores a favorite of type goods.
		assertEquals("goods", shop.find("favorites", "member_id", "1").getString("type"));

		a.findViewById(R.id.store_detail).performClick();
		// store_detail passes the store id as advalue, while enter_the_store passes storeid and
		// storename.
		assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("advalue"));
		a.findViewById(R.id.enter_the_store).performClick();
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals("1|蜀香火锅", store.getStringExtra("storeid") + "|" + store.getStringExtra("storename"));

		Productdetail b = open("2");
		// Buying goods not yet in the cart adds them and opens the cart, leaving the member with
		// two cart rows.
		tap(b, R.id.btn_buy, "成功加入购物车");
		assertEquals(CartActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, shop.where("carts", "member_id", "1").length());
		// the two screens' loads and taps share the app's one queue and its four network threads
		assertEquals(4, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());
	}

	@Test
	public void goodsNotForTradeCannotBeBought() throws Exception {
		Productdetail a = open("6");
		// Goods 6 is not for trade, so once loaded the page turns buying off.
		Screens.idleUntil("buying turned off", () -> !a.findViewById(R.id.btn_buy).isEnabled());
		assertFalse(a.findViewById(R.id.btn_addToShopCart).isEnabled());
		tap(a, R.id.btn_buy, "该商品不进行交易");
		tap(a, R.id.btn_addToShopCart, "该商品不进行交易");
		// Both refused taps leave the cart table empty.
		assertEquals(0, shop.table("carts").length());
	}
}
