/*
 * Edits the user's signature. The trimmed text from the activity_modify layout is sent with
 * Const.userid to the address from modifysignUrl. On result "1" the text is saved under
 * "signature" in the "info" preferences, written into MineFragment's static signature view when
 * that view exists, and the screen closes. An empty entry sends nothing and only shows a toast.
 */
package com.my100.microhappy.mine;

import android.app.Activity;
import android.content.SharedPreferences;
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
import com.my100.microhappy.ui.MineFragment;
import com.my100.microhappy.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Modifysign extends Activity {
	private Button modify;
	private EditText sign;
	private String signs;
	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;

	View.OnClickListener btn = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn:
				signs = sign.getText().toString().trim();
				if (!signs.equals("")) {
					mRequestQueue = MicroHappyApp.queue(Modifysign.this);
					// With a null body Volley sends a GET, so the signature is carried in the URL.
					mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.modifysignUrl(Const.userid, signs), null,
							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {
									try {
										System.out.println(MicroHappyApp.modifysignUrl(Const.userid, signs)+"======");
										// A reply without result throws JSONException, which is
										// only printed, so the user sees no toast.
										if (response.getString("result").equals("1")) {
											AppUtils.showToast(Modifysign.this, "修改签名成功");
											SharedPreferences preferences = getSharedPreferences("info", MODE_PRIVATE);
											SharedPreferences.Editor editor = preferences.edit();
											editor.putString("signature", signs);
											editor.commit();
											// The static view is assigned outside this class.
											// These checks let the update skip it when it is null,
											// and the preference write still keeps the new value.
											if(Const.userid!=null && MineFragment.signature!=null){
												MineFragment.signature.setText(signs);
											}
											// The screen closes only after both the stored copy
											// and the visible copy are updated.
											finish();
										} else {
											AppUtils.showToast(Modifysign.this, "修改签名失败");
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
					AppUtils.showToast(Modifysign.this, "修改签名不能为空");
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
		Utils.title(this, "修改签名");
		initView();
	}

	private void initView() {
		sign = (EditText) findViewById(R.id.modify);
		modify = (Button) findViewById(R.id.btn);
		modify.setOnClickListener(btn);
	}

}
