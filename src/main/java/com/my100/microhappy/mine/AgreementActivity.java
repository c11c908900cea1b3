/*
 * Shows the user service agreement. It requests memberRegAgreementUrl once at creation and puts
 * the reply's content into the text view when result is 1; any other result shows a toast.
 */
package com.my100.microhappy.mine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户服务协议, loaded from the server.
 */
public class AgreementActivity extends Activity {
	private TextView content;
	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		Utils.title(this, "用户服务协议");
		content = (TextView) findViewById(R.id.tv_content);
		mRequestQueue = MicroHappyApp.queue(this);
		// The request is queued at creation, so each new instance of the screen fetches the text
		// again.
		mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.memberRegAgreementUrl(), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// A reply without result or content throws JSONException, which is
							// only printed, leaving the text empty.
							if (response.getInt("result") == 1) {
								content.setText(response.getString("content"));
							} else {
								AppUtils.showToast(AgreementActivity.this, "系统异常，请选稍后再试");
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
}
