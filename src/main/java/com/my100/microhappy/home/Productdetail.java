/*
 * Shows one product's details and lets the user dial the seller, open the store, buy, add to the
 * cart, collect the item and share. onCreate reads the product id passed as "advalue". Only when a
 * network is present does initView bind the views, which then lets initData request the detail
 * JSON. parseJSON fills the views, sends a second flower request, and saves the phone, store id,
 * store name, goods id and trading flag. The shared listener btn reads those saved fields, so its
 * store, dial and cart actions rely on the detail response having been parsed first.
 */
package com.my100.microhappy.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.bavariama.base.widget.InsideListView;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.factory.CartActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class Productdetail extends Activity {

	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;
	private ImageView img;// 大图片
	private TextView goodsname;// 商品名称
	private String phonestr;// 电话为String类型
	private TextView price;// 价格
	private TextView originalprice;// 原价格
	private TextView sellnum;// 已售数量
	private TextView freight;// 商品运费
	private TextView place;// 产地
	private TextView company;// 商家名称
	private TextView address;// 商家地址
	private TextView dispatching;// 配送服务
	private TextView active;// 活动
	private TextView desc;// 商品描述
	private TextView parameters;// 商品参数
	private InsideListView comment;// 评论
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ScrollView scroll;
	private RelativeLayout morecomment;//更多评论
	private LinearLayout lbuy;//购买加入购物车
	private RelativeLayout storedetail;//点击商家名称
	private RelativeLayout enterstore;//进入店铺
	private ImageButton back;//返回按钮
	/**
	 * Starts at 1, so buying is allowed until the detail response supplies the server's value; 0
	 * blocks buying and disables both purchase buttons.
	 */
	private Integer is_trading = 1;//1可以购买0不可以购买
	private RelativeLayout buy;
	private RelativeLayout addcart;
	private ImageView phone;//打电话
    
	private RelativeLayout graphic;//图文详情
	private String advalue;
	private RelativeLayout cart;//进入购物车
	private Button collect;//收藏
	private Button share;
	/**
	 * Set only in parseJSON from "goods_id"; the buy, cart and collect requests send it.
	 */
	private String goodid ;//商品id
	private String storename;
	/**
	 * Set only in parseJSON from "store_id"; both store screens receive it.
	 */
	private String storeid ;//商家id
	private RelativeLayout load;//加载
	/**
	 * Single listener for every clickable view on the page, dispatched by view id, so a new button
	 * needs both a case here and a setOnClickListener call in initView.
	 */
	View.OnClickListener btn = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_special_phone://动作拨打电话
				// phonestr comes from "company_tel" in the detail response; ACTION_DIAL opens the
				// dialer with the number filled in rather than placing the call.
				Uri uri=Uri.parse("tel:"+phonestr);
				Intent intent=new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
				break;
			case R.id.enter_the_store://点击进入店铺
				Intent inter = new Intent(Productdetail.this,StoreActivity.class);
				inter.putExtra("storeid", storeid);//传店铺id
				inter.putExtra("storename", storename);//传店铺名称
				startActivity(inter);
				break;
			case R.id.btn_buy: //购买
				// For a product the server marked 0, only a toast is shown and no request is sent.
				if (is_trading==0) {
					Toast.makeText(Productdetail.this, "该商品不进行交易", Toast.LENGTH_SHORT).show();
				}else {
					mRequestQueue = MicroHappyApp.queue(Productdetail.this);
					// Asks the server to add this goods id to the current user's cart, passing "1"
					// as the third argument.
					mJsonObjectRequest = new JsonObjectRequest(
							MicroHappyApp.addcartUrl(goodid, Const.userid, "1"),
							null, new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									try {
										int result = response.getInt("result");
										// Result codes: 1 means added, so the cart screen opens
										// before the toast; 2 means the item is already in the
										// cart; any other value gets the generic error toast.
										if (result==1) {
											Intent in = new Intent(Productdetail.this,
													com.my100.microhappy.factory.CartActivity.class);
											startActivity(in);
											Toast.makeText(Productdetail.this, "成功加入购物车",
													Toast.LENGTH_SHORT).show();
										}else if(result==2){
											Toast.makeText(Productdetail.this, "购物车中已经存在",
													Toast.LENGTH_SHORT).show();
										}else {
											Toast.makeText(Productdetail.this, "系统异常，请选稍后再试",
													Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError arg0) {

								}
							});
					mRequestQueue.add(mJsonObjectRequest);
				}
				break;
			case R.id.btn_addToShopCart://加入购物车
				if (is_trading==0) {
					Toast.makeText(Productdetail.this, "该商品不进行交易", Toast.LENGTH_SHORT).show();
				}else {
					mRequestQueue = MicroHappyApp.queue(Productdetail.this);
					// Same request as the buy case, but on success the user stays on this page and
					// only sees a toast.
					mJsonObjectRequest = new JsonObjectRequest(
							MicroHappyApp.addcartUrl(goodid, Const.userid, "1"),
							null, new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									try {
										int result = response.getInt("result");
										if (result==1) {
											Toast.makeText(Productdetail.this, "成功加入购物车",
													Toast.LENGTH_SHORT).show();
										}else if(result==2){
											Toast.makeText(Productdetail.this, "购物车中已经存在",
													Toast.LENGTH_SHORT).show();
										}else {
											Toast.makeText(Productdetail.this, "系统异常，请选稍后再试",
													Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {
								
								@Override
								public void onErrorResponse(VolleyError arg0) {
									
								}
							});
					mRequestQueue.add(mJsonObjectRequest);
				}
				break;
				
			case R.id.btn_special_share://分享
				showShare();
				break;
			case R.id.btn_special_collect://收藏
				mRequestQueue = MicroHappyApp.queue(Productdetail.this);
				// Collects under the type "goods" for the current user.
				mJsonObjectRequest = new JsonObjectRequest(
						MicroHappyApp.collectUrl("goods", goodid, Const.userid), 
						null, new Response.Listener<JSONObject>() {
							
							@Override
							public void onResponse(JSONObject response) {
								try {
									int result = response.getInt("result");
									if (result==1) {
										// The button switches to the highlighted background only
										// on result 1, so a repeat collect (result 2) leaves it
										// unchanged.
										collect.setBackgroundResource(R.drawable.app_top_shoucangjihuo);
										Toast.makeText(Productdetail.this, "收藏成功", Toast.LENGTH_SHORT).show();
									}else if(result==2){
										Toast.makeText(Productdetail.this, "您已经收藏过了",
												Toast.LENGTH_LONG).show();
									}else {
										Toast.makeText(Productdetail.this, "系统异常，请选稍后再试",
												Toast.LENGTH_LONG).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
							
							@Override
							public void onErrorResponse(VolleyError arg0) {
								
							}
						});
				mRequestQueue.add(mJsonObjectRequest);
				break;
			case R.id.shopping_cart://购物车
				Intent cartintent = new Intent(Productdetail.this,CartActivity.class);
				startActivity(cartintent);
				break;
			case R.id.btn_back://返回
				finish();
				break;
			case R.id.store_detail://点击商家名字显示商家的详细情况
				Intent intenst = new Intent(Productdetail.this, Storedetail.class);
				// Storedetail reads the store id from the key "advalue", the same key
				// RecommendstoreActivity uses when it opens that screen.
				intenst.putExtra("advalue", storeid);
				startActivity(intenst);
				break;

			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		// The product id used by both the detail URL and the flower URL.
		advalue = getIntent().getStringExtra("advalue");
		// A state of 0 means no network; initView is then skipped, so no views are bound, no
		// listeners are set and no request is made.
		if (NetworkUtils.getNetWorkState(this) == 0) {
			AppUtils.showToast(this, "网络不给力，请检查一下网络");
		} else {
			initView();
		}
	}

	private void initView() {
		back = (ImageButton) findViewById(R.id.btn_back);
		share = (Button) findViewById(R.id.btn_special_share);
		collect = (Button) findViewById(R.id.btn_special_collect);
		back.setOnClickListener(btn);
		share.setOnClickListener(btn);
		collect.setOnClickListener(btn);
		scroll = (ScrollView) findViewById(R.id.scrollview);
		// The content is shown and the loading overlay hidden before any data arrives; fields stay
		// empty until parseJSON fills them.
		scroll.setVisibility(View.VISIBLE);//开始显示
		load = (RelativeLayout) findViewById(R.id.rl_loadLayout);
		load.setVisibility(View.GONE);//隐藏加载
		img = (ImageView) findViewById(R.id.home_show_pager);
		goodsname = (TextView) findViewById(R.id.tv_join_name);
		price = (TextView) findViewById(R.id.tv_price);
		originalprice = (TextView) findViewById(R.id.tv_special_price);
		// Draws the original price with a line through it, so it reads as the old price beside the
		// current one.
		originalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
		sellnum = (TextView) findViewById(R.id.tv_sell_month_num);
		freight = (TextView) findViewById(R.id.tv_my_freight);
		place = (TextView) findViewById(R.id.tv_address);
		company = (TextView) findViewById(R.id.tv_special_name);
		address = (TextView) findViewById(R.id.tv_special_address);
		phone = (ImageView) findViewById(R.id.iv_special_phone);
		dispatching = (TextView) findViewById(R.id.tv_dispatching);
		active = (TextView) findViewById(R.id.tv_remarks);
		desc = (TextView) findViewById(R.id.tv_desc);
		graphic = (RelativeLayout) findViewById(R.id.rl_graphic_detail);
		parameters = (TextView) findViewById(R.id.ly_show_goodsParameters);
		comment = (InsideListView) findViewById(R.id.lv_comment);
		morecomment = (RelativeLayout) findViewById(R.id.rl_more_comment);
		//点击商家名称和进入店铺
		storedetail = (RelativeLayout) findViewById(R.id.store_detail);
		enterstore = (RelativeLayout) findViewById(R.id.enter_the_store);
		lbuy = (LinearLayout) findViewById(R.id.rl_buy);
		// The bottom buy bar and the cart entry are made visible from code once the page is set
		// up.
		lbuy.setVisibility(View.VISIBLE);
		buy = (RelativeLayout) findViewById(R.id.btn_buy);
		addcart = (RelativeLayout) findViewById(R.id.btn_addToShopCart);
		cart = (RelativeLayout) findViewById(R.id.shopping_cart);
		cart.setVisibility(View.VISIBLE);
		phone.setOnClickListener(btn);
		// Options and loader are fetched here because parseJSON uses both to show the main image.
		options = AppUtils.getBigOptions();
		imageLoader = ImageLoader.getInstance();
		storedetail.setOnClickListener(btn);//商家详细情况
		buy.setOnClickListener(btn);
		enterstore.setOnClickListener(btn);//进入店铺
		addcart.setOnClickListener(btn);
		cart.setOnClickListener(btn);
		// Called last so every view, listener and the image loader exist before the response
		// callback touches them.
		initData();
	}
	/**
	 * 商品界面展示
	 */
	private void initData() {
		mRequestQueue = MicroHappyApp.queue(this);
		mJsonObjectRequest = new JsonObjectRequest(
				MicroHappyApp.ProductdetailUrl(advalue), 
				null, new Response.Listener<JSONObject>() {
					
					@Override
					public void onResponse(JSONObject response) {
						System.out.println(MicroHappyApp.ProductdetailUrl(advalue)+"==========");
						// Volley delivers the response on the main thread, so parseJSON can update
						// views directly.
						parseJSON(response);
					}
				}, new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError arg0) {
						
					}
				});
		mRequestQueue.add(mJsonObjectRequest);
			
	}
	/**
	 * 解析商品详情并请求获取鲜花
	 */
	private void parseJSON(JSONObject response) {
		try {
			// Only when there is a response body are the flower request sent and the views filled.
			if (!response.toString().equals("")) {
				mRequestQueue = MicroHappyApp.queue(this);
				// Sends an empty string as the first argument together with the product id and
				// user id; result 1 shows a success toast, 2 shows nothing, and any other value
				// shows a failure toast.
				mJsonObjectRequest = new JsonObjectRequest(
						MicroHappyApp.getflower("", advalue, Const.userid),
						null, new Response.Listener<JSONObject>() {
							
							@Override
							public void onResponse(JSONObject response) {
								try {
									System.out.println(MicroHappyApp.getflower("", advalue, Const.userid)+"=========");
									int result = response.getInt("result");
									if (result==1) {
										AppUtils.showToast(Productdetail.this, "获取鲜花成功");
									}else if(result==2){
										
									}else {
										AppUtils.showToast(Productdetail.this, "获取鲜花失败");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}
						}, new Response.ErrorListener() {
							
							@Override
							public void onErrorResponse(VolleyError arg0) {
								
								
							}
						});
				mRequestQueue.add(mJsonObjectRequest);
				// The image path in the response is relative and gets the host prefix; options
				// controls how the image is displayed.
				imageLoader.displayImage(MicroHappyApp.host
						+ response.getString("default_image"), img, options);
				goodsname.setText(response.getString("goods_name"));//商品名称
				price.setText("￥"+response.getString("price"));//价格
				originalprice.setText("原价："+"￥"+response.getString("original_price"));//原价
				sellnum.setText("已售出"+response.getString("selled_num")+"件");//售件
				freight.setText("运费："+response.getString("fee"));//运费
				place.setText("产地："+response.getString("origin"));//产地
				company.setText(response.getString("company"));//公司
				address.setText(response.getString("company_address"));//地址
				// Kept for the dial action rather than shown on screen.
				phonestr = response.getString("company_tel");//公司电话
				dispatching.setText(response.getString("distribution"));//配送
				active.setText(response.getString("benefit_activity"));//优惠活动
				desc.setText(response.getString("introduce"));//商品介绍
				parameters.setText(response.getString("para"));//商品参数
				// These three values feed the store-detail, enter-store and cart actions.
				storeid = response.getString("store_id");
				goodid = response.getString("goods_id");
				storename = response.getString("company");
				 // Every key is read with a getter that throws JSONException when the key is
				 // missing. Such an exception jumps to the catch, leaving the later fields unset
				 // and is_trading at 1.
				 is_trading = response.getInt("is_trading");
				 if (is_trading==0) {
					// Disabling the two views stops their clicks; btn also checks is_trading
					// before any request.
					buy.setEnabled(false);
					addcart.setEnabled(false);
				 }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// 分享
	private void showShare() {
		// The SDK is initialised before an OnekeyShare is built; the dialog shares only the fixed
		// title and text set below.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// title标题
		oks.setTitle("#代言城#来自代言城客户端");
		// text是分享文本
		oks.setText("来自代言城客户端");
		oks.show(Productdetail.this);
	}
}
