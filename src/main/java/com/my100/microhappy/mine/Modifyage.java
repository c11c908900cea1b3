/*
 * Lets the user edit one profile value. The trimmed text from a single field is sent with
 * Const.userid to the address built by modifyageUrl, and the reply's result field chooses between
 * a success toast that closes the screen and a failure toast. The caller's "content" extra names
 * the value: it becomes the screen title and prefixes each toast, so one layout can serve
 * different labels.
 */
package com.my100.microhappy.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class Modifyage extends Activity {
	private Button modify;
	private EditText age;
	private String agestr;
	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;
	private String content;

	View.OnClickListener btn = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn:
				agestr = age.getText().toString().trim();
				// A blank field counts as empty because the text is trimmed first; then nothing is
				// sent and only the "cannot be empty" toast appears.
				if (!agestr.equals("")) {
					mRequestQueue = MicroHappyApp.queue(Modifyage.this);
					// With a null body Volley sends a GET, so the value travels only in the URL.
					mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.modifyageUrl(Const.userid, agestr), null,
							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {
									try {
										System.out.println(MicroHappyApp.modifyageUrl(Const.userid, agestr));
										// getString also turns a numeric 1 into "1". A reply
										// without result throws JSONException, which is only
										// printed, so no toast appears.
										if (response.getString("result").equals("1")) {
											AppUtils.showToast(Modifyage.this, content+"修改成功");
											finish();
										} else {
											AppUtils.showToast(Modifyage.this, content+"修改失败");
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
				} else {
					AppUtils.showToast(Modifyage.this, content+"不能为空");
				}
				break;

			default:
				break;
			}
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify);
		Intent intent = getIntent();
		// This is null when the caller passes no extra, and string concatenation then puts the
		// text null in front of each toast.
		content = intent.getStringExtra("content");
		Utils.title(this, content);
		initView();
	}

	private void initView() {
		age = (EditText) findViewById(R.id.modify);
		modify = (Button) findViewById(R.id.btn);
		modify.setOnClickListener(btn);
	}

}
