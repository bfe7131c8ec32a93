// Part of the stand-in portal server: the acts of the app's start (splash image, version check, login, home banner).
package stubs.server;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

class StartActs {

	static void register(PortalServer s) {
		s.acts.put("startImg", p -> {
			List<ObjectNode> rows = s.rows("startImg");
			ObjectNode answer = PortalServer.answer("000");
			if (rows.isEmpty())
				return answer.put("img", "").put("detailId", "").put("detailType", "0");
			return answer.setAll(rows.get(rows.size() - 1));
		});
		s.acts.put("updateApk", p -> {
			ObjectNode newest = null;
			for (ObjectNode v : s.rows("versionInfo"))
				if (newest == null || v.path("apknum").asInt() > newest.path("apknum").asInt())
					newest = v;
			ObjectNode answer = PortalServer.answer("000");
			answer.set("versionInfo", newest);
			return answer;
		});
		s.acts.put("login", p -> {
			ObjectNode user = s.find("user", "username", p.get("username"));
			if (user == null || !user.path("password").asText().equals(p.get("password")))
				return PortalServer.answer("001");
			ObjectNode answer = PortalServer.answer("000");
			answer.set("user", user.deepCopy().without("password"));
			return answer;
		});
		s.acts.put("initProgram", p -> {
			ObjectNode answer = PortalServer.answer("000");
			answer.set("dataList", PortalServer.array(s.rows("banner")));
			return answer;
		});
	}
}
