/*
 * All-orders screen whose onCreate only inflates its layout; it sets no title and binds no views.
 */
package com.my100.microhappy.mine;

import android.app.Activity;
import android.os.Bundle;

import com.my100.microhappy.R;

/**
 * 所有订单
 */
public class ShopOrderActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_order);
	}
}
