/*
 * Shows a list of free goods near the user and lets them open an item's detail page or their own
 * claim history. On creation it binds the views, sends one Volley request built from `Const.ll`,
 * and `parseJSON` fills the `frees` list that the adapter displays. Tapping a row passes that
 * row's ids to `Freedetail`. The shared click listener `btn` handles the back button and the
 * history button, and the history button needs a logged-in user.
 */
package com.my100.microhappy.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.adapter.FreeAdapter;
import com.my100.microhappy.bean.Reallyfree;
import com.my100.microhappy.mine.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeActivity extends Activity{
	
	private ListView listview;
	private ImageButton back,history;
	private TextView location;
	private RelativeLayout rlocation;
	/**
	 * Backing list shared with `adapter`: `parseJSON` appends to it and the row-click handler
	 * indexes it by position, so both depend on the same order.
	 */
	private List<Reallyfree> frees;
	/** lv_leShop_specialty控件适配器 */
	private FreeAdapter adapter;
	 
	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;
	private String vname;
	private String vid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free);
		initView();
	}
	
	private void initView() {
		back=(ImageButton) findViewById(R.id.btn_back);
		history=(ImageButton) findViewById(R.id.tv_ad_help);
		back.setOnClickListener(btn);
		history.setOnClickListener(btn);
		location=(TextView) findViewById(R.id.tv_location);
		rlocation=(RelativeLayout) findViewById(R.id.rl_location);
		listview=(ListView) findViewById(R.id.lv_leShop_specialty);
		location.setText("当前位置："+Const.lbsAdress);
		rlocation.setOnClickListener(btn);
		
		frees=new ArrayList<Reallyfree>();
		adapter=new FreeAdapter(this,frees);
		listview.setAdapter(adapter);
		mRequestQueue=MicroHappyApp.queue(this);
		// Sent once, on creation. Failures are only printed, so on error the list stays empty and
		// shows no message.
		mJsonObjectRequest=new JsonObjectRequest(MicroHappyApp.freeUrl(Const.ll), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				parseJSON(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error.toString());
			}
		});
		mRequestQueue.add(mJsonObjectRequest);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The extras `goodid`, `gf_id` and `vname` are the keys `Freedetail` reads back in
				// its `initView`.
				Intent intent=new Intent(FreeActivity.this,Freedetail.class);
				intent.putExtra("goodid", frees.get(position).getGoods_id());
				intent.putExtra("gf_id", frees.get(position).getVid());
				intent.putExtra("vname", frees.get(position).getVname());
				startActivity(intent);
			}
		});
	}

	private void parseJSON(JSONObject response) {
		Reallyfree free;
		try {
			// Only `result == 1` counts as success. Any other value shows a "system error, try
			// later" toast and adds nothing.
			if (response.getInt("result") == 1) {
				for (int i = 0; i < response.getJSONArray("goods").length(); i++) {
					JSONObject item = response.getJSONArray("goods").getJSONObject(i);
					free=new Reallyfree();
					free.setVname(item.getString("goods_name"));
					free.setLogo(item.getString("default_image"));
					free.setVid(item.getString("gf_id"));
					String desc=item.getString("introduce");
					// Keeps the first 55 characters of longer intros and appends "...", so a
					// 60-character intro becomes 58 characters. Intros of 55 or fewer are kept
					// whole.
					if (desc.length()>55) {
						desc=desc.substring(0, 55)+"...";
					}
					free.setDescription(desc);
					free.setStore_id(item.getString("store_id"));
					free.setStartdate(item.getString("start_date"));
					free.setEnddate(item.getString("end_date"));
					free.setVid(item.getString("gf_id"));
					free.setGoods_id(item.getString("goods_id"));
					frees.add(free);
				}
				// Called once after every item has been appended, so the list redraws a single
				// time per response.
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(FreeActivity.this, "系统异常，请选稍后再试",Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	View.OnClickListener btn=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.tv_ad_help:
				// A non-null `Const.userid` is treated as logged in. Otherwise the login screen is
				// started with request code 1 instead of the history screen.
				if(Const.userid != null){
					startActivity(new Intent(FreeActivity.this,HavefreeActivity.class));
				}else{
					Intent intent = new Intent(FreeActivity.this, LoginActivity.class);
					startActivityForResult(intent, 1);
				}
				break;
			default:
				break;
			}
		}
	};

}
