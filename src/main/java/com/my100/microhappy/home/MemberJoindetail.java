/*
 * Shows the details of one job posting named by the "join_id" extra. With a network connection it
 * shows the scroll view, hides the loading layout and sends a Volley request whose JSON fills the
 * title, experience, masked phone number and work place. The phone icon opens the dialer with the
 * full number kept in phonestr, and the back button finishes the activity.
 */
package com.my100.microhappy.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.bavariama.base.utils.NetworkUtils;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员招聘的招聘详情
 */
public class MemberJoindetail extends Activity {

	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;
	private String join_id;//会员招聘ID

	private DisplayImageOptions options;
	private String phonestr;
	private ImageView phone;
	private ScrollView scroll;
	private RelativeLayout load;

	private ImageButton back;

	private ImageView img;
	private TextView parameters;

	private TextView tv_work_experience;
	private TextView tv_title;
	private TextView tv_page_title;
	private TextView tv_address;
	private TextView tv_tel;
	private String storename;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memberjoin_detail);

		// 接受从上一个页面传过来的值
		Intent intent = getIntent();
		// Null if the caller put no "join_id" extra; it goes straight into the request URL.
		join_id = intent.getStringExtra("join_id");

		if (NetworkUtils.getNetWorkState(this) == 0) {
			AppUtils.showToast(MemberJoindetail.this, "网络不给力，请检查一下网络");
		} else {
			initView();
		}
	};

	private void initView() {
		back = (ImageButton) findViewById(R.id.btn_back);
		back.setOnClickListener(btn);

		scroll = (ScrollView) findViewById(R.id.scrollview);
		scroll.setVisibility(View.VISIBLE);

		load = (RelativeLayout) findViewById(R.id.rl_loadLayout);
		// The loading layout is hidden before the request is sent, so the content area shows empty
		// fields while waiting.
		load.setVisibility(View.GONE);

		tv_work_experience = (TextView) findViewById(R.id.tv_work_experience);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_page_title = (TextView) findViewById(R.id.tv_page_title);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_tel = (TextView) findViewById(R.id.telephone);
		phone = (ImageView) findViewById(R.id.iv_special_phone);

		tv_page_title.setText("求职详情");

		phone.setOnClickListener(btn);

		options = AppUtils.getBigOptions();
		// Must follow the view lookups, because parseJSON writes into these TextViews.
		initData();
	}

	private void initData() {
		mRequestQueue = MicroHappyApp.queue(MemberJoindetail.this);
		mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.storeJoinDetailUrl(join_id), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject json) {

				parseJSON(json);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Errors are only printed, so the detail fields stay blank.
				error.toString();
				error.printStackTrace();
			}
		});

		mRequestQueue.add(mJsonObjectRequest);

	}

	private void parseJSON(JSONObject jsonObject) {
		try {

			if (!jsonObject.toString().equals("")) {
				// getString throws on a missing key, so the first absent field stops all later
				// fields from being filled.
				tv_title.setText(jsonObject.getString("title"));

				tv_work_experience.setText(jsonObject.getString("work_experience"));
				phonestr = jsonObject.getString("member_tel");
				// Numbers longer than 6 characters hide their last four: "12345678901" (11 chars)
				// becomes "1234567****". Numbers of 6 or fewer characters are shown in full.
				if (phonestr.length() > 6) {
					tv_tel.setText(phonestr.substring(0, phonestr.length() - 4) + "****");
				} else {
					tv_tel.setText(phonestr);
				}

				tv_address.setText("工作地点：" + jsonObject.getString("work_place"));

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
			case R.id.iv_special_phone:
				Uri uri = Uri.parse("tel:" + phonestr);
				// ACTION_DIAL opens the dialer with the full, unmasked number filled in but places
				// no call itself.
				startActivity(new Intent(Intent.ACTION_DIAL, uri));
				break;
			}
		}
	};

}
