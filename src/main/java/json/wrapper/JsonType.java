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

    /**
     * Matches the exact runtime class, so subclasses and raw org.json objects and arrays fall
     * through to Invalid.
     */
    public static JsonType typeOf(Object value) {
        if (value == null || value == JsonValueWrapper.jsonNull) return JsonType.Null;
        if (value == JsonValueWrapper.invalidMarker) return JsonType.Invalid;
        Class<?> cls = value.getClass();
        if (cls == String.class) return JsonType.String;
        if (cls == java.lang.Boolean.TYPE || cls == Boolean.class) return JsonType.Boolean;
        if (cls == Integer.TYPE || cls == Integer.class) return JsonType.Int;
        if (cls == java.lang.Long.TYPE || cls == Long.class) return JsonType.Long;
        if (cls == java.lang.Float.TYPE || cls == Float.class) return JsonType.Float;
        if (cls == java.lang.Double.TYPE || cls == Double.class) return JsonType.Double;
        if (cls == JsonObjectAccess.class || cls == JsonObjectWrapper.class) return JsonType.JsonObject;
        if (cls == JsonArrayAccess.class || cls == JsonArrayWrapper.class) return JsonType.JsonArray;
        return JsonType.Invalid;
    }
}
