// Part of the stand-in portal server: the acts of the user centre (issue D).
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;

class UserActs {

	/** The collections of what a user publishes, by the type the "my posts" tabs send (del also takes 6 and 7). */
	static final Map<String, String> PUBLISHED = Map.of("1", "autocar", "2", "house", "3", "secondhand", "4", "dating",
			"5", "lost", "6", "resume", "7", "employ");

	/** Where a favourite's title is looked up, by the favourite's type, and the label shown when it is not found. */
	static final Map<String, String[]> FAVOURED = Map.of("1", new String[] { "团购优惠", "combo", "team", "favourable" },
			"2", new String[] { "房源", "house" }, "3", new String[] { "招聘", "employ" },
			"4", new String[] { "车辆", "autocar" }, "5", new String[] { "二手物品", "secondhand" },
			"6", new String[] { "校园", "university", "community" }, "8", new String[] { "社区", "community" });

	static final Random RANDOM = new Random();

	static void register(PortalServer s) {
		s.acts.put("register", p -> {
			if (s.find("user", "username", p.get("username")) != null)
				return PortalServer.answer("004");
			if (!sent(s, p.get("username"), p.get("randomCode")))
				return PortalServer.answer("001");
			s.add("user", p).put("mobile", p.get("username")).remove("randomCode");
			return PortalServer.answer("000");
		});
		// Stands in for the SMS service: the code is kept for the number and answered to the app; register and
		// forgetThePassword take only the code last sent to the number.
		s.acts.put("sendRandomCode", p -> {
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			s.rows("randomCode").removeIf(r -> r.path("mobile").asText().equals(p.get("mobile")));
			s.rows("randomCode").add(PortalServer.JSON.createObjectNode().put("mobile", p.get("mobile"))
					.put("code", code).put("createtime", SharedActs.now()));
			return PortalServer.answer("000").put("randomCode", code);
		});
		s.acts.put("forgetThePassword", p -> {
			ObjectNode user = s.find("user", "username", p.get("username"));
			if (user == null || !sent(s, p.get("username"), p.get("randomCode")))
				return PortalServer.answer("001");
			user.put("password", p.get("password"));
			return PortalServer.answer("000");
		});
		// The screen URL-encodes the nickname once more before sending it.
		s.acts.put("updateUser", p -> {
			ObjectNode user = s.find("user", "id", p.get("userId"));
			if (user == null)
				return PortalServer.answer("001");
			user.put("nickname", URLDecoder.decode(p.get("nickname"), StandardCharsets.UTF_8)).put("email", p.get("email"))
					.put("sex", p.get("sex")).put("head", p.get("head"));
			return PortalServer.answer("000");
		});
		// A lost-and-found post keeps its own type (1 picked up, 2 lost), which its detail screen needs.
		s.acts.put("userPublish", p -> own(s, PUBLISHED.get(p.get("type")), p, p.get("type")));
		s.acts.put("userEmploy", p -> own(s, "1".equals(p.get("type")) ? "resume" : "employ", p, null));
		s.acts.put("del", p -> {
			String name = PUBLISHED.get(p.get("type"));
			return PortalServer.answer(name != null && s.rows(name).removeIf(r -> r.path("id").asText().equals(p.get("id")))
					? "000" : "001");
		});
		s.acts.put("userCollect", p -> {
			ObjectNode answer = s.page("collect", p, f -> f.path("userId").asText().equals(p.get("userId")));
			ArrayNode list = PortalServer.JSON.createArrayNode();
			for (JsonNode fav : answer.path("dataList"))
				list.add(((ObjectNode) fav.deepCopy()).put("title", favouredTitle(s, fav)));
			answer.set("dataList", list);
			return answer;
		});
		// Orders are kept under the buyer's id; the list shows each with the combo booked (by its comboId).
		s.acts.put("userOrder", p -> {
			ObjectNode answer = s.page("order", p, o -> o.path("userId").asText().equals(p.get("userId")));
			ArrayNode list = PortalServer.JSON.createArrayNode();
			for (JsonNode o : answer.path("dataList")) {
				ObjectNode order = o.deepCopy();
				if (!order.has("comboList")) {
					ArrayNode combos = order.putArray("comboList");
					ObjectNode combo = s.find("combo", "id", order.path("comboId").asText());
					if (combo != null)
						combos.add(combo);
				}
				list.add(order);
			}
			answer.set("dataList", list);
			return answer;
		});
	}

	/** Whether the code is the one last sent to the mobile number by sendRandomCode. */
	static boolean sent(PortalServer s, String mobile, String code) {
		ObjectNode sent = s.find("randomCode", "mobile", mobile);
		return sent != null && sent.path("code").asText().equals(code);
	}

	/** One page of the user's own records of a collection, as id, type, title and createtime. */
	static ObjectNode own(PortalServer s, String name, Map<String, String> p, String type) {
		if (name == null)
			return PortalServer.answer("001");
		ObjectNode answer = s.page(name, p, r -> r.path("userId").asText().equals(p.get("userId")));
		ArrayNode list = PortalServer.JSON.createArrayNode();
		for (JsonNode r : answer.path("dataList"))
			list.add(PortalServer.JSON.createObjectNode().put("id", r.path("id").asText())
					.put("type", "5".equals(type) ? r.path("type").asText() : type)
					.put("title", r.path(r.has("title") ? "title" : "name").asText())
					.put("createtime", r.path("createtime").asText()));
		answer.set("dataList", list);
		return answer;
	}

	/** The favoured record's title (or name) from the collection its type names, else the type's label. */
	static String favouredTitle(PortalServer s, JsonNode fav) {
		String[] where = FAVOURED.getOrDefault(fav.path("type").asText(), new String[] { "收藏" });
		for (int i = 1; i < where.length; i++) {
			ObjectNode row = s.find(where[i], "id", fav.path("id").asText());
			if (row != null)
				return row.path(row.has("title") ? "title" : "name").asText();
		}
		return where[0] + " " + fav.path("id").asText();
	}
}
