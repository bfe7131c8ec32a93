// Part of the stand-in portal server: the acts of cars, houses, second-hand market and sales (issue G).
package stubs.server;

class MarketActs {

	static void register(PortalServer s) {
	}
}
