/*
 * Reset-trade-password screen. It inflates the funds password layout, sets the title, and looks up
 * two password fields, a code field and two buttons. Both buttons share one listener that switches
 * on the view id.
 */
package com.my100.microhappy.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.my100.microhappy.R;
import com.my100.microhappy.utils.Utils;

/**
 * 重置交易密码
 */
public class RtradepswActivity extends Activity {
	/**
	 * newpsw and setpsw are bound to the first and second password fields of the layout.
	 */
	private EditText newpsw;
	private EditText setpsw;
	private EditText code;
	private Button getcode;
	private Button sure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_funds_password_setting);
		Utils.title(this, "重置交易密码");
		initView();
	}

	private void initView() {
		newpsw = (EditText) findViewById(R.id.edit_setbusinesspsd);
		setpsw = (EditText) findViewById(R.id.edit_setbusinesspsd2);
		code = (EditText) findViewById(R.id.edit_setbusinesspsd_code);
		getcode = (Button) findViewById(R.id.btn_getcode);
		sure = (Button) findViewById(R.id.btn_sure);
		getcode.setOnClickListener(btn);
		sure.setOnClickListener(btn);
	}
	
	/**
	 * Shared by the get-code and confirm buttons; each has its own case, and any other id matches
	 * neither case.
	 */
	View.OnClickListener btn = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_getcode://获取验证码
				
				break;
			case R.id.btn_sure://确认
				
				break;
			}
		}
	};
}
