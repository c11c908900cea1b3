/*
 * Lists the stores a voucher can be added for, fetched once from the server when the screen opens.
 * onCreate checks connectivity and only then calls initView, which binds the pull-to-refresh list
 * to an adapter over stores and queues a Volley GET built from Const.ll. The response goes to
 * parseJSON, which appends stores and switches between the list and the empty-data view. Tapping a
 * row opens Storedetail with that store's id.
 */
package com.my100.microhappy.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.bavariama.base.utils.NetworkUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.adapter.AddvoucherAdapter;
import com.my100.microhappy.bean.Addvouche;
import com.my100.microhappy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Addvoucher extends Activity {
	
	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;
	private AddvoucherAdapter adapter;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView listview; 
	private LinearLayout nodata;//没有数据显示的控件
	private RelativeLayout location,load;
	/**
	 * Backing list shared with the adapter: parseJSON appends to it and then notifies the adapter,
	 * so it must stay the same instance that was passed to AddvoucherAdapter.
	 */
	private List<Addvouche> stores;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store);
		Utils.title(Addvoucher.this, "添加卡券");
		// With no network (state 0) only a toast is shown and initView never runs, so the list,
		// the loading view and the request all stay unset.
		if (NetworkUtils.getNetWorkState(Addvoucher.this)==0) {
			AppUtils.showToast(Addvoucher.this, "网络不给力，请检查一下网络");
		} else {
			initView();
		}
	}

	private void initView() {
		load = (RelativeLayout) findViewById(R.id.rl_loadLayout);
		nodata = (LinearLayout) findViewById(R.id.ll_nodataLayout);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_leShop_specialty);
		listview = mPullToRefreshListView.getRefreshableView();
		registerForContextMenu(listview);
		stores = new ArrayList<Addvouche>();
		adapter = new AddvoucherAdapter(Addvoucher.this, stores);
		listview.setAdapter(adapter);

		mRequestQueue = MicroHappyApp.queue(this);
		// Const.ll is the "latitude,longitude" text that CityActivity stores when a city is
		// picked, so the store list follows the chosen city.
		mJsonObjectRequest = new JsonObjectRequest(
				MicroHappyApp.addvoucherUrl(Const.ll), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject json) {
						parseJSON(json);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Hides the loading overlay on failure; the empty-data view is not shown
						// on this path.
						load.setVisibility(View.GONE);
						AppUtils.showToast(Addvoucher.this, "网络不给力，请检查一下网络");
					}
				});

		mRequestQueue.add(mJsonObjectRequest);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 店主选中：
				Intent intent = new Intent(Addvoucher.this,
						Storedetail.class);
				// Row positions count the list's header views first, so those are subtracted to
				// index into stores; with one header, position 1 maps to stores.get(0).
				intent.putExtra(
						"advalue",
						stores.get(arg2
								- listview.getHeaderViewsCount()).getStore_id());
				startActivity(intent);
			}
		});

	}
	private void parseJSON(JSONObject json) {
		try {
			load.setVisibility(View.GONE);
			// Only result 1 adds stores; any other value leaves the list empty, so the empty-data
			// view is shown below. A JSONException partway through keeps the stores already added.
			if (json.getInt("result") == 1) {
				for (int i = 0; i < json.getJSONArray("stores").length(); i++) {

					JSONObject items = json.getJSONArray("stores").getJSONObject(
							i);
					
					Addvouche store = new Addvouche();
					store.setStore_logo(items.getString("store_logo"));
					store.setStore_name(items.getString("store_name"));
					store.setBindstate(items.getString("bind_status"));
					store.setTel(items.getString("tel"));
					store.setStore_id(items.getString("store_id"));
					store.setDistance(items.getDouble("distance"));
					store.setVoucher(items.getString("voucher_name"));
					stores.add(store);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if(stores.size()==0){
			mPullToRefreshListView.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		}else{
			nodata.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			mPullToRefreshListView.setVisibility(View.VISIBLE);
		}

		adapter.notifyDataSetChanged();
	}
}
