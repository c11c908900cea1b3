/*
 * Lists every store in MillionmerchantFragment's static stores list, one text row each: the name,
 * then the position or a note that none is marked.
 */
package com.my100.microhappy.home;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.my100.microhappy.R;
import com.my100.microhappy.bean.Store;
import com.my100.microhappy.ui.MillionmerchantFragment;
import com.my100.microhappy.utils.Tools;
import com.my100.microhappy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The stores of the home list with their positions, as text rows (no map renderer).
 */
public class MillionMapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		Utils.title(this, "商家地图");
		List<String> rows = new ArrayList<String>();
		// Reads the static list as it stands now, so the rows are those the home list last loaded.
		for (Store store : MillionmerchantFragment.stores) {
			String ll = store.getAddress_ll();
			// A store at "30.5,114.3" gives "name\n纬度：30.5    经度：114.3"; a blank position shows
			// "商家未标记地理位置".
			rows.add(store.getStore_name() + "\n" + (Tools.isEmpty(ll) ? "商家未标记地理位置" : "纬度：" + ll.replace(",", "    经度：")));
		}
		ListView listview = (ListView) findViewById(R.id.lv_map);
		listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
