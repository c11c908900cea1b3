package com.my100.microhappy.mine;

import android.widget.BaseAdapter;

import com.my100.microhappy.adapter.CollectstoreAdapter;
import com.my100.microhappy.bean.Goods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏的商家
 */
public class StorecollectActivity extends CollectFragment {

	@Override
	protected BaseAdapter adapter() {
		return new CollectstoreAdapter(getActivity(), items);
	}

	@Override
	protected String key() {
		// The stores array of the same reply the goods page reads.
		return "stores";
	}

	/**
	 * The store rows fill the Goods fields CollectstoreAdapter reads: the logo as default_image,
	 * voucher_status as views and bind_status as brand.
	 */
	@Override
	protected Goods parse(JSONObject obj) throws JSONException {
		Goods store = new Goods();
		// Every key must be present; getString throws JSONException for a missing one.
		store.setStore_id(obj.getString("store_id"));
		store.setStore_name(obj.getString("store_name"));
		store.setDefault_image(obj.getString("store_logo"));
		store.setViews(obj.getString("voucher_status"));
		store.setBrand(obj.getString("bind_status"));
		return store;
	}
}
