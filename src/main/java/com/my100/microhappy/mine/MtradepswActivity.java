/*
 * Shows the trade password screen, laid out by activity_funds_password_modify and titled through
 * Utils.title. initView binds its old, new and confirm fields and its confirm button after
 * setContentView.
 */
package com.my100.microhappy.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.my100.microhappy.R;
import com.my100.microhappy.utils.Utils;

public class MtradepswActivity extends Activity {
	private EditText oldpsw;
	private EditText newpsw;
	private EditText setpsw;
	private Button sure;
	View.OnClickListener btn = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_funds_password_modify);
		Utils.title(this, "修改交易密码");
		initView();
	}

	/**
	 * findViewById finds these views only after setContentView has run in onCreate, so initView
	 * must be called after it.
	 */
	private void initView() {
		oldpsw = (EditText) findViewById(R.id.edit_modifybusinesspsw);
		newpsw = (EditText) findViewById(R.id.edit_modifybusinesspsw_new);
		setpsw = (EditText) findViewById(R.id.edit_modifybusinesspsw_new2);
		sure = (Button) findViewById(R.id.modifybusinesspsw_sure);

		sure.setOnClickListener(btn);
	}

}
