/*
 * Profile menu of three rows that share one click listener, which switches on the view id and
 * opens an editing screen. The info row opens Modifysign. The bank card row opens Modifyage, and
 * the shipping address row opens Modifyphone; each of these two passes a "content" extra holding a
 * title string.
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
 * 个人资料
 */
public class Personal extends Activity {
	private RelativeLayout info;
	private RelativeLayout bank;
	private RelativeLayout address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		Utils.title(this, "个人资料");
		initView();
	}

	private void initView() {
		info = (RelativeLayout) findViewById(R.id.rl_myInfo);
		bank = (RelativeLayout) findViewById(R.id.rl_bankCard);
		address = (RelativeLayout) findViewById(R.id.rl_shippingAddress);
		info.setOnClickListener(btn);
		bank.setOnClickListener(btn);
		address.setOnClickListener(btn);
	}

	/**
	 * One listener for all three rows; any other id reaches the default branch and does nothing.
	 */
	View.OnClickListener btn = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_myInfo://签名修改
				startActivity(new Intent(Personal.this, Modifysign.class));
				break;
			case R.id.rl_bankCard://年龄修改
				Intent age = new Intent(Personal.this, Modifyage.class);
				// The value is put under the key "content"; the receiving activity decides how to
				// use it.
				age.putExtra("content", "年龄设置");
				startActivity(age);
				break;
			case R.id.rl_shippingAddress://手机号码修改
				Intent phone = new Intent(Personal.this, Modifyphone.class);
				phone.putExtra("content", "手机号码");
				startActivity(phone);
				break;
			default:
				break;
			}
		}
	};
}
