// Stand-in for the city portal's server (Constant.URL), which can't be had here: a small HTTP server on
// 127.0.0.1 that keeps its records in memory, loaded from the seed-*.json files, and computes each answer from them.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

public class PortalServer {

	/** The seed files, seed-AREA.json, one for each area of the app. */
	static final String[] AREAS = { "start", "user", "news", "shop", "market", "recruit", "district", "guide" };

	/** The path part of Constant.original on the real server. */
	public static final String ROOT = "/Live/";

	static final ObjectMapper JSON = new ObjectMapper();

	/** Records by collection name, as loaded from seed.json and changed by later requests. */
	final Map<String, List<ObjectNode>> records = new ConcurrentHashMap<>();
	/** Files stored under ROOT (uploads), by path below ROOT. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();
	final Map<String, Function<Map<String, String>, ObjectNode>> acts = new HashMap<>();
	private final HttpServer http;
	private int nextId = 1000;
	/** While set, every act answers HTTP 500 with this body, as a server in trouble does: a JSON body such as "{}"
	 * reaches the same failure callback as a lost connection, a text body the one for a non-JSON reply. */
	public volatile String failing;

	public PortalServer(int port) throws IOException {
		for (String area : AREAS) {
			JsonNode seed = JSON.readTree(PortalServer.class.getResourceAsStream("seed-" + area + ".json"));
			for (Iterator<Map.Entry<String, JsonNode>> it = seed.fields(); it.hasNext();) {
				Map.Entry<String, JsonNode> e = it.next();
				for (JsonNode row : e.getValue())
					rows(e.getKey()).add((ObjectNode) row);
			}
		}
		StartActs.register(this);
		SharedActs.register(this);
		UserActs.register(this);
		NewsActs.register(this);
		ShopActs.register(this);
		MarketActs.register(this);
		RecruitActs.register(this);
		DistrictActs.register(this);
		GuideActs.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext(ROOT, this::handle);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The value for Constant.URL. */
	public String url() {
		return "http://127.0.0.1:" + port() + ROOT + "mobile.do";
	}

	/** The value for Constant.IMGPATH. */
	public String imgPath() {
		return "http://127.0.0.1:" + port() + ROOT;
	}

	public void stop() {
		http.stop(0);
	}

	/** The fields whose text a record's page shows, after its title (or name). */
	static final String[] TEXTS = { "summary", "content", "intro", "text", "description" };

	/**
	 * The page of the record that names the path as the value of one of its fields (the detail screens load such a
	 * path from Constant.IMGPATH): its title (or name) and its text fields; null when no record names the path.
	 */
	synchronized byte[] namedPage(String path) {
		for (List<ObjectNode> rows : records.values())
			for (ObjectNode row : rows)
				for (JsonNode value : row)
					if (value.isTextual() && value.asText().equals(path)) {
						StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>")
								.append(escape(row.path(row.has("title") ? "title" : "name").asText())).append("</h3>");
						for (String field : TEXTS)
							if (row.has(field) && !row.path(field).asText().equals(path))
								html.append("<p>").append(escape(row.path(field).asText())).append("</p>");
						return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
					}
		return null;
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The records of a collection (created empty when new). */
	public List<ObjectNode> rows(String name) {
		return records.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** The first record of a collection whose field equals the value, or null. */
	public ObjectNode find(String name, String field, String value) {
		for (ObjectNode row : rows(name))
			if (value != null && value.equals(row.path(field).asText(null)))
				return row;
		return null;
	}

	/** The records of a collection whose field equals the value, as a JSON array. */
	public ArrayNode all(String name, String field, String value) {
		ArrayNode list = JSON.createArrayNode();
		for (ObjectNode row : rows(name))
			if (row.path(field).asText().equals(value))
				list.add(row);
		return list;
	}

	/** A new record id. */
	public String newId() {
		return String.valueOf(nextId++);
	}

	/** Adds a record with a new id made of the given fields. */
	public ObjectNode add(String name, Map<String, String> fields) {
		ObjectNode row = JSON.createObjectNode();
		fields.forEach((k, v) -> {
			if (!k.equals("act"))
				row.put(k, v);
		});
		row.put("id", newId());
		rows(name).add(row);
		return row;
	}

	/**
	 * One page of the matching records: dataList, currentPage and totalPage (at least 1), from the request's
	 * currentPage (from 1) and rowCountPerPage (10 when absent).
	 */
	public ObjectNode page(String name, Map<String, String> p, Predicate<ObjectNode> filter) {
		List<ObjectNode> match = new ArrayList<>();
		for (ObjectNode row : rows(name))
			if (filter.test(row))
				match.add(row);
		int size = Math.max(1, number(p.get("rowCountPerPage"), 10));
		int current = Math.max(1, number(p.get("currentPage"), 1));
		ArrayNode list = JSON.createArrayNode();
		for (int i = (current - 1) * size; i < Math.min(match.size(), current * size); i++)
			list.add(match.get(i));
		ObjectNode answer = answer("000");
		answer.set("dataList", list);
		answer.put("currentPage", current);
		// an empty result is one page too: the lists hide their "load more" when currentPage equals totalPage
		answer.put("totalPage", Math.max(1, (match.size() + size - 1) / size));
		return answer;
	}

	/** One page as page(name, p, filter) gives it, with the records under the key instead of dataList. */
	public ObjectNode page(String name, String key, Map<String, String> p, Predicate<ObjectNode> filter) {
		ObjectNode answer = page(name, p, filter);
		answer.set(key, answer.remove("dataList"));
		return answer;
	}

	/** The record under the key with "000", or "001" when there is no record. */
	public static ObjectNode record(String key, ObjectNode row) {
		if (row == null)
			return answer("001");
		ObjectNode answer = answer("000");
		answer.set(key, row);
		return answer;
	}

	/** The records as a JSON array. */
	public static ArrayNode array(List<ObjectNode> rows) {
		ArrayNode list = JSON.createArrayNode();
		list.addAll(rows);
		return list;
	}

	static boolean empty(String value) {
		return value == null || value.isEmpty();
	}

	/** An answer object with the given succeed code. */
	public static ObjectNode answer(String succeed) {
		return JSON.createObjectNode().put("succeed", succeed);
	}

	static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return otherwise;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(ROOT.length());
		byte[] body;
		String type = "application/json; charset=utf-8";
		int status = 200;
		if (path.equals("mobile.do")) {
			Map<String, String> p = new HashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), p);
			String contentType = ex.getRequestHeaders().getFirst("Content-Type");
			byte[] in = readAll(ex.getRequestBody());
			if (contentType != null && contentType.startsWith("multipart/form-data"))
				Multipart.parse(contentType, in, p, this);
			else
				parseForm(new String(in, StandardCharsets.UTF_8), p);
			Function<Map<String, String>, ObjectNode> act = acts.get(p.get("act"));
			ObjectNode answer;
			String error = failing;
			if (error != null) {
				status = 500;
				body = error.getBytes(StandardCharsets.UTF_8);
			} else {
				if (act == null) {
					status = 404;
					answer = answer("404");
				} else {
					synchronized (this) {
						answer = act.apply(p);
					}
				}
				body = JSON.writeValueAsBytes(answer);
			}
		} else {
			body = files.get(path);
			if (body == null) {
				InputStream res = PortalServer.class.getResourceAsStream(path);
				body = res == null ? null : readAll(res);
			}
			type = path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html; charset=utf-8"
					: "application/octet-stream";
			if (body == null && !path.isEmpty() && (body = namedPage(path)) != null)
				type = "text/html; charset=utf-8";
			if (body == null) {
				status = 404;
				body = new byte[0];
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static void parseForm(String form, Map<String, String> p) {
		if (form == null || form.isEmpty())
			return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	/** Starts the server alone: port from the first argument (0 or none for a free one). */
	public static void main(String[] args) throws Exception {
		PortalServer server = new PortalServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Constant.URL=" + server.url());
		System.out.println("Constant.IMGPATH=" + server.imgPath());
	}
}
