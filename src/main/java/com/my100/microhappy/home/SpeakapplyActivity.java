/*
 * Sends a request to find a spokesperson for one store. The store id and name arrive as "storeid"
 * and "storename" intent extras, and the name is shown in a TextView. Tapping the submit layout
 * sends the trimmed area text, Const.userid and the store id through applyUrl. A toast then
 * reports success or failure based on the response's "done" field.
 */
package com.my100.microhappy.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.my100.microhappy.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeakapplyActivity extends Activity {

	private TextView name;
	private EditText area;
	private String storeid,storename;
	private RelativeLayout submit;
	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findspeak);
		Utils.title(this, "寻找代言人");
		storeid = getIntent().getStringExtra("storeid");
		storename = getIntent().getStringExtra("storename");
		initView();
	}
	private void initView(){
		 name = (TextView) findViewById(R.id.name);
		 area = (EditText) findViewById(R.id.company1);
		 submit = (RelativeLayout) findViewById(R.id.enter_the_store);
		 submit.setOnClickListener(btn);
		 
		 name.setText(storename);
	}
	View.OnClickListener btn  = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.enter_the_store:
				// Input that is empty after trimming sends nothing and gives no feedback.
				if (!area.getText().toString().trim().equals("")) {
					// Each tap sends a new apply request, so repeated taps submit repeatedly.
					mRequestQueue = MicroHappyApp.queue(SpeakapplyActivity.this);
					mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.applyUrl(Const.userid, storeid, area.getText().toString().trim()), null, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								// Only the exact string "true" counts as success. A missing "done"
								// key throws JSONException, which is caught and logged, so no
								// toast appears.
								if (response.getString("done").equals("true")) {
									AppUtils.showToast(SpeakapplyActivity.this, "提交成功");
								}else {
									AppUtils.showToast(SpeakapplyActivity.this, "提交失败");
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
				}
				break;
			default:
				break;
			}
		}
	};
}
