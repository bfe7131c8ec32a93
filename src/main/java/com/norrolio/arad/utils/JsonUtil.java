/*
 * Parses JSON text into a Jackson tree, then binds a tree to typed objects, both through one
 * shared mapper.
 */
package com.norrolio.arad.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Jackson的json与实体类转换
 */
public class JsonUtil {

	/**
	 * Unknown JSON fields are skipped instead of failing the bind.
	 */
	private static final ObjectMapper mapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public static JsonNode json2node(String json) throws JsonProcessingException {
		return mapper.readTree(json);
	}

	public static <T> T node2pojo(JsonNode node, TypeReference<T> type) throws IOException {
		// treeAsTokens replays the tree as a token stream, so TypeReference keeps generic types
		// such as lists.
		return mapper.readValue(mapper.treeAsTokens(node), type);
	}
}
