/*
 * Lists the current user's job applications. On create it requests the list for Const.userid and
 * appends each entry as a Join to the list shared with the adapter. Tapping a row opens the detail
 * screen with that row's join_id. The publish button opens the same detail screen without an id
 * when a user id is set, otherwise it starts the login screen with request code 1.
 */
package com.my100.microhappy.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.adapter.ApplyJoinAdapter;
import com.my100.microhappy.bean.Join;
import com.my100.microhappy.mine.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请加盟列表界面
 */
public class MyApplyJoinActivity extends Activity {

	/**
	 * Shared with the adapter and only appended to, so notifyDataSetChanged is enough to show new
	 * entries.
	 */
	private List<Join> joins;
	private ApplyJoinAdapter adapter;
	private ListView listview;
	private ImageButton back;
	private Button btn_pub;
	private JsonObjectRequest mJsonObjectRequest;
	private RequestQueue mRequestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myjoin_apply);
		initView();
	}
	
	private void initView(){
		listview = (ListView) findViewById(R.id.lv_leShop_specialty);
		back = (ImageButton) findViewById(R.id.btn_back);
		btn_pub = (Button) findViewById(R.id.btn_pub);
		
		back.setOnClickListener(btn);
		btn_pub.setOnClickListener(btn);
		
		joins = new ArrayList<Join>();
		adapter = new ApplyJoinAdapter(this, joins);
		listview.setAdapter(adapter);
		
		mRequestQueue = MicroHappyApp.queue(this);
		mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.myapplyJoin(Const.userid), null,
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject result) {
				parseJSON(result);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error.toString());
			}
		});
		// Sent once per activity creation; the list is not refreshed afterwards.
		mRequestQueue.add(mJsonObjectRequest);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyApplyJoinActivity.this, ApplyJoinetail.class);
				// No header views are added to this ListView, so the position indexes joins
				// directly.
				intent.putExtra("join_id", joins.get(position).getJoin_id());
				startActivity(intent);
			}
		});
	}

	private void parseJSON(JSONObject json) {
		try {
			int result = json.getInt("result");//1成功  2 您还没有发布求职信息 其他 系统异常
			if (result == 1) {
				// getString throws on any missing key, so one bad entry ends the loop: entries
				// read before it stay in joins, but notifyDataSetChanged is skipped.
				for(int i=0; i<json.getJSONArray("list").length(); i++){
					JSONObject jnode = json.getJSONArray("list").getJSONObject(i);
					Join applyJoin = new Join();
					applyJoin.setJoin_id(jnode.getString("join_id"));
					applyJoin.setAdd_time(jnode.getString("add_time_x"));
					applyJoin.setTitle(jnode.getString("title"));
					applyJoin.setWork_place(jnode.getString("work_place"));
					applyJoin.setWork_years(jnode.getString("work_years"));
					joins.add(applyJoin);
				}
				adapter.notifyDataSetChanged();
			} else if(result == 2){
				Toast.makeText(this, "您还没有发布求职信息", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "系统异常，请选稍后再试", Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	View.OnClickListener btn = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_back:
				finish();
				break;
				
			case R.id.btn_pub:
				// A null Const.userid is treated as not logged in, and the login screen is started
				// for a result with request code 1.
				if(Const.userid != null){
					startActivity(new Intent(MyApplyJoinActivity.this,
							ApplyJoinetail.class));
				} else {
					Intent login = new Intent(MyApplyJoinActivity.this, LoginActivity.class);
					MyApplyJoinActivity.this.startActivityForResult(login, 1);
				}
				break;
			default:
				break;
			}
		}
	};
}
