/*
 * Robolectric tests of placing orders. Each test seeds the shop server, goes from CartActivity's
 * pay button into BuynowActivity or opens Submitorder directly, taps submit, and checks the toasts
 * and the server's orders table. PayTask's result status is a static switch: 9000 makes payment
 * succeed, and the value restored after each test makes it fail, so orders stay at status 1 unless
 * a test changes it. checkout builds the shared cart, which holds goods from two stores.
 */
package com.my100.microhappy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.ShopCase;
import com.my100.microhappy.factory.CartActivity;
import com.my100.microhappy.mine.MyOrderActivity;
import com.my100.microhappy.mine.ShopaddressActivity;
import com.my100.microhappy.mine.Submitorder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Screens;

/** Check out the cart (BuynowActivity) or a listed order (Submitorder) and pay through the Alipay stand-in. */
public class CheckoutTest extends ShopCase {

	@Before
	public void start() throws Exception {
		Screens.loggedIn(shop, "1");
	}

	@After
	public void stop() {
		// The static status would otherwise carry into the next test, so it is set back to the
		// failing value that the other tests expect.
		PayTask.setResultStatus("6001");
	}

	@Test
	public void cartCheckoutMakesAnUnpaidOrderPerStoreAndPaymentFails() throws Exception {
		BuynowActivity buy = checkout(true);
		String texts = Screens.texts(buy);
		// 113.00 is the two store charges, 55.00 + 58.00, that the orders table shows below.
		assertTrue(texts, texts.contains("张三     13900000002 | 河南省郑州市金水区  花园路1号") && texts.contains("￥113.00 | 提交订单"));
		buy.findViewById(R.id.submit_order_form).performClick();
		// The payment toast comes after the submit toast, so once it shows the orders are already
		// written; showedToast checks the earlier toast.
		Screens.idleUntil("the payment", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowToast.showedToast("提交订单成功"));
		assertTrue(CartActivity.nogoods.isShown());
		// Submitting empties both the server cart and the cart screen, which is read through its
		// static no-goods view.
		assertEquals(0, shop.table("carts").length());
		JSONArray orders = shop.table("orders");
		assertEquals(2, orders.length());
		assertOrder(orders.getJSONObject(0), "1", "55.00", 1);
		assertOrder(orders.getJSONObject(1), "2", "58.00", 1);
		assertEquals("13900000002", orders.getJSONObject(0).getString("phone_mob"));
		assertEquals(2, orders.getJSONObject(0).getJSONArray("goods").getJSONObject(0).getInt("quantity"));
	}

	@Test
	public void checkoutShowsEachStoresQuantityAndChargeAfterACartQuantityChange() throws Exception {
		// A third cart row puts goods 2 under store 1, so that store's line counts and charges
		// both of its goods.
		shop.table("carts").put(new JSONObject().put("cart_id", "3").put("member_id", "1").put("goods_id", "2").put("quantity", 1));
		BuynowActivity buy = checkout(true, "3");
		String texts = Screens.texts(buy);
		// The grand total is the sum of the two store charges: 169.00 + 58.00 = 227.00.
		assertTrue(texts, texts.contains("蜀香火锅 | 数量：5 | 合计： | ￥169.00") && texts.contains("老街烩面馆 | 数量：1 | 合计： | ￥58.00")
				&& texts.contains("￥227.00 | 提交订单"));
		JSONArray orders = shop.table("orders");
		buy.findViewById(R.id.submit_order_form).performClick();
		Screens.idleUntil("the orders", () -> orders.length() == 2);
		assertOrder(orders.getJSONObject(0), "1", "169.00", 1);
	}

	@Test
	public void paidCheckoutMarksEachOrderPaid() throws Exception {
		PayTask.setResultStatus("9000");
		BuynowActivity buy = checkout(true);
		JSONArray orders = shop.table("orders");
		buy.findViewById(R.id.submit_order_form).performClick();
		// Status 3 is what a paid order gets; the length check comes first, so both optJSONObject
		// calls find a row.
		Screens.idleUntil("both orders paid", () -> orders.length() == 2
				&& orders.optJSONObject(0).optInt("status") == 3 && orders.optJSONObject(1).optInt("status") == 3);
		Screens.idleUntil("the toast", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void withoutAnAddressTheOrderIsRefused() throws Exception {
		BuynowActivity buy = checkout(false);
		// Without the saved address preferences the screen asks for an address, and the refused
		// submit leaves carts and orders untouched.
		assertTrue(Screens.texts(buy).contains("请选择收货地址"));
		buy.findViewById(R.id.submit_order_form).performClick();
		Screens.idleUntil("the answer", () -> "提交订单失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, shop.table("carts").length());
		assertEquals(0, shop.table("orders").length());
	}

	@Test
	public void submitorderSendsTheDefaultAddressWithItsMobileAndPays() throws Exception {
		// The address has an empty phone and a set mobile, so the check below shows the mobile is
		// what is sent as phone_mob.
		shop.table("addresses").put(new JSONObject("{address_id:'1',member_id:'1',consignee:'李四',region_id:'110105',region_name:'北京市北京市朝阳区',"
				+ "address:'建国路8号',zipcode:'100020',phone:'',mobile:'13900000009',user_address_ll:'',status:'1'}"));
		// An unpaid order (status 1) from store 6 for Submitorder to pay.
		shop.table("orders").put(new JSONObject("{order_id:'1',member_id:'1',store_id:'6',status:1,add_time:'2026-10-08 12:00:00',order_amount:'98.00',"
				+ "goods:[{goods_id:'6',goods_name:'烤鸭',price:'98.00',quantity:1,goods_image:''}]}"));
		Robolectric.buildActivity(CartActivity.class).setup();
		ListView addresses = (ListView) Robolectric.buildActivity(ShopaddressActivity.class).setup().get().findViewById(R.id.list_mine_shoppingaddress_compile);
		Screens.idleUntil("the addresses", () -> addresses.getChildCount() == 1);
		ExpandableListView orders = (ExpandableListView) Robolectric.buildActivity(MyOrderActivity.class).setup().get().findViewById(R.id.listvivew);
		Screens.idleUntil("the orders", () -> orders.getChildCount() > 0);

		Submitorder submit = Robolectric.buildActivity(Submitorder.class, new Intent(RuntimeEnvironment.getApplication(), Submitorder.class)).setup().get();
		assertTrue(Screens.texts(submit), Screens.texts(submit).contains("李四     13900000009 | 北京市北京市朝阳区  建国路8号"));
		String host = MicroHappyApp.host;
		// host is static, so it is saved above and restored before the retry, and until then every
		// request goes to the unreachable address.
		MicroHappyApp.host = "http://127.0.0.1:1/"; // the shop can't be reached
		submit.findViewById(R.id.submit_order_form).performClick();
		Screens.idleUntil("the failure", () -> "提交订单失败".equals(ShadowToast.getTextOfLatestToast()));
		MicroHappyApp.host = host;
		submit.findViewById(R.id.submit_order_form).performClick();
		Screens.idleUntil("the payment", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowToast.showedToast("提交订单成功"));
		JSONObject order = shop.find("orders", "order_id", "1");
		// The retry writes the seeded address's consignee, mobile and street into the order, and
		// the failed payment leaves its status at 1.
		assertEquals("李四 13900000009 建国路8号", order.getString("consignee") + " " + order.getString("phone_mob") + " " + order.getString("address"));
		assertEquals(1, order.getInt("status"));
	}

	/** Two stores' goods in the cart (and the default address as the address list saves it), then the cart's pay button. */
	private BuynowActivity checkout(boolean address) throws Exception {
		return checkout(address, null);
	}

	/** The same, with the first goods' quantity first changed to the given one in the cart's editor. */
	private BuynowActivity checkout(boolean address, String quantity) throws Exception {
		shop.table("carts").put(new JSONObject().put("cart_id", "1").put("member_id", "1").put("goods_id", "1").put("quantity", 2));
		shop.table("carts").put(new JSONObject().put("cart_id", "2").put("member_id", "1").put("goods_id", "3").put("quantity", 1));
		if (address) {
			// These keys feed BuynowActivity's address line, and commit writes them before the
			// cart opens.
			RuntimeEnvironment.getApplication().getSharedPreferences("address", Context.MODE_PRIVATE).edit().putString("region_id", "410105")
					.putString("region_name", "河南省郑州市金水区").putString("address", "花园路1号").putString("zipcode", "450000")
					.putString("mobile", "13900000002").putString("consignee", "张三").commit();
		}
		CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) cart.findViewById(R.id.shop_cart_list);
		// Two stores with one goods row each make 4 flat rows, so a count above 3 means the whole
		// cart is listed.
		Screens.idleUntil("the cart", () -> list.getCount() > 3);
		if (quantity != null) {
			list.getChildAt(1).findViewById(R.id.tv_cart_goods_num).performClick();
			((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_num)).setText(quantity);
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
			// Waiting for the dialog to close lets the saved quantity reach the server before pay
			// is tapped.
			Screens.idleUntil("the new quantity", () -> !ShadowDialog.getLatestDialog().isShowing());
		}
		cart.findViewById(R.id.pay_btn).performClick();
		// Robolectric only records the started intent, so BuynowActivity is built from it here.
		return Robolectric.buildActivity(BuynowActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
	}

	private static void assertOrder(JSONObject order, String storeId, String amount, int status) throws Exception {
		// The three fields are joined into one string, so a failure shows all of them together.
		assertEquals(storeId + " " + amount + " " + status, order.getString("store_id") + " " + order.getString("order_amount") + " " + order.getInt("status"));
	}
}
