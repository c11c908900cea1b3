// Replacement shop server: accounts: log in, register, SMS code, passwords, profile, agreement.
package shopserver;

class AccountApi {

	static void register(ShopServer s) {
	}
}
