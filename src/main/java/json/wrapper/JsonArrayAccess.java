/*
 * Declares index-based access to a JSON array: getters that fall back to a default or create a
 * value, appends that can refuse a value already present, and the underlying org.json JSONArray.
 * The Contract annotations promise a non-null result whenever the default is non-null or
 * createIfMissing is true.
 */
package json.wrapper;

import org.jetbrains.annotations.Contract;
import org.json.JSONArray;

public interface JsonArrayAccess {

    @Contract(pure = true)
    String toPrettyString();

    @Contract(pure = true)
    int length();

    @Contract(pure = true, value = "_,true -> !null")
    JsonObjectAccess getObject(int i, boolean createIfMissing);

    boolean putObject(JsonObjectAccess obj, boolean allowDuplicates);

    boolean putString(String s, boolean allowDuplicates);

    @Contract(pure = true, value = "_,!null -> !null")
    String getString(int i, String defaultValue);

    @Contract(pure = true, value = "_,!null -> !null")
    Integer getInt(int i, Integer defaultValue);

    @Contract(pure = true, value = "_,!null -> !null")
    Double getDouble(int i, Double defaultValue);

    @Contract(pure = true)
    JSONArray getJSONArray();

}
