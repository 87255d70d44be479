/*
 * Declares a typed, read-only view of one JSON value and its conversions.
 */
package json.wrapper;

public interface JsonValueAccess {

    JsonType getType();

    boolean isValid();

    JsonArrayAccess toArray();

    JsonObjectAccess toObject();

    String asString();

    boolean isNull();

    Object getValue();

    String toString();

}
