// Replacement shop server: cart, orders and payment, delivery addresses and regions.
package shopserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

class CartApi {

	static void register(ShopServer s) {
		// the member's cart grouped by store; 0 (the empty-cart view) when there is nothing in it
		s.on("appcart/my_cart.do", r -> {
			Map<String, JSONArray> groups = cart(s, r.value("member_id"));
			if (groups.isEmpty()) return ShopServer.result(0);
			JSONArray list = new JSONArray();
			double total = 0;
			for (Map.Entry<String, JSONArray> g : groups.entrySet()) {
				JSONObject store = s.find("stores", "store_id", g.getKey());
				JSONArray goods = new JSONArray();
				double amount = 0, fee = 0;
				int quantity = 0;
				for (int i = 0; i < g.getValue().length(); i++) {
					JSONObject c = g.getValue().getJSONObject(i), item = s.find("goods", "goods_id", c.getString("goods_id"));
					amount += item.getDouble("price") * c.getInt("quantity");
					fee = Math.max(fee, item.getDouble("fee"));
					quantity += c.getInt("quantity");
					goods.put(ShopServer.pick(item, "store_id", "goods_id", "goods_name", "price").put("cart_id", c.getString("cart_id"))
							.put("status", item.getString("is_trading")).put("spec_id", "0").put("quantity", String.valueOf(c.getInt("quantity")))
							.put("goods_image", item.getString("default_image")).put("store_name", store.getString("store_name")));
				}
				total += amount;
				list.put(ShopServer.pick(store, "store_name", "store_id").put("fee", money(fee)).put("amount", money(amount))
						.put("quantity", String.valueOf(quantity)).put("goods", goods));
			}
			return ShopServer.result(1).put("list", list).put("amount", money(total));
		});
		s.on("appcart/del_cart.do", r -> ShopServer.result(s.remove("carts", "cart_id", r.value("cart_id")) > 0 ? 1 : 0));
		s.on("appcart/update_num.do", r -> {
			JSONObject c = s.find("carts", "cart_id", r.value("cart_id"));
			if (c == null || !r.value("quantity").matches("[1-9]\\d*")) return ShopServer.result(0);
			c.put("quantity", Integer.parseInt(r.value("quantity")));
			return ShopServer.result(1);
		});
		// checkout: one unpaid order per store group of the cart, which is emptied of them, with store_id and shippingfee
		// comma-separated; Submitorder instead names an unpaid order of the member in store_id and shippingid: its delivery
		// data is updated and it is answered for payment
		s.on("apporder/order_add.do", r -> {
			String member = r.value("member_id");
			if (s.find("members", "member_id", member) == null || r.value("region_id").isEmpty() || text(r, "address").isEmpty()
					|| text(r, "consignee").isEmpty() || r.value("phone_mob").isEmpty()) {
				return ShopServer.result(0);
			}
			JSONArray orders = new JSONArray();
			if (!r.value("shippingid").isEmpty()) {
				JSONObject o = s.find("orders", "order_id", r.value("shippingid"));
				if (o == null || !o.getString("member_id").equals(member) || o.getInt("status") != 1) return ShopServer.result(0);
				orders.put(o);
			} else {
				Map<String, JSONArray> groups = cart(s, member);
				String[] stores = r.value("store_id").split(","), fees = r.value("shippingfee").split(",");
				for (String store : stores) {
					if (!groups.containsKey(store)) return ShopServer.result(0);
				}
				for (int i = 0; i < stores.length; i++) {
					JSONArray goods = new JSONArray();
					double amount = i < fees.length ? Double.parseDouble(fees[i]) : 0;
					for (int j = 0; j < groups.get(stores[i]).length(); j++) {
						JSONObject c = groups.get(stores[i]).getJSONObject(j), item = s.find("goods", "goods_id", c.getString("goods_id"));
						amount += item.getDouble("price") * c.getInt("quantity");
						goods.put(ShopServer.pick(item, "goods_id", "goods_name", "price").put("quantity", c.getInt("quantity"))
								.put("goods_image", item.getString("default_image")));
						s.remove("carts", "cart_id", c.getString("cart_id"));
					}
					JSONObject o = new JSONObject().put("order_id", s.nextId("orders", "order_id")).put("member_id", member)
							.put("store_id", stores[i]).put("status", 1).put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
							.put("order_amount", money(amount)).put("goods", goods);
					s.table("orders").put(o);
					orders.put(o);
				}
			}
			String ids = "", prices = "";
			for (int i = 0; i < orders.length(); i++) {
				JSONObject o = orders.getJSONObject(i).put("consignee", r.text("consignee")).put("region_id", r.value("region_id"))
						.put("region_name", r.text("region_name")).put("address", r.text("address")).put("zipcode", r.value("zipcode"))
						.put("phone_mob", r.value("phone_mob"));
				ids += (i == 0 ? "" : ",") + o.getString("order_id");
				prices += (i == 0 ? "" : ",") + o.getString("order_amount");
			}
			return ShopServer.result(1).put("orderids", ids).put("prices", prices);
		});
		// the Alipay order string of an unpaid order
		s.on("apporder/order_sign.do", r -> {
			JSONObject o = s.find("orders", "order_id", r.value("order_id"));
			if (o == null || o.getInt("status") != 1) return ShopServer.result(0).put("payInfo", "");
			return ShopServer.result(1).put("payInfo", "out_trade_no=\"" + o.getString("order_id") + "\"&subject=\"" + r.text("order_desc")
					+ "\"&total_fee=\"" + o.getString("order_amount") + "\"&sign=\"" + Integer.toHexString(o.toString().hashCode()) + "\"");
		});
		s.on("apporder/order_pay_success.do", r -> {
			JSONObject o = s.find("orders", "order_id", r.value("order_id"));
			if (o == null || o.getInt("status") != 1) return ShopServer.result(0);
			o.put("status", 3).put("payment_name", "支付宝");
			return ShopServer.result(1);
		});
		// the member's orders, newest first
		s.on("apporder/my_orders.do", r -> {
			JSONObject m = s.find("members", "member_id", r.value("member_id"));
			if (m == null) return ShopServer.result(0);
			JSONArray mine = ShopServer.sortBy(s.where("orders", "member_id", r.value("member_id")), "order_id", true), out = new JSONArray();
			for (int i = 0; i < mine.length(); i++) {
				JSONObject o = mine.getJSONObject(i);
				JSONArray items = new JSONArray();
				for (int j = 0; j < o.getJSONArray("goods").length(); j++) {
					JSONObject g = o.getJSONArray("goods").getJSONObject(j);
					items.put(ShopServer.pick(g, "goods_id", "goods_name", "price", "quantity", "goods_image")
							.put("orderdetail_id", o.getString("order_id") + "-" + (j + 1)).put("order_id", o.getString("order_id"))
							.put("spec_id", "0").put("is_valid", "1"));
				}
				out.put(ShopServer.pick(o, "order_id", "status", "add_time", "order_amount", "payment_name").put("seller_id", o.getString("store_id"))
						.put("seller_name", s.find("stores", "store_id", o.getString("store_id")).getString("store_name"))
						.put("buyer_id", m.getString("member_id")).put("buyer_name", m.getString("member_name")).put("buyer_email", "")
						.put("payment_id", o.has("payment_name") ? "1" : "").put("order_goods", items));
			}
			return ShopServer.result(1).put("orders", out);
		});
		// the member's delivery addresses: a bare array
		s.on("appmember/distr_address.do", r -> s.where("addresses", "member_id", r.value("member_id")));
		// a new address; the member's first becomes the default
		s.on("appmember/add_address.do", r -> {
			String member = r.value("member_id");
			if (s.find("members", "member_id", member) == null || r.value("region_id").isEmpty() || text(r, "consignee").isEmpty()
					|| text(r, "address").isEmpty() || r.value("mobile").isEmpty()) {
				return ShopServer.result(0);
			}
			s.table("addresses").put(new JSONObject().put("address_id", s.nextId("addresses", "address_id")).put("member_id", member)
					.put("consignee", r.text("consignee")).put("region_id", r.value("region_id")).put("region_name", r.text("region_name"))
					.put("address", r.text("address")).put("zipcode", r.value("zipcode")).put("phone", "").put("mobile", r.value("mobile"))
					.put("user_address_ll", "").put("status", s.where("addresses", "member_id", member).length() == 0 ? "1" : "0"));
			return ShopServer.result(1);
		});
		s.on("appmember/update_default_address.do", r -> {
			JSONArray mine = s.where("addresses", "member_id", r.value("member_id"));
			if (ShopServer.findIn(mine, "address_id", r.value("address_id")) == null) return ShopServer.result(0);
			for (int i = 0; i < mine.length(); i++) {
				mine.getJSONObject(i).put("status", mine.getJSONObject(i).getString("address_id").equals(r.value("address_id")) ? "1" : "0");
			}
			return ShopServer.result(1);
		});
		s.on("appmember/address_del.do", r -> {
			JSONObject a = s.find("addresses", "address_id", r.value("address_id"));
			if (a == null || !a.getString("member_id").equals(r.value("member_id"))) return ShopServer.result(0);
			return ShopServer.result(s.remove("addresses", "address_id", r.value("address_id")));
		});
		s.on("appmain/all_area.do", r -> new JSONObject().put("retval", s.table("regions")));
	}

	/** The member's cart rows by store id, in the order the stores were first put in. */
	private static Map<String, JSONArray> cart(ShopServer s, String member) throws Exception {
		Map<String, JSONArray> groups = new LinkedHashMap<>();
		JSONArray rows = s.where("carts", "member_id", member);
		for (int i = 0; i < rows.length(); i++) {
			String store = s.find("goods", "goods_id", rows.getJSONObject(i).getString("goods_id")).getString("store_id");
			groups.computeIfAbsent(store, k -> new JSONArray()).put(rows.getJSONObject(i));
		}
		return groups;
	}

	/** A 2× encoded text parameter, "" when absent. */
	private static String text(ShopServer.Req r, String key) {
		return r.text(key) == null ? "" : r.text(key);
	}

	private static String money(double v) {
		return String.format("%.2f", v);
	}
}
