// Replacement shop server: my vouchers, free goods, prizes.
package shopserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class PromoApi {

	/** Rows a page of prize_list. */
	static final int PAGE = 4;

	static void register(ShopServer s) {
		// a member's vouchers with their store's logo; an unused one past its day is reported expired ("2"); 2 when there are none
		s.on("appvoucher/my_voucherlist.do", r -> {
			if (s.find("members", "member_id", r.value("member_id")) == null) return ShopServer.result(0);
			JSONArray mine = s.where("member_vouchers", "member_id", r.value("member_id")), list = new JSONArray();
			for (int i = 0; i < mine.length(); i++) {
				JSONObject mv = mine.getJSONObject(i), v = s.find("vouchers", "voucher_id", mv.getString("voucher_id"));
				long days = daysUntil(mv.getString("expiration_time"));
				list.put(ShopServer.pick(mv, "vd_id", "voucher_id", "voucher_code", "member_id", "received_date", "expiration_time", "used_time")
						.put("status", mv.getString("status").equals("0") && days < 0 ? "2" : mv.getString("status"))
						.put("price", v.getString("price")).put("voucher_name", v.getString("voucher_name"))
						.put("description", v.getString("description")).put("surplus_days", Math.max(0, days))
						.put("logo", s.find("stores", "store_id", v.getString("store_id")).getString("store_logo")));
			}
			return list.length() == 0 ? ShopServer.result(2) : ShopServer.result(1).put("list", list);
		});
		s.on("appvoucher/voucher_del.do", r -> ShopServer.result(r.value("vcode").isEmpty() ? 0 : s.remove("member_vouchers", "voucher_code", r.value("vcode"))));
		// stores that offer vouchers, with their distance from ll and the name of their first voucher
		s.on("appvoucher/getstorebyvoucher.do", r -> {
			JSONArray stores = s.table("stores"), rows = new JSONArray();
			for (int i = 0; i < stores.length(); i++) {
				JSONObject st = stores.getJSONObject(i);
				JSONArray vouchers = s.where("vouchers", "store_id", st.getString("store_id"));
				if (vouchers.length() == 0) continue;
				rows.put(ShopServer.pick(st, "store_logo", "store_name", "bind_status", "tel", "store_id")
						.put("distance", ShopServer.distance(r.value("ll"), st.getString("address_ll")))
						.put("voucher_name", vouchers.getJSONObject(0).getString("voucher_name")));
			}
			return ShopServer.result(1).put("stores", rows);
		});
		s.on("appgoods/reallyfree.do", r -> {
			JSONArray free = s.table("free_goods"), rows = new JSONArray();
			for (int i = 0; i < free.length(); i++) {
				rows.put(ShopServer.pick(free.getJSONObject(i), "goods_name", "default_image", "gf_id", "introduce", "store_id", "start_date",
						"end_date", "goods_id"));
			}
			return ShopServer.result(1).put("goods", rows);
		});
		// one free offer by its goods_id, with how many grabbed it and its store's phone, address and place
		s.on("appgoods/free_goods_info.do", r -> {
			JSONObject f = s.find("free_goods", "goods_id", r.value("id"));
			if (f == null) return ShopServer.result(0);
			JSONObject st = s.find("stores", "store_id", f.getString("store_id"));
			return ShopServer.result(1).put("retval", ShopServer.pick(f, "bind_status", "default_image", "total_num", "end_date", "summary")
					.put("has_robbed", s.where("free_history", "gf_id", f.getString("gf_id")).length())
					.put("tel", st.getString("tel")).put("address", st.getString("address")).put("address_ll", st.getString("address_ll")));
		});
		// grab a free offer: 1 grabbed, 2 grabbed before, 5 none left
		s.on("appgoods/reallyfree_add.do", r -> {
			String member = r.value("member_id");
			JSONObject f = s.find("free_goods", "gf_id", r.value("gf_id"));
			if (s.find("members", "member_id", member) == null || f == null) return ShopServer.result(0);
			JSONArray grabs = s.where("free_history", "gf_id", f.getString("gf_id"));
			if (ShopServer.findIn(grabs, "member_id", member) != null) return ShopServer.result(2);
			if (grabs.length() >= f.getInt("total_num")) return ShopServer.result(5);
			String id = s.nextId("free_history", "freelog_id");
			s.table("free_history").put(new JSONObject().put("freelog_id", id).put("gf_id", f.getString("gf_id")).put("member_id", member)
					.put("free_code", String.format("%04d%06d", f.getInt("gf_id"), Integer.parseInt(id))).put("status", 0)
					.put("end_date", f.getString("end_date")).put("used_time", "").put("last_use_date", f.getString("end_date")));
			return ShopServer.result(1);
		});
		// a member's grabs with their goods; an unused one past its last day is reported expired (2); 2 when there are none
		s.on("appgoods/free_history.do", r -> {
			JSONArray mine = s.where("free_history", "member_id", r.value("member_id")), list = new JSONArray();
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			for (int i = 0; i < mine.length(); i++) {
				JSONObject h = mine.getJSONObject(i), f = s.find("free_goods", "gf_id", h.getString("gf_id"));
				list.put(ShopServer.pick(h, "free_code", "end_date", "used_time", "freelog_id", "last_use_date")
						.put("status", h.getInt("status") == 0 && h.getString("last_use_date").compareTo(now) < 0 ? 2 : h.getInt("status"))
						.put("goods_name", f.getString("goods_name")).put("logo", f.getString("default_image")).put("introduce", f.getString("introduce")));
			}
			return list.length() == 0 ? ShopServer.result(2) : ShopServer.result(1).put("list", list);
		});
		s.on("appgoods/del_free.do", r -> ShopServer.result(r.value("id").isEmpty() ? 0 : s.remove("free_history", "freelog_id", r.value("id"))));
		s.on("appprize/prize_list.do", r -> {
			JSONArray prizes = s.table("prizes"), list = new JSONArray();
			int p = r.value("page").matches("\\d{1,6}") ? Integer.parseInt(r.value("page")) : 1;
			for (int i = (p - 1) * PAGE; i >= 0 && i < Math.min(prizes.length(), p * PAGE); i++) {
				list.put(ShopServer.pick(prizes.getJSONObject(i), "title", "logo", "advalue", "adtype"));
			}
			return ShopServer.result(1).put("totalCount", prizes.length()).put("totalPage", Math.max(1, (prizes.length() + PAGE - 1) / PAGE))
					.put("list", list);
		});
		s.on("appprize/prize_detail.do", r -> {
			JSONObject ad = ShopServer.findIn(s.where("prizes", "adtype", r.value("adtype")), "advalue", r.value("advalue"));
			if (ad == null) return ShopServer.result(0);
			JSONArray ids = ad.getJSONArray("goods"), goods = new JSONArray();
			for (int i = 0; i < ids.length(); i++) {
				goods.put(ShopServer.pick(s.find("goods", "goods_id", ids.getString(i)), "goods_id", "default_image", "goods_name", "price"));
			}
			return ShopServer.pick(ad, "image", "summary").put("result", 1).put("goods", goods);
		});
		// the reward for watching or sharing an ad: once a member, ad and day, into the points and the income history; 5 for a repeat
		s.on("appprize/prize_profit.do", r -> {
			JSONObject m = s.find("members", "member_id", r.value("member_id")), ad = s.find("prizes", "advalue", r.value("advalue"));
			if (m == null || ad == null) return ShopServer.result(0);
			String day = StoreApi.today();
			JSONArray done = s.where("prize_profits", "member_id", m.getString("member_id"));
			for (int i = 0; i < done.length(); i++) {
				if (done.getJSONObject(i).getString("advalue").equals(ad.getString("advalue")) && done.getJSONObject(i).getString("day").equals(day)) {
					return ShopServer.result(5);
				}
			}
			s.table("prize_profits").put(new JSONObject().put("member_id", m.getString("member_id")).put("advalue", ad.getString("advalue")).put("day", day));
			m.put("integral", m.getLong("integral") + ad.getLong("reward"));
			s.table("income").put(new JSONObject().put("capital_detail_id", s.nextId("income", "capital_detail_id")).put("user_id", m.getString("member_id"))
					.put("total_value", m.getLong("integral")).put("change_value", ad.getLong("reward")).put("add_time", day));
			return ShopServer.result(1);
		});
	}

	/** Whole days from today to a "yyyy-MM-dd..." day, negative once it has passed. */
	static long daysUntil(String day) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		return Math.round((f.parse(day).getTime() - f.parse(StoreApi.today()).getTime()) / 86400000.0);
	}
}
