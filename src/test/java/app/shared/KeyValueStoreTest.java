/*
 * Exercises the static KeyValueStore under Robolectric. Values are read back through getValue with
 * a type name, and keys are tested with remove, contains and clear.
 */
package app.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyValueStoreTest {

    @Test
    public void valuesComeBackAsTheTypeAskedFor() {
        KeyValueStore.put("count", 3);
        KeyValueStore.put("on", true);
        KeyValueStore.put("name", "abc");

        // The type is passed as a string name; the int comes back boxed, so it is compared as an
        // Integer.
        assertEquals(3, KeyValueStore.getValue("count", "int"));
        assertEquals(true, KeyValueStore.getValue("on", "boolean"));
        assertEquals("abc", KeyValueStore.getValue("name", "string"));
        // A type that does not match what was stored gives null rather than throwing.
        assertNull(KeyValueStore.getValue("name", "long"));
    }

    @Test
    public void removedAndClearedKeysAreGone() {
        // A long and a float, so remove and clear are checked on more than one stored type.
        KeyValueStore.put("a", 1L);
        KeyValueStore.put("b", 2f);
        KeyValueStore.remove("a");
        assertFalse(KeyValueStore.contains("a"));
        assertTrue(KeyValueStore.contains("b"));

        // After clear, even the matching type name gives null for b.
        KeyValueStore.clear();
        assertFalse(KeyValueStore.contains("b"));
        assertNull(KeyValueStore.getValue("b", "float"));
    }
}
