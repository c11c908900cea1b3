// Replacement shop server: categories, category store lists and search.
package shopserver;

import org.json.JSONArray;
import org.json.JSONObject;

class FindApi {

	static void register(ShopServer s) {
		// 更多分类: the store categories with their children, a top-level array
		s.on("appstore/getscategory.do", r -> s.table("categories"));
		// stores of a category (a top-level id takes in its children's stores), of an area when is_ll=1 (ll is then its
		// region_id), ordered by store_vol-desc or distance-asc; the lists the popups offer come with every answer
		s.on("appstore/getstorelist.do", r -> {
			String cate = r.value("cate_id"), ll = r.value("ll"), order = r.value("order");
			boolean inArea = "1".equals(r.get("is_ll"));
			JSONObject top = ShopServer.findIn(s.table("categories"), "id", cate);
			JSONArray stores = s.table("stores"), matched = new JSONArray();
			for (int i = 0; i < stores.length(); i++) {
				JSONObject st = stores.getJSONObject(i);
				boolean inCate = cate.isEmpty() || st.getString("cate_id").equals(cate)
						|| top != null && ShopServer.findIn(top.getJSONArray("children"), "id", st.getString("cate_id")) != null;
				if (inCate && (!inArea || st.getString("region_id").equals(ll))) matched.put(st);
			}
			if (order.startsWith("store_vol")) matched = ShopServer.sortBy(matched, "store_vol", order.endsWith("desc"));
			JSONArray rows = new JSONArray();
			for (int i = 0; i < matched.length(); i++) rows.put(s.storeRow(matched.getJSONObject(i), inArea ? "" : ll));
			if (order.startsWith("distance")) rows = nearestFirst(rows);
			return new JSONObject().put("cates", s.table("categories")).put("area", areas(s)).put("order", s.table("store_orders"))
					.put("stores", rows);
		});
		// search: type 1 stores, type 2 goods whose name holds the text
		s.on("appstore/getsearchinfo.do", r -> {
			String type = r.value("type"), name = r.text("name") == null ? "" : r.text("name").trim();
			if (type.equals("1")) {
				JSONArray stores = s.table("stores"), rows = new JSONArray();
				for (int i = 0; i < stores.length(); i++) {
					JSONObject st = stores.getJSONObject(i);
					if (st.getString("store_name").contains(name)) rows.put(s.storeRow(st, r.value("ll")));
				}
				return ShopServer.result(1).put("totalPage", 1).put("stores", rows);
			}
			if (!type.equals("2")) return ShopServer.result(0);
			JSONArray goods = s.table("goods"), rows = new JSONArray();
			for (int i = 0; i < goods.length(); i++) {
				JSONObject g = goods.getJSONObject(i);
				if (!g.getString("goods_name").contains(name)) continue;
				JSONObject st = s.find("stores", "store_id", g.getString("store_id"));
				rows.put(ShopServer.pick(g, "goods_id", "goods_name", "default_image", "store_id", "price", "selled_num")
						.put("store_name", st.getString("store_name")).put("address_ll", st.getString("address_ll")));
			}
			return ShopServer.result(1).put("goods", rows);
		});
	}

	/** The areas of every city in the region tree, as the area popup lists them. */
	static JSONArray areas(ShopServer s) throws Exception {
		JSONArray provinces = s.table("regions"), out = new JSONArray();
		for (int p = 0; p < provinces.length(); p++) {
			JSONArray cities = provinces.getJSONObject(p).getJSONArray("children");
			for (int c = 0; c < cities.length(); c++) {
				JSONArray areas = cities.getJSONObject(c).getJSONArray("children");
				for (int a = 0; a < areas.length(); a++) {
					out.put(ShopServer.pick(areas.getJSONObject(a), "region_id", "region_name")
							.put("parent_id", cities.getJSONObject(c).getString("region_id")).put("sort_order", String.valueOf(out.length())));
				}
			}
		}
		return out;
	}

	/** Store rows nearest first; stores that have marked no position come last. */
	static JSONArray nearestFirst(JSONArray rows) throws Exception {
		JSONArray placed = new JSONArray(), unplaced = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			(row.getString("address_ll").isEmpty() ? unplaced : placed).put(row);
		}
		JSONArray out = ShopServer.sortBy(placed, "distance", false);
		for (int i = 0; i < unplaced.length(); i++) out.put(unplaced.get(i));
		return out;
	}
}
