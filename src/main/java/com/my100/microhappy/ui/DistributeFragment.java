/*
 * Shows a home page filled from one JSON response fetched with Volley: a banner pager, one store
 * card and a goods list. onCreateView first checks the network state. With no connection it only
 * shows a toast and leaves every view field null. Otherwise it reads the saved user id into Const,
 * binds the views and calls initView, which sets up the image loader, adapters and click handlers
 * and queues the request. Actions that need a user id send the user to login with request code 1,
 * and onActivityResult reloads the stored credentials into Const when that returns data.
 */
package com.my100.microhappy.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.bavariama.base.utils.NetworkUtils;
import com.bavariama.base.widget.InsideListView;
import com.bavariama.base.widget.fullviewpager.FullInsideViewPager;
import com.bavariama.base.widget.fullviewpager.PageIndicator;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.adapter.DistributeAdapter;
import com.my100.microhappy.adapter.HomepageAdapter;
import com.my100.microhappy.bean.Flash;
import com.my100.microhappy.bean.Good;
import com.my100.microhappy.home.CityActivity;
import com.my100.microhappy.home.LocationActivity;
import com.my100.microhappy.home.Productdetail;
import com.my100.microhappy.home.Storedetail;
import com.my100.microhappy.mine.LoginActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DistributeFragment extends Fragment {

	private HomepageAdapter homePageAdapter;
	private FullInsideViewPager homePager;
	private PageIndicator homeIndicator;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageView img;
	private TextView name, slogan,distance;
	private ImageView storeimg,update;
	
	private DistributeAdapter adapter;
	private List<Flash> flash;
	private List<Good> goods;
	private RelativeLayout city,agent,load;
	private InsideListView listview;
	private Button share,location;
	private TextView tvlocation;
	private String longitude,latitude,ll,storeid;
	private ScrollView scroll;
	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;
	private SharedPreferences sharePreferences;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.distribute_fragment, null);
		// A state of 0 means no connection; in that case initView is skipped, so no request is
		// sent and no listener is set.
		if (NetworkUtils.getNetWorkState(getActivity()) == 0) {
			AppUtils.showToast(getActivity(), "网络不给力，请检查一下网络");
		} else {
			sharePreferences = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE);
			// Const.userid is shared static state and stays null when no id is saved; the item and
			// store-card handlers test it to choose between a detail screen and login.
			Const.userid=sharePreferences.getString("userid", null);
			city = (RelativeLayout) view.findViewById(R.id.rl_city);
			share = (Button) view.findViewById(R.id.btn_special_share);
			location = (Button) view.findViewById(R.id.btn_allLeShopLocation);
			flash = new ArrayList<Flash>();
			scroll=(ScrollView) view.findViewById(R.id.scroll_all);
			load=(RelativeLayout) view.findViewById(R.id.rl_loadLayout);
			agent=(RelativeLayout) view.findViewById(R.id.agent);
			homePager = (FullInsideViewPager) view
					.findViewById(R.id.home_show_pager);
			homeIndicator = (PageIndicator) view
					.findViewById(R.id.home_show_indicator);
			update= (ImageView) view.findViewById(R.id.iv_update);
			tvlocation=(TextView) view.findViewById(R.id.tv_location);
			storeimg=(ImageView) view.findViewById(R.id.iv_icon_special);
			img = (ImageView) view.findViewById(R.id.mark_img_05);
			name = (TextView) view.findViewById(R.id.tv_end_date);
			distance = (TextView) view.findViewById(R.id.tv_place_origin);
			slogan = (TextView) view.findViewById(R.id.tv_price);
			listview = (InsideListView) view
					.findViewById(R.id.lv_leShop_specialty);
			initView();
		}
		return view;
	}

	private void initView() {
		imageLoader = ImageLoader.getInstance();

		// Initialises the global ImageLoader singleton each time this view is created.
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(this.getActivity()));
		options = AppUtils.getOptions();
		tvlocation.setText("当前："+Const.lbsAdress);
		// The adapter holds the same flash list that parseJSON fills later; the adapter is
		// attached to the pager only after that fill.
		homePageAdapter = new HomepageAdapter(getActivity(), flash, imageLoader);
		city.setOnClickListener(btn);
		share.setOnClickListener(btn);
		location.setOnClickListener(btn);
		goods = new ArrayList<Good>();
		adapter = new DistributeAdapter(getActivity(), goods, imageLoader);
		listview.setAdapter(adapter);
		agent.setOnClickListener(btn);
		mRequestQueue = MicroHappyApp.queue(getActivity());

		// Passing a null body makes this a GET request. Volley delivers the listener callbacks on
		// the main thread, so parseJSON can touch views directly.
		mJsonObjectRequest = new JsonObjectRequest(
				MicroHappyApp.distributeUrl(Const.home_ll), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						System.out.println(MicroHappyApp.distributeUrl(Const.ll)+"=============");
						parseJSON(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println(error.toString());
					}
				});
		mRequestQueue.add(mJsonObjectRequest);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Row position arg2 indexes goods directly. A logged-in user opens product detail
				// with the goods id under "advalue"; otherwise login starts with request code 1.
				if(Const.userid!=null){
					Intent product=new Intent(getActivity(),Productdetail.class);
					product.putExtra("advalue", goods.get(arg2).getGoods_id());
					startActivity(product);
				}else{
					Intent login=new Intent(getActivity(),LoginActivity.class);
					startActivityForResult(login, 1);	
				}
			}
		});
	}

	private void parseJSON(JSONObject response) {
		JSONObject flashObject, good, storeObject;

		try {
			// The content is revealed before parsing, so a JSONException later still leaves the
			// scroll view showing whatever was parsed so far.
			scroll.setVisibility(View.VISIBLE);
			load.setVisibility(View.GONE);
			location.setVisibility(View.VISIBLE);
			// A missing key in any entry throws and skips everything after it, including the store
			// card, the goods list and notifyDataSetChanged.
			for (int i = 0; i < response.getJSONArray("advflash").length(); i++) {
				flashObject = response.getJSONArray("advflash").getJSONObject(i);
				Flash fl = new Flash();
				fl.setAdtype(flashObject.getString("adtype"));
				fl.setAdvalue(flashObject.getString("advalue"));
				fl.setLogo(flashObject.getString("logo"));
				flash.add(fl);
			}
			homePager.setAdapter(homePageAdapter);
			homeIndicator.setViewPager(homePager);
			
				// A store counts as present when the serialized "store" object contains the text
				// "store_id". If it does not, the store card is hidden and storeid and ll stay
				// null.
				if(response.getJSONObject("store").toString().contains("store_id")){
					storeObject=response.getJSONObject("store");
					storeid=storeObject.getString("store_id");
					ll=storeObject.getString("address_ll");
					// The logo value is a path appended to MicroHappyApp.host to form the image
					// URL.
					imageLoader.displayImage(MicroHappyApp.host+storeObject.getString("store_logo"), storeimg, options);
					name.setText(storeObject.getString("store_name"));
					slogan.setText(storeObject.getString("slogan"));
					// The distance string gets a unit suffix; for example, "1.2" is shown as
					// "1.2km".
					distance.setText(storeObject.getString("distance")+"km");
				}else{
					agent.setVisibility(View.GONE);
				}
			
			for (int i = 0; i < response.getJSONArray("goods").length(); i++) {
				good = response.getJSONArray("goods").getJSONObject(i);
				Good g = new Good();
				g.setGoods_name(good.getString("goods_name"));
				g.setGoods_id(good.getString("goods_id"));
				g.setDefault_image(good.getString("default_image"));
				// The server field "selled_num" is stored as the sales count.
				g.setSales(good.getString("selled_num"));
				goods.add(g);
			}
			// Goods are appended to the list the adapter already holds, so one notify call
			// refreshes the whole list.
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showShare() {
		// ShareSDK is initialised on every share tap, just before the share panel is shown.
		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle("#代言城#来自代言城客户端");
		oks.setText("来自代言城客户端");
		// 启动分享
		oks.show(getActivity());
	}

	View.OnClickListener btn = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.rl_city:
				startActivity(new Intent(getActivity(),CityActivity.class));
				break;
			case R.id.agent:
				// Both a store id and a logged-in user are required; if either is missing, the
				// user is sent to login, even when no store was returned.
				if(storeid!=null&&Const.userid!=null){
					Intent store = new Intent(getActivity(), Storedetail.class);
					store.putExtra("advalue",storeid);
					startActivity(store);
				}else{
					Intent login=new Intent(getActivity(),LoginActivity.class);
					startActivityForResult(login, 1);	
				}
				
				break;
			case R.id.btn_allLeShopLocation:
				Intent map = new Intent(getActivity(), LocationActivity.class);
				// ll is null when the response had no store, and is passed as-is.
				map.putExtra("ll", ll);
				startActivity(map);
				break;
			case R.id.btn_special_share:
				showShare();
				break;
			}
		}
	};
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked here; the result code is ignored, so any non-null data
		// from login triggers the reload.
		if(data!=null){
			switch (requestCode) {
			case 1:
				// Reloads the four Const credential fields from the same "info" preferences file
				// that onCreateView reads, so later taps see the new login.
				sharePreferences = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE);
				Const.username=sharePreferences.getString("username", null);
				Const.password=sharePreferences.getString("password", null);
				Const.signature=sharePreferences.getString("signature", null);
				Const.userid=sharePreferences.getString("userid", null);
				break;
			}
		}

	}
}
