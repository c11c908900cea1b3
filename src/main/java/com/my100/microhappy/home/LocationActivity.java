/*
 * Shows a store's position as a single text row. It reads "ll" ("lat,lng") from the intent, or
 * builds it from "latitude" and "longitude" when ll is missing. With no position, it shows a toast
 * and an empty list.
 */
package com.my100.microhappy.home;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bavariama.base.utils.AppUtils;
import com.my100.microhappy.R;
import com.my100.microhappy.utils.Tools;
import com.my100.microhappy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * One position, given as "ll" ("lat,lng") or as "latitude" and "longitude", shown as a text row
 * (no map renderer).
 */
public class LocationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		Utils.title(this, "商家位置");
		String ll = getIntent().getStringExtra("ll");
		// The separate extras are used only when ll is absent and latitude is present.
		if (ll == null && getIntent().getStringExtra("latitude") != null) {
			ll = getIntent().getStringExtra("latitude") + "," + getIntent().getStringExtra("longitude");
		}
		List<String> rows = new ArrayList<String>();
		// Null, empty or blank text all count as no position.
		if (Tools.isEmpty(ll)) {
			AppUtils.showToast(this, "商家未标记地理位置");
		} else {
			// For example, "30.5,114.3" becomes "纬度：30.5    经度：114.3".
			rows.add("纬度：" + ll.replace(",", "    经度："));
		}
		ListView listview = (ListView) findViewById(R.id.lv_map);
		listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
