/*
 * Implements JsonObjectAccess over one org.json JSONObject held for the wrapper's lifetime, with
 * every instance method except toJSONObject synchronized on the wrapper. Puts funnel through
 * putWrapped, which stores JsonConverter.wrap of the value and turns any exception into false;
 * reads funnel through lookup, which unwraps the stored value before a JsonConverter method
 * converts it or applies the default. putAll and diff read the other object by wrapping its
 * JSONObject in a fresh private wrapper, so only this wrapper's lock is held while they run.
 */
package json.wrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.json.JSONObject;

import util.JsonConverter;

public final class JsonObjectWrapper implements JsonObjectAccess {

    /**
     * Never reassigned; wrap shares the caller's JSONObject rather than copying it, so outside
     * changes to it show up here.
     */
    private final JSONObject json;

    private JsonObjectWrapper(JSONObject json) {
        this.json = json;
    }

    @Contract(" -> new")
    public static JsonObjectAccess create() {
        return new JsonObjectWrapper(new JSONObject());
    }

    @Contract("_ -> new")
    public static JsonObjectAccess wrap(JSONObject json) {
        return new JsonObjectWrapper(json);
    }

    /**
     * Parse 'json'.
     * @param json JSON string to parse
     * @return A new empty object if 'json' is not a valid JSON object
     */
    @Contract("_ -> new")
    public static JsonObjectAccess parse(String json) {
        return parseOptional(json, true);
    }

    /**
     * Parse 'json'.
     * @param json                  JSON string to parse
     * @param invalidReturnEmptyObj If the provided json is invalid return a new empty object
     * @return The parsed object; if 'json' is invalid, a new empty object when 'invalidReturnEmptyObj' is true, else null.
     */
    @Contract("_, true -> new")
    public static JsonObjectAccess parseOptional(String json, boolean invalidReturnEmptyObj) {
        // Any exception from the JSONObject constructor, e.g. text that is an array such as [1],
        // leads to the fallback below.
        try {
            JSONObject obj = new JSONObject(json);
            return wrap(obj);
        } catch (Exception e) {
            if (invalidReturnEmptyObj) return create();
            else return null;
        }
    }

    @Override
    public synchronized boolean putLong(String name, long val) {
        return putWrapped(name, val);
    }

    @Override
    public synchronized boolean putObject(String name, JsonObjectAccess val) {
        return putWrapped(name, val);
    }

    @Override
    public synchronized boolean putInt(String name, int val) {
        return putWrapped(name, val);
    }

    @Override
    public synchronized boolean putString(String name, String val) {
        return putWrapped(name, val);
    }

    @Override
    @Contract(pure = true, value = "_, true -> !null")
    public synchronized JsonArrayAccess getArray(String name, boolean createIfMissing) {
        Object obj = lookup(name);
        return JsonConverter.toJsonArray(obj, createIfMissing);
    }

    @Override
    public synchronized boolean putBoolean(String name, boolean val) {
        return putWrapped(name, val);
    }

    @Override
    public synchronized boolean putValue(String name, JsonValueAccess val) {
        // Passes the value's raw object to putWrapped, e.g. the shared JSONObject.NULL held by a
        // Null value.
        Object obj = val.getValue();
        return putWrapped(name, obj);
    }

    @Override
    public synchronized boolean putDouble(String name, double val) {
        return putWrapped(name, val);
    }

    @Override
    public synchronized boolean putArray(String name, JsonArrayAccess val) {
        return putWrapped(name, val);
    }

    @Override
    @Contract(pure = true, value = "_, true -> !null")
    public synchronized JsonObjectAccess getObject(String name, boolean createIfMissing) {
        Object obj = lookup(name);
        return JsonConverter.toJsonObject(obj, createIfMissing);
    }

    @Override
    @Contract(pure = true, value = "_, true -> !null")
    public synchronized JsonValueAccess getJsonValue(String name, boolean createIfMissing) {
        Object value = lookup(name);
        // Only a missing key with createIfMissing false gives null; otherwise wrapObject turns
        // null into a Null value and an unlisted type into an Invalid one.
        if (value == null && !createIfMissing) return null;
        return JsonValueWrapper.wrapObject(value);
    }

    @Override
    @Contract(pure = true)
    public JSONObject toJSONObject() {
        // Takes no lock: the object held is set once, and a wrapper holding its own lock may ask for it.
        return json;
    }

    @Override
    @Contract(pure = true)
    public synchronized boolean hasKey(String key) {
        return json.has(key);
    }

    @Override
    public synchronized boolean remove(String key) {
        // JSONObject.remove returns the previous value, so true means the key was present.
        return json.remove(key) != null;
    }

    @Override
    @Contract(pure = true)
    public synchronized int hashCode() {
        return toString().hashCode();
    }

    @Override
    @Contract(pure = true, value = "_,!null -> !null")
    public synchronized String getString(String name, String defaultVal) {
        Object obj = lookup(name);
        return JsonConverter.toStringValue(obj, defaultVal);
    }

    @Override
    @Contract(pure = true, value = "_,!null -> !null")
    public synchronized Integer getInt(String name, Integer defaultVal) {
        Object obj = lookup(name);
        return JsonConverter.toInteger(obj, defaultVal);
    }

    @Override
    @Contract(pure = true, value = "_,!null -> !null")
    public synchronized Long getLong(String name, Long defaultVal) {
        Object obj = lookup(name);
        return JsonConverter.toLong(obj, defaultVal);
    }

    @Override
    @Contract(pure = true)
    public synchronized String toPrettyString() {
        try {
            // Indents by two spaces and turns escaped slashes back into plain ones; any
            // serialization exception yields the empty object text.
            return json.toString(2).replace("\\/", "/");
        } catch (Exception e) {
            return "{}";
        }
    }

    @Override
    @Contract(pure = true)
    public synchronized int length() {
        return json.length();
    }

    @Contract(pure = true)
    public synchronized boolean matchesValue(String key, Object value) {
        // When value is a JsonValueAccess, the stored value is wrapped first so both sides have the
        // same form.
        Object stored = lookup(key);
        if (value instanceof JsonValueAccess) stored = JsonValueWrapper.wrapObject(stored);
        return JsonConverter.valuesEqual(value, stored);
    }

    @Override
    @Contract(pure = true, value = "_,!null -> !null")
    public synchronized Boolean getBoolean(String name, Boolean defaultVal) {
        Object obj = lookup(name);
        return JsonConverter.toBoolean(obj, defaultVal);
    }

    @Override
    @Contract(pure = true, value = "_,!null -> !null")
    public synchronized Double getDouble(String name, Double defaultVal) {
        Object obj = lookup(name);
        return JsonConverter.toDouble(obj, defaultVal);
    }

    @Override
    @Contract(pure = true)
    public synchronized JsonObjectAccess copy() {
        // Round-trips through text, so the copy shares no nested objects with this one; text that
        // fails to parse gives an empty object by way of parse.
        return parse(json.toString());
    }

    @Contract(pure = true)
    @Override
    public synchronized String toString() {
        String res = json.toString();
        if (res == null) return "{}";
        return res;
    }

    /**
     * Takes no lock; every caller is synchronized or works on a wrapper only it can reach. Any
     * exception from JsonConverter.wrap or JSONObject.put is reported as false.
     */
    private boolean putWrapped(String name, Object value) {
        try {
            json.put(name, JsonConverter.wrap(value));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A missing key gives null from opt, returned as is; any stored value, JSONObject.NULL
     * included, goes through JsonConverter.unwrap.
     */
    private Object lookup(String key) {
        Object obj = json.opt(key);
        if (obj == null) return null;
        return JsonConverter.unwrap(obj);
    }

    @Override
    public synchronized void putAll(JsonObjectAccess from) {
        // A private wrapper around from's JSONObject lets lookup run without from's lock; keys
        // already here are overwritten, and keys whose value looks up as null are skipped.
        JsonObjectWrapper wrapper = new JsonObjectWrapper(from.toJSONObject());
        Iterator<String> iterator = wrapper.json.keys();
        while (iterator.hasNext()) {
            String name = iterator.next();
            Object val = wrapper.lookup(name);
            if (val == null) continue;
            this.putWrapped(name, val);
        }
    }

    @Override
    @Contract(pure = true)
    public synchronized JsonObjectAccess diff(JsonObjectAccess rhs) {
        // Walks only rhs's keys and copies each one matchesValue rejects, so a key present only in
        // this object never appears; for this {a:1} and rhs {a:1, b:2}, a is checked against 1 and
        // b, absent here, against null.
        JsonObjectWrapper diff = new JsonObjectWrapper(new JSONObject());
        JsonObjectWrapper rhsWrapper = new JsonObjectWrapper(rhs.toJSONObject());
        Iterator<String> iterator = rhsWrapper.json.keys();
        while (iterator.hasNext()) {
            String name = iterator.next();
            Object val = rhsWrapper.lookup(name);
            if (val == null) continue;
            if (this.matchesValue(name, val)) continue;
            diff.putWrapped(name, val);
        }
        return diff;
    }

    @Override
    @Contract(pure = true)
    public synchronized List<String> keys() {
        // Copies the names into a new list, so later changes to the object don't alter it; the
        // order is whatever JSONObject.keys yields.
        List<String> ret = new ArrayList<>();
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) ret.add(iterator.next());
        return ret;
    }

    @Override
    public synchronized JsonValueAccess toValue() {
        // The value holds this wrapper itself, not a copy, so later puts show through it.
        return JsonValueWrapper.ofObject(this);
    }

}
