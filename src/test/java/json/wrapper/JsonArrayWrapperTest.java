/*
 * Tests for the array wrapper: appends that can refuse duplicates, indexed reads that fall back to
 * defaults, equality and hashing by content, pretty printing, sharing with a wrapped org.json
 * array, and comparisons run from two threads at once.
 */
package json.wrapper;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.jupiter.api.Test;

class JsonArrayWrapperTest {

    @Test
    void appendsAndRefusesDuplicatesByContent() {
        JsonArrayAccess arr = JsonArrayWrapper.create();
        assertTrue(arr.putString("x", false));
        // With false an append is refused when an equal element is already there; with true the
        // duplicate goes in.
        assertFalse(arr.putString("x", false));
        assertTrue(arr.putString("x", true));
        assertTrue(arr.putObject(JsonObjectWrapper.parse("{\"k\":1}"), false));
        // Here 1.0 counts as equal to 1, so this object is refused as a duplicate of the one
        // above.
        assertFalse(arr.putObject(JsonObjectWrapper.parse("{\"k\":1.0}"), false));
        assertTrue(arr.putObject(JsonObjectWrapper.parse("{\"k\":2}"), false));
        assertEquals("[\"x\",\"x\",{\"k\":1},{\"k\":2}]", arr.toString());
    }

    @Test
    void readsByIndexWithDefaults() {
        JsonArrayAccess arr = JsonArrayWrapper.parse("[\"x\",{\"k\":1},1.5,7]", false);
        assertEquals(4, arr.length());
        assertEquals("x", arr.getString(0, "d"));
        // An element of the wrong kind, or an index past the end, gives the default.
        assertEquals("d", arr.getString(1, "d"));
        assertEquals("d", arr.getString(9, "d"));
        assertEquals(7, arr.getInt(3, 0));
        // The 1.5 read as an int comes back as 1, not the default.
        assertEquals(1, arr.getInt(2, 0));
        assertEquals(1.5, arr.getDouble(2, 0.0));
        assertEquals(-1.0, arr.getDouble(0, -1.0));
        assertEquals(1, arr.getObject(1, false).getInt("k", 0));
        assertNull(arr.getObject(0, false));
        assertEquals(0, arr.getObject(9, true).length());
        assertNull(JsonArrayWrapper.parse("{}", false));
    }

    @Test
    void equalsAndHashCodeByContent() {
        JsonArrayAccess arr = JsonArrayWrapper.parse("[\"a\",{\"k\":[1,2]},null]", false);
        JsonArrayAccess same = JsonArrayWrapper.parse(arr.toString(), false);
        assertEquals(arr, same);
        assertEquals(arr.hashCode(), same.hashCode());
        assertNotEquals(arr, JsonArrayWrapper.parse("[\"a\",{\"k\":[1,3]},null]", false));
        assertNotEquals(arr, JsonArrayWrapper.parse("[\"a\"]", false));
        // Pretty output indents by two spaces and writes the escaped slash as a plain one.
        assertEquals("[\n  \"a/b\",\n  1\n]", JsonArrayWrapper.parse("[\"a\\/b\",1]", false).toPrettyString());
    }

    @Test
    void comparesInOppositeOrderFromTwoThreadsWithoutHanging() {
        JsonArrayAccess a = JsonArrayWrapper.parse("[1,[2],{\"k\":3}]", false);
        JsonArrayWrapper b = (JsonArrayWrapper) JsonArrayWrapper.parse(a.toString(), false);
        JsonObjectAccess oa = JsonObjectWrapper.parse("{\"a\":[1],\"o\":{\"k\":3}}");
        JsonObjectAccess ob = oa.copy();
        // Each thread compares the same pairs in the opposite direction; the preemptive 20-second
        // limit fails the test if the threads block each other, and the daemon flag keeps a stuck
        // thread from holding the JVM open.
        assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
            Thread other = new Thread(() -> {
                for (int i = 0; i < 100_000; i++) {
                    b.equals(a);
                    b.containsValue(a);
                    ob.diff(oa);
                }
            });
            other.setDaemon(true);
            other.start();
            for (int i = 0; i < 100_000; i++) {
                assertEquals(a, b);
                // b equals a but is not one of its elements, so this must be false.
                assertFalse(((JsonArrayWrapper) a).containsValue(b));
                assertEquals(0, oa.diff(ob).length());
            }
            other.join();
        });
    }

    @Test
    void wrapsOrgJsonArraysWithoutCopying() {
        JSONArray raw = new JSONArray();
        JsonArrayAccess arr = JsonArrayWrapper.fromJSONArray(raw);
        arr.putString("s", true);
        assertEquals("s", raw.getString(0));
        assertSame(raw, arr.getJSONArray());
    }
}
