/*
 * Asks the package manager which of the app's activities answer a launcher intent, and expects
 * exactly one: the splash activity. A second enabled launcher entry, or none, makes the count
 * differ from one.
 */
package com.pl.getaway.res;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The launcher opens welcome.SplashActivity; its no-history twin stays disabled until the code
 * switches the two (DeviceUtil.updateLauncherComponents).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManifestTest {

    @Test
    public void launcherIsSplashOnly() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app's own components.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        assertEquals("com.pl.getaway.component.Activity.welcome.SplashActivity", found.get(0).activityInfo.name);
    }
}
