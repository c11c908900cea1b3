/*
 * Shows a paged, pull-to-refresh list of goods fetched as JSON through a Volley queue, with a
 * category filter, a sort order, a search box, a city picker and a cart entry. The fields page,
 * totalPage, order and cate_id together make up the request passed to MicroHappyApp.factoryUrl,
 * and every listing request goes through volley, whose reply parseJSON appends to the shared goods
 * list behind FactoryAdapter. Pull-to-refresh and each filter choice reset page to 1 and clear
 * goods before asking again, while reaching the last row asks for the next page. The two pop-ups
 * are rebuilt on every tap and filled from the same listing URL's cate_list or order arrays.
 * Opening goods details or the cart needs Const.userid; without it LoginActivity is started and
 * onActivityResult reloads the stored credentials.
 */
package com.my100.microhappy.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.bavariama.base.utils.NetworkUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.adapter.CategoryAdapter;
import com.my100.microhappy.adapter.FactoryAdapter;
import com.my100.microhappy.adapter.SortAdapter;
import com.my100.microhappy.bean.Cate;
import com.my100.microhappy.bean.Goods;
import com.my100.microhappy.bean.Order;
import com.my100.microhappy.factory.CartActivity;
import com.my100.microhappy.home.CityActivity;
import com.my100.microhappy.home.Productdetail;
import com.my100.microhappy.home.Searchgood;
import com.my100.microhappy.mine.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FactoryFragment extends Fragment {

	private PullToRefreshListView mPullToRefreshListView;
	private ListView listview;
	private View moreView;
	/**
	 * 1-based index of the last page asked for; it is raised before a scroll request and lowered
	 * again when that request fails.
	 */
	private int page = 1;
	/**
	 * Page count from the latest reply; 0 means no reply yet, which lets volley send the first
	 * request without a limit check.
	 */
	private int totalPage = 0;
	/**
	 * Sort value and category id sent with every listing request; they stay empty until picked in
	 * a pop-up and are kept across refreshes.
	 */
	private String order = "";
	private String cate_id = "";
	private ProgressBar mprogress;
	private RelativeLayout city, load,specialtype,specialsort,cart;
	private Button search;
	private EditText searchdata;
	private FactoryAdapter adapter;
	private TextView selectcity;
	/**
	 * Backing list of FactoryAdapter; replies are appended to it, and it is cleared only on
	 * refresh or a new filter choice.
	 */
	private List<Goods> goods;
	private CategoryAdapter cateadapter;
	private SortAdapter orderadapter;
	/**
	 * childs collects the children of every category in one flat list, which is what the category
	 * pop-up shows; list holds the top-level categories.
	 */
	private List<Cate> childs,list;
	private List<Order>orders;
	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;
	private LinearLayout nodata;
	/**
	 * Replaced by show each time a pop-up opens, so it always refers to the newest one.
	 */
	private PopupWindow popupWindow;
	private ListView typelist,orderlist;
	private SharedPreferences sharePreferences;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.factory_fragment, container, false);
		// With no network, initView is skipped, so the returned layout has no listeners, adapter
		// or request until the fragment view is created again.
		if (NetworkUtils.getNetWorkState(getActivity()) == 0) {
			AppUtils.showToast(getActivity(), "网络不给力，请检查一下网络");
		}else{
			//获取当前的页数;
			page = 1;
			initView(view);
		}
		return view;
	}
	
	
	
	private void initView(View view) {
		sharePreferences = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE); 
		// Login state is read here; null means not logged in, which routes item and cart taps to
		// LoginActivity.
		Const.userid = sharePreferences.getString("userid", null);
		city=(RelativeLayout)view.findViewById(R.id.rl_city);
		search=(Button)view.findViewById(R.id.btn_searchLeShop);
		searchdata=(EditText)view.findViewById(R.id.et_searchData);
		selectcity=(TextView)view.findViewById(R.id.city_text);
		selectcity.setText(Const.cityname);
		search.setOnClickListener(btn);
		city.setOnClickListener(btn);
		nodata=(LinearLayout)view.findViewById(R.id.ll_nodataLayout);
		load=(RelativeLayout)view.findViewById(R.id.rl_loadLayout);
		
		mPullToRefreshListView=(PullToRefreshListView)view.findViewById(R.id.lv_leShop_specialty);
		listview=mPullToRefreshListView.getRefreshableView();
		registerForContextMenu(listview);
		// 底部加载的布局
		moreView=getActivity().getLayoutInflater().inflate(R.layout.activity_loading, null);
		mprogress =(ProgressBar)moreView.findViewById(R.id.progressBar);
		// The footer is added before setAdapter; its progress bar is hidden once a reply arrives,
		// a request fails or no more pages remain.
		listview.addFooterView(moreView);
		
		specialtype=(RelativeLayout)view.findViewById(R.id.rl_type_special);
		specialsort=(RelativeLayout)view.findViewById(R.id.rl_sort_special);
		cart=(RelativeLayout)view.findViewById(R.id.shopping_cart);
		
		goods = new ArrayList<Goods>();
		adapter=new FactoryAdapter(getActivity(), goods);
		listview.setAdapter(adapter);
		specialtype.setOnClickListener(btn);
		specialsort.setOnClickListener(btn);
		cart.setOnClickListener(btn);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// pull: the list is emptied before the reply arrives, so the rows stay blank until
				// parseJSON refills them from page 1.
				page = 1;
				goods.clear();
				adapter.notifyDataSetChanged();
				volley(MicroHappyApp.factoryUrl(Const.ll, page, order, cate_id));
			}
		});
		// 滚动底部加更多
		mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// page is raised even when volley then sends nothing because it is already past
				// totalPage.
				page++;
				volley(MicroHappyApp.factoryUrl(Const.ll, page, order, cate_id));
			}
		});
		// First page with the current order and category, both still empty at this point.
		volley(MicroHappyApp.factoryUrl(Const.ll, page, order, cate_id));
		System.out.println(MicroHappyApp.factoryUrl(Const.ll, page, order, cate_id) + "==========" +page);
		listview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// the loading footer is no row of the goods
				if (position - listview.getHeaderViewsCount() >= goods.size()) return;
				if(Const.userid!=null){
					Intent i=new Intent(getActivity(),Productdetail.class);
					// The header count is subtracted because ListView positions include header
					// views.
					i.putExtra("advalue", goods.get(position-listview.getHeaderViewsCount()).getGoods_id());
					startActivity(i);
				}else {
					Intent login=new Intent(getActivity(),LoginActivity.class);
					// Request code 1 is handled in onActivityResult, which reloads the saved
					// login.
					startActivityForResult(login, 1);
				}
			}
		});
	}
	/**
	 * 访问网络
	 * 
	 * @param url
	 */
	private void volley(String url) {
		// A request is sent while no page count is known yet or page is within it. Example: with
		// totalPage 3, pages 1 to 3 go out and page 4 falls to the else branch.
		if (totalPage == 0|| (totalPage != 0 && page <= totalPage)) {
			// The request and queue are kept in fields that the filter taps overwrite as well.
			mRequestQueue = MicroHappyApp.queue(getActivity());
			mJsonObjectRequest = new JsonObjectRequest(url, null,
					new Response.Listener<JSONObject>() {
						public void onResponse(JSONObject response) {
							System.out.println(response.toString() + "=======================");
							parseJSON(response);
							// parseJSON already notifies the adapter; onRefreshComplete stops the
							// pull indicator.
							adapter.notifyDataSetChanged();
							mPullToRefreshListView.onRefreshComplete();
						}
					}, new Response.ErrorListener() {
						public void onErrorResponse(VolleyError error) {
							page--; // the next scroll asks for the page that failed
							load.setVisibility(View.GONE);
							mprogress.setVisibility(View.GONE);
							AppUtils.showToast(getActivity(), "系统异常，请选稍后再试");
							mPullToRefreshListView.onRefreshComplete();
						}
					});
			mRequestQueue.add(mJsonObjectRequest);

		} else {
			// only announce the end of the list on the first page past the last one
			if (page - 1 == totalPage) {
				AppUtils.showToast(getActivity(), "没有数据了...");
			}
			mprogress.setVisibility(View.GONE);
		}
	}

	/**
	 * 解析json
	 * 
	 * @param response
	 */
	private void parseJSON(JSONObject response) {
		try {
			// Loading indicators are hidden before any key is read, so they go away even when the
			// reply cannot be parsed.
			load.setVisibility(View.GONE);
			mprogress.setVisibility(View.GONE);
			int result = response.getInt("result");
			// totalPage is stored before result is checked, so a reply with a result other than 1
			// still sets the page limit that volley uses.
			totalPage = response.getInt("totalPage");
				if (result == 1) {
					// A missing key in any item throws JSONException, which ends the loop; items
					// already appended stay in goods.
					for (int i = 0; i < response.getJSONArray("goods").length(); i++) {
						JSONObject object = response.getJSONArray("goods").getJSONObject(i);
						Goods good =new Goods();
						good.setGoods_id(object.getString("goods_id"));
						good.setStore_id(object.getString("store_id"));
						good.setGoods_name(object.getString("goods_name"));
						good.setCate_id(object.getString("type_id"));
						good.setCate_name(object.getString("type_name"));
						good.setBrand(object.getString("brand_name"));
						good.setIf_show(object.getString("is_show"));
						good.setClosed(object.getString("is_close"));
						good.setAdd_time(object.getString("add_time"));
						good.setRecommended(object.getString("recommended"));
						good.setDefault_image(object.getString("default_image"));
						good.setPrice(object.getString("price"));
						good.setWholesale_give_integral(object.getString("wholesale_give_integral"));
						good.setStore_name(object.getString("store_name"));
						good.setSales(object.getString("selled_num"));
						goods.add(good);
					}
					// goods holds every page loaded so far, so the empty view shows only when
					// nothing has been loaded at all, not when a later page comes back empty.
					if(goods.size() ==0){
						nodata.setVisibility(View.VISIBLE);
						mPullToRefreshListView.setVisibility(View.GONE);
						listview.setVisibility(View.GONE);
					}else{
						nodata.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
						mPullToRefreshListView.setVisibility(View.VISIBLE);
					}
				}else {
					AppUtils.showToast(getActivity(), "系统异常，请选稍后再试");
				}
		adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * One listener serves every clickable view in the header, told apart by view id.
	 */
	View.OnClickListener btn=new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_searchLeShop:
				String searchstr=searchdata.getText().toString().trim();
				// The text is trimmed first, so input of only spaces counts as empty.
				if(searchstr.equals("")){
					AppUtils.showToast(getActivity(), "请输入想搜索的内容");
				}else{
					Intent good=new Intent(getActivity(),Searchgood.class);
					good.putExtra("content", searchstr);
					startActivity(good);
				}
				break;
			case R.id.rl_city:
				Intent city=new Intent(getActivity(),CityActivity.class);
				// Request code 2 makes onActivityResult put the picked city on the label.
				startActivityForResult(city, 2);
				break;
			case R.id.rl_type_special:
				// showPoptype must run first: it creates the popupWindow, list, childs and
				// cateadapter that the reply and the isShowing check below use.
				showPoptype();
				mRequestQueue = MicroHappyApp.queue(getActivity());
				// The categories come from the same listing URL, built with the current page,
				// order and cate_id, and are read from its cate_list array.
				mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.factoryUrl(Const.ll, page, order, cate_id), null,
						new Response.Listener<JSONObject>() {
							public void onResponse(JSONObject response) {
								try {
									for (int i = 0; i < response.getJSONArray("cate_list").length(); i++) {
										JSONObject object = response.getJSONArray("cate_list").getJSONObject(i);
										Cate cate=new Cate();
										cate.setId(object.getString("id"));
										cate.setValue(object.getString("value"));
										// Children of every category are appended to the one
										// childs list, and each Cate is given that same list, so
										// all of them share every child.
										for (int j = 0; j < object.getJSONArray("children").length(); j++) {
											JSONObject child=object.getJSONArray("children").getJSONObject(j);
											Cate c=new Cate();
											c.setId(child.getString("id"));
											c.setValue(child.getString("value"));
											childs.add(c);
										}
										cate.setChilds(childs);
										list.add(cate);
									}
									cateadapter.notifyDataSetChanged();
								} catch (JSONException e) {
									e.printStackTrace();
								}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							AppUtils.showToast(getActivity(), "系统异常，请选稍后再试");
						}
					});
				mRequestQueue.add(mJsonObjectRequest);
				// show built a new window just above, so it is not yet showing and is opened under
				// the type tab.
				if (!popupWindow.isShowing()) {
					popupWindow.showAsDropDown(specialtype, 0, 0);
				}
				break;
			case R.id.rl_sort_special:
				// showPoporder creates a fresh orders list and adapter before the reply fills
				// them, so each tap starts with an empty sort list.
				showPoporder();
				mRequestQueue = MicroHappyApp.queue(getActivity());
				mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.factoryUrl(Const.ll, page, order, cate_id), null,
					new Response.Listener<JSONObject>() {
						public void onResponse(JSONObject response) {
							try {
								// Each entry gives a display name and the value later sent as
								// order.
								for (int i = 0; i < response.getJSONArray("order").length(); i++) {
									JSONObject object = response.getJSONArray("order").getJSONObject(i);
									Order order=new Order();
									order.setName(object.getString("name"));
									order.setValue(object.getString("value"));
									orders.add(order);
								}
								orderadapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						AppUtils.showToast(getActivity(), "系统异常，请选稍后再试");
					}
				});
				mRequestQueue.add(mJsonObjectRequest);
				if (!popupWindow.isShowing()) {
					popupWindow.showAsDropDown(specialsort, 0, 0);
				}
				break;
			case R.id.shopping_cart:
				if(Const.userid!=null){
					Intent mycart=new Intent(getActivity(),CartActivity.class);
					startActivity(mycart);
				}else{
					Intent login=new Intent(getActivity(),LoginActivity.class);
					startActivityForResult(login,1 );
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 显示popwindow
	 * */
	private void showPoptype() {
		View popview = getActivity().getLayoutInflater().inflate(R.layout.near_category_list, null);
		show(popview);
		typelist = (ListView)popview.findViewById(R.id.near_category_list);
		list = new ArrayList<Cate>();
		childs = new ArrayList<Cate>();
		cateadapter = new CategoryAdapter(getActivity(), childs);
		typelist.setAdapter(cateadapter);
		typelist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				try {
					// The click position indexes the combined child list the pop-up shows; any
					// exception here is caught and printed.
					cate_id=childs.get(position).getId();
					goods.clear();
					adapter.notifyDataSetChanged();
					// page is set back to 1 so the new filter starts from its first page;
					// totalPage keeps the old count until the reply replaces it.
					page = 1;
					volley(MicroHappyApp.factoryUrl(Const.ll, page, order, cate_id));
					popupWindow.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 显示popwindow
	 * */
	private void showPoporder() {
		View popview = getActivity().getLayoutInflater().inflate(R.layout.near_category_list, null);
		show(popview);
		orderlist = (ListView)popview.findViewById(R.id.near_category_list);
		
		orders = new ArrayList<Order>();
		orderadapter = new SortAdapter(getActivity(), orders);

		orderlist.setAdapter(orderadapter);
		orderlist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				// Picking a sort keeps the chosen category, since cate_id is sent unchanged.
				order=orders.get(position).getValue();
				goods.clear();
				adapter.notifyDataSetChanged();
				page = 1;
				volley(MicroHappyApp.factoryUrl(Const.ll, page, order, cate_id));
				popupWindow.dismiss();
			}
		});
		
	}
	private void show(View popview) {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The pop-up spans the full screen width and a third of its height; on a 1080 by 1920
		// display that is 1080 by 640 pixels.
		popupWindow = new PopupWindow(popview, dm.widthPixels, dm.heightPixels/3);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
		// Outside touches together with the background drawable set above let a tap outside close
		// the pop-up.
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setFocusable(true);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no Intent are ignored entirely.
        if (data !=  null) {
            switch (requestCode) {
            case 1:
            	// Credentials are reloaded from the "info" preferences, so Const.userid is set for
            	// the next detail or cart tap when the login stored it there.
            	sharePreferences = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE); 
    			Const.username = sharePreferences.getString("username", null);
    			Const.password = sharePreferences.getString("password", null);
    			Const.signature = sharePreferences.getString("signature", null);
    			Const.userid = sharePreferences.getString("userid", null);
                break;
            case 2: {
                String cityname = data.getStringExtra("result");
                // Only the label text changes here; the listing is not requested again.
                selectcity.setText(cityname);
                break;
            	}
            }
        }
	}
}
