// Part of the stand-in portal server: the acts of the user centre (issue D).
package stubs.server;

class UserActs {

	static void register(PortalServer s) {
	}
}
