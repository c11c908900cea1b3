/*
 * Lists recommended stores the user can bind, loaded page by page into a pull-to-refresh list with
 * a loading footer. initView builds the list, requests page 1, and opens Storedetail with the
 * tapped store's id. Pulling down resets to page 1 and clears the list, while reaching the last
 * item advances the page. Both paths go through volley, which skips the request once the page
 * passes the server's totalPage. parseJSON appends each page's stores to the shared list and
 * switches between the list and the no-data view.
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
import com.my100.microhappy.adapter.RecommendstoreAdapter;
import com.my100.microhappy.bean.Recommedbind;
import com.my100.microhappy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendstoreActivity extends Activity {
	private ListView listview;
	private List<Recommedbind> list;
	private RecommendstoreAdapter adapter;
	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;
	private PullToRefreshListView mPullToRefreshListView;
	private ProgressBar mprogress;
	private View moreView;
	/**
	 * The page number of the latest request; the error handler steps it back after a failure.
	 */
	private int page = 1;
	/**
	 * 0 means the page count is not yet known, so volley always sends the first request.
	 */
	private int totalPage = 0;
	private RelativeLayout load;
	private LinearLayout nodata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store);
		Utils.title(this, "推荐绑定商家");
		if (NetworkUtils.getNetWorkState(this) == 0) {
			AppUtils.showToast(this, "网络不给力，请检查一下网络");
		} else {
			initView();
		}
	}

	/**
	 * 界面显示
	 */
	private void initView() {
		load = (RelativeLayout) findViewById(R.id.rl_loadLayout);
		nodata = (LinearLayout) findViewById(R.id.ll_nodataLayout);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_leShop_specialty);
		listview = mPullToRefreshListView.getRefreshableView();
		registerForContextMenu(listview);// 注册listview的上下文菜单

		// The footer's progress bar is hidden by volley once there are no more pages to load.
		moreView = getLayoutInflater().inflate(R.layout.activity_loading, null);
		mprogress = (ProgressBar) moreView.findViewById(R.id.progressBar);
		// 加载更多的布局显示
		listview.addFooterView(moreView);
		list = new ArrayList<Recommedbind>();
		adapter = new RecommendstoreAdapter(RecommendstoreActivity.this, list);
		listview.setAdapter(adapter);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Refresh clears the list and reloads from page 1.
						page = 1;
						list.clear();
						adapter.notifyDataSetChanged();
						volley(MicroHappyApp.RecommentUrl(page));
					}
				});
		mPullToRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {

						// Incremented even past the last page so that volley can tell the first
						// overshoot from later ones.
						page++;
						volley(MicroHappyApp.RecommentUrl(page));
					}
				});

		volley(MicroHappyApp.RecommentUrl(page));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position counts header rows, so subtracting them gives the index into list. For
				// example, with one header, position 1 maps to index 0, and the footer row lands
				// at list.size() and is rejected.
				int index = position - listview.getHeaderViewsCount();
				// 点击头部或底部加载布局时不处理
				if (index < 0 || index >= list.size()) {
					return;
				}
				Intent intent = new Intent(RecommendstoreActivity.this,Storedetail.class);
				// Storedetail expects the store id under the key "advalue".
				intent.putExtra("advalue",(list.get(index).getStore_id()));
				startActivity(intent);
			}
		});
	}

	/**
	 * 用于加载更多
	 * 
	 * @param url
	 */
	private void volley(String url) {
		// Example with totalPage 3: scrolling to the bottom on page 3 makes page 4, which shows
		// "no more data" and hides the footer spinner. Page 5 and beyond only hide the spinner,
		// with no request and no toast.
		if (totalPage != 0 && page > totalPage) {
			if (page == totalPage + 1) {
				AppUtils.showToast(this, "没有数据了...");
			}
			mprogress.setVisibility(View.GONE);
		} else {
			mRequestQueue = MicroHappyApp.queue(this);
			mJsonObjectRequest = new JsonObjectRequest(url, null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							parseJSON(response);
							// Notifying after parseJSON shows the appended rows; onRefreshComplete
							// ends the pull-down indicator whether the call was a refresh or a
							// load-more.
							adapter.notifyDataSetChanged();
							mPullToRefreshListView.onRefreshComplete();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							page--; // the next scroll asks for the page that failed
							load.setVisibility(View.GONE);
							AppUtils.showToast(RecommendstoreActivity.this, "系统异常，请选稍后再试");
							mPullToRefreshListView.onRefreshComplete();
						}
					});
			mRequestQueue.add(mJsonObjectRequest);
		}
	}

	/**
	 * 对返回的json数据进行处理
	 * 
	 * @param response
	 */
	private void parseJSON(JSONObject response) {
		try {
			// The loading overlay is hidden as soon as any response arrives, before any key is
			// read.
			load.setVisibility(View.GONE);
			int result = response.getInt("result");
			// Read before the result check, so even a failed result updates the page limit volley
			// uses.
			totalPage = response.getInt("totalPage");
			if (result==1) {
				// Rows are appended, so pages accumulate; only a pull-down refresh clears the
				// list.
				for (int i = 0; i < response.getJSONArray("stores").length(); i++) {
					JSONObject re = response.getJSONArray("stores").getJSONObject(i);
					Recommedbind recommend = new Recommedbind();
					recommend.setStore_name(re.getString("store_name"));//商家名字
					recommend.setStore_logo(re.getString("store_logo"));//商家图片
					recommend.setBindstate(re.getString("bind_status"));//绑定状态
					recommend.setBind_flower(re.getString("bind_need_flower"));//绑定需要花费的花
					recommend.setBind_days(re.getString("bind_days"));//绑定规定时间
					recommend.setStore_id(re.getString("store_id"));
					list.add(recommend);
				}
				// The list can only be empty here when the first page returns no stores, since
				// later pages add to existing rows.
				if (list.size() == 0) {// 显示没有数据的界面
					mPullToRefreshListView.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				} else {// 否则显示有数据的界面
					nodata.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					mPullToRefreshListView.setVisibility(View.VISIBLE);
				}
			} else {
				AppUtils.showToast(this, "系统异常，请选稍后再试");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
