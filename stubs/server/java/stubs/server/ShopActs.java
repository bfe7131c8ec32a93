// Part of the stand-in portal server: the acts of shops, coupons and beauty (issue F).
package stubs.server;

class ShopActs {

	static void register(PortalServer s) {
	}
}
