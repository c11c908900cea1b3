/*
 * Shows one store job posting, chosen by the join_id intent extra, and fills its views from a
 * single Volley JSON request. onCreate checks connectivity. initView binds the widgets and the
 * shared click listener, then initData queues the request, and its success callback hands the
 * response to parseJSON. The store_tel value is kept in phonestr, so the phone icon can dial the
 * full number while the on-screen copy has its last four digits masked. When the network state is
 * 0 only a toast is shown, and no view, listener or request is set up.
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
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreJoindetail extends Activity {
	private ImageButton back;
	private ImageView img;
	private ScrollView scroll;
	private RelativeLayout load;
	private JsonObjectRequest mJsonObjectRequest;
	private RequestQueue mRequestQueue;
	private String join_id, storename;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private TextView tv_num, tv_title, tv_end_date, tv_address,
			tv_work_requirement, tv_work_qualification, tv_treatment, tv_tel;
	private ImageView phone;
	private String phonestr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storejoin_detail);

		Intent intent = getIntent();
		// join_id is read before the network check and is used only to build the request URL in
		// initData.
		join_id = intent.getStringExtra("join_id");

		if (NetworkUtils.getNetWorkState(StoreJoindetail.this) == 0) {
			AppUtils.showToast(StoreJoindetail.this, "网络不给力，请检查一下网络");
		} else {

			initView();
		}

	}

	private void initView() {

		back = (ImageButton) findViewById(R.id.btn_back);
		back.setOnClickListener(btn);

		scroll = (ScrollView) findViewById(R.id.scrollview);
		// The content is shown and the loading layout hidden at once, before the request returns,
		// so the text views keep their layout defaults until parseJSON fills them.
		scroll.setVisibility(View.VISIBLE);
		load = (RelativeLayout) findViewById(R.id.rl_loadLayout);
		load.setVisibility(View.GONE);

		img = (ImageView) findViewById(R.id.home_show_pager);
		tv_work_requirement = (TextView) findViewById(R.id.tv_work_requirement);
		tv_work_qualification = (TextView) findViewById(R.id.tv_work_qualification);
		tv_treatment = (TextView) findViewById(R.id.tv_treatment);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_end_date = (TextView) findViewById(R.id.tv_end_date);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_tel = (TextView) findViewById(R.id.telephone);

		phone = (ImageView) findViewById(R.id.iv_special_phone);
		phone.setOnClickListener(btn);

		options = AppUtils.getBigOptions();
		imageLoader = ImageLoader.getInstance();

		// initData must run after the view lookups, because its response callback writes into
		// these fields.
		initData();

	}

	private void initData() {
		mRequestQueue = MicroHappyApp.queue(this);
		mJsonObjectRequest = new JsonObjectRequest(
				MicroHappyApp.storeJoinDetailUrl(join_id), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Volley delivers responses on the main thread, so parseJSON can update
						// the views directly.
						parseJSON(response);

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		mRequestQueue.add(mJsonObjectRequest);

	}

	private void parseJSON(JSONObject response) {
		try {
			if (!response.toString().equals("")) {
				// The image URL is MicroHappyApp.host followed by the store_logo path from the
				// response.
				imageLoader.displayImage(MicroHappyApp.host
						+ response.getString("store_logo"), img,
						options);
				
				// getString throws on a missing key, which skips every later setText; fields set
				// before that point stay filled.
				tv_title.setText(response.getString("title"));
				tv_num.setText(response.getString("join_num") + " 人");
				tv_end_date.setText("截止日期：" + response.getString("end_date"));

				phonestr = response.getString("store_tel");

				String tel = phonestr;
				// Numbers longer than six characters lose their last four, which are shown as
				// stars: "12345678" becomes "1234****". A number of six characters or fewer is
				// shown whole.
				if (tel.length() > 6) {
					tel = tel.substring(0, tel.length() - 4);
					tv_tel.setText(tel + "****");
				} else {
					tv_tel.setText(tel);
				}

				tv_address.setText("工作地点：" + response.getString("work_place"));
				tv_treatment.setText(response.getString("treatment"));
				tv_work_requirement.setText(response
						.getString("work_requirement"));
				tv_work_qualification.setText(response
						.getString("work_qualification"));

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * One listener serves the back button and the phone icon, dispatching on the clicked view's
	 * id.
	 */
	View.OnClickListener btn = new View.OnClickListener() {
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.btn_back:
				StoreJoindetail.this.finish();
				break;
			case R.id.iv_special_phone:
				// This dials the unmasked phonestr. ACTION_DIAL only opens the dialer with the
				// number filled in and does not place the call.
				Uri uri = Uri.parse("tel:" + phonestr);
				startActivity(new Intent(Intent.ACTION_DIAL, uri));
				break;
			}
		}

	};
}
