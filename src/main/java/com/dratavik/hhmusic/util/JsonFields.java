package com.dratavik.hhmusic.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Reads one member of a JSON object text.
 */
public class JsonFields {

	/**
	 * An object or array member comes back as its JSON text, a string (or other primitive) as
	 * its plain value; a missing or null member, or a json that is null or not an object, gives
	 * null.
	 */
	public static String getValue(String json, String key) {
		if (json == null) {
			return null;
		}
		JsonElement root = JsonParser.parseString(json);
		if (!root.isJsonObject()) {
			return null;
		}
		JsonElement value = ((JsonObject) root).get(key);
		if (value == null || value.isJsonNull()) {
			return null;
		}
		return value.isJsonPrimitive() ? value.getAsString() : value.toString();
	}
}
