/*
 * Shows the current user's orders in an expandable list. onCreate inflates the layout, sets the
 * title and calls initView, which hides a text view, builds an empty order list with its
 * OrderAdapter and queues a Volley request for the order URL built from Const.userid. The response
 * goes to parseJSON, which turns each order and its nested goods into Myorder and Ordergood beans
 * and appends them to the shared orders list. It then attaches the adapter, expands every group
 * and consumes group clicks so the groups stay open.
 */
package com.my100.microhappy.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.adapter.OrderAdapter;
import com.my100.microhappy.bean.Myorder;
import com.my100.microhappy.bean.Ordergood;
import com.my100.microhappy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends Activity {

	/**
	 * Fetched from MicroHappyApp on each call to volley rather than created here.
	 */
	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;
	private ExpandableListView listview;
	private OrderAdapter adapter;
	/**
	 * The adapter and parseJSON share this one instance; parseJSON appends to it in place, so it
	 * must not be replaced after the adapter is built.
	 */
	private List<Myorder> orders;
	private TextView text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		Utils.title(this, "我的订单");
		initView();
	}
	
	@SuppressWarnings("deprecation")
	private void initView(){
		text = (TextView) findViewById(R.id.text);
		text.setVisibility(View.GONE);
		listview = (ExpandableListView) findViewById(R.id.listvivew);
		orders = new ArrayList<Myorder>();
		// The adapter is created over the still-empty list but is not attached to the view until
		// parseJSON finishes, so nothing is shown before a response arrives.
		adapter = new OrderAdapter(MyOrderActivity.this, orders);
		volley(MicroHappyApp.myorderUrl(Const.userid));
	}
	
	
	/**
	 * Passing null as the body to this JsonObjectRequest constructor makes Volley send a GET; a
	 * success is handed to parseJSON, and an error is only printed.
	 */
	private void volley(String url){
		mRequestQueue= MicroHappyApp.queue(MyOrderActivity.this);
		mJsonObjectRequest= new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				System.out.println(response.toString()+"=======================");
				parseJSON(response);
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error.toString()+"=======================");
			}
		});
		mRequestQueue.add(mJsonObjectRequest);
	}
	
	
	/**
	 * Expects "result" to be 1 and an "orders" array in which each order holds an "order_goods"
	 * array. A missing key or wrong type throws JSONException, which lands in the catch below.
	 * Orders parsed before the failure stay in the list, but setAdapter is never reached, so
	 * nothing is shown.
	 */
	private void parseJSON(JSONObject response) {
		try {
			if (response.getInt("result") == 1) {
				for (int i = 0; i < response.getJSONArray("orders").length(); i++) {
					JSONObject items = response.getJSONArray("orders").getJSONObject(i);
					Myorder item = new Myorder();
					item.setOrder_id(items.getString("order_id"));
					item.setOrder_sn(items.getString("order_id"));
					item.setSeller_id(items.getString("seller_id"));
					item.setSeller_name(items.getString("seller_name"));
					item.setBuyer_id(items.getString("buyer_id"));
					item.setBuyer_name(items.getString("buyer_name"));
					item.setBuyer_email(items.getString("buyer_email"));
					item.setStatus(items.getInt("status"));
					item.setAdd_time(items.getString("add_time"));
					item.setPayment_id(items.getString("payment_id"));
					item.setPayment_name(items.getString("payment_name"));
					item.setOrder_amount(items.getString("order_amount"));
					
					// A fresh goods list per order, so each Myorder holds only its own items.
					List<Ordergood> lists = new ArrayList<Ordergood>();
					for (int j = 0; j < items.getJSONArray("order_goods").length(); j++) {
						JSONObject obj = items.getJSONArray("order_goods").getJSONObject(j);
						Ordergood good = new Ordergood();
						good.setRec_id(obj.getString("orderdetail_id"));
						good.setOrder_id(obj.getString("order_id"));
						good.setGoods_id(obj.getString("goods_id"));
						good.setGoods_name(obj.getString("goods_name"));
						good.setSpec_id(obj.getString("spec_id"));
						good.setPrice(obj.getString("price"));
						good.setQuantity(obj.getString("quantity"));
						good.setGoods_image(obj.getString("goods_image"));
						good.setIs_valid(obj.getString("is_valid"));
						lists.add(good);
					}
					item.setGood(lists);
					orders.add(item);
				}
				// Attached only after the loop, so the adapter's first layout already sees every
				// parsed order.
				listview.setAdapter(adapter);

				// Expands each group in turn; with 3 orders, groups 0, 1 and 2 are opened.
				for(int i=0; orders!=null && i<orders.size(); i++){
					listview.expandGroup(i);
				}
				// Returning true consumes the click, so the default expand/collapse toggle never
				// runs and the groups expanded above stay open.
				listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent, View v,
							int groupPosition, long id) {
						return true;
					}
				});
				
			}else{
				// Any result other than 1 shows this toast and leaves the list empty.
				AppUtils.showToast(MyOrderActivity.this, "系统异常，请选稍后再试");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
