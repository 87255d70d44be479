/*
 * Tests for the object wrapper, each starting from TEXT or an empty object: parsing that yields an
 * empty object on bad input, typed puts and reads with defaults, nested values shared with their
 * parent, key snapshots, deep copies, diff by content, putAll, and wrapping an org.json object in
 * place. Round trips through toString check that what was put is what later parsing reads.
 */
package json.wrapper;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class JsonObjectWrapperTest {

    /**
     * Eight keys, one of each kind; "big" lies outside int range and "none" holds JSON null.
     */
    static final String TEXT = "{\"name\":\"Ada\",\"age\":36,\"height\":1.65,\"big\":30000000000,\"ok\":true,"
            + "\"none\":null,\"tags\":[\"a\",\"b\"],\"addr\":{\"city\":\"Oslo\"}}";

    @Test
    void parsesTextAndHandlesInvalidInput() {
        assertEquals(8, JsonObjectWrapper.parse(TEXT).length());
        // Text that is not JSON, and null, give an empty object rather than null; only
        // parseOptional gives null, here for an array.
        assertEquals(0, JsonObjectWrapper.parse("not json").length());
        assertEquals(0, JsonObjectWrapper.parse(null).length());
        assertNull(JsonObjectWrapper.parseOptional("[1]", false));
    }

    @Test
    void putsValuesAndPrints() {
        JsonObjectAccess obj = JsonObjectWrapper.create();
        assertTrue(obj.putString("path", "a/b"));
        assertTrue(obj.putInt("i", 1));
        assertTrue(obj.putLong("l", 30000000000L));
        assertTrue(obj.putDouble("d", 2.5));
        assertTrue(obj.putBoolean("b", true));
        assertTrue(obj.putObject("o", JsonObjectWrapper.parse("{\"x\":1}")));
        assertTrue(obj.putArray("a", JsonArrayWrapper.parse("[1]", false)));
        assertTrue(obj.putValue("v", JsonValueWrapper.ofString("s")));
        JsonObjectAccess back = JsonObjectWrapper.parse(obj.toString());
        assertEquals(30000000000L, back.getLong("l", 0L));
        assertEquals(1, back.getObject("o", false).getInt("x", 0));
        assertEquals(1, back.getArray("a", false).getInt(0, 0));
        assertEquals("s", back.getString("v", null));
        assertTrue(obj.toPrettyString().contains("\n  \"path\": \"a/b\""));
    }

    @Test
    void putRefusedByOrgJsonStoresNothing() {
        JsonObjectAccess obj = JsonObjectWrapper.create();
        // Non-finite doubles and a null key make the put return false and leave the object
        // unchanged.
        assertFalse(obj.putDouble("nan", Double.NaN));
        assertFalse(obj.putDouble("inf", Double.POSITIVE_INFINITY));
        assertFalse(obj.putInt(null, 1));
        assertEquals(0, obj.length());
    }

    @Test
    void readsTypedValuesWithDefaults() {
        JsonObjectAccess obj = JsonObjectWrapper.parse(TEXT);
        assertEquals("Ada", obj.getString("name", "?"));
        assertEquals(36, obj.getInt("age", 0));
        assertEquals(30000000000L, obj.getLong("big", 0L));
        // Numbers read across kinds, so an int-sized value reads as long or double, while a
        // string, JSON null or missing key falls back to the default, which may itself be null.
        assertEquals(36L, obj.getLong("age", 0L));
        assertEquals(36.0, obj.getDouble("age", 0.0));
        assertEquals(1.65, obj.getDouble("height", 0.0));
        assertTrue(obj.getBoolean("ok", false));
        assertEquals("d", obj.getString("none", "d"));
        assertEquals("d", obj.getString("age", "d"));
        assertEquals(-1, obj.getInt("name", -1));
        assertEquals(-1L, obj.getLong("missing", -1L));
        assertNull(obj.getBoolean("name", null));
    }

    @Test
    void nestedValuesAreSharedWithTheParent() {
        JsonObjectAccess obj = JsonObjectWrapper.parse(TEXT);
        obj.getObject("addr", false).putString("zip", "0150");
        obj.getArray("tags", false).putString("c", true);
        assertEquals("0150", JsonObjectWrapper.parse(obj.toString()).getObject("addr", false).getString("zip", null));
        assertEquals(3, JsonObjectWrapper.parse(obj.toString()).getArray("tags", false).length());
        assertNull(obj.getObject("missing", false));
        assertNull(obj.getArray("missing", false));
        // Passing true gives a fresh empty container for a missing key without storing it, which
        // the hasKey check below confirms.
        assertEquals(0, obj.getObject("missing", true).length());
        assertEquals(0, obj.getArray("missing", true).length());
        // A key holding an object gives null when asked for as an array.
        assertNull(obj.getArray("addr", false));
        assertFalse(obj.hasKey("missing"));
    }

    @Test
    void getJsonValueGivesTypedValues() {
        JsonObjectAccess obj = JsonObjectWrapper.parse(TEXT);
        assertEquals(JsonType.Double, obj.getJsonValue("height", false).getType());
        assertEquals(JsonType.Int, obj.getJsonValue("age", false).getType());
        // 30000000000 does not fit an int, so it is typed Long, while 36 is typed Int.
        assertEquals(JsonType.Long, obj.getJsonValue("big", false).getType());
        assertEquals(JsonType.JsonObject, obj.getJsonValue("addr", false).getType());
        assertEquals(JsonType.JsonArray, obj.getJsonValue("tags", false).getType());
        assertTrue(obj.getJsonValue("none", false).isNull());
        assertNull(obj.getJsonValue("missing", false));
        // Asking with true gives a null value for a missing key, again without adding the key.
        assertTrue(obj.getJsonValue("missing", true).isNull());
        assertFalse(obj.hasKey("missing"));
    }

    @Test
    void keysAreASnapshotAndRemoveReportsAbsence() {
        JsonObjectAccess obj = JsonObjectWrapper.parse(TEXT);
        List<String> keys = obj.keys();
        assertTrue(obj.remove("name"));
        assertFalse(obj.remove("name"));
        // The list taken before the removal still holds all eight keys.
        assertEquals(8, keys.size());
        assertEquals(7, obj.length());
        assertFalse(obj.hasKey("name"));
    }

    @Test
    void copyIsIndependentAndDiffComparesByContent() {
        JsonObjectAccess obj = JsonObjectWrapper.parse(TEXT);
        obj.putLong("l", 5L);
        obj.putDouble("d", 2.0);
        obj.putDouble("f", 0.1);
        // A copy diffs as empty, the added doubles 2.0 and 0.1 included.
        assertEquals(0, obj.diff(obj.copy()).length());

        JsonObjectAccess copy = obj.copy();
        copy.getObject("addr", false).putString("city", "Bergen");
        copy.putInt("added", 1);
        assertEquals("Oslo", obj.getObject("addr", false).getString("city", null));
        JsonObjectAccess diff = obj.diff(copy);
        // The diff holds the argument's keys that are new or whose value differs; "addr" comes
        // whole with the changed city, while the change to the copy left the original's nested
        // object untouched.
        assertEquals(List.of("added", "addr"), diff.keys().stream().sorted().toList());
        assertEquals("Bergen", diff.getObject("addr", false).getString("city", null));
        // Keys present only in the receiver are not reported.
        assertFalse(copy.diff(obj).hasKey("added"));
    }

    @Test
    void diffTellsApartCloseWholeNumbersAndNullFromMissing() {
        JsonObjectAccess obj = JsonObjectWrapper.parse("{\"n\":9007199254740992}");
        JsonObjectAccess rhs = JsonObjectWrapper.parse("{\"n\":9007199254740993,\"x\":null}");
        // 9007199254740992 and 9007199254740993 map to the same double yet must differ, so whole
        // numbers are not compared as doubles; a key holding null also counts as a change against
        // a missing one.
        assertEquals(List.of("n", "x"), obj.diff(rhs).keys().stream().sorted().toList());
    }

    @Test
    void putAllOverwritesAndKeepsTheRest() {
        JsonObjectAccess obj = JsonObjectWrapper.parse("{\"a\":1,\"b\":2}");
        // Keys from the argument replace or join those already present, and "a" is kept.
        obj.putAll(JsonObjectWrapper.parse("{\"b\":3,\"c\":{\"d\":4}}"));
        assertEquals(1, obj.getInt("a", 0));
        assertEquals(3, obj.getInt("b", 0));
        assertEquals(4, obj.getObject("c", false).getInt("d", 0));
    }

    @Test
    void wrapsOrgJsonObjectsWithoutCopying() {
        JSONObject raw = new JSONObject();
        JsonObjectAccess obj = JsonObjectWrapper.wrap(raw);
        obj.putInt("q", 1);
        assertEquals(1, raw.getInt("q"));
        assertSame(raw, obj.toJSONObject());
        // toValue wraps this same wrapper, typed as an object.
        assertSame(obj, obj.toValue().getValue());
        assertEquals(JsonType.JsonObject, obj.toValue().getType());
    }
}
