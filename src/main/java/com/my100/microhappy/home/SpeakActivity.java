/*
 * Shows the stores bound to the current user. When the network state check returns nonzero,
 * initView wires the clicks, backs a SpeakAdapter with an empty list and queues one JSON GET built
 * by bindUrl from Const.userid. parseJSON then appends one Bindstore per entry of "binds" to that
 * shared list and switches between the list and the empty-state layout. Tapping a row opens
 * Storedetail with the store id, the help button opens HistoryboundActivity, and back finishes.
 * When the state is 0 only a toast is shown, and no views, listeners or request are set up.
 */
package com.my100.microhappy.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.bavariama.base.utils.NetworkUtils;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.adapter.SpeakAdapter;
import com.my100.microhappy.bean.Bindstore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的代言
 */
public class SpeakActivity extends Activity{
	private ImageButton back,history;
	private ListView listview;
	private List<Bindstore> list;
	private SpeakAdapter adapter;
	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;
	private RelativeLayout load;
	private LinearLayout nodata;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speak);
		// A state of 0 skips initView entirely, so the screen keeps its layout defaults and
		// nothing is loaded.
		if (NetworkUtils.getNetWorkState(SpeakActivity.this) == 0) {
			AppUtils.showToast(SpeakActivity.this, "网络不给力，请检查一下网络");
		} else {
		    initView();
		}
	}
	private void initView(){
		load = (RelativeLayout) findViewById(R.id.rl_loadLayout);
		nodata = (LinearLayout) findViewById(R.id.ll_nodataLayout);
		back = (ImageButton) findViewById(R.id.btn_back);
		history = (ImageButton) findViewById(R.id.tv_ad_help);
		listview = (ListView) findViewById(R.id.mlv_adList);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent =new Intent(SpeakActivity.this,Storedetail.class);
				// Subtracting the header count turns the ListView position into an index into
				// list; with no headers the offset is 0.
				intent.putExtra("advalue", list.get(position-listview.getHeaderViewsCount()).getStore_id());
				startActivity(intent);
			}
		});
		back.setOnClickListener(btn);
		history.setOnClickListener(btn);
		
		// The list is created before the adapter and the same instance is handed to it, so
		// parseJSON only appends and then calls notifyDataSetChanged.
		list = new ArrayList<Bindstore>();
		adapter = new SpeakAdapter(SpeakActivity.this, list);
		
		listview.setAdapter(adapter);
		
		mRequestQueue = MicroHappyApp.queue(SpeakActivity.this);
		mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.bindUrl(Const.userid),null,new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				parseJSON(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error.toString());
				// On a network or server error the loading layout is hidden and the list stays
				// empty, with no empty-state view shown.
				load.setVisibility(View.GONE);
				AppUtils.showToast(SpeakActivity.this, "系统异常，请选稍后再试");
			}
		});
		mRequestQueue.add(mJsonObjectRequest);
	}
	/**
	 * One listener serves both buttons and dispatches on the clicked view's id.
	 */
	View.OnClickListener btn  = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case  R.id.tv_ad_help:
				startActivity(new Intent(SpeakActivity.this,HistoryboundActivity.class));
				break;
			case  R.id.btn_back:
				finish();
				break;
			default:
				break;
			}
		}
	};
	private void parseJSON(JSONObject response) {
		// The loader is hidden before parsing so it disappears even if the JSON turns out to be
		// malformed.
		load.setVisibility(View.GONE);
		try {
			// A missing "result" throws and lands in the outer catch, so in that case no toast is
			// shown and the list is not updated.
			int result = response.getInt("result");
			if(result == 1){
			   
			   for (int i = 0; i < response.getJSONArray("binds").length(); i++) {
					// The inner catch skips only an entry that is not a JSON object; the remaining
					// entries are still read.
					try {
						Bindstore store = new Bindstore();
						JSONObject jsonObject = response.getJSONArray("binds").getJSONObject(i);
						
						// optString yields an empty string for a missing key instead of throwing,
						// so partial entries still become rows.
						store.setBind_time(jsonObject.optString("start_date"));
						store.setBind_endtime(jsonObject.optString("end_date"));
						store.setBind_days(jsonObject.optString("bind_days"));
						store.setStore_id(jsonObject.optString("store_id"));
						store.setStore_logo(jsonObject.optString("store_logo"));
						store.setStore_name(jsonObject.optString("store_name"));
						store.setBsid(jsonObject.optString("bind_id"));
						store.setMoney(jsonObject.optString("money"));
						store.setSurplus_days(jsonObject.optString("surplus_days"));
						
						list.add(store);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			   // The check runs after the loop, so an empty "binds" array shows the empty-state
			   // layout and hides the list.
			   if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				} else {
					nodata.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
				}
			   adapter.notifyDataSetChanged();
			}else {
				AppUtils.showToast(SpeakActivity.this, "系统异常，请选稍后再试");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
