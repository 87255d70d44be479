/*
 * Implements JsonArrayAccess over one org.json JSONArray that is fixed at construction and guarded
 * by the wrapper's own monitor. Each indexed getter reads through valueAt, which fetches with opt
 * and unwraps through JsonConverter, then hands the result to a JsonConverter conversion together
 * with the caller's default or create flag. Both appends go through putValue, which can reject
 * duplicates via containsValue before storing JsonConverter.wrap of the value. Equality compares
 * element by element with valuesEqual, while hashCode hashes the compact text.
 */
package json.wrapper;

import org.jetbrains.annotations.Contract;
import org.json.JSONArray;

import util.JsonConverter;

/** Wraps an org.json JSONArray. */
public final class JsonArrayWrapper implements JsonArrayAccess {

    /**
     * Set once by the constructor and not copied, so changes made through the JSONArray passed to
     * fromJSONArray or returned by getJSONArray are seen here.
     */
    private final JSONArray array;

    private JsonArrayWrapper(JSONArray jsonArray) {
        array = jsonArray;
    }

    @Contract(" -> new")
    public static JsonArrayAccess create() {
        return new JsonArrayWrapper(new JSONArray());
    }

    @Contract(pure = true, value = "_ -> new")
    public static JsonArrayAccess fromJSONArray(JSONArray jsonArray) {
        return new JsonArrayWrapper(jsonArray);
    }

    @Contract("_, true -> new")
    public static JsonArrayAccess parse(String json, boolean createIfInvalid) {
        // Any exception while parsing, for example text that is an object such as {} rather than
        // an array, gives a new empty array when createIfInvalid is true and null otherwise.
        try {
            return new JsonArrayWrapper(new JSONArray(json));
        } catch (Exception e) {
            return createIfInvalid ? new JsonArrayWrapper(new JSONArray()) : null;
        }

    }

    @Override
    @Contract(pure = true, value = "null -> false")
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        JsonArrayWrapper that = (JsonArrayWrapper) obj;
        // Compares a copy taken under this lock, so this lock is not held while that.equalsAt waits
        // for the other one; two threads comparing the same arrays in opposite order can't deadlock.
        JsonArrayWrapper self;
        synchronized (this) {
            self = new JsonArrayWrapper(new JSONArray(array));
        }
        // Different lengths end the comparison before any element is read, and two empty arrays
        // are equal.
        if (self.length() != that.length()) return false;
        if (self.length() == 0) return true;
        // Each index is checked with one call to that.equalsAt under that's lock; a null element
        // from this copy makes equals return false.
        for (int i = 0; i < self.length(); i++) {
            Object element = self.valueAt(i);
            if (element == null || !that.equalsAt(element, i)) return false;
        }
        return true;
    }

    @Contract(pure = true)
    public synchronized boolean containsValue(Object value) {
        for (int i = 0; i < length(); i++) {
            Object element = valueAt(i);
            if (value instanceof JsonValueAccess) element = JsonValueWrapper.wrapObject(element);
            if (JsonConverter.valuesEqual(value, element)) return true;
        }
        return false;
    }

    @Contract(pure = true)
    public synchronized boolean equalsAt(Object value, int index) {
        Object element = valueAt(index);
        if (value instanceof JsonValueAccess) element = JsonValueWrapper.wrapObject(element);
        return JsonConverter.valuesEqual(value, element);
    }


    @Contract(pure = true)
    @Override
    public synchronized int hashCode() {
        return toString().hashCode();
    }

    @Contract(pure = true)
    @Override
    public synchronized String toPrettyString() {
        try {
            return array.toString(2).replace("\\/", "/");
        } catch (Exception e) {
            return "[]";
        }
    }

    @Contract(pure = true)
    @Override
    public synchronized int length() {
        return array.length();
    }

    @Override
    @Contract(pure = true, value = "_, true -> !null")
    public synchronized JsonObjectAccess getObject(int index, boolean createIfMissing) {
        // A missing or out-of-range index, negative included, gives null from valueAt, which
        // JsonConverter.toJsonObject receives with createIfMissing.
        Object obj = valueAt(index);
        return JsonConverter.toJsonObject(obj, createIfMissing);
    }

    @Override
    public synchronized boolean putObject(JsonObjectAccess value, boolean allowDuplicates) {
        // putValue takes no lock of its own and relies on these synchronized callers.
        return putValue(value, allowDuplicates);
    }

    @Override
    public synchronized boolean putString(String s, boolean allowDuplicates) {
        return putValue(s, allowDuplicates);
    }

    @Override
    @Contract(pure = true, value = "_,!null -> !null")
    public synchronized String getString(int index, String defaultValue) {
        Object obj = valueAt(index);
        return JsonConverter.toStringValue(obj, defaultValue);
    }

    @Override
    @Contract(pure = true, value = "_,!null -> !null")
    public synchronized Integer getInt(int index, Integer defaultValue) {
        Object obj = valueAt(index);
        return JsonConverter.toInteger(obj, defaultValue);
    }

    @Override
    @Contract(pure = true, value = "_,!null -> !null")
    public synchronized Double getDouble(int index, Double defaultValue) {
        Object obj = valueAt(index);
        return JsonConverter.toDouble(obj, defaultValue);
    }

    @Override
    @Contract(pure = true)
    public JSONArray getJSONArray() {
        // Takes no lock: the array held is set once, and a wrapper holding its own lock may ask for it.
        return array;
    }

    @Contract(pure = true)
    @Override
    public synchronized String toString() {
        String res = array.toString();
        if (res == null) return "[]";
        return res;
    }

    /**
     * Called only from synchronized methods or on the private copy made in equals; an index opt
     * finds nothing at is returned as null without unwrapping.
     */
    private Object valueAt(int index) {
        Object obj = array.opt(index);
        if (obj == null) return null;
        return JsonConverter.unwrap(obj);
    }

    /**
     * The duplicate check runs on the value before JsonConverter.wrap; a rejected value returns
     * false and leaves the array as it was, otherwise the wrapped value is appended at the end.
     */
    private boolean putValue(Object obj, boolean allowDuplicates) {
        if (!allowDuplicates && containsValue(obj)) return false;
        obj = JsonConverter.wrap(obj);
        array.put(obj);
        return true;
    }

}
