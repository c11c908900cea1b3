// Replacement shop server: endorsement, fans and flowers, job posts, cooperation forms.
package shopserver;

class SocialApi {

	static void register(ShopServer s) {
	}
}
