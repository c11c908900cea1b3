/*
 * Shows one store's goods page by page in a pull-to-refresh list. The store id and title come from
 * intent extras. page and totalPage are shared state: initView requests page 1, pulling down
 * resets to page 1 and clears the goods, and reaching the last item increments page before calling
 * volley. volley either queues a request or, once page is past a known totalPage, just ends the
 * loading state. parseJSON updates totalPage from every response and appends that page's goods to
 * the list the adapter shows. A loading footer follows the rows, and tapping a real row opens
 * Productdetail with the goods id.
 */
package com.my100.microhappy.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.bavariama.base.utils.NetworkUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.adapter.StoreAdapter;
import com.my100.microhappy.bean.Good;
import com.my100.microhappy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺商品列表
 */

public class StoreActivity extends Activity {
	private ListView listview;
	private List<Good> goods;
	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;
	
	private RelativeLayout load;
	private LinearLayout nodata;
	/**
	 * totalPage stays 0 until the first response arrives, and volley treats 0 as unknown, so the
	 * first request always goes out.
	 */
	private int page = 1,totalPage=0;
	private String storeid,storename;
	private PullToRefreshListView mPullToRefreshListView;
	private View moreView;
	private ProgressBar mprogress;
	private StoreAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store);
		storeid = getIntent().getStringExtra("storeid");
		storename = getIntent().getStringExtra("storename");
		Utils.title(this, storename);
		System.out.println(storeid+"==========" + storename);
		if (NetworkUtils.getNetWorkState(StoreActivity.this) == 0) {
			AppUtils.showToast(StoreActivity.this, "网络不给力，请检查一下网络");
		} else {
		    initView();
		}
	}

	private void initView() {
		load = (RelativeLayout) findViewById(R.id.rl_loadLayout);
		nodata = (LinearLayout) findViewById(R.id.ll_nodataLayout);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_leShop_specialty);
		listview = mPullToRefreshListView.getRefreshableView();
		registerForContextMenu(listview);
		moreView = getLayoutInflater().inflate(R.layout.activity_loading, null);
		mprogress = (ProgressBar) moreView.findViewById(R.id.progressBar);
		// The footer adds one row after the goods, which the item-click handler has to skip.
		listview.addFooterView(moreView); 
		
		goods = new ArrayList<Good>();
        adapter = new StoreAdapter(StoreActivity.this, goods);
		listview.setAdapter(adapter);

		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-to-refresh clears goods and reloads from page 1.
				page = 1;
				goods.clear();
				// Notifying right after clearing empties the visible list before the page-1
				// response arrives.
				adapter.notifyDataSetChanged();
				volley(MicroHappyApp.storeUrl(storeid,page));
			}
		});
		mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// page is incremented before the request, and the error handler undoes the
				// increment.
				page++;
				volley(MicroHappyApp.storeUrl(storeid,page));
			}
		});

		volley(MicroHappyApp.storeUrl(storeid,page));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// With 10 goods and no headers, the footer sits at position 10, and 10 >= 10
				// returns without opening anything.
				if (position-listview.getHeaderViewsCount() >= goods.size()) return;// 底部加载布局
				Intent intent =new Intent(StoreActivity.this,Productdetail.class);
				intent.putExtra("advalue", goods.get(position-listview.getHeaderViewsCount()).getGoods_id());
				startActivity(intent);
			}
		});
	}
	private void volley(String url){
		// For example, with totalPage 3, scrolling to page 4 shows the toast, and pages 5 and
		// beyond end silently because page keeps growing on each scroll.
		if(totalPage != 0&&page>totalPage){
			// only announce the end of the list on the first page past the last one
			if(page-1==totalPage){
				AppUtils.showToast(StoreActivity.this, "没有数据了...");
			}
			// The loaders and the refresh animation are ended here too, since no response callback
			// will do it.
			load.setVisibility(View.GONE);
			mprogress.setVisibility(View.GONE);
			mPullToRefreshListView.onRefreshComplete();
		}else{
			// JsonObjectRequest with a null body sends a GET; both callbacks end the
			// pull-to-refresh state.
			mRequestQueue = MicroHappyApp.queue(StoreActivity.this);
			mJsonObjectRequest = new JsonObjectRequest(url,null,new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							parseJSON(response);
							adapter.notifyDataSetChanged();
							mPullToRefreshListView.onRefreshComplete();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							page--; // the next scroll asks for the page that failed
							load.setVisibility(View.GONE);
							mprogress.setVisibility(View.GONE);
							AppUtils.showToast(StoreActivity.this, "系统异常，请选稍后再试");
							mPullToRefreshListView.onRefreshComplete();
						}
					});
			mRequestQueue.add(mJsonObjectRequest);
		}
	}

	private void parseJSON(JSONObject response) {
		try {
			load.setVisibility(View.GONE);
			mprogress.setVisibility(View.GONE);
			int result = response.getInt("result");
			// totalPage is read before result is checked, so a response without it throws and no
			// goods are added. The loaders are already hidden by then.
			totalPage = response.getInt("totalPage");

			if(result == 1){
				// Unlike optString, getString throws on a missing key. One incomplete entry stops
				// the rest of that page, while entries added before it stay in the list.
				for (int i = 0; i < response.getJSONArray("goods").length(); i++) {

						JSONObject jsonObject = response.getJSONArray("goods").getJSONObject(i);
						Good good = new Good();
						good.setGoods_id(jsonObject.getString("goods_id")); 
						good.setGoods_name(jsonObject.getString("goods_name")); 
						good.setAdd_time(jsonObject.getString("add_time"));
						good.setDefault_image(jsonObject.getString("default_image"));
						good.setFee(jsonObject.getString("fee"));
						good.setPrice(jsonObject.getString("price"));
						// The server's "selled_num" field is stored as the good's sales.
						good.setSales(jsonObject.getString("selled_num"));

						goods.add(good);

				}
				// goods.size() counts every page loaded so far, so the empty-state view appears
				// only when no page has yielded any goods.
				if (goods.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
					mPullToRefreshListView.setVisibility(View.GONE);
					listview.setVisibility(View.GONE);
				} else {
					nodata.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					mPullToRefreshListView.setVisibility(View.VISIBLE);
				}
			}else {
				AppUtils.showToast(StoreActivity.this, "系统异常，请选稍后再试");
			}
			// Notifying also covers a non-1 result, which leaves goods unchanged.
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
