/*
 * Classifies a Java value as one of the JSON kinds the wrappers use, giving Null for null or the
 * shared jsonNull marker and Invalid for the invalidMarker or any class not listed.
 */
package json.wrapper;

public enum JsonType {
    Invalid,
    Null,
    String,
    Boolean,
    Int,
    Long,
    Float,
    Double,
    JsonObject,
    JsonArray;

    public static JsonType typeOf(Object value) {
        if (value == null || value == JsonValueWrapper.jsonNull) return JsonType.Null;
        if (value == JsonValueWrapper.invalidMarker) return JsonType.Invalid;
        // Compares exact runtime classes, so a subclass or another number type such as Short or
        // BigDecimal gets Invalid.
        Class<?> cls = value.getClass();
        if (cls == String.class) return JsonType.String;
        if (cls == boolean.class || cls == Boolean.class) return JsonType.Boolean;
        if (cls == int.class || cls == Integer.class) return JsonType.Int;
        if (cls == long.class || cls == Long.class) return JsonType.Long;
        if (cls == float.class || cls == Float.class) return JsonType.Float;
        if (cls == double.class || cls == Double.class) return JsonType.Double;
        if (cls == JsonObjectAccess.class || cls == JsonObjectWrapper.class) return JsonType.JsonObject;
        if (cls == JsonArrayAccess.class || cls == JsonArrayWrapper.class) return JsonType.JsonArray;
        return JsonType.Invalid;
    }
}
