/*
 * Runs one egg draw per tap on the egg image. Each tap first checks the network state, then queues
 * a new request to eggUrl with the current user id, and writes the reply's msg into the result
 * text. Replies without msg and request errors leave the text unchanged.
 */
package com.my100.microhappy.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.bavariama.base.utils.NetworkUtils;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 砸金蛋: a tap on the egg draws once and shows what the server answers.
 */
public class EggActivity extends Activity {
	private ImageView egg;
	private TextView result;
	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_egg);
		Utils.title(this, "砸金蛋");
		egg = (ImageView) findViewById(R.id.iv_egg);
		result = (TextView) findViewById(R.id.tv_egg_result);
		// One queue is taken at creation and reused by every tap; only the request object is
		// rebuilt.
		mRequestQueue = MicroHappyApp.queue(this);
		egg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A state of 0 stops the tap with a toast before any request is made.
				if (NetworkUtils.getNetWorkState(EggActivity.this) == 0) {
					AppUtils.showToast(EggActivity.this, "网络不给力，请检查一下网络");
					return;
				}
				// Nothing blocks a second tap while a request is pending, so quick taps queue
				// several draws.
				mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.eggUrl(Const.userid), null,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								try {
									// Whatever text the server puts in msg is shown as it is.
									result.setText(response.getString("msg"));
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
		});
	}
}
