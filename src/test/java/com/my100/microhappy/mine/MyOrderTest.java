/*
 * Seeds six orders for member "1", one for each status from 1 to 6, and checks the status words in
 * the order list. Only status 1 gets a goods line and a pay button. The pay result comes from
 * PayTask.setResultStatus: the first tap is expected to fail, and after "9000" the order should
 * become status 3. The tall-screen qualifier gives the list room to lay out all seven rows, since
 * getChildCount counts only rows that are laid out.
 */
package com.my100.microhappy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;

import com.alipay.sdk.app.PayTask;
import com.my100.microhappy.R;
import com.my100.microhappy.ShopCase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import shopserver.Screens;

/** My orders: each status in words, and the pay button of the unpaid one. */
@Config(qualifiers = "h1000dp")
public class MyOrderTest extends ShopCase {

	@Before
	public void start() throws Exception {
		Screens.loggedIn(shop, "1");
	}

	@After
	public void stop() {
		// The pay result goes back to "6001" so that the "9000" set during the test does not carry
		// into other tests.
		PayTask.setResultStatus("6001");
	}

	@Test
	public void ordersShowTheirStatusAndTheUnpaidOneIsPaidByItsButton() throws Exception {
		for (int status = 1; status <= 6; status++) {
			shop.table("orders").put(new JSONObject("{order_id:'" + status + "',member_id:'1',store_id:'1',status:" + status
					+ ",add_time:'2026-10-08 12:00:00',order_amount:'55.00',goods:["
					+ (status > 1 ? "" : "{goods_id:'1',goods_name:'麻辣火锅底料',price:'25.00',quantity:2,goods_image:''}") + "]}"));
		}
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) orders.findViewById(R.id.listvivew);
		// Seven children are the six order groups plus the one goods row of order 1.
		Screens.idleUntil("the orders", () -> list.getChildCount() == 7);
		String texts = Screens.texts(orders);
		assertTrue(texts, texts.contains("蜀香火锅 | 交易成功 | 蜀香火锅 | 买家已收货 | 蜀香火锅 | 卖家已发货 | 蜀香火锅 | 等待卖家发货 | 蜀香火锅 | 交易已取消 | "
				+ "蜀香火锅 | 去付款 | 麻辣火锅底料 | 价格 :¥25.00     数量 :2"));

		// Child 5 is the unpaid order's group, since its goods row comes last as child 6.
		View buy = list.getChildAt(5).findViewById(R.id.btn_buy);
		buy.performClick();
		Screens.idleUntil("the failed payment", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// A failed payment must leave the order at status 1.
		assertEquals(1, shop.find("orders", "order_id", "1").getInt("status"));
		PayTask.setResultStatus("9000");
		buy.performClick();
		Screens.idleUntil("the payment", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject order = shop.find("orders", "order_id", "1");
		Screens.idleUntil("the order paid", () -> order.optInt("status") == 3);
		// the order's description goes encoded: the request line stays plain ASCII
		for (String line : shop.accessLog) assertTrue(line, !line.contains("order_sign") || line.chars().allMatch(c -> c < 128));
	}
}
