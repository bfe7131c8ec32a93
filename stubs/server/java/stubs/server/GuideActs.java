// Part of the stand-in portal server: the acts of the life guide (issue J).
package stubs.server;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Predicate;

class GuideActs {

	/** Fields of a dating notice, as addDating/updateDating send them (cityName is kept as city). */
	static final String[] DATING = { "title", "age", "sex", "address", "education", "height", "housing",
			"constellation", "zodiac", "job", "money", "cityName", "isWant", "marriage", "contact", "child", "img",
			"summary" };
	/** The wanted partner's fields, sent with a trailing W. */
	static final String[] WANT = { "age", "height", "education", "housing", "child", "marriage", "money", "cityName" };

	static void register(PortalServer s) {
		// Counts of each section for the guide's home, and the housekeeping types for Nanny_List's tabs.
		s.acts.put("preLife", p -> {
			ObjectNode answer = PortalServer.answer("000").put("route", count(s, "busline", "0"))
					.put("phone", s.rows("usefulTel").size()).put("local", s.rows("localency").size())
					.put("train", count(s, "busline", "1")).put("distance", count(s, "busline", "2"));
			answer.set("type", PortalServer.array(s.rows("domesticType")));
			return answer;
		});
		s.acts.put("userfultel", p -> list(s, "usefulTel", "tel", p, r -> has(r, p.get("where"), "title", "category", "mobile")));
		// TrafficActivity encodes the search text itself before the request encodes it again.
		s.acts.put("busline", p -> list(s, "busline", "busline", p, r -> r.path("type").asText().equals(p.get("type"))
				&& has(r, p.get("where") == null ? null : URLDecoder.decode(p.get("where"), StandardCharsets.UTF_8),
						"title", "start", "end", "content")));
		s.acts.put("buslineDetails", p -> details(s, "busline", p.get("id"), "busline"));
		s.acts.put("localency", p -> list(s, "localency", "localency", p, r -> true));
		s.acts.put("localencyDetails", p -> details(s, "localency", p.get("id"), "localency"));
		s.acts.put("lost", p -> s.page("lost", p, r -> r.path("type").asText().equals(p.get("type"))));
		s.acts.put("lostDetails", p -> text(s, "lost", p.get("id")));
		s.acts.put("addLost", p -> {
			if (empty(p.get("userId")))
				return PortalServer.answer("001");
			s.add("lost", p).put("createtime", SharedActs.now());
			return PortalServer.answer("000");
		});
		// FoundAddActivty opened with an entry's id: only the user's own entry can be changed.
		s.acts.put("updateLost", p -> {
			ObjectNode row = s.find("lost", "id", p.get("id"));
			if (row == null || empty(p.get("userId")) || !p.get("userId").equals(row.path("userId").asText()))
				return PortalServer.answer("001");
			p.forEach((k, v) -> row.put(k, v));
			row.remove("act");
			return PortalServer.answer("000");
		});
		// Nanny_List sends the chosen type as "id".
		s.acts.put("domestic", p -> list(s, "domestic", "domestic", p, r -> empty(p.get("id"))
				|| r.path("type").asText().equals(p.get("id"))));
		s.acts.put("domesticDetails", p -> details(s, "domestic", p.get("id"), "domestic"));
		s.acts.put("guide", p -> list(s, "guide", "guide", p, r -> r.path("type").asText().equals(p.get("type"))));
		s.acts.put("guideDetails", p -> details(s, "guide", p.get("id"), "guide"));
		// A sign-up for an activity: once per user and activity.
		s.acts.put("addApply", p -> {
			if (empty(p.get("consumerId")) || s.find("guide", "id", p.get("guideId")) == null)
				return PortalServer.answer("001");
			for (ObjectNode a : s.rows("guideApply"))
				if (a.path("consumerId").asText().equals(p.get("consumerId"))
						&& a.path("guideId").asText().equals(p.get("guideId")))
					return PortalServer.answer("004");
			s.add("guideApply", p).put("createtime", SharedActs.now());
			return PortalServer.answer("000");
		});
		s.acts.put("datingDetails", p -> text(s, "dating", p.get("id")));
		s.acts.put("addDating", p -> {
			if (empty(p.get("userId")))
				return PortalServer.answer("001");
			ObjectNode row = PortalServer.JSON.createObjectNode().put("id", s.newId()).put("userId", p.get("userId"))
					.put("identity", p.get("identityType")).put("createtime", SharedActs.now());
			s.rows("dating").add(dating(row, p));
			return PortalServer.answer("000");
		});
		// Only the user's own notice can be changed.
		s.acts.put("updateDating", p -> {
			ObjectNode row = s.find("dating", "id", p.get("id"));
			if (row == null || empty(p.get("userId")) || !p.get("userId").equals(row.path("userId").asText()))
				return PortalServer.answer("001");
			dating(row, p);
			return PortalServer.answer("000");
		});
		// SignupAcitivity's area choice; the house area (issue G) answers preHouse when it registers it.
		s.acts.putIfAbsent("preHouse", p -> {
			ObjectNode answer = PortalServer.answer("000");
			answer.set("area", PortalServer.array(s.rows("area")));
			return answer;
		});
	}

	/** One page of the matching records under the key: "000" with rows, "002" when the page is empty. */
	static ObjectNode list(PortalServer s, String name, String key, Map<String, String> p, Predicate<ObjectNode> filter) {
		ObjectNode answer = s.page(name, key, p, filter);
		return answer.get(key).size() == 0 ? answer.put("succeed", "002") : answer;
	}

	/** The record with the id as an object under the key, or "002". */
	static ObjectNode details(PortalServer s, String name, String id, String key) {
		ObjectNode row = s.find(name, "id", id);
		return row == null ? PortalServer.answer("002") : PortalServer.record(key, row);
	}

	/** The record with the id as a JSON string under "details", or "002". */
	static ObjectNode text(PortalServer s, String name, String id) {
		ObjectNode row = s.find(name, "id", id);
		return row == null ? PortalServer.answer("002") : PortalServer.answer("000").put("details", row.toString());
	}

	/** Copies the sent notice into the record, the wanted partner's fields into its "want". */
	static ObjectNode dating(ObjectNode row, Map<String, String> p) {
		for (String f : DATING)
			row.put(f.equals("cityName") ? "city" : f, p.get(f));
		ObjectNode want = row.putObject("want");
		for (String f : WANT)
			want.put(f.equals("cityName") ? "city" : f, p.get(f + "W"));
		return row;
	}

	static boolean has(ObjectNode row, String where, String... fields) {
		if (empty(where))
			return true;
		for (String f : fields)
			if (row.path(f).asText().contains(where.trim()))
				return true;
		return false;
	}

	static int count(PortalServer s, String name, String type) {
		return (int) s.rows(name).stream().filter(r -> r.path("type").asText().equals(type)).count();
	}

	static boolean empty(String v) {
		return v == null || v.trim().isEmpty();
	}
}
