// Part of the stand-in portal server: the acts of the life guide (issue J).
package stubs.server;

class GuideActs {

	static void register(PortalServer s) {
	}
}
