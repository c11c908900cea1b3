// Replacement shop server: categories, category store lists and search.
package shopserver;

class FindApi {

	static void register(ShopServer s) {
	}
}
