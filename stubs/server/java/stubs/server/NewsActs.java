// Part of the stand-in portal server: the acts of news, search, charity, about us (issue E).
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

class NewsActs {

	/** The collection searched for each type of the home search bar (SearchList's switch). */
	static final String[] SEARCHED = { null, "partner", "team", "news", "house", "employ", "secondhand", "autocar",
			"beauty" };

	static void register(PortalServer s) {
		// The categories of a news section, each one a tab of NewsList.
		s.acts.put("preNews", p -> {
			ObjectNode answer = PortalServer.answer("000");
			answer.set("type", s.all("newsType", "parentId", p.get("id")));
			return answer;
		});
		// One page of a category's news under "news"; the banner of its section under "dataList".
		s.acts.put("news", p -> {
			ObjectNode type = s.find("newsType", "id", p.get("id"));
			String section = type == null ? "" : type.path("parentId").asText();
			ObjectNode answer = s.page("news", p, n -> n.path("typeId").asText().equals(p.get("id")));
			answer.set("news", answer.get("dataList"));
			answer.set("dataList", s.all("newsImg", "section", section));
			return answer;
		});
		s.acts.put("newsDetails", p -> PortalServer.record("news", s.find("news", "id", p.get("id"))));
		// One page of the welfare items under "chari", with the charity banner under "dataList".
		s.acts.put("chari", p -> {
			ObjectNode answer = s.page("chari", p, c -> true);
			answer.set("chari", answer.get("dataList"));
			answer.set("dataList", PortalServer.array(s.rows("chariImg")));
			return answer;
		});
		s.acts.put("chariDetails", p -> PortalServer.record("chari", s.find("chari", "id", p.get("id"))));
		// The path, under Constant.IMGPATH, of the newest about-us page.
		s.acts.put("preAboutUs", p -> {
			List<ObjectNode> pages = s.rows("aboutUs");
			return pages.isEmpty() ? PortalServer.answer("001")
					: PortalServer.answer("000").put("aboutUs", pages.get(pages.size() - 1).path("page").asText());
		});
		// The records of the chosen type whose text holds every word of "title".
		s.acts.put("retrieve", p -> {
			int type = PortalServer.number(p.get("type"), 0);
			String name = type > 0 && type < SEARCHED.length ? SEARCHED[type] : "";
			String[] words = p.getOrDefault("title", "").trim().split("\\s+");
			return s.page(name, p, r -> holds(r, words));
		});
	}

	/** Whether the record's text fields together hold every word. */
	static boolean holds(ObjectNode row, String[] words) {
		StringBuilder text = new StringBuilder();
		for (Iterator<Map.Entry<String, JsonNode>> it = row.fields(); it.hasNext();) {
			JsonNode v = it.next().getValue();
			if (v.isTextual())
				text.append(v.asText()).append('\n');
		}
		for (String word : words)
			if (!text.toString().contains(word))
				return false;
		return true;
	}
}
