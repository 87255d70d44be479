/*
 * Tests for single JSON values: how parse and the factories choose a type, conversion to object,
 * array or string with empty fallbacks, and equality that requires the same type as well as equal
 * content.
 */
package json.wrapper;

import static org.junit.jupiter.api.Assertions.*;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class JsonValueWrapperTest {

    @Test
    void parseAndFactoriesGiveTypedValues() {
        assertEquals(JsonType.JsonObject, JsonValueWrapper.parse("{\"a\":1}").getType());
        assertEquals(JsonType.JsonArray, JsonValueWrapper.parse("[1]").getType());
        assertEquals(JsonType.String, JsonValueWrapper.parse("hi").getType());
        assertTrue(JsonValueWrapper.ofNull().isNull());
        assertTrue(JsonValueWrapper.wrapObject(null).isNull());
        // A raw org.json object is not a kind JsonType.typeOf knows, so wrapping one gives an
        // invalid value.
        assertFalse(JsonValueWrapper.wrapObject(new JSONObject()).isValid());
        assertEquals(JsonType.Invalid, JsonType.typeOf(new JSONObject()));
    }

    @Test
    void convertsToObjectArrayAndString() {
        JsonValueAccess obj = JsonValueWrapper.parse("{\"a\":1}");
        assertSame(obj.getValue(), obj.toObject());
        // A value that is not an array converts to an empty array, and likewise for objects below.
        assertEquals(0, obj.toArray().length());
        assertEquals(1, JsonValueWrapper.parse("[1]").toArray().getInt(0, 0));
        assertEquals(0, JsonValueWrapper.ofInt(1).toObject().length());
        assertEquals("s", JsonValueWrapper.ofString("s").asString());
        // asString gives an empty string for a value that is not a string.
        assertEquals("", JsonValueWrapper.ofInt(1).asString());
    }

    @Test
    void equalsTellsTypesApart() {
        JsonValueAccess one = JsonValueWrapper.ofInt(1);
        assertEquals(one, JsonValueWrapper.ofInt(1));
        assertEquals(one.hashCode(), JsonValueWrapper.ofInt(1).hashCode());
        // Int 1 and Long 1 are unequal here, unlike plain numbers in JsonConverter.valuesEqual.
        assertNotEquals(one, JsonValueWrapper.ofLong(1));
        assertNotEquals(one, JsonValueWrapper.ofString("1"));
        assertNotEquals(one, JsonValueWrapper.ofInt(2));
        JsonValueAccess obj = JsonValueWrapper.parse("{\"a\":[1,{\"b\":2}]}");
        assertEquals(obj, JsonValueWrapper.parse("{\"a\":[1,{\"b\":2}]}"));
        assertEquals(obj.hashCode(), JsonValueWrapper.parse("{\"a\":[1,{\"b\":2}]}").hashCode());
        assertNotEquals(obj, JsonValueWrapper.parse("{\"a\":[1,{\"b\":3}]}"));
        assertEquals(JsonValueWrapper.parse("[1,2]"), JsonValueWrapper.parse("[1,2]"));
    }
}
