// Replacement shop server: stores, goods, flowers, favourites, store vouchers, the endorse-city and factory tabs, the golden egg.
package shopserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

class StoreApi {

	static void register(ShopServer s) {
		// collect a store or goods: 1 added, 2 already collected
		s.on("appmember/add_favorite.do", r -> {
			String member = r.id("member_id"), type = r.id("type"), item = r.id("item_id");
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
			JSONObject m = s.find("members", "member_id", r.id("member_id"));
			if (m == null) return ShopServer.result(0).put("msg", "会员不存在");
			String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			if (ShopServer.findIn(s.where("lottery_draws", "member_id", r.id("member_id")), "day", day) != null) {
				return ShopServer.result(2).put("msg", "您今天已经砸过金蛋了，明天再来吧");
			}
			s.table("lottery_draws").put(new JSONObject().put("member_id", r.id("member_id")).put("day", day));
			JSONArray prizes = s.db.getJSONArray("lottery");
			String prize = prizes.getString(new Random().nextInt(prizes.length()));
			String key = prize.contains("花篮") ? "flower_baskets" : prize.contains("鲜花") ? "flowers" : null;
			if (key != null) m.put(key, m.getInt(key) + Integer.parseInt(prize.replaceAll("\\D.*", "")));
			return ShopServer.result(1).put("msg", key == null ? "很遗憾，" + prize : "恭喜您砸中了" + prize);
		});
	}
}
