/*
 * Shows a store's detail page for the advalue intent extra. After a connectivity check, initView
 * binds the widgets to one shared click listener and initData fetches the store JSON with Volley.
 * parseJSON fills the header, contact, spokesperson, voucher and description sections, and also
 * queues a flower request for the same store and Const.userid. Values read from the response
 * (storeid, storename, phonestr, ll and vid) are kept in fields for the click handlers, so those
 * taps carry data only after the store response has been parsed. Collect sends its own request and
 * share opens the ShareSDK dialog.
 */
package com.my100.microhappy.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.bavariama.base.utils.NetworkUtils;
import com.bavariama.base.widget.InsideGridView;
import com.bavariama.base.widget.InsideListView;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class Storedetail extends Activity {
	private ImageButton back, share, collect;
	private ScrollView scroll;
	private RelativeLayout load, morecomment, rspeak,voucher;
	private InsideListView comment;
	private LinearLayout couponlayout;
	private TextView tvaddress, delivery, summary, slogan, speak, tvphone,
			couponprice, couponname, strstore, coupondes, couponnum;
	private InsideGridView mainGridview;
	private String advalue, storeid, storename;
	private JsonObjectRequest mJsonObjectRequest;
	private RequestQueue mRequestQueue;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageView storeimg, address, phone, right;
	/**
	 * ll holds the raw address_ll string passed to LocationActivity; phonestr holds the number
	 * used for dialing.
	 */
	private String ll, phonestr;
	private LinearLayout store;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_detail);

		Intent i = getIntent();
		// advalue identifies the store in both the detail URL and the flower URL.
		advalue = i.getStringExtra("advalue");

		if (NetworkUtils.getNetWorkState(Storedetail.this) == 0) {
			AppUtils.showToast(Storedetail.this, "网络不给力，请检查一下网络");
		} else {

			initView();
		}

	}

	private void initView() {

		back = (ImageButton) findViewById(R.id.btn_back);
		share = (ImageButton) findViewById(R.id.btn_special_share);
		collect = (ImageButton) findViewById(R.id.btn_special_collect);

		back.setOnClickListener(btn);
		share.setOnClickListener(btn);
		collect.setOnClickListener(btn);

		scroll = (ScrollView) findViewById(R.id.sv_le_shop_detail);
		load = (RelativeLayout) findViewById(R.id.rl_loadLayout);
		// Content is made visible before any data arrives, so the views show layout defaults until
		// parseJSON runs.
		scroll.setVisibility(View.VISIBLE);
		load.setVisibility(View.GONE);

		right = (ImageView) findViewById(R.id.jiantou);
		rspeak = (RelativeLayout) findViewById(R.id.rv_right);

		storeimg = (ImageView) findViewById(R.id.iv_icon_special);
		strstore = (TextView) findViewById(R.id.tv_name);
		tvphone = (TextView) findViewById(R.id.tv_phone);
		phone = (ImageView) findViewById(R.id.iv_phone);
		tvaddress = (TextView) findViewById(R.id.lv_address);
		address = (ImageView) findViewById(R.id.iv_address);
		speak = (TextView) findViewById(R.id.tv_safe);
		delivery = (TextView) findViewById(R.id.tv_delivery);
		couponprice = (TextView) findViewById(R.id.tv_price);
		couponname = (TextView) findViewById(R.id.tv_end_date);
		coupondes = (TextView) findViewById(R.id.binding_time);
		couponnum = (TextView) findViewById(R.id.income);
		couponlayout = (LinearLayout) findViewById(R.id.ll_coupon_layout);

		mainGridview = (InsideGridView) findViewById(R.id.gv_proprietary_products);
		store = (LinearLayout) findViewById(R.id.enter_the_store);
		summary = (TextView) findViewById(R.id.tv_le_shop_summary);
		slogan = (TextView) findViewById(R.id.tv_le_shop_slogan);
		comment = (InsideListView) findViewById(R.id.lv_comment);
		morecomment = (RelativeLayout) findViewById(R.id.rl_more_comment);
		voucher = (RelativeLayout) findViewById(R.id.lin_info);

		// These six views share the btn listener. rspeak gets its own listener later in parseJSON,
		// chosen by bind_status.
		phone.setOnClickListener(btn);
		address.setOnClickListener(btn);
		couponlayout.setOnClickListener(btn);
		store.setOnClickListener(btn);
		morecomment.setOnClickListener(btn);
		voucher.setOnClickListener(btn);

		options = AppUtils.getBigOptions();
		imageLoader = ImageLoader.getInstance();

		initData();

	}

	private void initData() {
		// The flower request and the collect button use the same app-wide queue.
		mRequestQueue = MicroHappyApp.queue(this);
		mJsonObjectRequest = new JsonObjectRequest(
				MicroHappyApp.StoredetailUrl(advalue), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						System.out.println(MicroHappyApp
								.StoredetailUrl(advalue) + "========");
						parseJSON(response);

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		mRequestQueue.add(mJsonObjectRequest);

	}

	private void parseJSON(JSONObject response) {
		try {
			if (!response.toString().equals("")) {
				/* 获取鲜花 */

				mRequestQueue = MicroHappyApp.queue(this);
				// This second request is queued from inside the first response. It overwrites the
				// mRequestQueue and mJsonObjectRequest fields and passes an empty string as the
				// middle argument of getflower.
				mJsonObjectRequest = new JsonObjectRequest(
						MicroHappyApp.getflower(advalue, "", Const.userid),
						null, new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								try {
									System.out
											.println(MicroHappyApp
													.getflower(advalue, "",
															Const.userid)
													+ "=========");

									// A result of 1 shows a success toast, 2 shows nothing, and
									// any other value shows a failure toast.
									int result = response.getInt("result");
									if (result == 1) {
										AppUtils.showToast(Storedetail.this,
												"获取鲜花成功");
									} else if (result == 2) {

									} else {
										AppUtils.showToast(Storedetail.this,
												"获取鲜花失败");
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
				// storeid and storename are kept for the enter-store, spokesperson-apply and
				// collect handlers.
				storeid = response.getString("store_id");
				storename = response.getString("store_name");
				strstore.setText(storename);

				imageLoader.displayImage(MicroHappyApp.host
						+ response.getString("store_logo"), storeimg, options);

				phonestr = response.getString("tel");
				tvphone.setText(phonestr);
				tvaddress.setText(response.getString("address"));
				// address_ll is stored unparsed; the address click only checks it with
				// Tools.isEmpty before passing it on.
				ll = response.getString("address_ll");

				/* 商家代言人 */

				if (response.getInt("bind_status") == 0) {

					// bind_status picks the spokesperson row. At 0 or 1 the arrow stays and the
					// row opens EggActivity, or SpeakapplyActivity with storeid and storename. At
					// 2 the masked spokesperson number is shown and the arrow hidden. Other values
					// leave the row untouched.
					right.setVisibility(View.VISIBLE);
					speak.setText("暂无代言人，抓紧砸金蛋哟！");

					rspeak.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent speak = new Intent(Storedetail.this,
									EggActivity.class);
							Storedetail.this.startActivity(speak);
						}
					});
				} else if (response.getInt("bind_status") == 1) {
					right.setVisibility(View.VISIBLE);
					speak.setText("寻找代言人，赠花篮");
					rspeak.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent speak = new Intent(Storedetail.this,
									SpeakapplyActivity.class);
							speak.putExtra("storeid", storeid);
							speak.putExtra("storename", storename);
							Storedetail.this.startActivity(speak);
						}
					});
				} else if (response.getInt("bind_status") == 2) {
					// The spokesperson number is masked as on the job page: "12345678" becomes
					// "1234****", and six characters or fewer are shown whole.
					String speaktel = response.getString("bind_user_tel");
					if (speaktel.length() > 6) {
						speaktel = speaktel
								.substring(0, speaktel.length() - 4);
						speak.setText("恭喜" + speaktel + "****成为该商家代言人");
					} else {
						speak.setText("恭喜" + speaktel + "成为该商家代言人");
					}
					right.setVisibility(View.GONE);

				}

				/* 专属服务 */
				delivery.setText(response.getString("special_service"));

				/* 专享优惠券 */
				if (response.getInt("voucher_status") == 0) {
					// voucher_status 0 hides the coupon block. Any other status shows only the
					// first voucherList entry; an empty list leaves the coupon views at their
					// defaults and vid null.
					couponlayout.setVisibility(View.GONE);
				} else {

					if (response.getJSONArray("voucherList").length() > 0) {
						JSONObject coupon = response.getJSONArray("voucherList")
								.getJSONObject(0);
						couponname.setText(coupon.getString("voucher_name"));
						couponprice.setText(coupon.getString("price"));
						coupondes.setText(coupon.getString("use_rule"));
						couponnum.setText("已有" + coupon.getInt("surplus")
								+ "人持有");
						// vid is what the voucher row click passes to VoucherdetailActivity.
						vid = coupon.getString("voucher_id");

					}
					
				}

				/* 特色简介 */
				summary.setText(response.getString("description"));
				System.out.println("=========" + response.getString("description") + "=========");
				// Each getString here throws if its key is missing, so description and slogan are
				// set only when every earlier key parsed.
				slogan.setText(response.getString("slogan"));

			}
		} catch (JSONException e) {
			// A JSONException stops parsing where it occurs, but the flower request queued earlier
			// still runs.
			e.printStackTrace();
		}

	}

	View.OnClickListener btn = new View.OnClickListener() {
		public void onClick(View arg0) {
			switch (arg0.getId()) {

			case R.id.btn_back:
				Storedetail.this.finish();
				break;

			case R.id.btn_special_collect:

				// The collect URL is built from storeid, which parseJSON sets, and Const.userid.
				// Its response also reassigns the shared request fields.
				mRequestQueue = MicroHappyApp.queue(Storedetail.this);
				mJsonObjectRequest = new JsonObjectRequest(
						MicroHappyApp.collectUrl("store", storeid, Const.userid),
						null, new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {

								try {
									int result = response.getInt("result");
									if (result == 1) {
										// A result of 1 switches the button to the activated
										// drawable, 2 reports the store is already collected, and
										// anything else shows a generic error toast.
										collect.setBackgroundResource(R.drawable.app_top_shoucangjihuo);
										Toast.makeText(Storedetail.this, "收藏成功",
												Toast.LENGTH_LONG).show();
									} else if (result == 2) {
										Toast.makeText(Storedetail.this,
												"您已经收藏过了", Toast.LENGTH_LONG)
												.show();
									} else {
										Toast.makeText(Storedetail.this,
												"系统异常，请选稍后再试",
												Toast.LENGTH_LONG).show();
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
				break;

			case R.id.btn_special_share:
				showShare();
				break;

			case R.id.iv_phone:

				// This dials phonestr from the tel field; ACTION_DIAL only fills in the dialer and
				// does not place the call.
				Uri telUri = Uri.parse("tel:" + phonestr);
				Storedetail.this.startActivity(new Intent(Intent.ACTION_DIAL,
						telUri));

				break;
			case R.id.iv_address:

				// When Tools.isEmpty reports ll empty, a toast is shown; otherwise the raw ll
				// string goes to LocationActivity.
				if (Tools.isEmpty(ll)) {
					Toast.makeText(Storedetail.this, "商家未标记地理位置",
							Toast.LENGTH_LONG).show();
				} else {
					Intent it = new Intent(Storedetail.this,
							LocationActivity.class);
					it.putExtra("ll", ll);
					Storedetail.this.startActivity(it);
				}
				break;

			case R.id.ll_coupon_layout:

				break;

			case R.id.enter_the_store:

				Intent storeintent = new Intent(Storedetail.this,
						StoreActivity.class);
				
				// The same storeid and storename extras that SpeakapplyActivity receives are
				// passed to StoreActivity.
				storeintent.putExtra("storeid", storeid);
				storeintent.putExtra("storename", storename);
				Storedetail.this.startActivity(storeintent);
				break;

			case R.id.rl_more_comment:

				break;
			case R.id.lin_info:

				Intent info = new Intent(Storedetail.this, VoucherdetailActivity.class);
				// vid is null unless parseJSON found at least one voucher entry.
				info.putExtra("vid", vid);
				Storedetail.this.startActivity(info);
				break;

			}
		}

	};
	/**
	 * Assigned only in parseJSON, from the first voucherList element.
	 */
	private String vid;

	// 分享功能
	private void showShare() {

		// ShareSDK is initialized on every share tap, before the one-key share dialog is built
		// with a fixed title and text and shown.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();

		oks.setTitle("#代言城#来自代言城客户端");

		oks.setText("自代言城客户端");

		oks.show(this);
	}
}
