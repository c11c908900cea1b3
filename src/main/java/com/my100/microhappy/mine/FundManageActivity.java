/*
 * Shows the fund-management screen. On creation it requests the fund data for Const.userid,
 * converts the returned total_integral with Tools.integralToMoney, and shows the amount in the
 * balance_afterTax view. The detail row opens DetailActivity, and the withdraw row opens
 * WithdrawActivity with that amount attached.
 */
package com.my100.microhappy.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.utils.Tools;
import com.my100.microhappy.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description：资金管理
 */
public class FundManageActivity extends Activity {
	
	private RelativeLayout detail;
	private RelativeLayout withdraw;
	
	private TextView total;
	private TextView account;
	private TextView atax;
	
	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;
	// 可提现金额
	private double money;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_funds_management);
		Utils.title(this, "资金管理");
		initView();
	}
	
	public void initView() {
		total = (TextView) findViewById(R.id.balance);
		account = (TextView) findViewById(R.id.balance_afterTax);
		atax = (TextView) findViewById(R.id.totalMoney);
		detail = (RelativeLayout) findViewById(R.id.detail);
		withdraw = (RelativeLayout) findViewById(R.id.fund_withdrawMoney);
		detail.setOnClickListener(btn);
		withdraw.setOnClickListener(btn);
		
		// The request is sent during onCreate and its reply arrives later, so money stays 0.0
		// until the response has been parsed.
		mRequestQueue = MicroHappyApp.queue(FundManageActivity.this );
		mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.fundUrl(Const.userid), null,
				new Response.Listener<JSONObject>() {
	
					@Override
					public void onResponse(JSONObject response) {
						try {
							// A reply without a numeric total_integral throws JSONException, which
							// is only printed, so money and the view keep their earlier values.
							double integral = response.getDouble("total_integral");
							// 将积分转换为金额
							money = Tools.integralToMoney(integral);
							account.setText(String.valueOf(money) + " ￥");
						} catch (JSONException e) {
							e.printStackTrace();
						}
	
					}
				}, new Response.ErrorListener() {
	
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		mRequestQueue.add(mJsonObjectRequest);
	}
	
	/**
	 * One listener serves both rows and picks the target screen by view id.
	 */
	View.OnClickListener btn = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			Intent intent;
			switch (arg0.getId()) {
			case R.id.fund_withdrawMoney:
				
				intent = new Intent(FundManageActivity.this, WithdrawActivity.class);
				// Passes the amount as a double extra under the key money. Tapping before the
				// reply arrives passes 0.0.
				intent.putExtra("money", money);
				startActivity(intent);
				
				break;
				
			case R.id.detail:
				
				intent = new Intent(FundManageActivity.this, DetailActivity.class);
				startActivity(intent);
				
				break;
			default:
				break;
			}
			
		}
	};
	
}
