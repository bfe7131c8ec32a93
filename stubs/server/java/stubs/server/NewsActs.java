// Part of the stand-in portal server: the acts of news, search, charity, about us (issue E).
package stubs.server;

class NewsActs {

	static void register(PortalServer s) {
	}
}
