/*
 * Presents the personal-center menu. Three rows share one click listener that opens the Personal,
 * BankActivity or ShopaddressActivity screen by view id, with no data passed.
 */
package com.my100.microhappy.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.my100.microhappy.R;
import com.my100.microhappy.utils.Utils;

/**
 * @description：我的--个人中心页面 
 */
public class IndividualActivity extends Activity {

	private RelativeLayout info;
	private RelativeLayout bank;
	private RelativeLayout address;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_individual_center);
		Utils.title(this, "个人中心");
		initView();
	}
	
	private void initView(){
		info = (RelativeLayout) findViewById(R.id.rl_myInfo);
		bank = (RelativeLayout) findViewById(R.id.rl_bankCard);
		address = (RelativeLayout) findViewById(R.id.rl_shippingAddress);
		info.setOnClickListener(btn);
		bank.setOnClickListener(btn);
		address.setOnClickListener(btn);
	}
	
	/**
	 * Views other than the three registered rows fall to default and do nothing. Each tap starts a
	 * new activity without finishing this one.
	 */
	View.OnClickListener btn = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.rl_myInfo:
				startActivity(new Intent(IndividualActivity.this, Personal.class));
				break;
			case R.id.rl_bankCard:
				startActivity(new Intent(IndividualActivity.this, BankActivity.class));
				break;
			case R.id.rl_shippingAddress:
				startActivity(new Intent(IndividualActivity.this, ShopaddressActivity.class));
				break;
			default:
				break;
			}
			
		}
	};
}
