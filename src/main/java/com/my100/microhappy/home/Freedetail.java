/*
 * Shows one free item's detail and lets the user claim it, dial the store, open its location on a
 * map, or share. `initView` reads the ids passed by `FreeActivity`, binds the views and calls
 * `volley()`, whose response `parseJSON` uses to fill the page. It also stores the phone number,
 * coordinates and claim counters in fields. Those fields are later read by the click listener
 * `btn`. The claim button sends an order request and updates the claimed and remaining counts
 * locally when it succeeds.
 */
package com.my100.microhappy.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:详情
 */
public class Freedetail extends Activity {
	private TextView content;
	private TextView has_robbed, surplus_time, tvSurplus_num;

	/**
	 * Kept as fields rather than locals because the claim response adjusts them after `parseJSON`
	 * has set them from the server.
	 */
	private int has_robbed_num = 0;
	private int surplus_num = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_detail);
		initView();
	}

	private String vname;
	private String goodid, gf_id;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageView image,phone,location;
	private TextView name, tvphone, tvlocation,speak;
	private String phonestr,ll;
	private String latitude,longitude;
	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;
	private LinearLayout grab;
	private ImageButton back, share;

	private void initView() {
		// `goodid` selects the detail request, while `gf_id` is sent with the claim request.
		goodid = getIntent().getStringExtra("goodid");
		gf_id = getIntent().getStringExtra("gf_id");
		System.out.println(goodid+"========="+gf_id);
		vname = getIntent().getStringExtra("vname");
		back = (ImageButton) findViewById(R.id.btn_back);
		share = (ImageButton) findViewById(R.id.tv_ad_help);
		back.setOnClickListener(btn);
		share.setOnClickListener(btn);
		image = (ImageView) findViewById(R.id.image);
		name = (TextView) findViewById(R.id.goods_name);
		speak = (TextView) findViewById(R.id.tv_safe);
		tvphone = (TextView) findViewById(R.id.tv_phone);
		tvlocation = (TextView) findViewById(R.id.lv_address);
		phone = (ImageView) findViewById(R.id.iv_phone);
		location = (ImageView) findViewById(R.id.iv_address); 
		surplus_time = (TextView) findViewById(R.id.surplus_time);
		tvSurplus_num = (TextView) findViewById(R.id.surplus_num);
		has_robbed = (TextView) findViewById(R.id.has_robbed);
		content = (TextView) findViewById(R.id.tv_le_shop_summary);
		grab = (LinearLayout) findViewById(R.id.enter_the_store);

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = AppUtils.getBigOptions();
		name.setText(vname);
		grab.setOnClickListener(btn);
		phone.setOnClickListener(btn);
		location.setOnClickListener(btn);
		// Must come last: `parseJSON` writes into the views bound above.
		volley();
	}

	private void volley() {
		mRequestQueue = MicroHappyApp.queue(this);
		mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.freedetailUrl(goodid), null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						parseJSON(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println(error.toString());
					}
				});
		mRequestQueue.add(mJsonObjectRequest);
	}

	private void parseJSON(JSONObject response) {
		try {
			if (response.getInt("result") == 1) {
				// Status 0, 1 and 2 map to three spokesperson messages. Any other value leaves the
				// layout's default text.
				int bind_status=response.getJSONObject("retval").getInt("bind_status");
				if(bind_status==0){
					speak.setText("暂无代言人");
				}else if(bind_status==1){
					speak.setText("寻找代言人");
				}else if(bind_status==2){
					speak.setText("已有代言人");
				}
				// The server returns a relative image path, so `MicroHappyApp.host` is prefixed to
				// it.
				imageLoader.displayImage(MicroHappyApp.host+ response.getJSONObject("retval").getString("default_image"), image,options);
				int total_num = response.getJSONObject("retval").getInt("total_num");
				has_robbed_num = response.getJSONObject("retval").getInt("has_robbed");
				has_robbed.setText(String.valueOf(has_robbed_num));
				String tel=response.getJSONObject("retval").getString("tel");
				// Numbers longer than 6 characters have their last 4 replaced, so "0123456789"
				// shows as "012345****". Shorter numbers are shown unchanged.
				tvphone.setText(tel.length()>6?tel.substring(0, tel.length()-4)+"****" :tel );
				tvlocation.setText(response.getJSONObject("retval").getString("address"));
				String end_date=response.getJSONObject("retval").getString("end_date");
				end_date=Tools.surplusTimeFormat(end_date);
				surplus_time.setText(end_date);
				// Remaining places are derived rather than read: `total_num` 10 with `has_robbed`
				// 3 gives 7.
				surplus_num = total_num - has_robbed_num;
				tvSurplus_num.setText(String.valueOf(surplus_num));
				content.setText(response.getJSONObject("retval").getString("summary"));
				// Holds the unmasked number, so the dial button gets the full digits even though
				// the label is masked.
				phonestr=response.getJSONObject("retval").getString("tel");
				ll=response.getJSONObject("retval").getString("address_ll");
				// Splits "lat,lng" at the first comma, so "30.5,114.3" gives latitude "30.5" and
				// longitude "114.3". An empty string leaves both null.
				if(!ll.equals("")){
					latitude=ll.substring(0, ll.indexOf(","));
					longitude=ll.substring(ll.indexOf(",")+1, ll.length());
				}
			} else {
				Toast.makeText(Freedetail.this, "系统异常，请选稍后再试",Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	View.OnClickListener btn = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_address:
				// The map opens only after a non-empty `address_ll` has been parsed, so the null
				// coordinates are never passed.
				if(ll != null && !ll.equals("")){
					Intent intent=new Intent(Freedetail.this,LocationActivity.class);
					intent.putExtra("latitude", latitude);
					intent.putExtra("longitude", longitude);
					startActivity(intent);
				}
				break;
			case R.id.btn_back:
				finish();
				break;
			case R.id.tv_ad_help:
				showShare();
				break;
			case R.id.iv_phone:
				Uri telUri = Uri.parse("tel:"+phonestr);
				// `ACTION_DIAL` opens the dialer with the number filled in but does not place the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
				startActivity(intent);
				break;
			case R.id.enter_the_store:
				mRequestQueue = MicroHappyApp.queue(Freedetail.this);
				// Claims the item for the current user by `gf_id`.
				mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.orderUrl(gf_id, Const.userid),null, new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								final Dialog dialog = new Dialog(Freedetail.this, R.style.Dialog);
								dialog.setContentView(R.layout.dialog_rob);
								TextView tvshow=(TextView) dialog.findViewById(R.id.result);
								Button next = (Button) dialog.findViewById(R.id.btn_next);
								try {
									int result=response.getInt("result");
									// Code 1 means the claim succeeded. Code 2 means the user has
									// already claimed. Code 5 means no places are left. Any other
									// code shows a generic failure.
									if (result == 1) {
										tvshow.setText("恭喜抢单成功");
										// Updates the counters in place instead of reloading the
										// page: 3 claimed and 7 left become 4 and 6.
										has_robbed_num+=1;
										has_robbed.setText(String.valueOf(has_robbed_num));
										surplus_num-=1;
										tvSurplus_num.setText(String.valueOf(surplus_num));
									} else if(result==2){
										tvshow.setText("您已经抢过单了，不能再抢了");
									}else if(result==5){
										tvshow.setText("您来晚了，没有名额了");
									}else {
										tvshow.setText("对不起您领取失败");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								next.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
								// The dialog is shown even when parsing failed, in which case the
								// result text is left as the layout's default.
								dialog.show();
							}
						}, new Response.ErrorListener() {
							// Network errors are ignored, so no dialog appears.
							@Override
							public void onErrorResponse(VolleyError error) {
							}
						});
				mRequestQueue.add(mJsonObjectRequest);
				break;
			default:
				break;
			}
		}
	};

	private void showShare() {
		// The SDK is initialised on every share tap, before the share sheet is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();

		oks.setTitle("#代言城#来自代言城客户端");

		oks.setText("自代言城客户端");

		oks.show(this);
	}
}
