// Part of the stand-in portal server: the acts of communities, forum and university town (issue I).
package stubs.server;

class DistrictActs {

	static void register(PortalServer s) {
	}
}
