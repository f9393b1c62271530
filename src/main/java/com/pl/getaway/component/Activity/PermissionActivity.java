/*
 * Base activity that wraps runtime permission requests through EasyPermissions and reports the
 * outcome to one PermissionListener. requestPermission stores the listener and either reports
 * onGranted at once when all permissions are already held, or starts a request whose result comes
 * back through onRequestPermissionsResult. The EasyPermissions callbacks then decide whether the
 * listener hears onGranted or onDenied, or whether a settings dialog is shown instead.
 */
package com.pl.getaway.component.Activity;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.permission.EasyPermissions;

import java.util.List;

public class PermissionActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    public interface PermissionListener {
        void onGranted();
        void onDenied();
    }
    @Override
    public void onPermissionsDenied(int requestCode, List<String> deniedPerms) {
        // listener.onDenied is called only when this helper returns false; when it returns true
        // the listener is not told.
        boolean hasPermanentDenied = EasyPermissions.showSettingsDialogIfDenied(this, getString(R.string.perm_tip), R.string.setting, R.string.cancel, null, deniedPerms);
        if (!hasPermanentDenied) {
            if (listener != null) listener.onDenied();
        }
    }

    @Override
    public void onAllPermissionsGranted() {
        if (listener != null) listener.onGranted();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> notGrantedPerms) {
        // Reports onDenied, not onGranted; in this class only onAllPermissionsGranted and the
        // already-held path report onGranted.
        if (listener != null) listener.onDenied();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to EasyPermissions, which calls back into onPermissionsGranted, onPermissionsDenied or onAllPermissionsGranted.
        EasyPermissions.dispatchPermissionResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Holds the listener of the latest request only; a new request replaces it, so an earlier
     * caller gets no callback afterwards.
     */
    public PermissionListener listener;
    public void requestPermission(PermissionListener listener, @StringRes int permissionInvokeTip, String...permissions) {
        this.listener = listener;
        if (EasyPermissions.hasPermissions(this, permissions)) {
            if (this.listener != null) this.listener.onGranted();
        } else {
            // All requests share request code 123.
            EasyPermissions.requestPermissions(this,
                        getString(permissionInvokeTip), 123, permissions);
        }
    }
}
