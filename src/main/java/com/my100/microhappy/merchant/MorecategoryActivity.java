/*
 * Fetches a JSON array of categories from moreUrl and shows each category with its subcategories
 * in one list. initView queues the request before it creates list and adapter. Volley delivers the
 * response later on the main thread, after initView has returned, so parseJSON always finds both
 * in place. parseJSON appends the categories and then refreshes the adapter once.
 */
package com.my100.microhappy.merchant;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bavariama.base.utils.AppUtils;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.adapter.MorecategoryAdapter;
import com.my100.microhappy.bean.Cate;
import com.my100.microhappy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MorecategoryActivity extends Activity {
	private ListView listview;
	private List<Cate> list,childs;
	private MorecategoryAdapter adapter;
	private RequestQueue mRequestQueue;
	private JsonArrayRequest mJsonArrayRequest;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_category);
		Utils.title(this, "更多分类");
		initView();
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.near_list);
		mRequestQueue = MicroHappyApp.queue(this);
		mJsonArrayRequest = new JsonArrayRequest(
				MicroHappyApp.moreUrl(),
				new Response.Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray response) {
						System.out.println(response.toString());
						parseJSON(response);

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println(error.toString());
						AppUtils.showToast(MorecategoryActivity.this, "网络不给力，请检查一下网络");
					}
				});
		mRequestQueue.add(mJsonArrayRequest);
		list = new ArrayList<Cate>();
		adapter = new MorecategoryAdapter(this, list);
		listview.setAdapter(adapter);		
	}

	private void parseJSON(JSONArray response) {
		// Each element is parsed inside its own try, so a malformed category is skipped, the rest
		// are still added, and notifyDataSetChanged still runs after the loop.
		for (int i = 0; i < response.length(); i++) {
			try {
				Cate cate = new Cate();
				JSONObject jsonobject = response.getJSONObject(i);
				cate.setId(jsonobject.getString("id"));
				cate.setValue(jsonobject.getString("value"));
				// A new childs list for each category; it is set to null after being attached, so
				// no two categories share a children list.
				childs = new ArrayList<Cate>();
				for (int j = 0; j < jsonobject.getJSONArray("children")
						.length(); j++) {
					JSONObject jsonchild = jsonobject.getJSONArray(
							"children").getJSONObject(j);
					Cate child = new Cate();
					child.setId(jsonchild.getString("id"));
					child.setValue(jsonchild.getString("value"));
					childs.add(child);
					System.out.println(childs.size());
				}
				cate.setChilds(childs);
				list.add(cate);
				System.out.println(list.get(0).getChilds().size());
				childs = null;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// A single refresh after all categories have been added.
		adapter.notifyDataSetChanged();
	}
}
