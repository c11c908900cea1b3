/*
 * Shows the merchant home screen: a city picker, a search box, an ad pager, three category tiles
 * plus a more tile, and a list of nearby stores. Everything is bound by initView when the view is
 * created, and initView then calls LoadData, which sends one Volley JSON request whose response
 * goes to parseJSON. The parse fills the shared flash, functions and static stores lists in place,
 * so the adapters built earlier see the new rows. Clicks open other screens, with the tiles and
 * list rows reading from those lists by index. Picking a city returns through onActivityResult and
 * triggers a fresh load.
 */
package com.my100.microhappy.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.bavariama.base.utils.NetworkUtils;
import com.bavariama.base.widget.InsideGridView;
import com.bavariama.base.widget.InsideListView;
import com.bavariama.base.widget.fullviewpager.FullInsideViewPager;
import com.bavariama.base.widget.fullviewpager.PageIndicator;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.adapter.HomeflashAdapter;
import com.my100.microhappy.adapter.HomepageAdapter;
import com.my100.microhappy.adapter.MillionMerchantAdapter;
import com.my100.microhappy.bean.Flash;
import com.my100.microhappy.bean.Functions;
import com.my100.microhappy.bean.Store;
import com.my100.microhappy.home.CityActivity;
import com.my100.microhappy.home.MillionMapActivity;
import com.my100.microhappy.home.Searchstore;
import com.my100.microhappy.home.Storedetail;
import com.my100.microhappy.merchant.CategoryActivity;
import com.my100.microhappy.merchant.MorecategoryActivity;
import com.my100.microhappy.mine.LoginActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MillionmerchantFragment extends Fragment {
	//全局参数
	private TextView selectcity;
	private EditText searchdata;
	private Button search,location;
	private ScrollView scroll;
	private RelativeLayout load,searchlayout,city;
	private List<Flash> flash;
	private SharedPreferences sharePreferences;
	//全球当前对象
	private ImageLoader imageLoader;
	private FullInsideViewPager homePager;
	private PageIndicator homeIndicator;
	private HomepageAdapter homePageAdapter;
	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;
	
	//功能列表参数
	private LinearLayout menu,food,beauty,life,more;
	private ImageView foodimg,beautyimg,lifeimg;
	private TextView foodstr,beautystr,lifestr;
	private HomeflashAdapter functionadapter;
	private InsideGridView millionGridview;
	private InsideListView millionListview;
	private String foodid,beautyid,lifeid;
	public static List<Store> stores;
	private MillionMerchantAdapter millAdapter;//百万商户适配器
	private List<Functions> functions;
	//图片参数
	private DisplayImageOptions options;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.million_fragment, container,false);
		// When offline only a toast is shown, so no view is bound, no listener is set and no load
		// is started; the fragment stays empty until a new view is created.
		if(NetworkUtils.getNetWorkState(getActivity())==0){
			AppUtils.showToast(getActivity(), "网络不给力，请检查一下网络");
		}else{
			initView(view);
		}
		return view;
	}
	/***
	 * 初始化参数
	 * @param view
	 */
	private void initView(View view){
		sharePreferences = getActivity().getSharedPreferences("info", Activity.MODE_PRIVATE);  
		// The user id cached in Const decides later whether tapping a store row opens its detail
		// or the login screen.
		Const.userid= sharePreferences.getString("userid", null);
		imageLoader= ImageLoader.getInstance();
		// The shared loader is set up with the default configuration before the adapters below
		// receive it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		city=(RelativeLayout) view.findViewById(R.id.rl_city);
		city.setOnClickListener(btn);
		selectcity=(TextView) view.findViewById(R.id.city_text);
		// Const.cityname is set outside this class; this only copies it into the label.
		selectcity.setText(Const.cityname);
		//搜索框架
		searchlayout=(RelativeLayout) view.findViewById(R.id.search_bar_layout);
		searchdata=(EditText) view.findViewById(R.id.et_searchData);
		search=(Button) view.findViewById(R.id.btn_searchLeShop);
		search.setOnClickListener(btn);
		location=(Button) view.findViewById(R.id.btn_allLeShopLocation);
		location.setOnClickListener(btn);
		scroll=(ScrollView) view.findViewById(R.id.scroll_all);
		load=(RelativeLayout) view.findViewById(R.id.rl_loadLayout);
		//首页广告
		flash=new ArrayList<Flash>();
		homePager= (FullInsideViewPager) view.findViewById(R.id.home_show_pager);
      	homeIndicator= (PageIndicator) view.findViewById(R.id.home_show_indicator);
      	// The pager adapter keeps this same flash list, which is why parseJSON clears and refills
      	// it instead of assigning a new list.
      	homePageAdapter=new HomepageAdapter(getActivity(),flash,imageLoader);
      	millionListview=(InsideListView) view.findViewById(R.id.homepage_recommend_listview);
      	functions=new ArrayList<Functions>();
      	//menu
      	menu=(LinearLayout) view.findViewById(R.id.merchant_menu);
      	food=(LinearLayout) view.findViewById(R.id.ll_my_card);
      	foodimg=(ImageView) view.findViewById(R.id.food);
      	foodstr=(TextView) view.findViewById(R.id.foodstr);
      	beauty=(LinearLayout) view.findViewById(R.id.ll_longtimeCustom);
      	beautyimg=(ImageView) view.findViewById(R.id.beauty);
      	beautystr=(TextView) view.findViewById(R.id.beautystr);
      	life=(LinearLayout) view.findViewById(R.id.ll_invitation_user);
      	lifeimg=(ImageView) view.findViewById(R.id.life);
      	lifestr=(TextView) view.findViewById(R.id.lifestr);
      	more=(LinearLayout) view.findViewById(R.id.ll_leyou_circle);
      	food.setOnClickListener(btn);
      	beauty.setOnClickListener(btn);
      	life.setOnClickListener(btn);
      	more.setOnClickListener(btn);
      	// The load must come after millionListview is bound, because LoadData attaches the store
      	// adapter to it at once.
      	LoadData();
      	millionListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(Const.userid!=null){
					Intent near=new Intent(getActivity(),Storedetail.class);
					// The position indexes the static stores list, which is the list the current
					// adapter shows, so row and store match.
					near.putExtra("advalue", stores.get(position).getStore_id());
					startActivity(near);
				}else{
					Intent user=new Intent(getActivity(),LoginActivity.class);
	    			// Request code 1 is handled in onActivityResult, which reloads the login
	    			// fields into Const.
	    			startActivityForResult(user, 1);
				}
			}
		});
	}
	//加载数据
	private void LoadData(){
		// This cancels the last load's request and builds a fresh list and adapter on every load,
		// so a city change or a new position never appends to the old stores. The field is static,
		// so other screens share whatever list was built last.
		if (mJsonObjectRequest != null) mJsonObjectRequest.cancel();
		stores=new ArrayList<Store>();
		millAdapter=new MillionMerchantAdapter(getActivity(),stores,imageLoader);
      	millionListview.setAdapter(millAdapter);
      	//请求加载数据
      	mRequestQueue = MicroHappyApp.queue(getActivity());
		// The request URL is built from Const.ll, so the location held there when the load starts
		// picks the stores returned.
		mJsonObjectRequest=new JsonObjectRequest(MicroHappyApp.businessUrl(Const.ll), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				System.out.println(MicroHappyApp.businessUrl(Const.ll)+"==============");
				// Volley delivers responses on the main thread, so parseJSON may update views
				// directly.
				parseJSON(response);
			}
		}, 
		new Response.ErrorListener() {
			public void onErrorResponse(VolleyError errors) {
			}
		});
		mRequestQueue.add(mJsonObjectRequest);
	}
	/**
	 * 解析json数据
	 * @param response
	 */
	private void parseJSON(JSONObject response){
		try {
			// The content and map button appear and the loading layout hides only after a response
			// arrives; before that only the loading layout is visible.
			scroll.setVisibility(View.VISIBLE);
			load.setVisibility(View.GONE);
			location.setVisibility(View.VISIBLE);
			flash.clear();
			// A missing adv_flash key throws JSONException, which skips all remaining parsing, but
			// the visibility changes above have already been applied.
			for(int i=0;i<response.getJSONArray("adv_flash").length();i++){
    			JSONObject jObject = response.getJSONArray("adv_flash").getJSONObject(i);
    			Flash fl=new Flash();
    			fl.setAdtype(jObject.getString("adtype"));
    			fl.setAdvalue(jObject.getString("advalue"));
    			fl.setLogo(jObject.getString("logo"));
    	      	flash.add(fl);
      		}
			// The adapter is attached only after the list is filled, so the indicator counts the
			// loaded pages.
			homePager.setAdapter(homePageAdapter);
  			homeIndicator.setViewPager(homePager);
  			functions.clear();
  			// Each adv_can entry keeps its order, and that order decides which tile it labels and
  			// which category it opens.
  			for(int i=0;i<response.getJSONArray("adv_can").length();i++){
    			JSONObject jObject = response.getJSONArray("adv_can").getJSONObject(i);
    			Functions fl=new Functions();
    			fl.setFlowers(jObject.getString("flowers"));
    			fl.setPosition_id(jObject.getString("position_id"));
    			fl.setAdvalue(jObject.getString("advalue"));
    			fl.setAdtype(jObject.getString("adtype"));
    			fl.setOthername(jObject.getString("othername"));
    			fl.setLogo(jObject.getString("logo"));
    			fl.setPartner_id(jObject.getString("partner_id"));
    	      	functions.add(fl);
    		}
  			// At least three adv_can entries are expected: entries 0, 1 and 2 label the food,
  			// beauty and life tiles, and the click handler reads the same indexes.
  			foodstr.setText(functions.get(0).getOthername());
  			beautystr.setText(functions.get(1).getOthername());
  			lifestr.setText(functions.get(2).getOthername());
  			// Stores are appended to the list the adapter already holds, so one notify after the
  			// loop shows every row.
  			for(int i=0;i<response.getJSONArray("stores").length();i++){
  				JSONObject jObject = response.getJSONArray("stores").getJSONObject(i);
    			Store store=new Store();
    			store.setStore_logo(jObject.getString("store_logo"));
    			store.setStore_name(jObject.getString("store_name"));
    			store.setBindstate(jObject.getString("bind_status"));
    			store.setAddress_ll(jObject.getString("address_ll"));
    			store.setVoucherstate(jObject.getString("voucher_status"));
    			store.setCate_id(jObject.getString("cate_id"));
    			store.setStore_id(jObject.getString("store_id"));
    			store.setCate_name(jObject.getString("cate_name"));
    			// Distance is read as a number, so a non-numeric value throws and stops the parse
    			// at this store.
    			store.setDistance(jObject.getDouble("distance"));
    			stores.add(store);
  			}
  			millAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//点击事件
	View.OnClickListener btn=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			//点击展开城市信息
			case R.id.rl_city:
				Intent city=new Intent(getActivity(),CityActivity.class);
				// Request code 2 marks a city pick, which onActivityResult answers with a reload.
				startActivityForResult(city, 2);
				break;
				//点击搜索商户
			case R.id.btn_searchLeShop:
				String searchstr=searchdata.getText().toString().trim();
				// The text is trimmed first, so input of only spaces counts as empty and shows the
				// prompt.
				if(searchstr.equals("")){
					AppUtils.showToast(getActivity(), "请输入想搜索的内容");
				}else{
					Intent search=new Intent(getActivity(),Searchstore.class);
					search.putExtra("content", searchstr);
					startActivity(search);
				}
				break;
				//商户地图位置
			case R.id.btn_allLeShopLocation:
				if(stores.size()!=0 && stores!=null){
					// The map screen gets no extras; it is opened only when the current load has
					// produced at least one store.
					startActivity(new Intent(getActivity(),MillionMapActivity.class));
				}
				break;
			case R.id.ll_my_card:
				Intent food=new Intent(getActivity(),CategoryActivity.class);
				// Tiles map to functions entries 0, 1 and 2 in the order parsed from adv_can;
				// advalue picks the category and othername becomes the title.
				food.putExtra("advalue", functions.get(0).getAdvalue());
				food.putExtra("title", functions.get(0).getOthername());
				startActivity(food);
				break;
			case R.id.ll_longtimeCustom:
				Intent beauty=new Intent(getActivity(),CategoryActivity.class);
				beauty.putExtra("advalue", functions.get(1).getAdvalue());
				beauty.putExtra("title", functions.get(1).getOthername());
				startActivity(beauty);
				break;
			case R.id.ll_invitation_user:
				Intent life=new Intent(getActivity(),CategoryActivity.class);
				life.putExtra("advalue", functions.get(2).getAdvalue());
				life.putExtra("title", functions.get(2).getOthername());
				startActivity(life);
				break;
			case R.id.ll_leyou_circle:
				startActivity(new Intent(getActivity(),MorecategoryActivity.class));
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 登录返回后读取用户信息，选择城市后重新加载数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data, such as returning by the back key, changes nothing.
		if(data!=null){
			switch (requestCode) {
			case 1:
				sharePreferences = getActivity().getSharedPreferences(
						"info", Activity.MODE_PRIVATE);
				Const.username = sharePreferences.getString("username", null);
				Const.password = sharePreferences.getString("password", null);
				Const.signature = sharePreferences.getString("signature", null);
				Const.userid = sharePreferences.getString("userid", null);
				break;
			case 2:
				String cityname=data.getStringExtra("result");
				// The reload reads its location from Const.ll, not from this result; the returned
				// name only updates the label after the request has been queued.
				LoadData();
				selectcity.setText(cityname);
				break;
			default:
				break;
			}
		}
	}
}
