// Part of the stand-in portal server: the acts of shops, coupons and beauty (issue F).
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

class ShopActs {

	static final Random CODES = new Random();

	static void register(PortalServer s) {
		// Shops: ShopHome's banner and categories, a category's subcategories, its shops paged, search, details.
		s.acts.put("category", p -> {
			ObjectNode answer = PortalServer.answer("000");
			answer.set("dataList", banner(s, "partner"));
			answer.set("maxList", PortalServer.array(s.rows("category")));
			return answer;
		});
		s.acts.put("preMin", p -> {
			ObjectNode category = s.find("category", "id", p.get("id"));
			ObjectNode answer = PortalServer.answer(category == null ? "001" : "000");
			answer.set("minList", category == null ? PortalServer.JSON.createArrayNode() : category.get("minList"));
			return answer;
		});
		s.acts.put("partner", p -> {
			ObjectNode answer = s.page("partner", p, r -> in(r, p.get("id")));
			answer.set("partnerList", answer.get("dataList"));
			answer.set("dataList", banner(s, "partner"));
			return answer;
		});
		s.acts.put("partnerSearch", p -> {
			ArrayNode list = PortalServer.JSON.createArrayNode();
			for (ObjectNode r : s.rows("partner"))
				if (r.path("title").asText().contains(text(p.get("title"))))
					list.add(r);
			ObjectNode answer = PortalServer.answer("000");
			answer.set("partnerList", list);
			return answer;
		});
		s.acts.put("partnerDetails", p -> PortalServer.record("partner", s.find("partner", "id", p.get("id"))));

		// Group buys: the category tree and sort choices, the shops with their offers (filtered, sorted, paged),
		// a shop, an offer, comments and bookings.
		s.acts.put("preTeam", p -> {
			ObjectNode answer = PortalServer.answer("000");
			answer.set("maxList", PortalServer.array(s.rows("teamCategory")));
			answer.set("sort", PortalServer.array(s.rows("teamSort")));
			return answer;
		});
		s.acts.put("team", p -> {
			List<ObjectNode> match = new ArrayList<>();
			for (ObjectNode t : s.rows("team"))
				if (in(t, p.get("id")))
					match.add(team(s, t, p));
			String sort = text(p.get("sort"));
			if (sort.equals("2") && !text(p.get("mapx")).isEmpty())
				match.sort(Comparator.comparingDouble(t -> t.path("distance").asDouble()));
			else if (sort.equals("3"))
				match.sort(Comparator.comparingInt((ObjectNode t) -> t.path("sales").asInt()).reversed());
			else if (sort.equals("4"))
				match.sort(Comparator.comparingDouble(t -> t.path("price").asDouble()));
			int size = Math.max(1, PortalServer.number(p.get("rowCountPerPage"), 10));
			int current = Math.max(1, PortalServer.number(p.get("currentPage"), 1));
			ArrayNode list = PortalServer.JSON.createArrayNode();
			for (int i = (current - 1) * size; i < Math.min(match.size(), current * size); i++)
				list.add(match.get(i));
			ObjectNode answer = PortalServer.answer("000").put("currentPage", current)
					.put("totalPage", (match.size() + size - 1) / size);
			answer.set("team", list);
			answer.set("dataList", banner(s, "team"));
			return answer;
		});
		s.acts.put("teamDetails", p -> {
			ObjectNode t = s.find("team", "id", p.get("id"));
			if (t == null)
				return PortalServer.answer("001");
			ObjectNode answer = PortalServer.answer("000");
			answer.set("team", team(s, t, p).set("commentList", comments(s, "preferId", t.path("id").asText())));
			return answer;
		});
		s.acts.put("comboDetails", p -> {
			ObjectNode c = s.find("combo", "id", p.get("id"));
			if (c == null)
				return PortalServer.answer("001");
			ObjectNode t = s.find("team", "id", c.path("teamId").asText());
			ObjectNode combo = c.deepCopy().put("tel", t.path("phone").asText()).put("address", t.path("address").asText());
			combo.set("commentList", comments(s, "comboId", c.path("id").asText()));
			ArrayNode images = PortalServer.JSON.createArrayNode();
			for (JsonNode img : c.path("images"))
				images.addObject().put("img", img.asText());
			ObjectNode answer = PortalServer.answer("000");
			answer.set("combo", combo);
			answer.set("dataList", images);
			return answer;
		});
		s.acts.put("addComment", p -> {
			if (text(p.get("content")).trim().isEmpty() || s.find("combo", "id", p.get("comboId")) == null)
				return PortalServer.answer("001");
			s.add("comment", p).put("createtime", SharedActs.now());
			return PortalServer.answer("000");
		});
		// A booking of an offer: at most two a day for one mobile number; the shop sends the code by SMS.
		s.acts.put("sendPreferCode", p -> {
			String mobile = text(p.get("userMobile")), today = LocalDate.now().toString();
			long booked = s.rows("order").stream().filter(o -> o.path("userMobile").asText().equals(mobile)
					&& o.path("createtime").asText().startsWith(today)).count();
			if (booked >= 2)
				return PortalServer.answer("001");
			String code = String.format("%08d", CODES.nextInt(100000000));
			ObjectNode order = s.add("order", p).put("preferCode", code).put("type", "0").put("title", p.get("combo"))
					.put("createtime", SharedActs.now());
			ObjectNode user = s.find("user", "username", mobile);
			if (user != null)
				order.put("userId", user.path("id").asText());
			ObjectNode combo = s.find("combo", "title", p.get("combo"));
			if (combo != null)
				order.put("comboId", combo.path("id").asText()).put("img", combo.path("img").asText());
			return PortalServer.answer("000").put("preferCode", code);
		});

		// Beauty: the banner and the four types of Beauty_Home, a type's items paged and searched, an item.
		s.acts.put("preBeauty", p -> {
			ObjectNode answer = PortalServer.answer("000");
			answer.set("dataList", banner(s, "beauty"));
			answer.set("type", PortalServer.array(s.rows("beautyType")));
			return answer;
		});
		s.acts.put("beauty", p -> {
			ObjectNode answer = s.page("beauty", p, r -> (text(p.get("id")).isEmpty()
					|| r.path("type").asText().equals(p.get("id"))) && r.path("title").asText().contains(text(p.get("title"))));
			answer.set("beauty", answer.remove("dataList"));
			return answer;
		});
		s.acts.put("beautyDetails", p -> PortalServer.record("beauty", s.find("beauty", "id", p.get("id"))));
	}

	static String text(String value) {
		return value == null ? "" : value;
	}

	/** Whether the record is in the category or subcategory (every record when the id is empty). */
	static boolean in(ObjectNode r, String id) {
		return text(id).isEmpty() || id.equals(r.path("sourte").asText()) || id.equals(r.path("category").asText());
	}

	/** The banner images of an area (partner, team, beauty). */
	static ArrayNode banner(PortalServer s, String area) {
		return s.all("shopBanner", "area", area);
	}

	/**
	 * A group-buy shop with its offers (comboList), their sales in all, its lowest price and, when the request
	 * has a place (mapx, mapy), its distance in metres.
	 */
	static ObjectNode team(PortalServer s, ObjectNode t, Map<String, String> p) {
		ObjectNode team = t.deepCopy();
		ArrayNode combos = team.putArray("comboList");
		int sales = 0;
		double price = Double.MAX_VALUE;
		for (ObjectNode c : s.rows("combo"))
			if (c.path("teamId").asText().equals(t.path("id").asText())) {
				combos.add(c);
				sales += c.path("sales").asInt();
				price = Math.min(price, c.path("currentPrice").asDouble());
			}
		team.put("sales", sales).put("price", price);
		if (!text(p.get("mapx")).isEmpty() && !text(p.get("mapy")).isEmpty()) {
			double lat1 = Math.toRadians(Double.parseDouble(p.get("mapy"))), lat2 = Math.toRadians(t.path("mapy").asDouble());
			double dLat = lat2 - lat1, dLng = Math.toRadians(t.path("mapx").asDouble() - Double.parseDouble(p.get("mapx")));
			double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
			team.put("distance", String.valueOf(Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)))));
		}
		return team;
	}

	/** The comments whose field (comboId or preferId) is the id, each with its writer's name. */
	static ArrayNode comments(PortalServer s, String field, String id) {
		ArrayNode list = PortalServer.JSON.createArrayNode();
		for (ObjectNode c : s.rows("comment"))
			if (c.path(field).asText().equals(id)) {
				ObjectNode user = s.find("user", "id", c.path("userId").asText());
				list.addObject().put("username", user == null ? "匿名" : user.path("nickname").asText())
						.put("content", c.path("content").asText()).put("createtime", c.path("createtime").asText());
			}
		return list;
	}
}
