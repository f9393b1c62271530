/*
 * Checks and requests runtime permissions. A checker is set up with permissions(), callbacks() and
 * listener(), then request(activity) is called. If nothing is missing, or the device is below
 * Android M, it reports at once. Otherwise it adds a RequestFragment that holds this checker and
 * calls onRequestResult after the system answer. onRequestResult re-checks every listed permission
 * and hands the split to deliver(). deliver() always fires in the same order: the granted callback
 * and listener.onGranted (or onDenied), then the result callback, then onComplete. getInstance()
 * and create() each return a fresh checker, so no state is shared between requests.
 */
package com.pl.getaway.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.pl.getaway.component.GetAwayApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.shared.Callback;
import app.shared.Callback2;
import app.shared.PermissionCallback;

/**
 * Checks runtime permissions, and requests the missing ones through a headless fragment so the
 * result comes back to the callbacks and the listener.
 */
public class PermissionChecker {
    private static final String FRAGMENT_TAG = "permission_checker_fragment";
    /**
     * The fragment asks with this code and ignores results carrying any other code.
     */
    private static final int REQUEST_CODE = 16062;

    /**
     * Empty until permissions() is called; an empty request reports all granted at once, since
     * nothing is denied.
     */
    private String[] permissions = new String[0];
    private Callback grantedCallback;
    private Callback2<PermissionResult> resultCallback;
    private PermissionCallback listener;

    public static PermissionChecker getInstance() {
        return new PermissionChecker();
    }

    public static PermissionChecker create() {
        return new PermissionChecker();
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermission(String permission) {
        return hasPermission(GetAwayApplication.getInstance(), permission);
    }

    public static boolean isGranted(String permission) {
        return hasPermission(permission);
    }

    /**
     * Stops at the first missing permission; with no permissions it returns true.
     */
    public static boolean checkPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public PermissionChecker permissions(String... permissions) {
        // Replaces any earlier list; the array is stored as given, not copied.
        this.permissions = permissions == null ? new String[0] : permissions;
        return this;
    }

    public PermissionChecker permission(String permission) {
        return permissions(permission);
    }

    /**
     * onGranted runs when every permission is granted; onResult always runs with the outcome.
     */
    public PermissionChecker callbacks(Callback onGranted, Callback2<PermissionResult> onResult) {
        this.grantedCallback = onGranted;
        this.resultCallback = onResult;
        return this;
    }

    public PermissionChecker listener(PermissionCallback listener) {
        this.listener = listener;
        return this;
    }

    public PermissionChecker callback(PermissionCallback listener) {
        return listener(listener);
    }

    public void request(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        // Below Android M every listed permission is reported as granted with nothing denied,
        // whatever the check above found.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Example: permissions {CAMERA, RECORD_AUDIO}, both held, gives granted [CAMERA,
            // RECORD_AUDIO] and denied [], so the granted callbacks run.
            deliver(activity, Arrays.asList(permissions), new ArrayList<String>());
            return;
        }
        String[] toRequest = missing.toArray(new String[0]);
        if (activity instanceof FragmentActivity) {
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            RequestFragment fragment = new RequestFragment();
            // The fragment gets the checker through fields rather than arguments, so a recreated
            // fragment has neither field; onCreate handles that case.
            fragment.checker = this;
            fragment.toRequest = toRequest;
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        } else {
            // No fragment host: the system dialog is shown, but its result goes to the activity.
            ActivityCompat.requestPermissions(activity, toRequest, REQUEST_CODE);
        }
    }

    /**
     * Re-checks every listed permission instead of reading grantResults, so permissions already
     * held before the request also count as granted.
     */
    void onRequestResult(Activity activity) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (hasPermission(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        deliver(activity, granted, denied);
    }

    private void deliver(Activity activity, List<String> granted, List<String> denied) {
        // A denied permission whose rationale may no longer be shown was refused for good
        // ("don't ask again"); only the settings page can grant it then.
        boolean alreadyRefuse = false;
        for (String permission : denied) {
            // Example: denied [CAMERA] and the rationale check returns false gives alreadyRefuse
            // true. One such permission is enough, so the loop stops there.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                alreadyRefuse = true;
                break;
            }
        }
        PermissionResult result = new PermissionResult(granted, denied, alreadyRefuse);
        // onGranted and listener.onGranted run only when denied is empty; onDenied goes only to
        // the listener, never to the granted callback.
        if (result.isAllGranted()) {
            if (grantedCallback != null) {
                grantedCallback.call();
            }
            if (listener != null) {
                listener.onGranted();
            }
        } else if (listener != null) {
            listener.onDenied(alreadyRefuse);
        }
        if (resultCallback != null) {
            resultCallback.call(result);
        }
        if (listener != null) {
            listener.onComplete();
        }
    }

    public static class PermissionResult {
        public final List<String> granted;
        public final List<String> denied;
        public final boolean alreadyRefuse;

        public PermissionResult(List<String> granted, List<String> denied, boolean alreadyRefuse) {
            this.granted = granted;
            this.denied = denied;
            this.alreadyRefuse = alreadyRefuse;
        }

        public boolean isAllGranted() {
            // True also for an empty permission list, since nothing is denied.
            return denied.isEmpty();
        }
    }

    /**
     * Asks for the permissions once it is attached and removes itself after the answer.
     */
    public static class RequestFragment extends Fragment {
        PermissionChecker checker;
        String[] toRequest;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (checker == null || toRequest == null) {
                // Recreated without its checker: nobody is waiting for the answer.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Asking through the fragment routes the answer to this fragment's
            // onRequestPermissionsResult, not to the activity.
            requestPermissions(toRequest, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || checker == null) {
                return;
            }
            // The activity is taken before the fragment's removal is queued; a null activity drops
            // the result, and no callback runs.
            Activity activity = getActivity();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (activity != null) {
                checker.onRequestResult(activity);
            }
        }
    }
}
