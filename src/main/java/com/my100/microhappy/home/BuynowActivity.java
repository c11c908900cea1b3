/*
 * Shows the order confirmation for every store group in CartActivity's static groupDatas, with
 * their summed charge, and the delivery address read from the "address" preferences or from
 * ShopaddressActivity. Submitting sends one order request that lists all stores and fees. On
 * success it empties the cart through CartActivity's static fields, closes this screen and starts
 * payment with the order ids and prices the server returns.
 */
package com.my100.microhappy.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.adapter.OrderExpandableAdpater;
import com.my100.microhappy.factory.CartActivity;
import com.my100.microhappy.mine.ShopaddressActivity;
import com.my100.microhappy.utils.PayUtil;
import com.my100.microhappy.utils.Utils;
import com.my100.microhappy.widget.CustomExpandableListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单: the cart's store groups and what their orders charge (goods plus fees), the delivery
 * address, submit and pay.
 */
public class BuynowActivity extends Activity {
	private RelativeLayout address;
	private TextView struse, straddress, total;
	private CustomExpandableListView orders;
	private Button submit;
	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;
	/**
	 * The delivery address fields, first read from preferences in onCreate and replaced by
	 * onActivityResult when an address is picked; submit sends whatever they hold at that moment.
	 */
	private String regionid, regionname, add, code, phone, name;

	View.OnClickListener btn = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_menu_order_address:
				// Request code 1 is the one onActivityResult checks before taking the picked
				// address.
				startActivityForResult(new Intent(BuynowActivity.this, ShopaddressActivity.class), 1);
				break;
			case R.id.submit_order_form:
				// One order request for the whole cart: the store ids and their fees, comma-separated
				// in group order.
				String storeids = "", fees = "";
				// Builds both lists in the same group order, so the n-th fee belongs to the n-th
				// store: stores 5 and 7 with fees "3" and "0" give "5,7" and "3,0".
				for (int i = 0; i < CartActivity.groupDatas.size(); i++) {
					storeids += (i == 0 ? "" : ",") + CartActivity.groupDatas.get(i).getStore_id();
					fees += (i == 0 ? "" : ",") + CartActivity.groupDatas.get(i).getFee();
				}
				mRequestQueue = MicroHappyApp.queue(BuynowActivity.this);
				mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.orderUrl(Const.userid, Const.username, storeids, regionid, regionname,
						add, code, phone, name, "", fees), null,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								try {
									// Only result 1 counts as success; any other value leaves the
									// cart untouched and shows the failure toast.
									if (response.getInt("result") == 1) {
										AppUtils.showToast(BuynowActivity.this, "提交订单成功");
										// The cart list is shared with CartActivity, so it is
										// cleared and that screen's adapter and views are switched
										// to the empty state before this screen closes.
										CartActivity.groupDatas.clear();
										CartActivity.mAdapter.notifyDataSetChanged();
										CartActivity.nogoods.setVisibility(View.VISIBLE);
										CartActivity.goods.setVisibility(View.GONE);
										finish();
										// The reply's orderids and prices strings go to PayUtil,
										// which is built with this activity.
										PayUtil pay = new PayUtil(BuynowActivity.this, response.getString("orderids"), response.getString("prices"));
										pay.payZFB();
									} else {
										AppUtils.showToast(BuynowActivity.this, "提交订单失败");
									}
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
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_firm_order);
		Utils.title(this, "确认订单");
		SharedPreferences sharedPreferences = getSharedPreferences("address", Context.MODE_PRIVATE);
		regionid = sharedPreferences.getString("region_id", "");
		regionname = sharedPreferences.getString("region_name", "");
		add = sharedPreferences.getString("address", "");
		code = sharedPreferences.getString("zipcode", "");
		phone = sharedPreferences.getString("mobile", "");
		name = sharedPreferences.getString("consignee", "");

		address = (RelativeLayout) findViewById(R.id.rl_menu_order_address);
		struse = (TextView) findViewById(R.id.tv_user_phone);
		straddress = (TextView) findViewById(R.id.tv_address);
		orders = (CustomExpandableListView) findViewById(R.id.elv_orders);
		total = (TextView) findViewById(R.id.total_price);
		submit = (Button) findViewById(R.id.submit_order_form);
		// The adapter is given the same list CartActivity holds, not a copy of it.
		orders.setAdapter(new OrderExpandableAdpater(this, CartActivity.groupDatas));
		// Every group is expanded once here, and the click listener below keeps them that way.
		for (int i = 0; i < CartActivity.groupDatas.size(); i++) {
			orders.expandGroup(i);
		}
		orders.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the group click, so a tap cannot collapse a store's
				// items.
				return true;
			}
		});
		// For example, two stores whose storeAmount gives 12.5 and 30 show "￥42.50".
		double charged = 0;
		for (int i = 0; i < CartActivity.groupDatas.size(); i++) {
			charged += OrderExpandableAdpater.storeAmount(CartActivity.groupDatas.get(i));
		}
		total.setText("￥" + String.format("%.2f", charged));
		address.setOnClickListener(btn);
		submit.setOnClickListener(btn);
		// An empty region id means no address has been saved yet, so a prompt is shown instead.
		if (regionid.equals("")) {
			struse.setText("请选择收货地址");
		} else {
			struse.setText(name + "     " + phone);
			straddress.setText(regionname + "  " + add);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked: any reply to request 1 that carries data replaces all
		// six address fields. Closing the picker without data keeps the old address.
		if (data != null && requestCode == 1) {
			regionid = data.getStringExtra("region_id");
			regionname = data.getStringExtra("region_name");
			add = data.getStringExtra("address");
			phone = data.getStringExtra("mobile");
			name = data.getStringExtra("consignee");
			code = data.getStringExtra("zipcode");
			struse.setText(name + "     " + phone);
			straddress.setText(regionname + "  " + add);
		}
	}
}
