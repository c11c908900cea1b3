/*
 * Handles sign-in. Tapping login posts the trimmed account and password to the login URL. On
 * result 1 it saves the member's name, signature, mobile and id from the first element of retval
 * into the info preferences, sets result code 1 and closes. Other result codes and network errors
 * show toasts and keep the screen open. The register and forgot-password texts open
 * RegisterActivity and FpasswardActivity.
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
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**  
 * 
 * @description：登陆
 * 
 */
public class LoginActivity extends Activity{
	//用户名 密码输入框
	private EditText phone;
	private EditText psw;
	
	//注册 忘记密码
	private TextView regist;
	private TextView fpsw;
	//登录
	private Button login;
	//存放帐号密码的
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	
	//当前界面的账号和密码，签名
	private String account;
	private String password;
	private String signature;
	//网络请求
	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		Utils.title(this, "登录");
		
		phone = (EditText) findViewById(R.id.editText_username);
		psw = (EditText) findViewById(R.id.editText_password);
		regist = (TextView) findViewById(R.id.regist);
		fpsw = (TextView) findViewById(R.id.find_password);
		login = (Button) findViewById(R.id.button_login);
		login.setOnClickListener(btn);
		regist.setOnClickListener(btn);
		fpsw.setOnClickListener(btn);
	}
	
	View.OnClickListener btn = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.button_login://登录
			    // The fields are read at tap time and sent as they are, even when empty, so any
			    // rejection comes from the server's result code.
			    account= phone.getText().toString().trim();
			    password = psw.getText().toString().trim();
			    
			    mRequestQueue = MicroHappyApp.queue(LoginActivity.this );
			    String  url = MicroHappyApp.loginUrl(account, password);
				mJsonObjectRequest = Utils.post(url,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								try {
									int result=response.getInt("result");
									if (result==1) {
										Intent data = new Intent();
										// Each value is read from retval element 0. If retval is
										// missing or empty, a JSONException goes to the catch and
										// nothing is stored, because commit runs only after all
										// four puts.
										preferences = getSharedPreferences("info", MODE_PRIVATE);
										editor = preferences.edit();
										editor.putString("username", response.getJSONArray("retval").getJSONObject(0).getString("member_name"));
										editor.putString("signature", response.getJSONArray("retval").getJSONObject(0).getString("signature"));
										editor.putString("mobile", response.getJSONArray("retval").getJSONObject(0).getString("mobile"));
										editor.putString("userid", response.getJSONArray("retval").getJSONObject(0).getString("member_id"));
										// commit writes synchronously before the activity
										// finishes, so the stored login is in place when the
										// caller receives result code 1.
										editor.commit();
										// The Intent carries no extras, so the caller gets only
										// result code 1. Other outcomes set no result from this
										// screen.
										setResult(1, data);
										LoginActivity.this.finish();
									}else if (result==2) {
										Toast.makeText(LoginActivity.this, "用户名不存在", Toast.LENGTH_SHORT).show();
									}else if (result==6) {
										Toast.makeText(LoginActivity.this, "您的帐号已经被禁用", Toast.LENGTH_SHORT).show();
									}else {
										Toast.makeText(LoginActivity.this, "请输入正确的用户名和密码", Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(LoginActivity.this, "系统异常，请选稍后再试", Toast.LENGTH_SHORT).show();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// Any Volley failure, not just a timeout, ends up here and shows
								// this toast.
								Toast.makeText(LoginActivity.this, "登录超时，请稍后再试",Toast.LENGTH_SHORT).show();
							}
						});
				mRequestQueue.add(mJsonObjectRequest);
				break;
			case R.id.regist://注册
				startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
				break;
			case R.id.find_password:
				startActivity(new Intent(LoginActivity.this, FpasswardActivity.class));
				break;
			default:
				break;
			}
			
		}
	};

}
