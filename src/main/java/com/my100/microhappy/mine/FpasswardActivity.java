/*
 * Runs the password-reset screen. A phone number is checked and sent to request an SMS code. A
 * Timer then drives a 60-second countdown on the request button through a main-thread Handler. The
 * submit button validates the form before posting the number, the new password and the code. The
 * Handler and onDestroy share the timer and timerTask fields, which getSmsCode replaces on each
 * run.
 */
package com.my100.microhappy.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FpasswardActivity extends Activity{

	private EditText phone;
	private EditText code;
	private EditText psw;
	private EditText rpsw;
	private Button getcode;
	private Button sure;
	
	private String spsw;
	private String srpsw;
	private String tel;
	
	private Timer timer;
	private TimerTask timerTask;
	
	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_psw);
		Utils.title(this, "重置密码");
		initView();
	}
	
	/**
	 * Seconds left in the countdown. getSmsCode resets it to 60, and each Handler message shows it
	 * and then decrements it.
	 */
	int count = 60;
	
	private void initView(){
		phone = (EditText) findViewById(R.id.edit_findpassword_phone);
		code = (EditText) findViewById(R.id.edit_findpassword_code);
		getcode = (Button) findViewById(R.id.get_regist_code);
		psw = (EditText) findViewById(R.id.edit_resetnew_password);
		rpsw = (EditText) findViewById(R.id.edit_resetagainnew_password);
		sure = (Button) findViewById(R.id.reset_password_sure);
		getcode.setOnClickListener(btn);
		sure.setOnClickListener(btn);	
	}
	
	/**
	 * 
	 * 函数名: getSmsCode
	 * 描    述: 开始获取验证码的倒计时
	 */
	private void getSmsCode(){
		
		// The button is disabled before the timer is scheduled, so it cannot start a second timer.
		// Only the Handler re-enables it, after cancelling the running timer.
		getcode.setEnabled(false);
		count = 60;
		
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				han.sendEmptyMessage(1);
			}
		};
		// Fires at once and then every 1000 ms on the Timer's own thread, so the task only posts
		// message 1 and the Handler updates the views on the main thread.
		timer.schedule(timerTask, 0, 1000);
	}
		
	
	/**
	 * 
	 * 变量名: btn
	 * 描    述: 响应事件
	 */
	View.OnClickListener btn = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			switch (arg0.getId()) {
			case R.id.get_regist_code: // 点击获取验证按钮
				
				tel = phone.getText().toString().trim(); // 获取手机号码
				
				System.out.println(tel + "======");
				
				// The countdown and the request start only for numbers that AppUtils.isMobileNum
				// accepts; any other number just gets a toast.
				if(AppUtils.isMobileNum(tel)){ // 手机号码验证符合
					
					getSmsCode(); // 开始倒计时
					
					mRequestQueue = MicroHappyApp.queue(FpasswardActivity.this );
					mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.getcodeUrl(tel), null,
							new Response.Listener<JSONObject>() {
		
								@Override
								public void onResponse(JSONObject response) {
									try {
										// Any result other than 1 shows the same toast as an
										// invalid number.
										if (response.getInt("result") == 1) {// 验证码以短信发送成功，重置时由服务器核对
											
										} else {
											// 验证码发送失败
											AppUtils.showToast(FpasswardActivity.this, "您输入的手机号码不正确");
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
				}else{ // 号码验证错误
					AppUtils.showToast(FpasswardActivity.this, "您输入的手机号码不正确");
				}
				break;
	
			case R.id.reset_password_sure: // 点击提交
				
				spsw = psw.getText().toString().trim(); // 获取密码
				srpsw = rpsw.getText().toString().trim(); // 获取确认密码
				tel = phone.getText().toString().trim(); // 获取手机号码
				
				// Checks run in order and stop at the first failure: empty number, empty code, a
				// new password shorter than 6 characters (for example 12345 has length 5 and is
				// refused), then a confirmation that differs.
				if(tel.equals("")){
					AppUtils.showToast(FpasswardActivity.this, "请输入手机号码");
				}else if(code.getText().toString().trim().equals("")){
					AppUtils.showToast(FpasswardActivity.this, "请输入验证码");
				}else if(spsw.length() < 6 || spsw.equals("")){
					AppUtils.showToast(FpasswardActivity.this, "请输入不少于6位数新密码");
				}else if(!spsw.equals(srpsw)){
					AppUtils.showToast(FpasswardActivity.this, "您输入的两次密码不一致");
				}else{ // 验证码无异常，开始执行重置操作
					
					// Repeats the earlier checks and adds isMobileNum. A number that fails it here
					// sends no request and shows no toast.
					if (AppUtils.isMobileNum(tel) 
							&& !code.getText().toString().trim().equals("") 
							&& !spsw.equals("") 
							&& spsw.equals(srpsw)) {
						
						mRequestQueue = MicroHappyApp.queue(FpasswardActivity.this );
						mJsonObjectRequest = Utils.post(MicroHappyApp.mpswUrl(tel, spsw, code.getText().toString().trim()),
								new Response.Listener<JSONObject>() {
			
									@Override
									public void onResponse(JSONObject response) {
										try {
											// On result 1 a toast is shown and the screen closes.
											// Any other result shows the server's msg text.
											if (response.getInt("result") == 1) { //成功
												
												AppUtils.showToast(FpasswardActivity.this, "修改成功");
												
												FpasswardActivity.this.finish();
												
											} else {
												// 修改失败
												AppUtils.showToast(FpasswardActivity.this, response.getString("msg"));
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
				break;
			default:
				break;
			}
		
		}
	};


	/**
	 * 
	 * 变量名: han
	 * 描    述: 获取验证码时间提示
	 */
	@SuppressLint("HandlerLeak")
	Handler han = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Worked example: the first message shows 60 and leaves count at 59. Message 61
			// arrives about 60 seconds in, takes count from 0 to -1 and ends the countdown.
			getcode.setText(count + " s");
			count--;
			if (count < 0) {
				getcode.setEnabled(true);
				getcode.setText("重新获取");
				// The timer is set to null so onDestroy skips it after the countdown has ended.
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				if (timerTask != null) {
					timerTask.cancel();
				}

			} else {
				getcode.setText(count + " s 秒后重新获取");
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a countdown that is still running when the screen closes, so the task stops
		// posting to the Handler.
		if (timer != null) {
			timer.cancel();
		}
	}
}
