package com.pl.getaway.util.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.SimpleDialog;

import app.shared.Callback;
import app.shared.Callback2;
import app.shared.CollectionUtil;
import app.shared.PermissionCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Utility for using the Android M permission model.
 */
public class EasyPermissions {

    /**
     * Request permissions with the default rationale message.
     *
     * @param host        the calling Activity or Fragment requesting the permissions
     * @param perms       set of permissions to request
     * @param requestCode request code to send with the request and in callbacks
     */
    public static void requestPermissions(Object host, String[] perms, int requestCode) {
        // Uses the perm_tip text with go_to_set and cancel buttons.
        requestPermissions(host, GetAwayApplication.getInstance().getString(R.string.perm_tip), R.string.go_to_set,
                R.string.cancel, requestCode, perms);
    }

    /**
     * Request permissions. If they are denied, a rationale dialog is shown, or a dialog
     * leading to the app settings when the user chose not to be asked again.
     * <p>
     * If your Activity or Fragment implements PermissionCallbacks,
     * the {@code onPermissionsGranted} and {@code onPermissionsDenied} methods of that interface
     * will be called with the results.
     *
     * @param host        the calling Activity or Fragment requesting the permissions
     * @param rationale   a message explaining why the application needs this set
     *                    of permissions
     * @param requestCode request code to send with the request and in callbacks
     * @param perms       set of permissions required to be granted before running method
     */
    public static void requestPermissions(Object host, String rationale, int requestCode, String... perms) {
        requestPermissions(host, rationale, R.string.go_to_set, R.string.cancel, requestCode, perms);
    }

    /**
     * @param host        the calling Activity or Fragment requesting the permissions
     * @param rationale   a message explaining why the application needs this set
     *                    of permissions
     * @param yesId       text of the positive button
     * @param noId        text of the negative button
     * @param requestCode request code to send with the request and in callbacks
     * @param perms       set of permissions required to be granted before running method
     */
    public static void requestPermissions(Object host, String rationale,
                                          @StringRes int yesId, @StringRes int noId, int requestCode, String... perms) {
        // The granted and result callbacks are empty. Only a denial leads to UI here.
        PermissionChecker.getInstance()
                .permissions(perms)
                .callbacks(new Callback() {
                    @Override
                    public void call() {

                    }
                }, new Callback2<PermissionChecker.PermissionResult>() {
                    @Override
                    public void call(PermissionChecker.PermissionResult permissionResult) {
                    }
                })
                .listener(new PermissionCallback() {
                    @Override
                    public void onDenied(boolean alreadyRefuse) {
                        // alreadyRefuse leads to the settings dialog, passed a null cancel
                        // listener. Otherwise the rationale dialog is shown, which can re-request.
                        if (alreadyRefuse) {
                            EasyPermissions.showSettingsDialogIfDenied(host, rationale, yesId, noId, null,
                                    CollectionUtil.toList(perms));
                        } else {
                            EasyPermissions.showRationaleDialog(host, rationale, yesId, noId, requestCode, perms);
                        }
                    }

                    @Override
                    public void onGranted() {

                    }

                    @Override
                    public void onComplete() {

                    }
                }).request(requireActivity(host));
    }

    /**
     * 跳过askagain检测直接对第一次使用者进行请求权限
     */
    public static void requestPermissionsDirectly(Object host, String[] perms, int requestCode) {
        // Bypasses the rationale and settings dialogs entirely.
        requestPermissionsCompat(host, perms, requestCode);
    }


    /**
     * 打开设置页面并等待返回结果
     */
    public static void startSettingsForResult(Object host, Intent intent) {
        startIntentForResult(host, intent);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startIntentForResult(Object host, Intent intent) {
        if (host instanceof Activity) {
            ((Activity) host).startActivityForResult(intent, 16061);
        } else if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, 16061);
        } else if (host instanceof android.app.Fragment) {
            ((android.app.Fragment) host).startActivityForResult(intent, 16061);
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissionsCompat(Object host, String[] perms, int requestCode) {
        // Called only for its check. It throws on an unsupported host; the result is unused.
        requireActivity(host);
        if (host instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        } else if (host instanceof android.app.Fragment) {
            ((android.app.Fragment) host).requestPermissions(perms, requestCode);
        }
    }


    public static Activity requireActivity(Object host) {
        boolean isActivity = host instanceof Activity;
        boolean isSupportFragment = host instanceof Fragment;
        boolean isAppFragment = host instanceof android.app.Fragment;
        boolean isMinSdkM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

        // A platform android.app.Fragment is accepted only on SDK M or later. On older SDKs it
        // gets its own error message.
        if (!isSupportFragment && !isActivity && !(isAppFragment && isMinSdkM)) {
            if ((host instanceof android.app.Fragment)) {
                throw new IllegalArgumentException(
                        "Target SDK needs to be greater than 23 if caller is android.app.Fragment");
            } else {
                throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
            }
        }
        Activity activity = null;
        if (isActivity) {
            activity = (Activity) host;
        } else if (isSupportFragment) {
            Fragment fragment = (Fragment) host;
            // getActivity() returns null for a fragment not attached to an activity, so callers
            // may receive null.
            activity = fragment.getActivity();
        } else if (isAppFragment) {
            android.app.Fragment fragment = (android.app.Fragment) host;
            if (isMinSdkM) {
                activity = fragment.getActivity();
            }
        }
        return activity;
    }


    /**
     * Check if the calling context has a set of permissions.
     *
     * @param context the calling context.
     * @param perms   one ore more permissions.
     * @return true if all permissions are already granted, false if at least one permission is not
     * yet granted.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        // Always return true for SDK < M, let the system deal with the permissions
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below M, this reports granted without checking.
            return true;
        }

        // An empty perms list returns true.
        for (String perm : perms) {
            boolean hasPerm = (ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED);
            if (!hasPerm) {
                return false;
            }
        }

        return true;
    }

    /**
     * Handle permission results.
     *
     * @param requestCode  requestCode argument to permission result callback.
     * @param permissions  permissions argument to permission result callback.
     * @param grantResults grantResults argument to permission result callback.
     * @param receiver     the Activity or Fragment; it is notified if it implements {@link PermissionCallbacks}.
     */
    public static void dispatchPermissionResult(int requestCode, String[] permissions,
                                                int[] grantResults, Object receiver) {

        requireActivity(receiver);
        // Make a collection of granted and denied permissions from the request.
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // grantResults must be at least as long as permissions; indexes are paired.
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }

        // Granted and denied callbacks can both fire for one result, in that order.
        if (!granted.isEmpty() && receiver instanceof PermissionCallbacks) {
            PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
            callbacks.onPermissionsGranted(requestCode, granted);
        }

        if (!denied.isEmpty() && receiver instanceof PermissionCallbacks) {
            PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
            callbacks.onPermissionsDenied(requestCode, denied);
        }

        // onAllPermissionsGranted fires only when at least one permission was granted and none
        // denied. An empty result fires nothing.
        if (!granted.isEmpty() && denied.isEmpty() && receiver instanceof PermissionCallbacks) {
            PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
            callbacks.onAllPermissionsGranted();
        }
    }

    /**
     * 若有权限被拒绝且选择了不再提醒，则弹出引导到设置页面的对话框
     *
     * @param KeepAgo     确认按钮文字
     * @param ExitAgo     取消按钮文字
     * @param listener    点击取消时的回调
     * @return 是否已处理（已展示对话框或无法获取Activity）
     */
    public static boolean showSettingsDialogIfDenied(
            Object caller,
            String message,
            @StringRes int KeepAgo,
            @StringRes int ExitAgo,
            @Nullable DialogInterface.OnClickListener listener,
            List<String> needPermArr) {
        // 遍历需要的权限
        for (String permission : needPermArr) {
            // 如果单一权限被拒绝并且选择了不再提醒
            if (!EasyPermissions.shouldShowRationale(caller, permission)) {
                Activity activity = getActivity(caller);
                if (activity == null) {
                    // No activity counts as handled, so the caller shows nothing else.
                    return true;
                }
                DialogFragment dialogFragment = com.pl.getaway.view.DialogFragment.newInstance(new SimpleDialog.Builder(R.style.SimpleDialogLight) {
                    @Override
                    public void onPositiveActionClicked(com.pl.getaway.view.DialogFragment dialogFragment) {
                        super.onPositiveActionClicked(dialogFragment);
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        EasyPermissions.startSettingsForResult(caller, intent);
                    }

                    @Override
                    public void onNegativeActionClicked(com.pl.getaway.view.DialogFragment dialogFragment) {
                        super.onNegativeActionClicked(dialogFragment);
                        if (listener != null) {
                            // The listener gets a null dialog and 0 for which.
                            listener.onClick(null, 0);
                        }
                    }

                    @Override
                    public void onBuildDone(Dialog dialog) {
                        dialog.layoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        super.onBuildDone(dialog);
                    }
                }.message(message)
                        .positiveAction(activity.getString(KeepAgo))
                        .negativeAction(activity.getString(ExitAgo)));
                // The Throwable catch also covers an activity that is not an AppCompatActivity.
                // The method still returns true.
                try {
                    dialogFragment.show(((AppCompatActivity) activity).getSupportFragmentManager(), null);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Only one dialog is shown, even when several permissions qualify.
                return true;
            }
        }
        return false;
    }

    /**
     * 检查是否应向caller展示权限请求说明
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean shouldShowRationale(Object caller, String perm) {
        if (caller instanceof Activity) {
            // Returns false for any other caller type.
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) caller, perm);
        } else if (caller instanceof Fragment) {
            return ((Fragment) caller).shouldShowRequestPermissionRationale(perm);
        } else if (caller instanceof android.app.Fragment) {
            return ((android.app.Fragment) caller).shouldShowRequestPermissionRationale(perm);
        }
        return false;
    }

    public static void showRationaleDialog(Object caller, String message, int okId, int cancelID, int requestCode, String[] perms) {
        Activity activity = getActivity(caller);
        // Nothing is shown, and no denial callback runs, without an activity.
        if (activity == null) {
            return;
        }
        DialogFragment dialogFragment = com.pl.getaway.view.DialogFragment.newInstance(new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onPositiveActionClicked(com.pl.getaway.view.DialogFragment dialogFragment) {
                super.onPositiveActionClicked(dialogFragment);
                // Asks the system directly, so the rationale is not shown again in a loop.
                EasyPermissions.requestPermissionsDirectly(caller, perms, requestCode);
            }

            @Override
            public void onNegativeActionClicked(com.pl.getaway.view.DialogFragment dialogFragment) {
                super.onNegativeActionClicked(dialogFragment);
                if (caller instanceof EasyPermissions.PermissionCallbacks) {
                    EasyPermissions.PermissionCallbacks callback = (EasyPermissions.PermissionCallbacks) caller;
                    // On cancel, every requested permission is reported as denied, not just the
                    // refused ones.
                    callback.onPermissionsDenied(requestCode, Arrays.asList(perms));
                }
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                dialog.layoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                super.onBuildDone(dialog);
            }
        }.message(message)
                .positiveAction(activity.getString(okId))
                .negativeAction(activity.getString(cancelID)));
        try {
            dialogFragment.show(((AppCompatActivity) activity).getSupportFragmentManager(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static Activity getActivity(Object caller) {
        if (caller instanceof Activity) {
            return (Activity) caller;
        } else if (caller instanceof Fragment) {
            return ((Fragment) caller).getActivity();
        } else if (caller instanceof android.app.Fragment) {
            return ((android.app.Fragment) caller).getActivity();
        }
        return null;
    }

    /**
     * Implemented by a host that wants results from dispatchPermissionResult or a rationale
     * cancel.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onAllPermissionsGranted();

        void onPermissionsDenied(int requestCode, List<String> perms);
    }
}
