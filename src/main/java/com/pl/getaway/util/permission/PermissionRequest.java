package com.pl.getaway.util.permission;

import android.app.Activity;

import app.shared.PermissionCallback;

/**
 * Builds one permission request: the permissions, a listener, and an action to run once all of
 * them are granted.
 */
public class PermissionRequest {
    private final PermissionChecker checker = PermissionChecker.create();

    public static PermissionRequest builder() {
        return new PermissionRequest();
    }

    public PermissionRequest permission(String... permissions) {
        checker.permissions(permissions);
        return this;
    }

    public PermissionRequest callback(PermissionCallback callback) {
        checker.listener(callback);
        return this;
    }

    public PermissionRequest onGranted(Runnable onGranted) {
        checker.callbacks(onGranted::run, null);
        return this;
    }

    public void start(Activity activity) {
        checker.request(activity);
    }
}
