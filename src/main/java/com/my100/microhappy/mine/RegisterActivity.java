/*
 * Registration screen for nickname, password, phone number and SMS code. The get-code button
 * starts a 60-second countdown and, if the phone number passes AppUtils.isMobileNum, asks the
 * server to send a code. The register button checks the fields and posts them with Const.home_ll;
 * result codes map to toasts, and 1 finishes the activity. onCreate also starts a Baidu location
 * client. Its first accepted fix fills the shared Const location fields and posts LBS_CITY_FINISH
 * to mHandler, which stops the client. onDestroy stops the client and the countdown timer.
 */
package com.my100.microhappy.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bavariama.base.utils.AppUtils;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.home.HomeService;
import com.my100.microhappy.utils.Tools;
import com.my100.microhappy.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends Activity {

	private EditText phone; // 手机号码
	private EditText nick; // 昵称
	private EditText psw; // 密码
	private EditText code; // 验证码
	private Button btnGetCode; // 获取验证码
	private TextView agree; // 协议
	private Button regist; // 注册

	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;
	private String phon;
	private String scode;
	/** 一次定位所需的临时变量 **/
	private HomeService mHomeService;
	/**
	 * The message code the location listener sends to mHandler once a fix has been stored.
	 */
	private static final int LBS_CITY_FINISH = 0xa6;
	private LocationClientOption option;
	private LocationClient mLocClient = null;
	
	private String username;
	private String password;
	
	/**
	 * Seconds left in the countdown; getSmsCode resets it to 60 and han lowers it by one on each
	 * tick.
	 */
	int count = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		Utils.title(this, "注册");
		initView();
		initLBS();
	}

	private void initView() {
		phone = (EditText) findViewById(R.id.editText_phone);
		nick = (EditText) findViewById(R.id.editText_nickname);
		psw = (EditText) findViewById(R.id.editText_password);
		code = (EditText) findViewById(R.id.editText_input_code);
		btnGetCode = (Button) findViewById(R.id.get_regist_code);
		agree = (TextView) findViewById(R.id.agree_contract_info);
		regist = (Button) findViewById(R.id.regist_next);
		btnGetCode.setOnClickListener(btn);
		regist.setOnClickListener(btn);
		agree.setOnClickListener(btn);

		mHomeService = new HomeService(RegisterActivity.this);
	}

	View.OnClickListener btn = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.get_regist_code:// 获取验证码
				// The countdown starts before the phone number is checked, so the button is
				// disabled even when the number is rejected.
				getSmsCode();
				phon = phone.getText().toString().trim();
				System.out.println(phon+"======");
				if (AppUtils.isMobileNum(phon)) {
					mRequestQueue = MicroHappyApp.queue(RegisterActivity.this);
					mJsonObjectRequest = new JsonObjectRequest(
							MicroHappyApp.getcodeUrl(phon), null,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									// 验证码以短信发到手机，注册时由服务器核对
								}
								
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									System.out.println(error.toString());
								}
							});
					mRequestQueue.add(mJsonObjectRequest);
				}else {
					AppUtils.showToast(RegisterActivity.this, "您输入的手机号码不正确");
				}
				break;
			case R.id.agree_contract_info:// 服务协议
				startActivity(new Intent(RegisterActivity.this, AgreementActivity.class));
				break;
			case R.id.regist_next:// 注册
				username = nick.getText().toString().trim();
				password = psw.getText().toString().trim();
				phon = phone.getText().toString().trim();
				scode = code.getText().toString().trim();
				
				// Checks run in this order and return at the first failure, so only one toast
				// appears; for example, an empty nickname is reported even if the password is also
				// empty.
				if(username.equals("")) {
					AppUtils.showToast(RegisterActivity.this, "昵称不能为空");
					return;
				}
				
				if(password.equals("")) {
					AppUtils.showToast(RegisterActivity.this, "密码不能为空");
					return;
				}
				
				if(!AppUtils.isMobileNum(phon)) {
					AppUtils.showToast(RegisterActivity.this, "手机号码格式不正确");
					return;
				}
				
				if(scode.equals("")) {
					AppUtils.showToast(RegisterActivity.this, "验证码不能为空");
					return;
				}
				
				// The early returns above already make every part of this condition true here.
				if(AppUtils.isMobileNum(phon) && !username.equals("") && !password.equals("") && !scode.equals("")) {
					mRequestQueue = MicroHappyApp.queue(RegisterActivity.this);
					// Sends Const.home_ll, the value the location listener writes once it accepts
					// a fix.
					mJsonObjectRequest = Utils.post(
							MicroHappyApp.registUrl(username, password, phon,Const.home_ll, scode),
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									try {
										String msg = response.getString("msg");
										int result = response.getInt("result");
										// Result 1 shows success and closes the screen, 2 means
										// the phone number is taken, 3 means the code did not
										// match, and any other value shows the server's "msg"
										// after the failure text.
										if (result == 1) {//注册成功
											AppUtils.showToast(RegisterActivity.this, "注册成功");
											RegisterActivity.this.finish();
										}else if(result == 2) {//该手机号已经被注册
											AppUtils.showToast(RegisterActivity.this, "该手机号已经被注册");
										}else if(result == 3) {//验证码不一致
											AppUtils.showToast(RegisterActivity.this, "您输入的验证码不一致");
										}else {//注册失败
											AppUtils.showToast(RegisterActivity.this, "注册失败,"+msg);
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
	
	/**
	 * 注册百度定位客户端
	 */
	public void initLBS() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					return;
				} else {
					// Runs only while Const.ll is empty or contains "E". Once it holds a "lat,lng"
					// string without "E", later fixes are ignored. City and address are filled
					// only when still null, so earlier values are kept.
					if (Tools.isEmpty(Const.ll) || (Const.ll!=null && Const.ll.contains("E"))) {
						if(Const.lbsCity== null){
							Const.lbsCity =location.getCity();
						}
						if(Const.lbsAdress == null){
							Const.lbsAdress = location.getAddrStr();
						}
						
						Const.baiduLatitude = location.getLatitude() + "";
						Const.baiduLontitude = location.getLongitude() + "";
						Const.ll = location.getLatitude() + "," + location.getLongitude();
						Const.home_ll = Const.ll;
						
						// The client is stopped through mHandler's LBS_CITY_FINISH case, which
						// calls destoryLBS.
						mHandler.sendEmptyMessage(LBS_CITY_FINISH);
						Log.e("城市名字", Const.lbsCity + "，我只走了一次");
						Log.e("精度", Const.baiduLatitude + "::" + Const.baiduLontitude);
					}
				}
			}
			
		});
		option = mHomeService.getLoactionOptions();
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	/**
	 * 销毁百度定位服务
	 */
	public void destoryLBS() {
		// After the client is stopped and nulled, this guard makes later calls do nothing; the log
		// below always prints null because it runs after the reset.
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
			mLocClient = null;
			Log.e("销毁定位", "" + mLocClient);
		}
	}
	
	@Override
	public void onDestroy() {
		// Cancelling the timer stops further ticks, so han receives no new messages scheduled
		// after destroy.
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
			mLocClient = null;
		}
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LBS_CITY_FINISH://定位成功
				destoryLBS();//销毁
				break;
			}
		};
	};
	
	private Timer timer;
	private TimerTask timerTask;

	/**
	 * Each call builds a new Timer that fires at once and then every 1000 ms; the task only posts
	 * message 1 to han, so the button is updated on the main thread.
	 */
	private void getSmsCode() {
		//防止用户重复获取验证码
		btnGetCode.setEnabled(false);
		count = 60;
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				han.sendEmptyMessage(1);

			}
		};
		timer.schedule(timerTask, 0, 1000);

	}
	
	@SuppressLint("HandlerLeak")
	Handler han = new Handler(){
		
		// Each tick shows count, lowers it by one, then either shows the remaining time or resets.
		// From 60, the first tick shows "59 s 秒后重新获取". The tick that finds 0 drops it to -1,
		// re-enables the button and cancels the timer, so about 61 ticks run over 60 seconds.
		public void handleMessage(Message msg) {
			btnGetCode.setText(count + " s");
			count--;
			if (count < 0) {
				btnGetCode.setEnabled(true);
				btnGetCode.setText("重新获取");
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				if (timerTask != null) {
					timerTask.cancel();
				}
			} else {
				btnGetCode.setText((count + " s 秒后重新获取"));
			}
		}
	};
}
