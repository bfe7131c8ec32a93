// Part of the stand-in portal server: the acts of the shared tools (image upload, favourites, sending a resume,
// feedback).
package stubs.server;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

class SharedActs {

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	static void register(PortalServer s) {
		// The multipart body stored the file and left its path in the field.
		s.acts.put("uploadImg", p -> p.get("img") == null ? PortalServer.answer("001")
				: PortalServer.answer("000").put("path", p.get("img")));
		// A favourite: "collect" is its own id, "id" the favoured record's.
		s.acts.put("addCollect", p -> {
			ObjectNode fav = PortalServer.JSON.createObjectNode().put("collect", s.newId()).put("id", p.get("id"))
					.put("userId", p.get("userId")).put("type", p.get("type")).put("createtime", now());
			s.rows("collect").add(fav);
			return PortalServer.answer("000");
		});
		s.acts.put("delCollect", p -> PortalServer
				.answer(s.rows("collect").removeIf(f -> f.path("collect").asText().equals(p.get("id"))) ? "000" : "001"));
		// A resume sent to a job offer.
		s.acts.put("resume", p -> {
			s.rows("delivery").add(PortalServer.JSON.createObjectNode().put("employId", p.get("id"))
					.put("userId", p.get("userId")).put("createtime", now()));
			return PortalServer.answer("000");
		});
		s.acts.put("addFeedback", p -> {
			s.add("feedback", p).put("createtime", now());
			return PortalServer.answer("000");
		});
	}
}
