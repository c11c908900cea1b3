/*
 * Changes the login password. onCreate loads the stored number from the "info" preferences into
 * the shared Const.mobile before the layout is built. The confirm button checks that all three
 * fields are filled and that the two new entries match, then sends the old password, the new
 * password and that number through Utils.post. Result 1 clears the fields and keeps the screen
 * open, 2 reports a wrong old password, and any other value a generic failure. The forgot-password
 * link opens FpasswardActivity.
 */
package com.my100.microhappy.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class MpasswordActivity extends Activity {
	private EditText oldpsw;
	private EditText newpsw;
	private EditText setpsw;
	private Button sure;
	private String newstr, setnew,old;
	private TextView fpsw;
	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;
	private SharedPreferences sharePreferences;

	View.OnClickListener btn = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.change_password_sure:
				old = oldpsw.getText().toString().trim();
				newstr = newpsw.getText().toString().trim();
				setnew = setpsw.getText().toString().trim();
				// Fields holding only spaces count as empty because each value is trimmed first.
				if (!old.equals("") && !newstr.equals("") && !setnew.equals("")) {
					// 两次输入的新密码必须一致
					if (!newstr.equals(setnew)) {
						AppUtils.showToast(MpasswordActivity.this, "两次输入的密码不一致");
						// This break leaves the whole switch, so a mismatch sends no request.
						break;
					}

					mRequestQueue = MicroHappyApp.queue(MpasswordActivity.this);
					// Const.mobile is null when no number was stored under "mobile", and the
					// request is built with that value anyway.
					mJsonObjectRequest = Utils.post(MicroHappyApp.modifypswUrl(old,newstr,Const.mobile),
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject json) {
									int result;
									try {
										// getInt throws on a missing or non-numeric result. The
										// catch only prints the error, so no toast appears.
										result = json.getInt("result");
							
									if (result == 1) {
										AppUtils.showToast(MpasswordActivity.this, "修改密码成功");
										// Clearing the three fields, rather than calling finish,
										// leaves the screen open after a success.
										oldpsw.getText().clear();
										newpsw.getText().clear();
										setpsw.getText().clear();
									}else if(result == 2){
										AppUtils.showToast(MpasswordActivity.this, "原密码不正确");
									}else {
										AppUtils.showToast(MpasswordActivity.this, "修改密码失败");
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
					AppUtils.showToast(MpasswordActivity.this, "密码不能为空");
				}
				break;
			case R.id.forget_password_in:
				startActivity(new Intent(MpasswordActivity.this,FpasswardActivity.class));
				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharePreferences = this.getSharedPreferences("info", MODE_PRIVATE);
		// This is read before initView wires the buttons, so Const.mobile is set before any click
		// can use it.
		Const.mobile = sharePreferences.getString("mobile", null);
		setContentView(R.layout.activity_modify_password);
		Utils.title(this, "修改密码");
		initView();
	}

	private void initView() {
		oldpsw = (EditText) findViewById(R.id.inputText_oldpass);
		newpsw = (EditText) findViewById(R.id.inputText_newpassword);
		setpsw = (EditText) findViewById(R.id.inputText_cofpassword);
		sure = (Button) findViewById(R.id.change_password_sure);
		fpsw = (TextView) findViewById(R.id.forget_password_in);

		sure.setOnClickListener(btn);
		fpsw.setOnClickListener(btn);
	}

}
