/*
 * Lists region recruitment and job-seeking posts fetched once from storeJoinUrl for Const.ll.
 * parseJSON builds a Join for each entry of "list", uses add_time_x when the publish date is
 * empty, and prefixes each title with a tag chosen by whether member_id is set. A row tap picks
 * the detail screen by looking for the job-seeking tag in the title and passes join_id to it. Back
 * finishes the activity. A result of 2 is accepted silently, while other results besides 1 show a
 * toast.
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
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.adapter.StoreJoinAdapter;
import com.my100.microhappy.bean.Join;
import com.my100.microhappy.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区域招聘
 */
public class StoreJoinActivity extends Activity {
	private ImageButton back;
	private ListView listview;
	private StoreJoinAdapter adapter;
	private List<Join> joins;
	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;
	private RelativeLayout rlocation;
	private String vname;
	private String vid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_join);
		initView();
	}
	private void initView(){
		rlocation=(RelativeLayout) findViewById(R.id.rl_location);
		back = (ImageButton) findViewById(R.id.btn_back);
		listview = (ListView) findViewById(R.id.lv_leShop_specialty);
		back.setOnClickListener(btn);
		
		joins = new ArrayList<Join>();
		adapter = new StoreJoinAdapter(StoreJoinActivity.this, joins);
		listview.setAdapter(adapter);
		
		mRequestQueue = MicroHappyApp.queue(StoreJoinActivity.this);
		mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.storeJoinUrl(Const.ll),null,new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				parseJSON(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A request error is only logged, and the list stays empty.
				System.out.println(error.toString());
			}
		});
		mRequestQueue.add(mJsonObjectRequest);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(StoreJoinActivity.this,StoreJoindetail.class);
				// The choice relies on the title tag added in parseJSON; contains matches the tag
				// text anywhere in the title.
				if(joins.get(position).getTitle().contains("求职")){
					intent = new Intent(StoreJoinActivity.this,MemberJoindetail.class);
				}
				intent.putExtra("join_id", joins.get(position).getJoin_id());
				startActivity(intent);
			}
		});
	}
	View.OnClickListener btn  = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case  R.id.btn_back:
				finish();
				break;
			default:
				break;
			}
		}
	};
	private void parseJSON(JSONObject response) {
		try {
			int result = response.getInt("result");

			if(result == 1){
			   // getString throws on any missing key. That stops the loop and skips
			   // notifyDataSetChanged, so joins added earlier in the loop are not refreshed on
			   // screen.
			   for (int i = 0; i < response.getJSONArray("list").length(); i++) {
				   JSONObject jsonObject = response.getJSONArray("list").getJSONObject(i);
					Join join = new Join();
					join.setJoin_id(jsonObject.getString("join_id"));
					join.setJoin_num(jsonObject.getString("join_num"));
					join.setWork_place(jsonObject.getString("work_place"));
					String member_id = jsonObject.getString("member_id");  /*无值 为招聘  有值为求职*/
					String store_id  = jsonObject.getString("store_id");
					String title = jsonObject.getString("title");
					String add_time_x   = jsonObject.getString("add_time_x");
					String pub_date_x = jsonObject.getString("pub_date_x");
					// When Tools.isEmpty reports the publish date empty, the add time is shown as
					// the publish date instead.
					if(Tools.isEmpty(pub_date_x)){
						pub_date_x = add_time_x;
					}
					join.setPub_date(pub_date_x);
					// The tag is added to the title itself, so the adapter and the click handler
					// both see the prefixed text.
					if(Tools.notEmpty(member_id)){
						title = "[求职]"+title;
					}else{
						title = "[招聘]"+title;
					}				
					join.setTitle(title);
					join.setMember_id(member_id);
					join.setStore_id(store_id);
					joins.add(join);
			   }
			   adapter.notifyDataSetChanged();
			}else if(result != 2){
				Toast.makeText(StoreJoinActivity.this, "系统异常，请选稍后再试", Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
