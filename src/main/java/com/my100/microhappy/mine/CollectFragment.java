/*
 * Base page for the member's collections. On each view creation it loads collectUrl for the
 * current user, and the subclass's key, parse and adapter decide which array is listed and how it
 * is shown. Each listed row keeps its favorite_id in a second list at the same index. A long press
 * asks for confirmation, then deletes that favorite on the server and, on success, drops the row
 * from both lists.
 */
package com.my100.microhappy.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.bean.Goods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of CollectActivity: what the member collected, from my_collect.do; a long press deletes one.
 */
public abstract class CollectFragment extends Fragment {

	private ListView listview;
	/**
	 * Protected so subclasses can hand the same list to their adapter; rows are added only by
	 * parseJSON.
	 */
	protected List<Goods> items = new ArrayList<Goods>();
	/**
	 * Runs parallel to items: the id at index i belongs to the row at index i.
	 */
	private List<String> favorites = new ArrayList<String>();
	private BaseAdapter adapter;
	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_collect_fragment, null);
		listview = (ListView) view.findViewById(R.id.lv_leShop_specialty);
		// The subclass builds its adapter once per view creation, over the items list shared with
		// this class.
		adapter = adapter();
		listview.setAdapter(adapter);
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
				dialog.setContentView(R.layout.dialog_order);
				TextView text = (TextView) dialog.findViewById(R.id.text);
				Button cancel = (Button) dialog.findViewById(R.id.btn_submit);
				Button sure = (Button) dialog.findViewById(R.id.btn_watchAd);
				text.setText("确定要删除吗？");
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The favorite id, not the goods or store id, is what the delete request
						// names.
						mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.collectdelUrl(favorites.get(position)), null,
								new Response.Listener<JSONObject>() {
									@Override
									public void onResponse(JSONObject response) {
										try {
											if (response.getInt("result") == 1) {
												// Both lists lose the same index, keeping each row
												// paired with its favorite id.
												items.remove(position);
												favorites.remove(position);
												adapter.notifyDataSetChanged();
												AppUtils.showToast(getActivity(), "删除成功");
											} else {
												AppUtils.showToast(getActivity(), "删除失败");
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
						// The dialog closes at once, before the server answers; the outcome is
						// reported by toast.
						dialog.dismiss();
					}
				});
				dialog.show();
				return true;
			}
		});
		// The queue is set here, after the listener is registered but before any long press can
		// reach it.
		mRequestQueue = MicroHappyApp.queue(getActivity());
		// The list request goes out on each view creation with the current Const.userid.
		mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.collectUrl(Const.userid), null,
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
		return view;
	}

	/** The adapter over items. */
	protected abstract BaseAdapter adapter();

	/** The array of the reply this page lists. */
	protected abstract String key();

	/** One row of that array, in the Goods fields the adapter reads. */
	protected abstract Goods parse(JSONObject obj) throws JSONException;

	private void parseJSON(JSONObject response) {
		try {
			if (response.getInt("result") == 1) {
				// The reply's array named by key() is read; each row must also carry favorite_id,
				// or JSONException stops the loop at that row.
				for (int i = 0; i < response.getJSONArray(key()).length(); i++) {
					JSONObject obj = response.getJSONArray(key()).getJSONObject(i);
					items.add(parse(obj));
					favorites.add(obj.getString("favorite_id"));
				}
				// Rows added before a failing row stay in the lists, but the adapter is notified
				// only after the loop ends without an error.
				adapter.notifyDataSetChanged();
			} else {
				AppUtils.showToast(getActivity(), "系统异常，请选稍后再试");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
