/*
 * Changes the phone number bound to the account. The code button sends the old number to the
 * address from getcodeUrl and starts a 60-second countdown. A Timer thread posts message 1 each
 * second to a main-thread Handler, which relabels the button and finally re-enables it. The
 * confirm button checks the form, sends user id, new number and code through Utils.post, and on
 * result 1 saves the new number under "mobile" in the "info" preferences and closes. count, timer
 * and timerTask are shared by getSmsCode, the Handler and onDestroy.
 */
package com.my100.microhappy.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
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
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改绑定的手机号码的界面处理
 */
public class Modifyphone extends Activity {
	private EditText code;
	private EditText newphone;
	private EditText oldphone;
	private Button btnOk, btnGetCode;// 确定按钮和获取验证码的按钮
	private String snewphone;// 获取到的新手机号码
	private String scode;// 用户填写的验证码
	private String soldphone;// 用户填写的老的绑定的手机号码
	private RequestQueue mRequestQueue;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	// 设定联网请求的JsonObjectRequest对象
	private JsonObjectRequest mJsonObjectRequest;

	// 倒计时用的Timer
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Seconds left in the countdown. getSmsCode resets it to 60, so each new countdown starts
	 * full.
	 */
	int count = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phone);
		Utils.title(this, "修改绑定手机号");
		initView();
	}

	/**
	 * 对页面各个控件进行定义及赋值，并对各个按钮进行点击监听
	 */
	private void initView() {
		// 验证码
		code = (EditText) findViewById(R.id.editText_input_code);
		// 新手机号码
		newphone = (EditText) findViewById(R.id.editText_new_phone);
		// 老手机号码
		oldphone = (EditText) findViewById(R.id.editText_old_phone);
		// 确定按钮
		btnOk = (Button) findViewById(R.id.ok);
		// 获取验证码按钮
		btnGetCode = (Button) findViewById(R.id.get_regist_code);

		btnOk.setOnClickListener(btnClickListener);
		btnGetCode.setOnClickListener(btnClickListener);

		// 将老手机号码自动显示在老手机号码的文本框中
		preferences = getSharedPreferences("info", MODE_PRIVATE);
		// This overwrites the shared Const.mobile with the stored number, or with null if none was
		// saved.
		Const.mobile = preferences.getString("mobile", null);
		oldphone.setText(Const.mobile);
	}

	/**
	 * 对获取验证码及确定按钮进行监听
	 */
	View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.ok:
				// 点击确定按钮后，判断验证码及两个手机号码是否输入的正确
				scode = code.getText().toString().trim();
				snewphone = newphone.getText().toString().trim();
				soldphone = oldphone.getText().toString().trim();
				// Checks run in this order: old number and code filled, new number different from
				// the old, then the new number's format. The first check that fails picks the
				// toast, and no request is sent.
				if (!soldphone.equals("") && !scode.equals("")) {
					if (!soldphone.equals(snewphone)) {
						if (Utils.isMobileNum(snewphone)) {
							if (!scode.equals("")) {
								mRequestQueue = MicroHappyApp.queue(Modifyphone.this);
								mJsonObjectRequest = Utils.post(
										MicroHappyApp.modifyphoneUrl(Const.userid, snewphone, scode),
										new Response.Listener<JSONObject>() {
											@Override
											public void onResponse(JSONObject response) {
												try {
													int result = response.getInt("result");
													// Result 1 shows success, 2 says the number is bound
													// to another account, 3 says the code does not
													// match, and any other value shows a generic
													// failure. A missing or non-numeric result throws
													// JSONException, which is only printed.
													if (result == 1) {
														AppUtils.showToast(
																Modifyphone.this,
																"您的绑定手机号已经修改成功");
														// 修改绑定手机号成功后，将手机号存储在preference中
														preferences = getSharedPreferences(
																"info", MODE_PRIVATE);
														editor = preferences.edit();
														// This is the same "mobile" key that initView reads,
														// so the next visit prefills the new number. commit
														// writes it before finish closes the screen.
														editor.putString("mobile", snewphone);
														editor.commit();
														finish();
													} else if (result == 2) {
														AppUtils
																.showToast(Modifyphone.this,
																		snewphone + "已经被其它帐号绑定，请更换");
													} else if (result == 3) {
														AppUtils.showToast(Modifyphone.this, "您输入的验证码不一致");
													} else {
														AppUtils
																.showToast(Modifyphone.this,
																		"修改失败");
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
								AppUtils.showToast(Modifyphone.this, "验证码不能为空");
							}
						} else {
							AppUtils.showToast(Modifyphone.this, "手机号码格式不正确");
						}
					} else {
						AppUtils.showToast(Modifyphone.this, "手机号不能与老的手机号相同");
					}
				} else {
					AppUtils.showToast(Modifyphone.this, "您输入的信息不全");
				}
				break;
			case R.id.get_regist_code:
				// The countdown starts before the old number is checked, so an invalid number
				// still disables the button for the whole countdown.
				getSmsCode();
				soldphone = oldphone.getText().toString().trim();
				if (AppUtils.isMobileNum(soldphone)) {
					mRequestQueue = MicroHappyApp.queue(Modifyphone.this);
					// This uses the old-number field as it stands at click time, which may differ
					// from the prefilled value if the user edited it.
					mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.getcodeUrl(soldphone), null,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									// 验证码以短信发到老手机号，修改时由服务器核对
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									System.out.println(error.toString());
								}
							});
					mRequestQueue.add(mJsonObjectRequest);
				} else {
					AppUtils.showToast(Modifyphone.this, "您输入的手机号码不正确");
				}
				break;
			}
		}
	};

	/**
	 * Disables the code button and schedules a task that fires at once and then every 1000 ms.
	 * Each firing only sends message 1, because the TimerTask runs off the main thread and must
	 * not touch views.
	 */
	private void getSmsCode() {
		btnGetCode.setEnabled(false);
		count = 60;

		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				han.sendEmptyMessage(1);
			}
		};

		// 开启一个Timer，每1000ms执行一次，初始执行timer延迟为0ms
		timer.schedule(timerTask, 0, 1000);
	}

	// 处理获取验证码，显示时间的Handler
	@SuppressLint("HandlerLeak")
	Handler han = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Trace: the first message shows "60 s" and count drops to 59, and the else branch
			// then replaces the label with the 59-second text. The 61st message, about 60 seconds
			// after the click, drops count to -1 and restores the button.
			btnGetCode.setText(count + " s");
			count--;
			if (count < 0) {
				btnGetCode.setEnabled(true);
				btnGetCode.setText("重新获取");
				// Setting timer to null keeps onDestroy from cancelling it a second time.
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				if (timerTask != null) {
					timerTask.cancel();
				}
			} else {
				btnGetCode.setText(count + " s 秒后重新获取");
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer thread if the screen closes mid-countdown, so it no longer posts
		// messages to the Handler.
		if (timer != null) {
			timer.cancel();
		}
	}
}
