package com.my100.microhappy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.my100.microhappy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.Screens;

/** The phone recharge and all-orders screens show what their code sets: a title, and the empty order page. */
@RunWith(RobolectricTestRunner.class)
public class RechargeAndAllOrdersTest {

	@Test
	public void bothScreensStartAndShowTheirTitles() {
		// No shop and no login are needed; the texts come from the screens themselves.
		PhoneRechargeActivity recharge = Robolectric.buildActivity(PhoneRechargeActivity.class).setup().get();
		assertEquals("话费充值", Screens.texts(recharge));
		recharge.findViewById(R.id.btn_back).performClick();
		assertTrue(recharge.isFinishing());
		// The whole text of the screen is its title and the empty-page line.
		assertEquals("所有订单 | 暂无订单", Screens.texts(Robolectric.buildActivity(ShopOrderActivity.class).setup().get()));
	}
}
