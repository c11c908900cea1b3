// Replacement shop server: accounts: log in, register, SMS code, passwords, profile, agreement.
package shopserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Random;

class AccountApi {

	private static final Random RANDOM = new Random();

	static void register(ShopServer s) {
		// the login name is the mobile (or the member name); 2 unknown, 3 wrong password, 6 disabled
		s.on("appmember/login.do", r -> {
			String name = r.text("member_name");
			JSONObject m = s.find("members", "mobile", name);
			if (m == null) m = s.find("members", "member_name", name);
			if (m == null) return ShopServer.result(2);
			if (!m.getString("password").equals(r.get("password"))) return ShopServer.result(3);
			if (m.optInt("status") == 1) return ShopServer.result(6);
			return ShopServer.result(1).put("retval",
					new JSONArray().put(ShopServer.pick(m, "member_name", "signature", "mobile", "member_id")));
		});

		// a new member named by the nick; a mobile already registered → 2
		s.on("appmember/reg.do", r -> {
			String nick = r.text("nick_name"), mobile = r.value("mobile"), password = r.value("password");
			if (nick == null || nick.isEmpty() || password.isEmpty() || !mobile.matches("1[3-9]\\d{9}")) {
				return ShopServer.result(0).put("msg", "注册信息不完整");
			}
			if (!codeSent(s, mobile, r.value("vcode"))) return wrongCode();
			if (s.find("members", "mobile", mobile) != null) return ShopServer.result(2).put("msg", "该手机号已经被注册");
			s.table("members").put(new JSONObject().put("member_id", s.nextId("members", "member_id")).put("member_name", nick)
					.put("mobile", mobile).put("password", password).put("signature", "").put("age", "").put("status", 0)
					.put("ll", r.value("ll")).put("integral", 0).put("flowers", 0).put("flower_baskets", 0).put("y_addflower", 0)
					.put("y_addflower_basket", 0).put("direct_funs", 0).put("indirect_funs", 0).put("y_addfuns", "0")
					.put("y_addmoney", 0));
			return ShopServer.result(1).put("msg", "注册成功");
		});

		// a fresh code per request, "sent" to the mobile (kept in sms_codes, where a test reads it as the SMS); the requests
		// that need it send it back, and codeSent checks it here
		s.on("appmain/getcode.do", r -> {
			String mobile = r.value("mobile");
			if (!mobile.matches("1[3-9]\\d{9}")) return ShopServer.result(0).put("msg", "手机号码不正确");
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			s.remove("sms_codes", "mobile", mobile);
			s.table("sms_codes").put(new JSONObject().put("mobile", mobile).put("vcode", code));
			return ShopServer.result(1);
		});

		// with old_pwd a change (2 when it doesn't match), without it a reset that needs the code sent to the mobile
		s.on("appmember/up_login_pwd.do", r -> {
			JSONObject m = s.find("members", "mobile", r.value("mobile"));
			if (m == null) return ShopServer.result(0).put("msg", "该手机号码尚未注册");
			if (r.value("new_pwd").isEmpty()) return ShopServer.result(0).put("msg", "新密码不能为空");
			if (r.get("old_pwd") != null && !m.getString("password").equals(r.get("old_pwd"))) {
				return ShopServer.result(2).put("msg", "原密码不正确");
			}
			if (r.get("old_pwd") == null && !codeSent(s, m.getString("mobile"), r.value("vcode"))) return wrongCode();
			m.put("password", r.value("new_pwd"));
			return ShopServer.result(1).put("msg", "修改成功");
		});

		// signature, age or mobile, whichever is sent; a mobile needs the code sent to the member's mobile (3 when it
		// doesn't match), and one another member holds → 2
		s.on("appmember/up_info.do", r -> {
			JSONObject m = s.find("members", "member_id", r.value("member_id"));
			if (m == null) return ShopServer.result(0);
			if (r.get("signature") != null) m.put("signature", r.text("signature"));
			if (r.get("age") != null) m.put("age", r.get("age"));
			if (r.get("mobile") != null) {
				if (!codeSent(s, m.getString("mobile"), r.value("vcode"))) return wrongCode();
				JSONObject holder = s.find("members", "mobile", r.get("mobile"));
				if (holder != null && holder != m) return ShopServer.result(2);
				m.put("mobile", r.get("mobile"));
			}
			return ShopServer.result(1);
		});

		// the registration agreement (the only agreement type the app asks for)
		s.on("appmain/agreement.do", r -> "member_reg_agreement".equals(r.get("agreement_type"))
				? ShopServer.result(1).put("content", s.db.getString("agreement")) : ShopServer.result(0));
	}

	/** Whether the code is the one last sent to the mobile. */
	private static boolean codeSent(ShopServer s, String mobile, String code) throws Exception {
		JSONObject sent = s.find("sms_codes", "mobile", mobile);
		return sent != null && sent.getString("vcode").equals(code);
	}

	private static JSONObject wrongCode() throws Exception {
		return ShopServer.result(3).put("msg", "您输入的验证码不一致");
	}
}
