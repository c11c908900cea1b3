// Replacement shop server: funds, bank cards, withdrawals, income and expense, collections.
package shopserver;

import org.json.JSONArray;
import org.json.JSONObject;

class MoneyApi {

	static void register(ShopServer s) {
		// the member's favorites joined with the stores and goods they name
		s.on("appmember/my_collect.do", r -> {
			if (s.find("members", "member_id", r.id("member_id")) == null) return ShopServer.result(0);
			JSONArray favs = s.where("favorites", "member_id", r.id("member_id")), stores = new JSONArray(), goods = new JSONArray();
			for (int i = 0; i < favs.length(); i++) {
				JSONObject f = favs.getJSONObject(i);
				String id = f.getString("item_id");
				if (f.getString("type").equals("store") && s.find("stores", "store_id", id) != null) {
					stores.put(ShopServer.pick(s.find("stores", "store_id", id), "store_id", "store_name", "store_logo", "bind_status")
							.put("voucher_status", s.where("vouchers", "store_id", id).length() > 0 ? "1" : "0")
							.put("favorite_id", f.getString("favorite_id")));
				} else if (f.getString("type").equals("goods") && s.find("goods", "goods_id", id) != null) {
					goods.put(ShopServer.pick(s.find("goods", "goods_id", id), "goods_id", "goods_name", "default_image", "price", "fee", "origin")
							.put("favorite_id", f.getString("favorite_id")));
				}
			}
			return ShopServer.result(1).put("stores", stores).put("goods", goods);
		});
		s.on("appmember/del_favorite.do", r -> ShopServer.result(s.remove("favorites", "favorite_id", r.id("favorite_id")) > 0 ? 1 : 0));
	}
}
