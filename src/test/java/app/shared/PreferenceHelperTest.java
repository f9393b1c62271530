/*
 * Checks that preference values written through PrefUtil, PrefsUtil and PreferenceHelper can be
 * read back through one of the others, and that a key's prefix decides its file: "both_tag_" keys
 * land in GetAway_sp_both and "main_tag_" keys in GetAway_sp_main.
 */
package app.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceHelperTest {

    @Before
    public void setUp() {
        // Each test runs with ApplicationHolder set to that test's Robolectric application.
        ApplicationHolder.application = RuntimeEnvironment.getApplication();
    }

    @Test
    public void valuesRoundTripInTheFileTheirPrefixNames() {
        PrefUtil.put("both_tag_delay_setting_min", 15);
        PrefsUtil.putBoolean("main_tag_isfirstinstall", false);
        PreferenceHelper.putLong("monitor_tag_total_punish_time", 90000L);

        // Each value is read through a different helper than the one that wrote it; the 15 stored
        // by PrefUtil comes back through PreferenceHelper.
        assertEquals(15, PreferenceHelper.getInt("both_tag_delay_setting_min", 0));
        assertFalse(PreferenceHelper.getBoolean("main_tag_isfirstinstall", true));
        assertEquals(90000L, PrefUtil.getLong("monitor_tag_total_punish_time", 0L));
        // The legacy savers read "both_tag_" keys straight from GetAway_sp_both.
        assertEquals(15, RuntimeEnvironment.getApplication()
                .getSharedPreferences("GetAway_sp_both", Context.MODE_PRIVATE).getInt("both_tag_delay_setting_min", 0));
        // Only presence is checked here, since the file stores false under this key.
        assertTrue(RuntimeEnvironment.getApplication()
                .getSharedPreferences("GetAway_sp_main", Context.MODE_PRIVATE).contains("main_tag_isfirstinstall"));

        // Putting null is expected to remove the key, so contains then reports false rather than
        // finding a stored null.
        PreferenceHelper.put("both_tag_delay_setting_min", null);
        assertFalse(PrefsUtil.contains("both_tag_delay_setting_min"));
    }
}
