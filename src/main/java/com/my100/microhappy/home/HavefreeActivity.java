/*
 * Lists the current user's claim records and lets them delete one. `onCreate` first checks the
 * network and only binds views and fetches data when a connection exists. The history response is
 * parsed into the `frees` list behind the adapter, and the no-data layout is shown instead of the
 * list when the server reports no success. Tapping a row opens a confirm dialog, and a successful
 * delete request removes that row locally.
 */
package com.my100.microhappy.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.bavariama.base.utils.NetworkUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.adapter.HavefreeAdapter;
import com.my100.microhappy.bean.Getfree;
import com.my100.microhappy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 得到记录
 */
public class HavefreeActivity extends Activity{
	
	private PullToRefreshListView mPullToRefreshListView;
	/** Pull_To_Refresh_ListView显示的界面 */
	private ListView listview;
	private RelativeLayout load;
	private List<Getfree> frees;
	/** lv_leShop_specialty控件适配器 */
	private HavefreeAdapter adapter;
	private LinearLayout nodata;
	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;
	/**
	 * Kept as a field so the delete response callback can dismiss the dialog opened by the row
	 * tap.
	 */
	private Dialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store);
		
		Utils.title(HavefreeActivity.this, "得到记录");
		// A network state of 0 shows a toast and skips `initView`. In that case no views are bound
		// and no request is sent.
		if (NetworkUtils.getNetWorkState(this) == 0) {
			AppUtils.showToast(this, "网络不给力，请检查一下网络");
		} else {
			initView();
		}
	}
	
	private void initView() {
		load=(RelativeLayout) findViewById(R.id.rl_loadLayout);
		nodata=(LinearLayout) findViewById(R.id.ll_nodataLayout);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_leShop_specialty);
		// Clicks and adapter calls go through the inner `ListView`. Its positions count header
		// rows, which is why the handlers subtract `getHeaderViewsCount()`.
		listview = mPullToRefreshListView.getRefreshableView();
		
		registerForContextMenu(listview);
		//绑定ListView
		frees=new ArrayList<Getfree>();
		adapter=new HavefreeAdapter(this,frees);
		listview.setAdapter(adapter);
		
		mRequestQueue=MicroHappyApp.queue(this);
		// History is fetched for `Const.userid`, the same value `FreeActivity` checks before
		// opening this screen.
		mJsonObjectRequest=new JsonObjectRequest(MicroHappyApp.historyfreeUrl(Const.userid), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						parseJSON(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		mRequestQueue.add(mJsonObjectRequest);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View convertView,
					final int position, long id) {
				// Converts the list position to a data index: with one header, position 3 maps to
				// `frees` index 2.
				final String vid=frees.get(position - listview.getHeaderViewsCount()).getVd_id();
				dialog = new Dialog(HavefreeActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_order);

				final TextView text = (TextView) dialog.findViewById(R.id.text);
				
				final Button btnAd = (Button) dialog.findViewById(R.id.btn_watchAd);
				final Button btnOffer= (Button) dialog.findViewById(R.id.btn_submit);
				
				// The `btnAd` button sends the delete request for the tapped record's
				// `freelog_id`.
				btnAd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mRequestQueue=MicroHappyApp.queue(HavefreeActivity.this);
						mJsonObjectRequest=new JsonObjectRequest(MicroHappyApp.freedelUrl(vid), null, new Response.Listener<JSONObject>() {
									@Override
									public void onResponse(JSONObject response) {
										try {
											if (response.getInt("result") == 1) {
												// Removes the same index computed at tap time, so
												// the record the user confirmed is the one dropped.
												frees.remove(position - listview.getHeaderViewsCount());
												adapter.notifyDataSetChanged();
												dialog.dismiss();
												Toast.makeText(HavefreeActivity.this, "删除成功", Toast.LENGTH_LONG).show();
											} else {
												// A non-1 result closes the dialog and reports
												// failure, leaving the list unchanged.
												dialog.dismiss();
												Toast.makeText(HavefreeActivity.this, "删除失败", Toast.LENGTH_LONG).show();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								},new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError error) {
									}
								});
						mRequestQueue.add(mJsonObjectRequest);
					}
				});
				// `btnOffer` only closes the dialog, acting as cancel.
				btnOffer.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
				text.setText("删除得到记录？");
				dialog.show();
			}
		});
	}

	private void parseJSON(JSONObject response) {
		Getfree getfree;
		try {
			// Hidden first, so the loading view disappears whatever the result, even if a later
			// field is missing.
			load.setVisibility(View.GONE);
			if (response.getInt("result") == 1) {
				for (int i = 0; i < response.getJSONArray("list").length(); i++) {
					JSONObject item = response.getJSONArray("list").getJSONObject(i);
					getfree=new Getfree();
					getfree.setVd_code(item.getString("free_code"));
					getfree.setExpiration_time(item.getString("end_date"));
					getfree.setUsed_time(item.getString("used_time"));
					// `status` is read as an int, unlike the other fields, which are all read as
					// strings.
					getfree.setState(item.getInt("status"));
					getfree.setVd_id(item.getString("freelog_id"));
					getfree.setVname(item.getString("goods_name"));
					getfree.setLogo(item.getString("logo"));
					getfree.setDescription(item.getString("introduce"));
					getfree.setLast_use_date(item.getString("last_use_date"));
					frees.add(getfree);
				}
				nodata.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				mPullToRefreshListView.setVisibility(View.VISIBLE);
			} else {
				// Any non-1 result hides both list views and shows the no-data layout.
				mPullToRefreshListView.setVisibility(View.GONE);
				nodata.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			}
			// Runs in both branches, so the adapter always reflects the list after a response.
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
