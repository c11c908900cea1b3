// Replacement shop server: cart, orders and payment, delivery addresses and regions.
package shopserver;

class CartApi {

	static void register(ShopServer s) {
	}
}
