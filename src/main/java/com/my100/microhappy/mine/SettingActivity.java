/*
 * Settings menu of four rows that share one click listener, which switches on the view id. The
 * login-password row opens MpasswordActivity and the trade-password row opens MtradepswActivity.
 * The clear-cache and check-for-updates rows also get the listener, but their ids reach the
 * default branch, which takes no action.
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
 * 设置
 */
public class SettingActivity extends Activity {

	private RelativeLayout loginpsw;// 登录密码
	private RelativeLayout tradepsw;// 交易密码
	private RelativeLayout clearcache;// 清除缓存
	private RelativeLayout update;// 检测更新

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_center);
		Utils.title(this, "设置");
		initView();
	}

	private void initView() {
		loginpsw = (RelativeLayout) findViewById(R.id.rl_loginPsw);
		tradepsw = (RelativeLayout) findViewById(R.id.rl_tradePsw);
		clearcache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
		update = (RelativeLayout) findViewById(R.id.rl_check_for_updates);

		loginpsw.setOnClickListener(btn);
		tradepsw.setOnClickListener(btn);
		clearcache.setOnClickListener(btn);
		update.setOnClickListener(btn);
	}

	/**
	 * Only the two password rows have cases here; the cache and update rows fall through to
	 * default.
	 */
	View.OnClickListener btn = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_loginPsw:// 登录密码
				startActivity(new Intent(SettingActivity.this, MpasswordActivity.class));
				break;
			case R.id.rl_tradePsw:// 交易密码
				startActivity(new Intent(SettingActivity.this, MtradepswActivity.class));
				break;
			default:
				break;
			}
		}
	};
}
