/*
 * Device-admin receiver with no overrides, so every callback keeps DeviceAdminReceiver's default
 * behavior.
 */
package com.pl.getaway.component;

import android.app.admin.DeviceAdminReceiver;

public class AntiUninstallReceiver extends DeviceAdminReceiver {
}
