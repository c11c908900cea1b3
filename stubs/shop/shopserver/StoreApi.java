// Replacement shop server: stores, goods, flowers, favourites, store vouchers, the endorse-city and factory tabs, the golden egg.
package shopserver;

class StoreApi {

	static void register(ShopServer s) {
	}
}
