// Replacement shop server: the home tab's endpoint.
package shopserver;

import org.json.JSONArray;
import org.json.JSONObject;

class HomeApi {

	static void register(ShopServer s) {
		// 百万商户 home: banner, three category shortcuts and the stores nearest to ll first
		s.on("appstore/wsindex.do", r -> {
			JSONArray stores = s.table("stores"), rows = new JSONArray();
			for (int i = 0; i < stores.length(); i++) rows.put(s.storeRow(stores.getJSONObject(i), r.get("ll")));
			return new JSONObject().put("adv_flash", s.table("adv_flash")).put("adv_can", s.table("adv_can"))
					.put("stores", FindApi.nearestFirst(rows));
		});
	}
}
