// Replacement shop server: endorsement, fans and flowers, job posts, cooperation forms.
package shopserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class SocialApi {

	static void register(ShopServer s) {
		// stores to endorse, paged; every store is listed, its bind_status tells whether it still has no endorser
		s.on("appstore/bind_store.do", r -> {
			JSONArray all = s.table("stores"), rows = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				rows.put(ShopServer.pick(all.getJSONObject(i), "store_id", "store_name", "store_logo", "bind_status", "bind_need_flower", "bind_days"));
			}
			JSONObject page = StoreApi.page(rows, r.get("page"));
			return page.put("stores", page.remove("goods"));
		});
		// become a store's endorser: costs the store's bind_need_flower flowers, lasts bind_days
		s.on("appstore/store_bind.do", r -> {
			JSONObject m = s.find("members", "member_id", r.value("member_id")), st = s.find("stores", "store_id", r.value("store_id"));
			if (m == null || st == null) return ShopServer.result(0).put("msg", m == null ? "请先登录" : "该商家不存在");
			if (st.getInt("bind_status") == 2) return ShopServer.result(2).put("msg", "该商家已有代言人");
			int need = st.getInt("bind_need_flower");
			if (m.getInt("flowers") < need) return ShopServer.result(3).put("msg", "您的鲜花不足，代言该商家需要" + need + "朵鲜花");
			m.put("flowers", m.getInt("flowers") - need);
			st.put("bind_status", 2).put("bind_user_tel", m.getString("mobile"));
			Calendar end = Calendar.getInstance();
			end.add(Calendar.DAY_OF_MONTH, st.getInt("bind_days"));
			s.table("binds").put(new JSONObject().put("bind_id", s.nextId("binds", "bind_id")).put("member_id", m.getString("member_id"))
					.put("store_id", st.getString("store_id")).put("start_date", StoreApi.today())
					.put("end_date", new SimpleDateFormat("yyyy-MM-dd").format(end.getTime())).put("bind_days", st.getString("bind_days"))
					.put("money", "0.00").put("active", true));
			return ShopServer.result(1).put("msg", "绑定成功");
		});
		s.on("appstore/getBindStore.do", r -> binds(s, r.value("member_id"), true));
		s.on("appstore/get_histbind_store.do", r -> binds(s, r.value("member_id"), false));
		// only a history bind can be deleted
		s.on("appstore/del_bind_store.do", r -> {
			JSONObject b = s.find("binds", "bind_id", r.value("id"));
			if (b == null || current(b)) return ShopServer.result(0);
			return ShopServer.result(s.remove("binds", "bind_id", r.value("id")));
		});
		// fans dashboard: the account is money, the screen shows it × 100 as points
		s.on("appfun/myfans.do", r -> {
			JSONObject m = s.find("members", "member_id", r.value("member_id"));
			if (m == null) return ShopServer.result(0);
			return ShopServer.result(1).put("myfans", ShopServer.pick(m, "direct_funs", "indirect_funs", "y_addfuns"))
					.put("flower", ShopServer.pick(m, "y_addflower").put("total_flower", m.get("flowers")))
					.put("flower_basket", ShopServer.pick(m, "y_addflower_basket").put("total_flower_basket", m.get("flower_baskets")))
					.put("account", ShopServer.pick(m, "y_addmoney").put("total_money", m.getLong("integral") / 100.0));
		});
		// the member's flower baskets become flowers, one for one; nothing to trade (or nobody) is a failure
		s.on("index.php?app=flower_api&act=basket2flower", r -> {
			JSONObject m = s.find("members", "member_id", r.value("user_id"));
			boolean ok = m != null && m.getInt("flower_baskets") > 0;
			if (ok) m.put("flowers", m.getInt("flowers") + m.getInt("flower_baskets")).put("flower_baskets", 0);
			return new JSONObject().put("done", String.valueOf(ok));
		});
		// job board: stores' hiring posts (member_id "") and members' job applications
		s.on("appwork/store_joins.do", r -> {
			JSONArray all = s.table("joins"), list = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				list.put(ShopServer.pick(all.getJSONObject(i), "join_id", "join_num", "work_place", "member_id", "store_id", "title", "add_time_x", "pub_date_x"));
			}
			return ShopServer.result(list.length() > 0 ? 1 : 2).put("list", list);
		});
		// one post with the keys of both detail screens: the store's logo and phone, or the member's phone
		s.on("appwork/join_info.do", r -> {
			JSONObject j = s.find("joins", "join_id", r.value("join_id"));
			if (j == null) return ShopServer.result(0);
			JSONObject st = s.find("stores", "store_id", j.getString("store_id")), m = s.find("members", "member_id", j.getString("member_id"));
			return ShopServer.pick(j, "title", "join_num", "end_date", "work_place", "treatment", "work_requirement", "work_qualification", "work_experience")
					.put("store_logo", st == null ? "" : st.getString("store_logo")).put("store_tel", st == null ? "" : st.getString("tel"))
					.put("member_tel", m == null ? "" : m.getString("mobile"));
		});
		s.on("appwork/my_applyjoin.do", r -> {
			if (s.find("members", "member_id", r.value("member_id")) == null) return ShopServer.result(0);
			JSONArray mine = s.where("joins", "member_id", r.value("member_id")), list = new JSONArray();
			for (int i = 0; i < mine.length(); i++) {
				list.put(ShopServer.pick(mine.getJSONObject(i), "join_id", "add_time_x", "title", "work_place", "work_years"));
			}
			return ShopServer.result(list.length() > 0 ? 1 : 2).put("list", list);
		});
		// a member's job application: join_id empty (or the literal null) creates one, else the member's own one is updated;
		// the answer gives its join_id
		s.on("appwork/apply_join_add.do", r -> {
			String member = r.value("member_id");
			JSONObject j = r.value("join_id").isEmpty() ? null : s.find("joins", "join_id", r.value("join_id"));
			if (s.find("members", "member_id", member) == null || !r.value("join_id").isEmpty() && (j == null || !j.getString("member_id").equals(member))) {
				return ShopServer.result(0);
			}
			if (j == null) {
				j = new JSONObject().put("join_id", s.nextId("joins", "join_id")).put("store_id", "").put("member_id", member).put("join_num", "")
						.put("end_date", "").put("treatment", "").put("work_requirement", "").put("work_qualification", "")
						.put("add_time_x", StoreApi.today()).put("pub_date_x", StoreApi.today());
				s.table("joins").put(j);
			}
			for (String k : new String[] { "title", "work_place", "work_years", "work_experience", "education" }) {
				j.put(k, r.text(k) == null ? "" : r.text(k));
			}
			return ShopServer.result(1).put("join_id", j.getString("join_id"));
		});
		s.on("appwork/apply_join_info.do", r -> {
			JSONObject j = s.find("joins", "join_id", r.value("join_id"));
			return j == null ? ShopServer.result(0) : ShopServer.pick(j, "join_id", "title", "education", "work_place", "work_years", "work_experience");
		});
		// cooperation forms: stored as they arrive (text fields encoded twice, phone, qq and website raw)
		s.on("appjon/agenter_add.do", r -> apply(s, r, "agent_applies", new String[] { "intent_area", "link_man", "address", "email", "introduce" },
				new String[] { "link_mobile", "qq" }));
		s.on("appjon/resources_add.do", r -> apply(s, r, "resource_applies",
				new String[] { "company_name", "link_man", "address", "email", "introduce" }, new String[] { "website", "link_mobile", "qq" }));
	}

	/** A bind is current while it is active and its end date has not passed. */
	private static boolean current(JSONObject b) throws Exception {
		return b.getBoolean("active") && b.getString("end_date").compareTo(StoreApi.today()) >= 0;
	}

	/** The member's current or past binds with their store's name and logo and the days left. */
	private static JSONObject binds(ShopServer s, String member, boolean current) throws Exception {
		if (s.find("members", "member_id", member) == null) return ShopServer.result(0);
		JSONArray mine = s.where("binds", "member_id", member), out = new JSONArray();
		for (int i = 0; i < mine.length(); i++) {
			JSONObject b = mine.getJSONObject(i);
			JSONObject st = s.find("stores", "store_id", b.getString("store_id"));
			if (current(b) != current || st == null) continue;
			out.put(ShopServer.pick(b, "bind_id", "store_id", "start_date", "end_date", "bind_days", "money")
					.put("store_name", st.getString("store_name")).put("store_logo", st.getString("store_logo")).put("surplus_days", Math.max(0, PromoApi.daysUntil(b.getString("end_date")))));
		}
		return ShopServer.result(1).put("binds", out);
	}

	/** Stores an application from a known member with every field but the optional website filled. */
	private static JSONObject apply(ShopServer s, ShopServer.Req r, String table, String[] texts, String[] raws) throws Exception {
		JSONObject row = new JSONObject().put("member_id", r.value("member_id"));
		boolean ok = s.find("members", "member_id", r.value("member_id")) != null;
		for (String k : texts) {
			row.put(k, r.text(k) == null ? "" : r.text(k).trim());
			ok &= !row.getString(k).isEmpty();
		}
		for (String k : raws) {
			row.put(k, r.value(k).trim());
			ok &= k.equals("website") || !row.getString(k).isEmpty();
		}
		if (ok) s.table(table).put(row);
		return ShopServer.result(ok ? 1 : 0);
	}
}
