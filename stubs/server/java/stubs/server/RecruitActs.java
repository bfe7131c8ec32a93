// Part of the stand-in portal server: the acts of recruitment (issue H).
package stubs.server;

import static stubs.server.PortalServer.empty;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Map;
import java.util.function.Function;

/**
 * Collections: "employ" (job offers, ids of the chosen options plus their names, "way" "0" full-time or "1"
 * part-time), "resume" (job seekers' resumes), "preResume" (the options: kind, id, name), "preEmploy" (the
 * recruitment banner) and "delivery" (resumes sent to offers, shared with SharedActs).
 */
class RecruitActs {

	static void register(PortalServer s) {
		for (ObjectNode employ : s.rows("employ"))
			named(s, employ);
		for (ObjectNode resume : s.rows("resume"))
			named(s, resume);

		s.acts.put("preEmploy", p -> {
			ArrayNode list = PortalServer.JSON.createArrayNode();
			list.addAll(s.rows("preEmploy"));
			ObjectNode answer = PortalServer.answer("000");
			answer.set("dataList", list);
			return answer;
		});
		s.acts.put("preResume", p -> {
			ObjectNode answer = PortalServer.answer("000");
			for (String kind : new String[] { "educational", "experience", "salary", "area", "welfare" })
				answer.putArray(kind);
			for (ObjectNode option : s.rows("preResume"))
				((ArrayNode) answer.get(option.path("kind").asText()))
						.add(PortalServer.JSON.createObjectNode().put("id", option.path("id").asText())
								.put("name", option.path("name").asText()));
			return answer;
		});

		// Offers: type "2" full-time, "3" part-time, any other all; title searched in the offer's title.
		s.acts.put("employ", p -> {
			String way = "2".equals(p.get("type")) ? "0" : "3".equals(p.get("type")) ? "1" : null;
			return s.page("employ", "employ", p, e -> (way == null || way.equals(e.path("way").asText()))
					&& has(e.path("title").asText(), p.get("title")));
		});
		s.acts.put("employDetail", p -> PortalServer.record("detail", s.find("employ", "id", p.get("id"))));
		s.acts.put("addEmploy", p -> add(s, "employ", p, RecruitActs::setEmploy));
		s.acts.put("updateEmploy", p -> update(s, "employ", p, RecruitActs::setEmploy));

		// "resume" lists resumes when paged (Recruit_List, under "employ"); otherwise it is the shared act that
		// sends a resume to an offer (UnitTools.uploadRecruit).
		Function<Map<String, String>, ObjectNode> send = s.acts.get("resume");
		s.acts.put("resume", p -> p.containsKey("currentPage") ? s.page("resume", "employ", p,
				r -> has(r.path("name").asText() + r.path("job").asText(), p.get("title"))) : send.apply(p));
		s.acts.put("resumeDetails", p -> PortalServer.record("resume", s.find("resume", "id", p.get("id"))));
		s.acts.put("addResume", p -> add(s, "resume", p, RecruitActs::setResume));
		s.acts.put("updateResume", p -> update(s, "resume", p, RecruitActs::setResume));
		// The user's resume sent to an offer (Recruit_Detail).
		s.acts.put("putResume", p -> {
			ObjectNode resume = empty(p.get("userId")) ? null : s.find("resume", "userId", p.get("userId"));
			if (resume == null || s.find("employ", "id", p.get("id")) == null)
				return PortalServer.answer("001");
			s.rows("delivery").add(PortalServer.JSON.createObjectNode().put("employId", p.get("id"))
					.put("userId", p.get("userId")).put("resumeId", resume.path("id").asText())
					.put("createtime", SharedActs.now()));
			return PortalServer.answer("000");
		});
	}

	static boolean has(String text, String search) {
		return empty(search) || text.contains(search);
	}

	/** What sets a record's fields from a request. */
	interface Setter {
		void set(PortalServer s, ObjectNode row, Map<String, String> p);
	}

	/** A new record of the logged-in user's, made now; refused ("001") without a user id. */
	static ObjectNode add(PortalServer s, String name, Map<String, String> p, Setter setter) {
		if (empty(p.get("userId")))
			return PortalServer.answer("001");
		ObjectNode row = newest(s, name, p);
		row.put("createtime", SharedActs.now());
		setter.set(s, row, p);
		return PortalServer.answer("000");
	}

	/** The user's own record changed; refused ("001") when it is missing or someone else's. */
	static ObjectNode update(PortalServer s, String name, Map<String, String> p, Setter setter) {
		ObjectNode row = s.find(name, "id", p.get("id"));
		if (row == null || empty(p.get("userId")) || !p.get("userId").equals(row.path("userId").asText()))
			return PortalServer.answer("001");
		setter.set(s, row, p);
		return PortalServer.answer("000");
	}

	/** A new record with the request's userId, first in its collection (lists show the newest first). */
	static ObjectNode newest(PortalServer s, String name, Map<String, String> p) {
		ObjectNode row = PortalServer.JSON.createObjectNode().put("id", s.newId()).put("userId", p.get("userId"));
		s.rows(name).add(0, row);
		return row;
	}

	/** The offer's fields from the publish form, which sends the chosen options' ids. */
	static void setEmploy(PortalServer s, ObjectNode employ, Map<String, String> p) {
		for (String field : new String[] { "title", "company", "contacts", "tel", "total", "districtId", "address",
				"email", "way" })
			employ.put(field, p.getOrDefault(field, ""));
		employ.put("description", p.getOrDefault("require", ""));
		employ.put("salaryId", p.getOrDefault("salary", "")).put("educationalId", p.getOrDefault("educational", ""))
				.put("experienceId", p.getOrDefault("experience", ""));
		ArrayNode welfare = employ.putArray("welfareId");
		for (String id : p.getOrDefault("welfare", "").split("@"))
			if (!id.isEmpty())
				welfare.add(id);
		named(s, employ);
	}

	static void setResume(PortalServer s, ObjectNode resume, Map<String, String> p) {
		for (String field : new String[] { "name", "birthday", "mobile", "evaluation", "job", "img" })
			resume.put(field, p.getOrDefault(field, ""));
		resume.put("sexId", p.getOrDefault("sex", "")).put("educationalId", p.getOrDefault("educational", ""))
				.put("experienceId", p.getOrDefault("experience", "")).put("salaryId", p.getOrDefault("salary", ""));
		named(s, resume);
	}

	/**
	 * Fills in the names of the record's chosen options and its derived fields: for an offer its date and the
	 * path of its page (the server serves it from the record) under "require"; for a resume its sex and its title
	 * in the user's own list.
	 */
	static void named(PortalServer s, ObjectNode row) {
		for (String field : new String[] { "salary", "educational", "experience" })
			row.put(field, option(s, row.path(field + "Id").asText()));
		if (row.has("sexId")) {
			row.put("sex", "1".equals(row.path("sexId").asText()) ? "男" : "0".equals(row.path("sexId").asText()) ? "女" : "");
			row.put("title", row.path("name").asText() + "-" + row.path("job").asText());
			return;
		}
		ArrayNode welfare = row.putArray("welfare");
		for (JsonNode id : row.path("welfareId"))
			welfare.add(option(s, id.asText()));
		row.put("districtName", option(s, row.path("districtId").asText()));
		row.put("time", row.path("createtime").asText().split(" ")[0]);
		row.put("require", "employ/" + row.path("id").asText() + ".html");
	}

	static String option(PortalServer s, String id) {
		ObjectNode option = s.find("preResume", "id", id);
		return option == null ? "" : option.path("name").asText();
	}
}
