/*
 * Holds one JSON value of any kind in a wrapper whose held object never changes, deriving its type
 * on each call with JsonType.typeOf. Factories build it from Java scalars, objects, arrays or
 * text; wrapObject classifies an arbitrary object, mapping null to the shared jsonNull marker and
 * unlisted types to invalidMarker. Equality and hashing combine the type with the value, and
 * conversions delegate to JsonConverter.
 */
package json.wrapper;

import org.jetbrains.annotations.Contract;
import org.json.JSONObject;

import util.JsonConverter;

public final class JsonValueWrapper implements JsonValueAccess {

    /**
     * The org.json null sentinel; typeOf recognises it by identity.
     */
    public static final Object jsonNull = JSONObject.NULL;

    // Marks a value that has no JSON type.
    public static final Object invalidMarker = new Object();

    private final Object value;

    /**
     * The held value is never null: a JSON null is represented by jsonNull, which ofNull and
     * wrapObject supply.
     */
    private JsonValueWrapper(Object value) {
        if (value == null) throw new IllegalArgumentException("Argument cannot be null");
        this.value = value;
    }

    @Contract(pure = true, value = "-> new")
    public static JsonValueAccess ofNull() {
        return new JsonValueWrapper(jsonNull);
    }

    @Contract(pure = true, value = "_ -> new")
    public static JsonValueAccess ofObject(JsonObjectAccess obj) {
        return new JsonValueWrapper(obj);
    }

    @Contract(pure = true, value = "_ -> new")
    public static JsonValueAccess ofArray(JsonArrayAccess arr) {
        return new JsonValueWrapper(arr);
    }

    @Contract(pure = true, value = "_ -> new")
    public static JsonValueAccess ofLong(long value) {
        return new JsonValueWrapper(value);
    }

    @Contract(pure = true, value = "_ -> new")
    public static JsonValueAccess ofInt(int value) {
        return new JsonValueWrapper(value);
    }

    /** Interprets obj according to its type. */
    @Contract(pure = true, value = "_ -> new")
    public static JsonValueAccess wrapObject(Object obj) {
        // For example null or jsonNull gives a Null value, an Integer is kept as Int, and a Short,
        // not a listed class, becomes invalidMarker so the original object is not kept.
        JsonType type = JsonType.typeOf(obj);
        if (obj == null || type == JsonType.Null) return new JsonValueWrapper(jsonNull);
        if (type == JsonType.Invalid) return new JsonValueWrapper(invalidMarker);
        return new JsonValueWrapper(obj);
    }

    @Contract(pure = true, value = "_ -> new")
    public static JsonValueAccess ofString(String str) {
        return new JsonValueWrapper(str);
    }

    @Contract(pure = true, value = "_ -> new")
    public static JsonValueAccess parse(String json) {
        // Tries an object first, then an array, then falls back to text: "[1,2]" fails as an
        // object and becomes an array, while "abc" becomes a String value.
        JsonObjectAccess obj = JsonObjectWrapper.parseOptional(json, false);
        if (obj != null) return JsonValueWrapper.ofObject(obj);
        JsonArrayAccess arr = JsonArrayWrapper.parse(json, false);
        if (arr != null) return JsonValueWrapper.ofArray(arr);
        return JsonValueWrapper.ofString(json);
    }

    @Contract(pure = true, value = "_ -> new")
    public static JsonValueAccess ofBoolean(boolean bln) {
        return new JsonValueWrapper(bln);
    }

    @Contract(pure = true, value = "_ -> new")
    public static JsonValueAccess ofDouble(double d) {
        return new JsonValueWrapper(d);
    }

    @Contract(pure = true)
    @Override
    public JsonType getType() {
        return JsonType.typeOf(value);
    }

    @Contract(pure = true)
    @Override
    public boolean isValid() {
        return getType() != JsonType.Invalid;
    }

    @Contract(pure = true)
    @Override
    public JsonArrayAccess toArray() {
        return JsonConverter.toJsonArray(value, true);
    }

    @Contract(pure = true)
    @Override
    public JsonObjectAccess toObject() {
        return JsonConverter.toJsonObject(value, true);
    }

    @Contract(pure = true)
    @Override
    public String asString() {
        return JsonConverter.toStringValue(value, "");
    }

    @Contract(pure = true, value = "null -> false")
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        JsonValueWrapper rhs = (JsonValueWrapper) obj;
        // Types must match first, so ofInt(1) and ofLong(1) differ; two Null or two Invalid values
        // are equal whatever object they hold.
        JsonType type = getType();
        if (type != rhs.getType()) return false;
        if (type == JsonType.Invalid || type == JsonType.Null) return true;
        return JsonConverter.valuesEqual(value, rhs.value);
    }

    @Contract(pure = true)
    @Override
    public boolean isNull() {
        return getType() == JsonType.Null;
    }

    @Contract(pure = true)
    @Override
    public Object getValue() {
        return value;
    }

    @Contract(pure = true)
    @Override
    public int hashCode() {
        JsonType type = getType();
        // Appends the type name so equal text of different types hashes apart, e.g. Int 5 hashes
        // "5Int" and Long 5 hashes "5Long"; every Invalid value hashes the same.
        return ((type == JsonType.Invalid ? "invalid" : value.toString()) + type).hashCode();
    }

    @Override
    public String toString() {
        // invalidMarker is a bare Object whose own toString would print an identity string, so the
        // word invalid is used instead.
        return getType() == JsonType.Invalid ? "invalid" : value.toString();
    }
}
