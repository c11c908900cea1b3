// Replacement shop server: funds, bank cards, withdrawals, income and expense, collections.
package shopserver;

class MoneyApi {

	static void register(ShopServer s) {
	}
}
