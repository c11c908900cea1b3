// Replacement shop server: stores, goods, flowers, favourites, store vouchers, the endorse-city and factory tabs, the golden egg.
package shopserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

class StoreApi {

	/** Rows a page of store_goods and cgindex. */
	static final int PAGE = 4;

	static void register(ShopServer s) {
		// store detail: a flat store record with its endorser state and its vouchers (surplus = how many hold one)
		s.on("appstore/store_info.do", r -> {
			JSONObject st = s.find("stores", "store_id", r.value("id"));
			if (st == null) return ShopServer.result(0);
			JSONObject o = ShopServer.pick(st, "store_id", "store_name", "store_logo", "tel", "address", "address_ll", "bind_status",
					"bind_user_tel", "special_service", "description", "slogan");
			JSONArray vouchers = s.where("vouchers", "store_id", st.getString("store_id")), list = new JSONArray();
			for (int i = 0; i < vouchers.length(); i++) {
				JSONObject v = vouchers.getJSONObject(i);
				list.put(ShopServer.pick(v, "voucher_id", "voucher_name", "price", "use_rule")
						.put("surplus", s.where("member_vouchers", "voucher_id", v.getString("voucher_id")).length()));
			}
			return o.put("voucher_status", list.length() > 0 ? 1 : 0).put("voucherList", list);
		});
		// a flower for viewing a store or goods: once a member, item and day; 2 for a repeat
		s.on("appmember/add_flowers.do", r -> {
			JSONObject m = s.find("members", "member_id", r.value("member_id"));
			String store = r.value("store_id"), goods = r.value("goods_id");
			boolean known = store.isEmpty() ? s.find("goods", "goods_id", goods) != null : s.find("stores", "store_id", store) != null;
			if (m == null || !known) return ShopServer.result(0);
			String day = today();
			JSONArray seen = s.where("flower_views", "member_id", m.getString("member_id"));
			for (int i = 0; i < seen.length(); i++) {
				JSONObject v = seen.getJSONObject(i);
				if (v.getString("store_id").equals(store) && v.getString("goods_id").equals(goods) && v.getString("day").equals(day)) {
					return ShopServer.result(2);
				}
			}
			s.table("flower_views").put(new JSONObject().put("member_id", m.getString("member_id")).put("store_id", store)
					.put("goods_id", goods).put("day", day));
			m.put("flowers", m.getInt("flowers") + 1);
			return ShopServer.result(1);
		});
		// apply to be a store's endorser (the text arrives encoded once)
		s.on("index.php?app=bindapply_api&act=add", r -> {
			String member = r.value("user_id"), store = r.value("store_id"), text = r.get("introduce");
			boolean ok = s.find("members", "member_id", member) != null && s.find("stores", "store_id", store) != null
					&& text != null && !text.trim().isEmpty();
			if (ok) s.table("bind_applies").put(new JSONObject().put("member_id", member).put("store_id", store).put("introduce", text));
			return new JSONObject().put("done", String.valueOf(ok));
		});
		// a store's goods, paged
		s.on("appstore/store_goods.do", r -> {
			if (s.find("stores", "store_id", r.value("store_id")) == null) return ShopServer.result(0).put("totalPage", 1);
			JSONArray all = s.where("goods", "store_id", r.value("store_id")), rows = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				rows.put(ShopServer.pick(all.getJSONObject(i), "goods_id", "goods_name", "add_time", "default_image", "fee", "price", "selled_num"));
			}
			return page(rows, r.get("page"));
		});
		// a store voucher: surplus = holders, surplus_days = the days a claimed one stays valid
		s.on("appvoucher/voucher_detail.do", r -> {
			JSONObject v = s.find("vouchers", "voucher_id", r.value("id"));
			if (v == null) return ShopServer.result(0);
			return ShopServer.result(1).put("retval", ShopServer.pick(v, "voucher_name", "price", "description", "introduce")
					.put("surplus", s.where("member_vouchers", "voucher_id", v.getString("voucher_id")).length())
					.put("surplus_days", v.getInt("days")));
		});
		// claim a voucher: 1 claimed, 5 already held, 6 none left
		s.on("appvoucher/voucher_add.do", r -> {
			String member = r.value("member_id");
			JSONObject v = s.find("vouchers", "voucher_id", r.value("vid"));
			if (s.find("members", "member_id", member) == null || v == null) return ShopServer.result(0);
			if (ShopServer.findIn(s.where("member_vouchers", "member_id", member), "voucher_id", v.getString("voucher_id")) != null) {
				return ShopServer.result(5);
			}
			if (v.getInt("stock") <= 0) return ShopServer.result(6);
			v.put("stock", v.getInt("stock") - 1);
			String id = s.nextId("member_vouchers", "vd_id");
			Calendar end = Calendar.getInstance();
			end.add(Calendar.DATE, v.getInt("days"));
			s.table("member_vouchers").put(new JSONObject().put("vd_id", id).put("voucher_id", v.getString("voucher_id"))
					.put("voucher_code", String.format("%04d%06d", v.getInt("voucher_id"), Integer.parseInt(id))).put("member_id", member)
					.put("received_date", today()).put("expiration_time", new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()))
					.put("status", "0").put("used_time", ""));
			return ShopServer.result(1);
		});
		// product detail: the goods with its store as the company
		s.on("appgoods/goods_info.do", r -> {
			JSONObject g = s.find("goods", "goods_id", r.value("id"));
			if (g == null) return ShopServer.result(0);
			JSONObject st = s.find("stores", "store_id", g.getString("store_id"));
			return ShopServer.pick(g, "goods_id", "store_id", "default_image", "goods_name", "price", "original_price", "selled_num", "fee",
					"origin", "distribution", "benefit_activity", "introduce", "para", "is_trading")
					.put("company", st.getString("store_name")).put("company_address", st.getString("address"))
					.put("company_tel", st.getString("tel"));
		});
		// into the cart: 1 added, 2 already there; goods not for trade are refused
		s.on("appcart/add_cart.do", r -> {
			String member = r.value("member_id");
			JSONObject g = s.find("goods", "goods_id", r.value("goods_id"));
			int quantity = r.value("quantity").matches("[1-9]\\d{0,3}") ? Integer.parseInt(r.value("quantity")) : 0;
			if (s.find("members", "member_id", member) == null || g == null || g.getInt("is_trading") == 0 || quantity == 0) {
				return ShopServer.result(0);
			}
			if (ShopServer.findIn(s.where("carts", "member_id", member), "goods_id", g.getString("goods_id")) != null) return ShopServer.result(2);
			s.table("carts").put(new JSONObject().put("cart_id", s.nextId("carts", "cart_id")).put("member_id", member)
					.put("goods_id", g.getString("goods_id")).put("quantity", quantity));
			return ShopServer.result(1);
		});
		// endorse-city tab: banner, the store nearest to ll ({} when ll is unknown), the best-selling goods
		s.on("appstore/djindex.do", r -> {
			JSONObject near = new JSONObject();
			String ll = r.value("ll");
			if (ll.matches("-?[\\d.]+,-?[\\d.]+")) {
				JSONArray stores = s.table("stores");
				double best = Double.MAX_VALUE;
				for (int i = 0; i < stores.length(); i++) {
					JSONObject st = stores.getJSONObject(i);
					double d = ShopServer.distance(ll, st.getString("address_ll"));
					if (!st.getString("address_ll").isEmpty() && d < best) {
						best = d;
						near = ShopServer.pick(st, "store_id", "address_ll", "store_logo", "store_name", "slogan").put("distance", String.valueOf(d));
					}
				}
			}
			JSONArray goods = ShopServer.sortBy(s.table("goods"), "selled_num", true), rows = new JSONArray();
			for (int i = 0; i < goods.length(); i++) {
				rows.put(ShopServer.pick(goods.getJSONObject(i), "goods_id", "goods_name", "default_image", "selled_num"));
			}
			return new JSONObject().put("advflash", s.table("advflash")).put("store", near).put("goods", rows);
		});
		// factory tab: goods of a category (top level or child), sorted by order "key-asc|desc", paged; with the category and sort lists
		s.on("appstore/cgindex.do", r -> {
			String cate = r.value("cate_id"), order = r.value("order");
			JSONArray goods = s.table("goods"), rows = new JSONArray(), cates = s.table("goods_cates");
			for (int i = 0; i < goods.length(); i++) {
				JSONObject g = goods.getJSONObject(i);
				JSONObject top = null, child = null;
				for (int c = 0; c < cates.length() && child == null; c++) {
					top = cates.getJSONObject(c);
					child = ShopServer.findIn(top.getJSONArray("children"), "id", g.getString("cate_id"));
				}
				if (!cate.isEmpty() && !cate.equals(g.getString("cate_id")) && !cate.equals(top.getString("id"))) continue;
				JSONObject st = s.find("stores", "store_id", g.getString("store_id"));
				rows.put(ShopServer.pick(g, "goods_id", "store_id", "goods_name", "brand_name", "add_time", "default_image", "price",
						"wholesale_give_integral", "selled_num").put("type_id", g.getString("cate_id")).put("type_name", child.getString("value"))
						.put("is_show", "1").put("is_close", "0").put("recommended", "0").put("store_name", st.getString("store_name")));
			}
			if (order.matches("\\w+-(asc|desc)")) rows = ShopServer.sortBy(rows, order.split("-")[0], order.endsWith("desc"));
			return page(rows, r.get("page")).put("cate_list", cates).put("order", s.table("goods_orders"));
		});
		// collect a store or goods: 1 added, 2 already collected
		s.on("appmember/add_favorite.do", r -> {
			String member = r.value("member_id"), type = r.value("type"), item = r.value("item_id");
			String table = type.equals("store") ? "stores" : type.equals("goods") ? "goods" : null;
			if (s.find("members", "member_id", member) == null || table == null || s.find(table, type + "_id", item) == null) {
				return ShopServer.result(0);
			}
			JSONArray mine = s.where("favorites", "member_id", member);
			for (int i = 0; i < mine.length(); i++) {
				JSONObject f = mine.getJSONObject(i);
				if (f.getString("type").equals(type) && f.getString("item_id").equals(item)) return ShopServer.result(2);
			}
			s.table("favorites").put(new JSONObject().put("favorite_id", s.nextId("favorites", "favorite_id"))
					.put("member_id", member).put("type", type).put("item_id", item));
			return ShopServer.result(1);
		});
		// 砸金蛋: one draw a member a day from the lottery prizes; flowers and baskets are credited
		s.on("appmain/to_lottery.do", r -> {
			JSONObject m = s.find("members", "member_id", r.value("member_id"));
			if (m == null) return ShopServer.result(0).put("msg", "会员不存在");
			String day = today();
			if (ShopServer.findIn(s.where("lottery_draws", "member_id", r.value("member_id")), "day", day) != null) {
				return ShopServer.result(2).put("msg", "您今天已经砸过金蛋了，明天再来吧");
			}
			s.table("lottery_draws").put(new JSONObject().put("member_id", r.value("member_id")).put("day", day));
			JSONArray prizes = s.db.getJSONArray("lottery");
			String prize = prizes.getString(new Random().nextInt(prizes.length()));
			String key = prize.contains("花篮") ? "flower_baskets" : prize.contains("鲜花") ? "flowers" : null;
			if (key != null) m.put(key, m.getInt(key) + Integer.parseInt(prize.replaceAll("\\D.*", "")));
			return ShopServer.result(1).put("msg", key == null ? "很遗憾，" + prize : "恭喜您砸中了" + prize);
		});
	}

	/** result 1, totalPage (at least 1) and the goods of the page asked for (none past the last). */
	static JSONObject page(JSONArray rows, String page) throws Exception {
		int p = page != null && page.matches("\\d{1,6}") ? Integer.parseInt(page) : 1;
		JSONArray out = new JSONArray();
		for (int i = (p - 1) * PAGE; i >= 0 && i < Math.min(rows.length(), p * PAGE); i++) out.put(rows.get(i));
		return ShopServer.result(1).put("totalPage", Math.max(1, (rows.length() + PAGE - 1) / PAGE)).put("goods", out);
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
