// Part of the stand-in portal server: the acts of cars, houses, second-hand market and sales (issue G).
package stubs.server;

import static stubs.server.PortalServer.empty;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class MarketActs {

	static void register(PortalServer s) {
		// 汽车: banner and the section types, in the order of Car_Home's grid
		s.acts.put("preCar", p -> lookups(s, PortalServer.answer("000"), "dataList", "carBanner", "type", "carType"));
		s.acts.put("autocar", p -> list(s, "autocar", p,
				row -> row.path("type").asText().equals(p.get("id"))));
		s.acts.put("autocarDetails", p -> detail(s, "autocar", p.get("id"), "autocar"));
		s.acts.put("addCar", p -> {
			if (refused(s, p, "title", "contacts", "mobile", "price"))
				return PortalServer.answer("001");
			Map<String, String> car = new HashMap<>(p);
			// the screen's 配置详情 arrives as description; the detail shows it as content
			car.put("content", p.get("description"));
			publish(s, "autocar", car);
			return PortalServer.answer("000");
		});

		// 房产: banner, the section types (tiles 1 to 8 of House_Home) and the choices of the lists and editors
		s.acts.put("preHouse", p -> lookups(s, PortalServer.answer("000"), "dataList", "houseBanner", "type", "houseType",
				"rent", "houseRent", "area", "marketArea", "room", "houseRoom", "identity", "houseIdentity",
				"welfare", "houseWelfare"));
		s.acts.put("house", p -> {
			ObjectNode answer = list(s, "house", p, row -> row.path("type").asText().equals(p.get("id"))
					&& inBand(s.find("houseRent", "id", p.get("rent")), row.path("rent").asText())
					&& roomOrArea(s, p.get("room"), row)
					&& (empty(p.get("identity")) || p.get("identity").equals(row.path("identity").asText())));
			for (JsonNode row : answer.get("house"))
				shown(s, (ObjectNode) row);
			return answer;
		});
		s.acts.put("houseDetail", p -> {
			ObjectNode answer = detail(s, "house", p.get("id"), "detail");
			if (answer.has("detail"))
				shown(s, (ObjectNode) answer.get("detail"));
			return answer;
		});
		s.acts.put("addHouse", p -> {
			if (refused(s, p, "title", "contacts", "mobile"))
				return PortalServer.answer("001");
			Map<String, String> house = new HashMap<>(p);
			// "id" names the section the house is published in
			house.put("type", p.get("id"));
			ObjectNode type = s.find("houseType", "id", p.get("id"));
			if (empty(p.get("unit")) && type != null)
				house.put("unit", type.path("unit").asText());
			house.put("time", SharedActs.now().substring(0, 10));
			publish(s, "house", house);
			return PortalServer.answer("000");
		});

		// 二手市场
		s.acts.put("preSecondhand", p -> lookups(s, PortalServer.answer("000"), "area", "marketArea", "type",
				"secondType", "price", "secondPrice", "identity", "secondIdentity"));
		s.acts.put("secondhand", p -> list(s, "secondhand", p,
				row -> (empty(p.get("type")) || p.get("type").equals(row.path("type").asText()))
						&& (empty(p.get("area")) || p.get("area").equals(row.path("districtId").asText()))
						&& inBand(s.find("secondPrice", "id", p.get("price")), row.path("price").asText())
						&& (empty(p.get("identity")) || p.get("identity").equals(row.path("identityType").asText()))));
		s.acts.put("secondhandDetails", p -> detail(s, "secondhand", p.get("id"), "secondhand"));
		s.acts.put("addMarket", p -> {
			if (refused(s, p, "title", "contacts", "mobile"))
				return PortalServer.answer("001");
			Map<String, String> market = new HashMap<>(p);
			// posted by a user, so a personal offer; its address is the chosen area
			market.put("identityType", "personal");
			ObjectNode area = s.find("marketArea", "id", p.get("districtId"));
			if (area != null) {
				market.put("districtName", area.path("name").asText());
				market.put("address", area.path("name").asText());
			}
			publish(s, "secondhand", market);
			return PortalServer.answer("000");
		});

		// 优惠: banner and tabs; a tab's offers, paged, with its best-selling offer as "only"
		s.acts.put("prePreferential", p -> lookups(s, PortalServer.answer("000"), "dataList", "favourableBanner", "type",
				"favourableType"));
		s.acts.put("favourable", p -> {
			Predicate<ObjectNode> ofTab = row -> empty(p.get("id")) || p.get("id").equals(row.path("typeId").asText());
			ObjectNode answer = list(s, "favourable", p, ofTab);
			ObjectNode only = PortalServer.JSON.createObjectNode();
			for (ObjectNode row : s.rows("favourable"))
				if (ofTab.test(row) && row.path("sales").asInt() > only.path("sales").asInt(-1))
					only = row;
			answer.set("only", only);
			return answer;
		});
		s.acts.put("favourableDetails", p -> detail(s, "favourable", p.get("id"), "favourable"));
	}

	/**
	 * A house as the screens read it: the distance of its area, its welfare ids as names, its attributes (户型, 装修情况,
	 * 卧室朝向, 限男限女, 商住两用, 楼层; "''" for one it lacks) and its pictures as dataList.
	 */
	static void shown(PortalServer s, ObjectNode house) {
		ObjectNode area = s.find("marketArea", "id", house.path("districtId").asText());
		if (area != null)
			house.put("distance", area.path("distance").asText());
		String bedroom = house.path("bedroom").asText();
		String sex = house.path("sex").asText();
		ArrayNode attribute = house.putArray("attribute");
		attribute.add(bedroom.matches(".*\\d.*") ? bedroom : "''");
		attribute.add(house.path("decoration").asText("''"));
		attribute.add(house.path("orientation").asText("''"));
		attribute.add(sex.equals("BOY") ? "限男" : sex.equals("GIRL") ? "限女" : sex.equals("ALL") ? "不限" : "''");
		attribute.add(house.path("commercial").asText("''"));
		attribute.add(house.path("floor").asText("''"));
		String welfare = house.path("welfare").asText();
		ArrayNode names = house.putArray("welfare");
		for (String id : welfare.split("@")) {
			ObjectNode one = s.find("houseWelfare", "id", id);
			if (one != null)
				names.add(one.path("name").asText());
		}
		ArrayNode images = house.putArray("dataList");
		// the pictures of the house, or its one image
		for (String img : house.path("pictures").asText(house.path("img").asText()).split("@"))
			if (!img.isEmpty())
				images.add(PortalServer.JSON.createObjectNode().put("img", img));
	}

	/** The answer with each named collection under its key. */
	static ObjectNode lookups(PortalServer s, ObjectNode answer, String... keysAndCollections) {
		for (int i = 0; i < keysAndCollections.length; i += 2) {
			ArrayNode list = answer.putArray(keysAndCollections[i]);
			for (ObjectNode row : s.rows(keysAndCollections[i + 1]))
				list.add(row);
		}
		return answer;
	}

	/** One page of the matching records, under the collection's name. */
	static ObjectNode list(PortalServer s, String name, Map<String, String> p, Predicate<ObjectNode> filter) {
		// copies, so that what an act adds to the shown rows stays out of the records
		ObjectNode answer = s.page(name, name, p, filter);
		answer.set(name, answer.get(name).deepCopy());
		return answer;
	}

	/**
	 * The record by id under the key, with the path of its page as its description: the lists show the description
	 * as text, the detail screens load it as a page from Constant.IMGPATH, which the server serves from the record
	 * that names the path. "001" when there is no such record.
	 */
	static ObjectNode detail(PortalServer s, String name, String id, String key) {
		ObjectNode row = s.find(name, "id", id);
		if (row == null)
			return PortalServer.answer("001");
		String path = "page/" + name + "/" + id + ".html";
		row.put("page", path);
		ObjectNode copy = row.deepCopy();
		copy.put("description", path);
		ObjectNode answer = PortalServer.answer("000");
		answer.set(key, copy);
		return answer;
	}

	/** True when the request has no known user or lacks one of the fields. */
	static boolean refused(PortalServer s, Map<String, String> p, String... fields) {
		if (s.find("user", "id", p.get("userId")) == null)
			return true;
		for (String field : fields)
			if (empty(p.get(field)))
				return true;
		return false;
	}

	/** Adds the record, newest first, with its publishing time. */
	static void publish(PortalServer s, String name, Map<String, String> fields) {
		fields.put("createtime", SharedActs.now());
		ObjectNode row = s.add(name, fields);
		List<ObjectNode> rows = s.rows(name);
		rows.remove(rows.size() - 1);
		rows.add(0, row);
	}

	/** Whether the value lies in the band [min, max) (no band: any value). */
	static boolean inBand(ObjectNode band, String value) {
		if (band == null || !band.has("min"))
			return true;
		double v;
		try {
			v = Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return false;
		}
		return v >= band.path("min").asDouble() && (!band.has("max") || v < band.path("max").asDouble());
	}

	/** House_List sends its area choice and House_Want_List its room choice, both as "room". */
	static boolean roomOrArea(PortalServer s, String room, ObjectNode house) {
		if (empty(room) || room.equals(house.path("districtId").asText()))
			return true;
		String rooms = house.path("bedroom").asText().replaceAll("室.*", "");
		return s.find("houseRoom", "id", room) != null && rooms.matches("\\d+")
				&& inBand(s.find("houseRoom", "id", room), rooms);
	}
}
