// Replacement shop server: the app's HTTP endpoints on a free loopback port, state in memory seeded from stubs/shop/shop.json.
// A plain socket server: the JVM's HTTP client sends non-ASCII query text as raw UTF-8 where a device's stack
// would percent-encode it, so the request line is read as UTF-8 rather than rejected.
package shopserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopServer {

	/** One endpoint: answers a request with a JSONObject or a JSONArray. */
	public interface Api {
		Object call(Req r) throws Exception;
	}

	/** The parameters of one request: its query and, for a form POST, its body. */
	public static class Req {
		private final Map<String, String> q = new HashMap<>();

		Req(String... raw) {
			for (String part : raw) {
				if (part == null) continue;
				for (String pair : part.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) q.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
				}
			}
		}

		/** The value as sent (one URL decoding), null when absent. */
		public String get(String key) {
			return q.get(key);
		}

		/** A text value that the app encodes twice: decoded once more. */
		public String text(String key) {
			String v = q.get(key);
			return v == null ? null : decode(v);
		}

		/** The value, or "" when absent or the literal null that Java sends for an unset String. */
		public String value(String key) {
			String v = q.get(key);
			return v == null || v.equals("null") ? "" : v;
		}
	}

	public final JSONObject db;
	private final Map<String, Api> routes = new HashMap<>();
	/** The request lines received, as a server's access log keeps them. */
	public final List<String> accessLog = Collections.synchronizedList(new ArrayList<>());
	private ServerSocket socket;

	public ShopServer() throws Exception {
		db = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/shop/shop.json")), StandardCharsets.UTF_8));
		HomeApi.register(this);
		AccountApi.register(this);
		FindApi.register(this);
		StoreApi.register(this);
		CartApi.register(this);
		MoneyApi.register(this);
		PromoApi.register(this);
		SocialApi.register(this);
	}

	/** Routes a path such as "appstore/wsindex.do" or "index.php?app=flower_api&act=basket2flower". */
	public void on(String path, Api api) {
		routes.put(path, api);
	}

	/** Starts on a free loopback port and answers the base address to give MicroHappyApp.host. */
	public String start() throws Exception {
		socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			while (!socket.isClosed()) {
				try (Socket c = socket.accept()) {
					handle(c);
				} catch (Exception e) {
					if (!socket.isClosed()) e.printStackTrace();
				}
			}
		}, "shop-server");
		accept.setDaemon(true);
		accept.start();
		return "http://127.0.0.1:" + socket.getLocalPort() + "/";
	}

	public void stop() {
		try {
			socket.close();
		} catch (Exception ignored) {
		}
	}

	private void handle(Socket c) throws Exception {
		c.setSoTimeout(5000);
		InputStream in = c.getInputStream();
		String line = readLine(in), header;
		int length = 0;
		while (!(header = readLine(in)).isEmpty()) {
			if (header.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(header.substring(15).trim());
		}
		String form = new String(in.readNBytes(length), StandardCharsets.UTF_8);
		accessLog.add(line);
		String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(" HTTP/"));
		int q = target.indexOf('?');
		String path = (q < 0 ? target : target.substring(0, q)).substring(1);
		Req r = new Req(q < 0 ? null : target.substring(q + 1), form);
		if (path.equals("index.php")) path += "?app=" + r.get("app") + "&act=" + r.get("act");
		Api api = routes.get(path);
		Object body;
		String status = "200 OK";
		try {
			if (api == null) {
				status = "404 Not Found";
				body = new JSONObject().put("result", 0).put("msg", "no such endpoint: " + path);
			} else {
				synchronized (this) {
					body = api.call(r);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = "500 Internal Server Error";
			body = new JSONObject().put("result", 0).put("msg", String.valueOf(e));
		}
		byte[] out = body.toString().getBytes(StandardCharsets.UTF_8);
		OutputStream os = c.getOutputStream();
		os.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + out.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		os.write(out);
		os.flush();
	}

	private static String readLine(InputStream in) throws Exception {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) >= 0 && b != '\n') {
			if (b != '\r') line.write(b);
		}
		return line.toString("UTF-8");
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	// ---- helpers on the state that every endpoint shares ----

	/** A table of the state, created empty when the seed has none. */
	public JSONArray table(String name) throws Exception {
		if (!db.has(name)) db.put(name, new JSONArray());
		return db.getJSONArray(name);
	}

	/** The first row of a table whose key holds the value, or null. */
	public JSONObject find(String table, String key, String value) throws Exception {
		return findIn(table(table), key, value);
	}

	/** The rows of a table whose key holds the value. */
	public JSONArray where(String table, String key, String value) throws Exception {
		JSONArray t = table(table), out = new JSONArray();
		for (int i = 0; i < t.length(); i++) {
			if (t.getJSONObject(i).optString(key).equals(value)) out.put(t.getJSONObject(i));
		}
		return out;
	}

	/** Removes the rows of a table whose key holds the value; answers how many went. */
	public int remove(String table, String key, String value) throws Exception {
		JSONArray t = table(table);
		int gone = 0;
		for (int i = t.length() - 1; i >= 0; i--) {
			if (t.getJSONObject(i).optString(key).equals(value)) {
				t.remove(i);
				gone++;
			}
		}
		return gone;
	}

	/** A new id for a table: one more than the largest numeric id under key. */
	public String nextId(String table, String key) throws Exception {
		JSONArray t = table(table);
		long max = 0;
		for (int i = 0; i < t.length(); i++) {
			max = Math.max(max, Long.parseLong(t.getJSONObject(i).optString(key, "0")));
		}
		return String.valueOf(max + 1);
	}

	/** A copy of a row with only the given keys. */
	public static JSONObject pick(JSONObject row, String... keys) throws Exception {
		JSONObject o = new JSONObject();
		for (String k : keys) o.put(k, row.opt(k) == null ? "" : row.get(k));
		return o;
	}

	/** Distance in km between two "lat,lng" texts, 0 when either is unknown. */
	public static double distance(String from, String to) {
		try {
			String[] a = from.split(","), b = to.split(",");
			double la1 = Math.toRadians(Double.parseDouble(a[0])), la2 = Math.toRadians(Double.parseDouble(b[0]));
			double dla = la2 - la1, dlo = Math.toRadians(Double.parseDouble(b[1]) - Double.parseDouble(a[1]));
			double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
			return Math.round(2 * 6371 * Math.asin(Math.sqrt(h)) * 10) / 10.0;
		} catch (Exception e) {
			return 0;
		}
	}

	/** A store as the store lists read it, with its distance from ll. */
	public JSONObject storeRow(JSONObject s, String ll) throws Exception {
		JSONObject o = pick(s, "store_id", "store_name", "store_logo", "address_ll", "cate_id", "tel");
		o.put("bind_status", s.getString("bind_status"));
		o.put("voucher_status", where("vouchers", "store_id", s.getString("store_id")).length() > 0 ? "1" : "0");
		o.put("cate_name", cateName(s.getString("cate_id")));
		o.put("distance", distance(ll, s.getString("address_ll")));
		return o;
	}

	/** The name of a store category or sub-category. */
	public String cateName(String id) throws Exception {
		JSONArray cates = table("categories");
		for (int i = 0; i < cates.length(); i++) {
			JSONObject c = cates.getJSONObject(i);
			if (c.getString("id").equals(id)) return c.getString("value");
			JSONObject child = findIn(c.getJSONArray("children"), "id", id);
			if (child != null) return child.getString("value");
		}
		return "";
	}

	public static JSONObject findIn(JSONArray rows, String key, String value) throws Exception {
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).optString(key).equals(value)) return rows.getJSONObject(i);
		}
		return null;
	}

	/** The rows sorted by a numeric key, ascending or descending. */
	public static JSONArray sortBy(JSONArray rows, String key, boolean desc) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < rows.length(); i++) list.add(rows.getJSONObject(i));
		list.sort((a, b) -> Double.compare(a.optDouble(key, 0), b.optDouble(key, 0)) * (desc ? -1 : 1));
		return new JSONArray(list);
	}

	public static JSONObject result(int code) throws Exception {
		return new JSONObject().put("result", code);
	}
}
