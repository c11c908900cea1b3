// Replacement shop server: accounts: log in, register, SMS code, passwords, profile, agreement.
package shopserver;

class AccountApi {

	static void register(ShopServer s) {
		// the registration agreement (the only agreement type the app asks for)
		s.on("appmain/agreement.do", r -> "member_reg_agreement".equals(r.get("agreement_type"))
				? ShopServer.result(1).put("content", s.db.getString("agreement")) : ShopServer.result(0));
	}
}
