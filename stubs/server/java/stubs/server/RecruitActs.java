// Part of the stand-in portal server: the acts of recruitment (issue H).
package stubs.server;

class RecruitActs {

	static void register(PortalServer s) {
	}
}
