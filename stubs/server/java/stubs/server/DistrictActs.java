// Part of the stand-in portal server: the acts of communities, forum and university town (issue I).
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.Map;
import java.util.function.Function;

class DistrictActs {

	static void register(PortalServer s) {
		// Notice labels of communities or universities, with the banner of communities.
		s.acts.put("preCommunity", p -> labels(s, "community").set("imgList", banners(s, "community")));
		s.acts.put("preUniversity", p -> labels(s, "university"));
		// Communities of one kind (state 1 town, 2 country); dataList is the banner, the rows are "community".
		s.acts.put("community", p -> {
			ObjectNode answer = s.page("community", p, c -> c.path("state").asText().equals(p.get("state")));
			answer.set("community", answer.get("dataList"));
			return answer.set("dataList", banners(s, "community"));
		});
		s.acts.put("university", p -> {
			ObjectNode answer = s.page("university", p, u -> true);
			answer.set("university", answer.get("dataList"));
			return answer.set("dataList", banners(s, "university"));
		});
		// One community or university with its pictures, under both keys: the app asks either act for either kind
		// (the area screen reads "university", the intro "community").
		for (String act : new String[] { "communityDetails", "universityDetails" })
			s.acts.put(act, p -> {
				ObjectNode row = s.find("community", "id", p.get("id"));
				if (row == null)
					row = s.find("university", "id", p.get("id"));
				if (row == null)
					return PortalServer.answer("001");
				ObjectNode answer = PortalServer.answer("000");
				answer.set("dataList", banners(s, row.path("id").asText()));
				answer.set("community", row);
				return answer.set("university", row);
			});
		// Notices of a community or university, of one label (all when no label is given).
		s.acts.put("notice", p -> {
			String type = p.getOrDefault("type", "");
			ObjectNode answer = s.page("notice", p, n -> n.path("ownerId").asText().equals(p.get("id"))
					&& (type.isEmpty() || n.path("type").asText().equals(type)));
			return answer.set("notice", answer.remove("dataList"));
		});
		s.acts.put("noticeDetails", p -> {
			ObjectNode notice = s.find("notice", "id", p.get("id"));
			return notice == null ? PortalServer.answer("001") : PortalServer.answer("000").set("notice", notice);
		});
		// Shops near a community ("communityPartner"); other ids go on to the shops' own act.
		chain(s, "partner", p -> s.find("community", "id", p.get("id")) == null ? null : partners(s, p));
		chain(s, "partnerDetails", p -> {
			ObjectNode shop = s.find("communityPartner", "id", p.get("id"));
			return shop == null ? null : PortalServer.answer("000").set("partner", shop);
		});

		// Forum boards with their number of posts, under the forum banner.
		s.acts.put("preForumType", p -> {
			ArrayNode types = PortalServer.JSON.createArrayNode();
			for (ObjectNode t : s.rows("forumType"))
				types.add(t.deepCopy().put("counts", String.valueOf(
						s.rows("forum").stream().filter(f -> f.path("forumType").equals(t.get("id"))).count())));
			ObjectNode answer = PortalServer.answer("000");
			answer.set("dataList", banners(s, "forum"));
			return answer.set("type", types);
		});
		// Posts of a board (forumType, or a community's id), all (type 1, pinned then newest), hottest (2) or
		// the user's own (3), whose title or content holds the search words; "002" when the page is empty.
		s.acts.put("forum", p -> {
			String board = p.getOrDefault("forumType", "").isEmpty() ? p.getOrDefault("id", "") : p.get("forumType");
			String where = p.getOrDefault("where", "");
			boolean mine = "3".equals(p.get("type"));
			// The posts are put in the asked order, then paged.
			s.rows("forum").sort("2".equals(p.get("type"))
					? Comparator.comparingInt((ObjectNode f) -> -heat(s, f))
					: Comparator.comparing((ObjectNode f) -> f.path("choice").asText() + f.path("createtime").asText())
							.reversed());
			ObjectNode answer = s.page("forum", p, f -> (board.isEmpty() || f.path("forumType").asText().equals(board))
					&& (!mine || f.path("userId").asText().equals(p.get("userId")))
					&& (f.path("title").asText().contains(where) || f.path("content").asText().contains(where)));
			ArrayNode posts = PortalServer.JSON.createArrayNode();
			for (JsonNode f : answer.get("dataList")) {
				ArrayNode replies = replies(s, f.path("id").asText());
				posts.add(((ObjectNode) f.deepCopy()).put("replyCount", String.valueOf(replies.size())).set("reply",
						replies.isEmpty() ? PortalServer.JSON.createObjectNode() : replies.get(replies.size() - 1)));
			}
			if (posts.isEmpty())
				answer.put("succeed", "002");
			answer.set("forum", posts);
			return answer.set("dataList", banners(s, "forum"));
		});
		// A post with one page of its replies (oldest first); "002" for a later page without replies.
		s.acts.put("forumDetails", p -> {
			ObjectNode post = s.find("forum", "id", p.get("id"));
			if (post == null)
				return PortalServer.answer("001");
			post.put("clicks", String.valueOf(post.path("clicks").asInt() + 1));
			ObjectNode page = s.page("reply", p, r -> r.path("forumId").equals(post.get("id")));
			ObjectNode forum = post.deepCopy().put("forumUserId", post.path("userId").asText());
			forum.set("replyAll", page.get("dataList"));
			ObjectNode answer = PortalServer.answer(page.get("dataList").isEmpty() && page.get("currentPage").asInt() > 1
					? "002" : "000");
			return answer.set("forum", forum);
		});
		// The replies of a post, one page, inside "reply" as "replyList".
		s.acts.put("reply", p -> {
			ObjectNode page = s.page("reply", p, r -> r.path("forumId").asText().equals(p.get("id")));
			ObjectNode reply = PortalServer.JSON.createObjectNode();
			reply.set("replyList", page.remove("dataList"));
			return page.set("reply", reply);
		});
		// A new post or reply by a known user; title and content come URL-encoded.
		s.acts.put("addForum", p -> {
			ObjectNode user = s.find("user", "id", p.get("userId"));
			if (user == null)
				return PortalServer.answer("001");
			ObjectNode post = s.add("forum", Map.of("forumType", p.getOrDefault("forumType", ""), "userId",
					p.get("userId"), "title", decode(p.get("title")), "content", decode(p.get("content")), "img",
					p.getOrDefault("img", "")));
			author(post, user).put("choice", "0").put("clicks", "0").put("favour", "0");
			return PortalServer.answer("000");
		});
		s.acts.put("addReply", p -> {
			ObjectNode user = s.find("user", "id", p.get("userId"));
			if (user == null || s.find("forum", "id", p.get("id")) == null)
				return PortalServer.answer("001");
			author(s.add("reply", Map.of("forumId", p.get("id"), "userId", p.get("userId"), "content",
					decode(p.get("content")), "imgReply", p.getOrDefault("img", ""))), user);
			return PortalServer.answer("000");
		});
		// A like or a report, once per user and post ("004" the second time).
		for (String kind : new String[] { "Favour", "Report" })
			s.acts.put("add" + kind, p -> {
				ObjectNode post = s.find("forum", "id", p.get("forumId"));
				if (post == null || s.find("user", "id", p.get("userId")) == null)
					return PortalServer.answer("001");
				String collection = kind.toLowerCase();
				for (ObjectNode done : s.rows(collection))
					if (done.path("forumId").asText().equals(p.get("forumId"))
							&& done.path("userId").asText().equals(p.get("userId")))
						return PortalServer.answer("004");
				s.add(collection, Map.of("forumId", p.get("forumId"), "userId", p.get("userId")))
						.put("createtime", SharedActs.now());
				if (kind.equals("Favour"))
					post.put("favour", String.valueOf(post.path("favour").asInt() + 1));
				return PortalServer.answer("000");
			});
	}

	/** The notice labels of communities or universities, as dataList. */
	static ObjectNode labels(PortalServer s, String owner) {
		return PortalServer.answer("000").set("dataList", s.all("noticeType", "owner", owner));
	}

	/** The shops near a community: partnerList, with the community's pictures as dataList. */
	static ObjectNode partners(PortalServer s, Map<String, String> p) {
		ObjectNode answer = s.page("communityPartner", p, c -> c.path("communityId").asText().equals(p.get("id")));
		answer.set("partnerList", answer.get("dataList"));
		return answer.set("dataList", banners(s, p.get("id")));
	}

	/**
	 * The banner images ("districtBanner") of a place: "community", "forum", "university", or a community's or
	 * university's id for its own pictures.
	 */
	static ArrayNode banners(PortalServer s, String place) {
		return s.all("districtBanner", "place", place);
	}

	/** Registers an act that answers where the given one does (not null) and leaves the rest to the earlier act. */
	static void chain(PortalServer s, String act, Function<Map<String, String>, ObjectNode> mine) {
		Function<Map<String, String>, ObjectNode> earlier = s.acts.get(act);
		s.acts.put(act, p -> {
			ObjectNode answer = mine.apply(p);
			return answer != null ? answer : earlier != null ? earlier.apply(p) : PortalServer.answer("404");
		});
	}

	/** A post's likes and replies. */
	static int heat(PortalServer s, ObjectNode post) {
		return post.path("favour").asInt() + replies(s, post.path("id").asText()).size();
	}

	static ArrayNode replies(PortalServer s, String forumId) {
		return s.all("reply", "forumId", forumId);
	}

	/** Names a new post or reply after its user, with the time. */
	static ObjectNode author(ObjectNode row, ObjectNode user) {
		return row.put("name", user.path("nickname").asText()).put("head", user.path("head").asText())
				.put("createtime", SharedActs.now());
	}

	static String decode(String s) {
		return s == null ? "" : URLDecoder.decode(s, StandardCharsets.UTF_8);
	}
}
