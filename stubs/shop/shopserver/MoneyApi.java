// Replacement shop server: funds, bank cards, withdrawals, income and expense, collections.
package shopserver;

import org.json.JSONArray;
import org.json.JSONObject;


class MoneyApi {

	static void register(ShopServer s) {
		// the member's favorites joined with the stores and goods they name
		s.on("appmember/my_collect.do", r -> {
			if (s.find("members", "member_id", r.value("member_id")) == null) return ShopServer.result(0);
			JSONArray favs = s.where("favorites", "member_id", r.value("member_id")), stores = new JSONArray(), goods = new JSONArray();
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
		s.on("appmember/del_favorite.do", r -> ShopServer.result(s.remove("favorites", "favorite_id", r.value("favorite_id")) > 0 ? 1 : 0));
		// funds: the integral balance (points, money × 100)
		s.on("appmember/member_info.do", r -> {
			JSONObject m = s.find("members", "member_id", r.value("member_id"));
			return m == null ? ShopServer.result(0) : ShopServer.result(1).put("total_integral", m.getLong("integral"));
		});
		s.on("appmember/mybankcard.do", r -> {
			if (s.find("members", "member_id", r.value("member_id")) == null) return ShopServer.result(0);
			return ShopServer.result(1).put("retval", s.where("bankcards", "member_id", r.value("member_id")));
		});
		s.on("appmember/add_bankcard.do", r -> {
			String card = r.value("card_number"), name = r.text("name");
			if (s.find("members", "member_id", r.value("member_id")) == null || card.isEmpty() || name == null || name.isEmpty()) {
				return ShopServer.result(0);
			}
			s.table("bankcards").put(new JSONObject().put("bankcard_id", s.nextId("bankcards", "bankcard_id"))
					.put("member_id", r.value("member_id")).put("card_number", card).put("name", name));
			return ShopServer.result(1);
		});
		s.on("appmember/bankcard_del.do", r -> {
			JSONObject card = s.find("bankcards", "bankcard_id", r.value("bankcard_id"));
			if (card == null || !card.getString("member_id").equals(r.value("member_id"))) return ShopServer.result(0);
			s.remove("bankcards", "bankcard_id", r.value("bankcard_id"));
			return ShopServer.result(1);
		});
		// a withdrawal to one of the member's cards: the points leave the balance and an expense row is written
		s.on("appmember/withdraw.do", r -> {
			JSONObject m = s.find("members", "member_id", r.value("member_id")), card = s.find("bankcards", "bankcard_id", r.value("bank_id"));
			long points;
			try {
				points = Math.round(Double.parseDouble(r.value("money")) * 100);
			} catch (NumberFormatException e) {
				return ShopServer.result(0);
			}
			if (m == null || card == null || !card.getString("member_id").equals(r.value("member_id")) || points <= 0
					|| points > m.getLong("integral")) {
				return ShopServer.result(0);
			}
			String day = StoreApi.today();
			m.put("integral", m.getLong("integral") - points);
			s.table("withdrawals").put(new JSONObject().put("member_id", r.value("member_id")).put("bank_id", r.value("bank_id"))
					.put("money", r.value("money")).put("add_time", day));
			s.table("pay").put(new JSONObject().put("capital_detail_id", s.nextId("pay", "capital_detail_id")).put("user_id", r.value("member_id"))
					.put("total_value", m.getLong("integral")).put("change_value", points).put("add_time", day));
			return ShopServer.result(1);
		});
		s.on("appmember/my_income_detail.do", r -> history(s, "income", r));
		s.on("appmember/my_pay_detail.do", r -> history(s, "pay", r));
	}

	/** A page of ten of the member's income or pay rows; 2 when there are none. */
	private static JSONObject history(ShopServer s, String table, ShopServer.Req r) throws Exception {
		JSONArray rows = s.where(table, "user_id", r.value("member_id")), list = new JSONArray();
		int page = Math.max(1, Integer.parseInt(r.value("page").isEmpty() ? "1" : r.value("page")));
		for (int i = (page - 1) * 10; i < Math.min(rows.length(), page * 10); i++) list.put(rows.get(i));
		return list.length() == 0 ? ShopServer.result(2).put("msg", "没有数据了...") : ShopServer.result(1).put("list", list);
	}
}
