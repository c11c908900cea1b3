// Replacement shop server: my vouchers, free goods, prizes.
package shopserver;

class PromoApi {

	static void register(ShopServer s) {
	}
}
