/*
 * Fills CollectFragment with the member's collected goods: the "goods" array of the reply, each
 * row mapped to a Goods and shown by ProductcollectAdapter.
 */
package com.my100.microhappy.mine;

import android.widget.BaseAdapter;

import com.my100.microhappy.adapter.ProductcollectAdapter;
import com.my100.microhappy.bean.Goods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏的商品
 */
public class ProductcollectActivity extends CollectFragment {

	@Override
	protected BaseAdapter adapter() {
		// The adapter gets the base class's items list, so rows parseJSON adds appear after its
		// notifyDataSetChanged.
		return new ProductcollectAdapter(getActivity(), items);
	}

	@Override
	protected String key() {
		return "goods";
	}

	@Override
	protected Goods parse(JSONObject obj) throws JSONException {
		Goods good = new Goods();
		good.setGoods_id(obj.getString("goods_id"));
		good.setGoods_name(obj.getString("goods_name"));
		good.setDefault_image(obj.getString("default_image"));
		good.setPrice(obj.getString("price"));
		good.setFee(obj.getString("fee"));
		// The row's origin goes into the address field of Goods.
		good.setAddress(obj.getString("origin"));
		return good;
	}
}
