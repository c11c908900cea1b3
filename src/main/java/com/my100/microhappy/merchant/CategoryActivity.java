/*
 * Shows the stores of one category, with three drop-down bars that filter them by category, by
 * area and by sort order. onCreate reads the title and advalue extras, and initView then sends one
 * request built from the shared fields advalue, ll, isll and sort. parseJSON fills the category
 * tree, the area list, the sort options and the first stores from that single response. Each popup
 * rewrites one of those fields, clears stores and calls volleystore with a URL built from all
 * four, so the other filters keep their last values. The popups have rows only after the first
 * response has filled group, areas and orders.
 */
package com.my100.microhappy.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.adapter.AddvoucherAdapter;
import com.my100.microhappy.adapter.AreaAdapter;
import com.my100.microhappy.adapter.SortAdapter;
import com.my100.microhappy.adapter.SubtypeAdapter;
import com.my100.microhappy.adapter.TypeAdpater;
import com.my100.microhappy.bean.Addvouche;
import com.my100.microhappy.bean.Area;
import com.my100.microhappy.bean.Cate;
import com.my100.microhappy.bean.Order;
import com.my100.microhappy.home.Storedetail;
import com.my100.microhappy.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends Activity {

	private String title;
	private LinearLayout nodata;
	/**
	 * ll starts as Const.ll and becomes the region id picked in the area popup; isll stays "0"
	 * until an area is picked and is then "1". Every request URL carries both.
	 */
	private String ll = Const.ll;
	private String isll = "0";
	/**
	 * Default sort key, replaced by the value of the Order picked in the sort popup.
	 */
	private String sort = "store_vol-desc";
	private String advalue;
	/**
	 * Backing list of the store adapter; it is cleared and refilled in place, so the adapter keeps
	 * seeing the same list object.
	 */
	private List<Addvouche> stores;
	private List<Map<String, String>> list;
	/**
	 * Replaced by a new window each time a filter bar is tapped; the item listeners always dismiss
	 * whichever window is current.
	 */
	private PopupWindow popupWindow;
	private RelativeLayout type, area, sortlayout, load;
	private AreaAdapter areadapter;
	private SortAdapter orderadapter;
	private TypeAdpater typeAdapter;
	private SubtypeAdapter subAdapter;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView listview, typelist, subtype, arealist, orderlist;
	/**
	 * group holds the categories, each carrying its own children; childs is only a scratch list
	 * that parseJSON fills for one category at a time.
	 */
	private List<Cate> group, childs;
	private List<Area> areas;
	private List<Order> orders;
	private ImageLoader imageLoader;
	private AddvoucherAdapter adapter;
	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		// advalue is the category id sent with every request until the category popup replaces it.
		title = getIntent().getStringExtra("title");
		advalue = getIntent().getStringExtra("advalue");
		Utils.title(this, title);
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initView() {
		load = (RelativeLayout) findViewById(R.id.rl_loadLayout);
		load.setVisibility(View.GONE);
		nodata = (LinearLayout) findViewById(R.id.ll_nodataLayout);
		type = (RelativeLayout) findViewById(R.id.rl_type);
		area = (RelativeLayout) findViewById(R.id.rl_distance);
		sortlayout = (RelativeLayout) findViewById(R.id.rl_sort);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.near_list);
		listview = mPullToRefreshListView.getRefreshableView();
		registerForContextMenu(listview);
		type.setOnClickListener(btn);
		area.setOnClickListener(btn);
		sortlayout.setOnClickListener(btn);
		group = new ArrayList<Cate>();
		stores = new ArrayList<Addvouche>();
		orders = new ArrayList<Order>();
		areas = new ArrayList<Area>();
		// The adapter wraps stores itself, so later adds and clears show up after
		// notifyDataSetChanged.
		adapter = new AddvoucherAdapter(this, stores);
		listview.setAdapter(adapter);
		// With isll "0" the request carries the default Const.ll, because no area has been picked
		// yet.
		String url = MicroHappyApp.cateUrl(advalue, ll, isll, sort);
		// The first request goes through volley, which parses the filter lists as well as the
		// stores; later requests use volleystore.
		volley(url);
		System.out.println(url + "=========");
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent near = new Intent(CategoryActivity.this,
						Storedetail.class);
				// the list's header rows come before the stores
				near.putExtra("advalue", stores.get(arg2 - listview.getHeaderViewsCount()).getStore_id());
				startActivity(near);

			}
		});
	}

	/**
	 * A JsonObjectRequest with a null body is a GET; Volley delivers its callbacks on the main
	 * thread, which is why parseJSON can touch views directly.
	 */
	private void volley(String url) {
		mRequestQueue = MicroHappyApp.queue(this);
		mJsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						parseJSON(response);

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println(error.toString());
						// On failure only a toast is shown, and the lists and views stay as they
						// were.
						AppUtils.showToast(CategoryActivity.this, "网络不给力，请检查一下网络");
					}
				});
		mRequestQueue.add(mJsonObjectRequest);

	}

	/**
	 * The four arrays cates, area, order and stores are read in that order. A missing key or a
	 * wrong type throws JSONException and ends the parse there, so the arrays already read stay
	 * filled and notifyDataSetChanged is skipped. group, areas and orders are appended to, and
	 * nothing else fills them.
	 */
	private void parseJSON(JSONObject response) {
		try {
			for (int i = 0; i < response.getJSONArray("cates").length(); i++) {
				JSONObject jsonobject = response.getJSONArray("cates")
						.getJSONObject(i);
				Cate cate = new Cate();
				cate.setId(jsonobject.getString("id"));
				cate.setValue(jsonobject.getString("value"));
				// A new list for each category, so that each Cate keeps its own children.
				childs = new ArrayList<Cate>();
				for (int j = 0; j < jsonobject.getJSONArray("children")
						.length(); j++) {
					JSONObject jsonchild = jsonobject.getJSONArray(
							"children").getJSONObject(j);
					Cate child = new Cate();
					child.setId(jsonchild.getString("id"));
					child.setValue(jsonchild.getString("value"));
					childs.add(child);
				}
				cate.setChilds(childs);
				group.add(cate);
			}
			// Each area object must have all four keys; region_id later becomes ll.
			for (int i = 0; i < response.getJSONArray("area").length(); i++) {
				JSONObject jsonobject = response.getJSONArray("area")
						.getJSONObject(i);
				Area area = new Area();
				area.setRegion_id(jsonobject.getString("region_id"));
				area.setRegion_name(jsonobject.getString("region_name"));
				area.setParent_id(jsonobject.getString("parent_id"));
				area.setSort_order(jsonobject.getString("sort_order"));
				areas.add(area);
			}
			// Each order entry's value becomes the sort parameter when it is picked.
			for (int i = 0; i < response.getJSONArray("order").length(); i++) {
				JSONObject jsonobject = response.getJSONArray("order")
						.getJSONObject(i);
				Order order = new Order();
				order.setName(jsonobject.getString("name"));
				order.setValue(jsonobject.getString("value"));
				orders.add(order);

			}
			for (int i = 0; i < response.getJSONArray("stores").length(); i++) {
				JSONObject object = response.getJSONArray("stores")
						.getJSONObject(i);
				Addvouche store = new Addvouche();
				store.setStore_name(object.getString("store_name"));
				store.setCate_id(object.getString("cate_id"));
				store.setStore_logo(object.getString("store_logo"));
				store.setAddress_ll(object.getString("address_ll"));
				store.setBindstate(object.getString("bind_status"));
				store.setStore_id(object.getString("store_id"));
				store.setVoucher(object.getString("voucher_status"));
				// distance must be numeric, since getDouble throws for a non-numeric value.
				store.setDistance(object.getDouble("distance"));
				store.setCate_name(object.getString("cate_name"));
				stores.add(store);
			}
			// An empty result hides the list and shows the nodata view; one or more stores do the
			// reverse.
			if (stores.size() != 0) {
				mPullToRefreshListView.setVisibility(View.VISIBLE);
				listview.setVisibility(View.VISIBLE);
				nodata.setVisibility(View.GONE);
			} else {
				mPullToRefreshListView.setVisibility(View.GONE);
				listview.setVisibility(View.GONE);
				nodata.setVisibility(View.VISIBLE);
			}
			// Called after the visibility switch, so the list redraws with the new stores.
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refetch used after a filter change; the caller has already cleared stores, which the list
	 * shows at once, and only the stores array is read here. The answer still on its way for the
	 * earlier filters is dropped.
	 */
	private void volleystore(String url) {
		System.out.println(url + "=========");
		if (mJsonObjectRequest != null) mJsonObjectRequest.cancel();
		adapter.notifyDataSetChanged();
		mRequestQueue = MicroHappyApp.queue(this);
		mJsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {

							for (int i = 0; i < response.getJSONArray(
									"stores").length(); i++) {
								JSONObject object = response.getJSONArray(
										"stores").getJSONObject(i);
								Addvouche store = new Addvouche();
								store.setStore_name(object
										.getString("store_name"));
								store.setCate_id(object.getString("cate_id"));
								store.setStore_logo(object
										.getString("store_logo"));
								store.setAddress_ll(object
										.getString("address_ll"));
								store.setBindstate(object
										.getString("bind_status"));
								store.setStore_id(object
										.getString("store_id"));
								store.setVoucher(object
										.getString("voucher_status"));
								store.setDistance(object.getDouble("distance"));
								store.setCate_name(object
										.getString("cate_name"));
								stores.add(store);
							}
							// This is the same empty-or-not switch as in parseJSON, so a filter
							// that matches nothing shows the nodata view.
							if (stores.size() != 0) {
								mPullToRefreshListView
										.setVisibility(View.VISIBLE);
								listview.setVisibility(View.VISIBLE);
								nodata.setVisibility(View.GONE);
							} else {
								mPullToRefreshListView.setVisibility(View.GONE);
								listview.setVisibility(View.GONE);
								nodata.setVisibility(View.VISIBLE);
							}
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// On failure the already cleared list stays empty.
						AppUtils.showToast(CategoryActivity.this, "网络不给力，请检查一下网络");
					}
				});
		mRequestQueue.add(mJsonObjectRequest);

	}

	/**
	 * Each bar builds a fresh popup through its show method and then drops it down under the bar
	 * that was tapped.
	 */
	View.OnClickListener btn = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.rl_type:
				showPoptype();
				if (!popupWindow.isShowing()) {
					popupWindow.showAsDropDown(type, 0, 0);
				}
				break;
			case R.id.rl_distance:
				showPoparea();
				if (!popupWindow.isShowing()) {
					popupWindow.showAsDropDown(area, 0, 0);
				}
				break;
			case R.id.rl_sort:
				showPoporder();
				if (!popupWindow.isShowing()) {
					popupWindow.showAsDropDown(sortlayout, 0, 0);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The popup is full width and only as tall as its content. It has a background so that a touch
	 * outside can close it, and it is focusable so its list takes the taps.
	 */
	private void showPoparea() {
		View popview = getLayoutInflater().inflate(
				R.layout.near_category_list, null);
		popupWindow = new PopupWindow(popview, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.white));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.update();
		arealist = (ListView) popview.findViewById(R.id.near_category_list);
		areadapter = new AreaAdapter(this, areas);
		arealist.setAdapter(areadapter);
		arealist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long flag) {
				// Picking an area switches the request from the default location to that region;
				// advalue and sort keep their values.
				ll = areas.get(pos).getRegion_id();
				isll = "1";
				// stores is cleared before the request, so the list is empty while the filtered
				// answer is on its way.
				stores.clear();
				volleystore(MicroHappyApp.cateUrl(advalue, ll, isll, sort));
				popupWindow.dismiss();
			}
		});
	}

	private void showPoporder() {
		View popview = getLayoutInflater()
				.inflate(R.layout.near_category_list, null);
		popupWindow = new PopupWindow(popview, LayoutParams. FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.white));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.update();
		orderlist = (ListView) popview.findViewById(R.id.near_category_list);
		orderadapter = new SortAdapter(this, orders);
		orderlist.setAdapter(orderadapter);
		orderlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long flag) {
				// Only the sort key changes; the category and the area stay as they were.
				sort = orders.get(pos).getValue();
				stores.clear();
				volleystore(MicroHappyApp.cateUrl(advalue, ll, isll, sort));
				popupWindow.dismiss();
			}
		});
	}

	/*
	 * 店铺种类弹窗
	 */
	private void showPoptype() {
		// Two-pane popup: top-level categories in lv_type and the children of the chosen one in
		// lv_sub_type.
		View popview = getLayoutInflater().inflate(R.layout.pop_le_shop_list_type,
				null);
		show(popview);
		typelist = (ListView) popview.findViewById(R.id.lv_type);
		subtype = (ListView) popview.findViewById(R.id.lv_sub_type);
		typeAdapter = new TypeAdpater(this, group);
		typelist.setAdapter(typeAdapter);
		typelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, final int pos,
					long id) {
				// A category with no children is applied at once, just as a child would be.
				if (group.get(pos).getChilds().size() == 0) {
					advalue = group.get(pos).getId();
					stores.clear();
					volleystore(MicroHappyApp.cateUrl(advalue, ll, isll, sort));
					popupWindow.dismiss();
				} else {
					// Otherwise the row is highlighted and its children fill the right pane; the
					// new listener uses the final pos it captured to find the child that was
					// picked.
					typeAdapter.setSelectedPosition(pos);
					typeAdapter.notifyDataSetInvalidated();
					subAdapter = new SubtypeAdapter(CategoryActivity.this, group
							.get(pos).getChilds());
					subtype.setAdapter(subAdapter);
					subtype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> av, View v,
								int arg1, long id) {
							// A child's id replaces advalue, so requests then filter by the
							// subcategory.
							advalue = group.get(pos).getChilds().get(arg1)
									.getId();
							stores.clear();
							volleystore(MicroHappyApp.cateUrl(advalue, ll, isll,
									sort));
							popupWindow.dismiss();
						}
					});
				}
			}
		});
	}

	/**
	 * Sizes the popup to the full screen width and half the screen height; for example, a
	 * 1080×1920 screen gives a 1080×960 window, which opens with the dialog animation.
	 */
	private void show(View popview) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		popupWindow = new PopupWindow(popview, dm.widthPixels,
				dm.heightPixels / 2);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.white));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();
		popupWindow.setFocusable(true);
	}

}
