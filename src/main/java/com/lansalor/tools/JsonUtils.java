/*
 * Each public method parses the text afresh, looks up one key or a key and a sub-key, and converts
 * what it finds recursively. Parse errors and wrong types end in the given default or an empty
 * collection.
 */
package com.lansalor.tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Json解析：对象转为HashMap，数组转为List<HashMap>，布尔值保留为Boolean，其他值转为String，null值不放入
 */
public class JsonUtils {

	private static Object value(String json, String key) {
		try {
			// A parse failure and a missing key both give null, so callers can't tell the two
			// apart.
			return new JSONObject(json).opt(key);
		} catch (Exception e) {
			return null;
		}
	}

	private static Object value(String json, String key, String subKey) {
		Object obj = value(json, key);
		// The sub-key is read only when key holds an object; an array or a string there gives
		// null.
		return obj instanceof JSONObject ? ((JSONObject) obj).opt(subKey) : null;
	}

	private static Object convert(Object obj) {
		if (obj == null || obj == JSONObject.NULL) {
			return null;
		}
		if (obj instanceof JSONObject) {
			return toMap((JSONObject) obj);
		}
		if (obj instanceof JSONArray) {
			return toList((JSONArray) obj);
		}
		if (obj instanceof Boolean) {
			return obj;
		}
		// Numbers become their string form, so 12 becomes "12" and 1.5 becomes "1.5".
		return obj.toString();
	}

	private static HashMap<String, Object> toMap(JSONObject object) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = convert(object.opt(key));
			// A JSON null is left out, so that key is absent from the map instead of mapping to
			// null.
			if (value != null) {
				map.put(key, value);
			}
		}
		return map;
	}

	@SuppressWarnings("unchecked")
	private static <T> ArrayList<T> toList(Object array) {
		ArrayList<T> list = new ArrayList<T>();
		// Any value that isn't an array, null included, yields an empty list.
		if (array instanceof JSONArray) {
			JSONArray jsonArray = (JSONArray) array;
			for (int i = 0; i < jsonArray.length(); i++) {
				// The cast is unchecked: elements are whatever convert returns, so an array of
				// numbers yields Strings and a null item stays null.
				list.add((T) convert(jsonArray.opt(i)));
			}
		}
		return list;
	}

	private static String string(Object obj, String defaultValue) {
		if (obj == null || obj == JSONObject.NULL) {
			return defaultValue;
		}
		return obj.toString();
	}

	public static String getString(String json, String key, String defaultValue) {
		return string(value(json, key), defaultValue);
	}

	public static String getString(String json, String key, String subKey, String defaultValue) {
		return string(value(json, key, subKey), defaultValue);
	}

	public static List<HashMap<String, Object>> getJsonList(String json, String key) {
		return toList(value(json, key));
	}

	public static List<HashMap<String, Object>> getJsonList(String json, String key, String subKey) {
		return toList(value(json, key, subKey));
	}

	public static HashMap<String, Object> parseKeyAndValueToMap(String json, String key) {
		Object obj = value(json, key);
		return obj instanceof JSONObject ? toMap((JSONObject) obj) : new HashMap<String, Object>();
	}

	public static Map<String, Object> getJsonMap(String json, String key, String subKey) {
		Object obj = value(json, key, subKey);
		return obj instanceof JSONObject ? toMap((JSONObject) obj) : new HashMap<String, Object>();
	}

	// 数据块中的值全部以字符串保存
	public static Map<String, String> getMap(String json, String key) {
		Map<String, String> map = new HashMap<String, String>();
		Object obj = value(json, key);
		if (obj instanceof JSONObject) {
			JSONObject object = (JSONObject) obj;
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String k = keys.next();
				// Unlike toMap, this keeps nested objects and arrays as their JSON text and
				// booleans as "true" or "false".
				String v = string(object.opt(k), null);
				if (v != null) {
					map.put(k, v);
				}
			}
		}
		return map;
	}

	// 规格按GOODS_SPECS_BELONG分组：[{GOODS_SPECS_BELONG, GOODS_SPECS:[{GOODS_SPECS_ID, GOODS_SPECS_NAME}]}]
	public static List<HashMap<String, Object>> getSpec(String json, String key, String subKey) {
		// LinkedHashMap keeps groups in first-seen order, and a spec without GOODS_SPECS_BELONG is
		// grouped under "null". For example, belongs A, B, A give group A with two specs, then
		// group B with one.
		Map<String, ArrayList<HashMap<String, Object>>> groups = new LinkedHashMap<String, ArrayList<HashMap<String, Object>>>();
		for (HashMap<String, Object> spec : getJsonList(json, key, subKey)) {
			String belong = String.valueOf(spec.get("GOODS_SPECS_BELONG"));
			if (!groups.containsKey(belong)) {
				groups.put(belong, new ArrayList<HashMap<String, Object>>());
			}
			groups.get(belong).add(spec);
		}
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (Map.Entry<String, ArrayList<HashMap<String, Object>>> entry : groups.entrySet()) {
			HashMap<String, Object> group = new HashMap<String, Object>();
			group.put("GOODS_SPECS_BELONG", entry.getKey());
			group.put("GOODS_SPECS", entry.getValue());
			list.add(group);
		}
		return list;
	}
}
