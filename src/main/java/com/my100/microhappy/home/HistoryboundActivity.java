/*
 * Shows the current user's past store bindings in a pull-to-refresh list, loaded by one Volley
 * request when the activity starts with a network connection. The JSON response is parsed into
 * Bindstore items appended to the list the adapter shares, and then either the empty-state layout
 * or the list is shown. Tapping a row opens the store detail screen with that row's store id.
 * Long-pressing opens a confirmation dialog; its confirm button sends a delete request for that
 * binding's id and, when the result is 1, removes the row locally.
 */
package com.my100.microhappy.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.my100.microhappy.adapter.HistoryboundAdapter;
import com.my100.microhappy.bean.Bindstore;
import com.my100.microhappy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryboundActivity extends Activity {
	/**
	 * Backing list handed to the adapter; it is only changed in place (added to in parseJSON,
	 * removed from after a delete), so the adapter always sees the same instance.
	 */
	private List<Bindstore> list;
	private ListView listview;
	private HistoryboundAdapter adapter;
	private PullToRefreshListView mPullToRefreshListView;
	private RequestQueue mRequestQueue;

	private JsonObjectRequest mJsonObjectRequest;
	private RelativeLayout load;

	private LinearLayout nodata;
	/**
	 * Kept as a field so the delete response callback can dismiss it; each long press replaces it
	 * with a new dialog.
	 */
	private Dialog dialog;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store);
		Utils.title(this, "历史绑定");
		
		// Without a network connection only a toast appears and initView never runs, so no views
		// are bound, no listeners are set and no request is sent.
		if (NetworkUtils.getNetWorkState(this) == 0) {
			AppUtils.showToast(HistoryboundActivity.this, "网络不给力，请检查一下网络");
		} else {
			initView();
		}
	};

	private void initView() {
		load = (RelativeLayout) findViewById(R.id.rl_loadLayout);
		nodata = (LinearLayout) findViewById(R.id.ll_nodataLayout);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_leShop_specialty);

		listview = mPullToRefreshListView.getRefreshableView();
		registerForContextMenu(listview);
		list = new ArrayList<Bindstore>();
		adapter = new HistoryboundAdapter(HistoryboundActivity.this, list);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent proprietary = new Intent(HistoryboundActivity.this, Storedetail.class);
				// Row positions include the pull-to-refresh list's header views, so the header
				// count is subtracted to index into list; with one header, a tap at position 3
				// reads list item 2.
				proprietary.putExtra("advalue", list.get(position - listview.getHeaderViewsCount()).getStore_id());
				startActivity(proprietary);

			}
		});

		mRequestQueue = MicroHappyApp.queue(this);
		// The URL is built from Const.userid. Volley delivers the response to parseJSON on the
		// main thread; on error the message is only printed, and the loading layout stays visible
		// because only parseJSON hides it.
		mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.historybindUrl(Const.userid), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				System.out.println(response.toString());
				parseJSON(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error.toString());
			}
		});

		mRequestQueue.add(mJsonObjectRequest);
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

				final String bsid;

				// The binding id is read when the dialog opens and captured as final, so the
				// confirm button deletes the binding of the row that was long-pressed.
				bsid = list.get(position - listview.getHeaderViewsCount()).getBsid();

				dialog = new Dialog(HistoryboundActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_order);
				TextView text = (TextView) dialog.findViewById(R.id.text);
				Button sure = (Button) dialog.findViewById(R.id.btn_watchAd);
				Button cancel = (Button) dialog.findViewById(R.id.btn_submit);
				sure.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {

						mRequestQueue = MicroHappyApp.queue(HistoryboundActivity.this);
						// Replaces the shared request field with the delete request for the
						// captured bsid.
						mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.binddelUrl(bsid), null, new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject json) {
								System.out.println(MicroHappyApp.binddelUrl(bsid) + "===========");
								try {
									int result = json.getInt("result");
									// Only result 1 removes the row, at the position captured at
									// long-press time minus the headers. Any other result
									// dismisses the dialog with a failure toast. A missing
									// "result" key throws, is printed, and leaves the dialog open.
									if (result == 1) {
										list.remove(position - listview.getHeaderViewsCount());
										adapter.notifyDataSetChanged();
										dialog.dismiss();
										Toast.makeText(HistoryboundActivity.this, "删除成功", Toast.LENGTH_LONG).show();
									}
									else {
										dialog.dismiss();
										Toast.makeText(HistoryboundActivity.this, "删除失败", Toast.LENGTH_LONG).show();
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
					}
				});

				cancel.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
				text.setText("删除标记的历史绑定商家？");

				dialog.show();
				// Returning true consumes the long press, so the row's tap does not follow it.
				return true;
			}
		});
	}

	private void parseJSON(JSONObject jsonObject) {
		// The loading overlay is hidden as soon as any response arrives, before its result code is
		// checked.
		load.setVisibility(View.GONE);
		try {
			int result = jsonObject.getInt("result");
			if (result == 1) {
				// The "binds" array is looked up again on every pass. Each field is read with
				// optString, so a missing key becomes an empty string instead of throwing.
				for (int i = 0; i < jsonObject.getJSONArray("binds").length(); i++) {
					try {
						Bindstore bind = new Bindstore();
						JSONObject json = jsonObject.getJSONArray("binds").getJSONObject(i);
						bind.setBind_time(json.optString("start_date"));
						bind.setBind_endtime(json.optString("end_date"));
						bind.setBind_days(json.optString("bind_days"));
						bind.setStore_id(json.optString("store_id"));
						bind.setStore_logo(json.optString("store_logo"));
						bind.setStore_name(json.optString("store_name"));
						bind.setBsid(json.optString("bind_id"));
						bind.setMoney(json.optString("money"));
						bind.setSurplus_days(json.optString("surplus_days"));
						list.add(bind);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				// An empty "binds" array hides both the pull-to-refresh wrapper and its inner list
				// and shows the no-data layout instead.
				if (list.size() == 0) {
					mPullToRefreshListView.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				} else {
					nodata.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					mPullToRefreshListView.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
			} else {
				// A result other than 1 only shows a toast and leaves the list and the no-data
				// layout untouched.
				AppUtils.showToast(this, "系统异常，请选稍后再试");
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}

	}

}
