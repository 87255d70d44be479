package util;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.jetbrains.annotations.Contract;
import org.json.JSONArray;
import org.json.JSONObject;

import json.wrapper.JsonArrayAccess;
import json.wrapper.JsonArrayWrapper;
import json.wrapper.JsonObjectAccess;
import json.wrapper.JsonObjectWrapper;

/** Converts between the values org.json holds and the values the wrappers hand out. */
public final class JsonConverter {

    private JsonConverter() {
    }

    /**
     * Gives a value read from org.json in the kinds JsonType.typeOf knows. A nested object or array
     * comes back wrapped around that same instance, and a BigDecimal or BigInteger from the parser
     * as a Double.
     */
    @Contract(pure = true)
    public static Object unwrap(Object obj) {
        if (obj instanceof JSONObject) return JsonObjectWrapper.wrap((JSONObject) obj);
        if (obj instanceof JSONArray) return JsonArrayWrapper.fromJSONArray((JSONArray) obj);
        if (obj instanceof BigDecimal || obj instanceof BigInteger) return ((Number) obj).doubleValue();
        return obj;
    }

    /** Gives a value to store in org.json: a wrapper object or array as the instance it holds. */
    @Contract(pure = true)
    public static Object wrap(Object obj) {
        if (obj instanceof JsonObjectAccess) return ((JsonObjectAccess) obj).toJSONObject();
        if (obj instanceof JsonArrayAccess) return ((JsonArrayAccess) obj).getJSONArray();
        return obj;
    }

    /**
     * Objects and arrays compare by content, plain numbers by value whatever their Java type, and
     * anything else, JsonValueAccess values among them, by its own equals.
     */
    @Contract(pure = true)
    public static boolean valuesEqual(Object a, Object b) {
        if (a == null || b == null) return a == b;
        if (a instanceof JsonObjectAccess && b instanceof JsonObjectAccess) {
            return ((JsonObjectAccess) a).toJSONObject().similar(((JsonObjectAccess) b).toJSONObject());
        }
        if (a instanceof JsonArrayAccess && b instanceof JsonArrayAccess) {
            return ((JsonArrayAccess) a).getJSONArray().similar(((JsonArrayAccess) b).getJSONArray());
        }
        if (a instanceof Number && b instanceof Number) {
            Number x = (Number) a;
            Number y = (Number) b;
            if (isWhole(x) && isWhole(y)) return x.longValue() == y.longValue();
            return Double.compare(x.doubleValue(), y.doubleValue()) == 0;
        }
        return a.equals(b);
    }

    /** The stored object itself; else a new empty one when createIfMissing is true, else null. */
    @Contract(value = "_, true -> !null")
    public static JsonObjectAccess toJsonObject(Object obj, boolean createIfMissing) {
        if (obj instanceof JsonObjectAccess) return (JsonObjectAccess) obj;
        return createIfMissing ? JsonObjectWrapper.create() : null;
    }

    /** The stored array itself; else a new empty one when createIfMissing is true, else null. */
    @Contract(value = "_, true -> !null")
    public static JsonArrayAccess toJsonArray(Object obj, boolean createIfMissing) {
        if (obj instanceof JsonArrayAccess) return (JsonArrayAccess) obj;
        return createIfMissing ? JsonArrayWrapper.create() : null;
    }

    @Contract(pure = true, value = "_, !null -> !null")
    public static String toStringValue(Object obj, String defaultValue) {
        return obj instanceof String ? (String) obj : defaultValue;
    }

    @Contract(pure = true, value = "_, !null -> !null")
    public static Integer toInteger(Object obj, Integer defaultValue) {
        return obj instanceof Number ? (Integer) ((Number) obj).intValue() : defaultValue;
    }

    @Contract(pure = true, value = "_, !null -> !null")
    public static Long toLong(Object obj, Long defaultValue) {
        return obj instanceof Number ? (Long) ((Number) obj).longValue() : defaultValue;
    }

    @Contract(pure = true, value = "_, !null -> !null")
    public static Double toDouble(Object obj, Double defaultValue) {
        return obj instanceof Number ? (Double) ((Number) obj).doubleValue() : defaultValue;
    }

    @Contract(pure = true, value = "_, !null -> !null")
    public static Boolean toBoolean(Object obj, Boolean defaultValue) {
        return obj instanceof Boolean ? (Boolean) obj : defaultValue;
    }

    private static boolean isWhole(Number n) {
        return n instanceof Integer || n instanceof Long;
    }
}
