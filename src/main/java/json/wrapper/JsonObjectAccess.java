/*
 * Declares name-keyed access to a JSON object: typed puts that report success, getters that fall
 * back to a default or a created value, key listing and removal, copying, merging and diffing, and
 * access to the underlying org.json JSONObject. The Contract annotations promise a non-null result
 * whenever the default is non-null or createIfMissing is true.
 */
package json.wrapper;

import java.util.List;

import org.jetbrains.annotations.Contract;
import org.json.JSONObject;

public interface JsonObjectAccess {

    boolean putLong(String name, long val);

    boolean putObject(String name, JsonObjectAccess val);

    @Contract(pure = true, value = "_,true -> !null")
    JsonArrayAccess getArray(String name, boolean createIfMissing);

    boolean putInt(String name, int val);

    boolean putString(String name, String val);

    @Contract(pure = true, value = "_,true -> !null")
    JsonObjectAccess getObject(String name, boolean createIfMissing);

    boolean putBoolean(String name, boolean val);

    boolean putValue(String name, JsonValueAccess val);

    boolean putDouble(String name, double val);

    boolean putArray(String name, JsonArrayAccess val);

    /**
     * With createIfMissing true, a missing name gives a Null value rather than null.
     */
    @Contract(pure = true, value = "_, true -> !null")
    JsonValueAccess getJsonValue(String name, boolean createIfMissing);

    @Contract(pure = true)
    JSONObject toJSONObject();

    @Contract(pure = true)
    boolean hasKey(String key);

    boolean remove(String key);

    @Contract(pure = true, value = "_, !null -> !null")
    String getString(String name, String defaultValue);

    @Contract(pure = true, value = "_, !null -> !null")
    Integer getInt(String name, Integer defaultVal);

    @Contract(pure = true, value = "_, !null -> !null")
    Long getLong(String name, Long defaultVal);

    @Contract(pure = true)
    String toPrettyString();

    @Contract(pure = true)
    int length();

    @Contract(pure = true, value = "_, !null -> !null")
    Boolean getBoolean(String name, Boolean defaultVal);

    @Contract(pure = true, value = "_, !null -> !null")
    Double getDouble(String name, Double defaultVal);

    @Contract(pure = true)
    JsonObjectAccess copy();

    @Contract(pure = true)
    String toString();

    void putAll(JsonObjectAccess from);

    @Contract(pure = true)
    JsonObjectAccess diff(JsonObjectAccess rhs);

    List<String> keys();

    /**
     * The returned value may hold this object itself, so later puts can show through it.
     */
    JsonValueAccess toValue();
}
