/*
 * Phone recharge screen that only inflates its layout and sets the title bar through Utils.title.
 */
package com.my100.microhappy.mine;

import android.app.Activity;
import android.os.Bundle;

import com.my100.microhappy.R;
import com.my100.microhappy.utils.Utils;

/**
 * 话费充值
 */
public class PhoneRechargeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_recharge);
		Utils.title(this, "话费充值");
	}
}
