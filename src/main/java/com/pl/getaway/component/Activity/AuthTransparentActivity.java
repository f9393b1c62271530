/*
 * Hosts the system prompt that asks the user to activate this app's device administrator
 * component. It then closes itself once that prompt returns or cannot be shown, so the activity
 * never stays on screen on its own.
 */
package com.pl.getaway.component.Activity;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.util.DeviceUtil;

public class AuthTransparentActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentName mDeviceAdminSample = DeviceUtil.getAdminComponent(GetAwayApplication.getInstance());
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDeviceAdminSample);
        // 在系统激活设备管理器的弹框中额外显示的说明文本
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "开启后可以使用变砖屏保，也可以快捷键锁屏\n\n如果提示“有应用显示在选项之上，无法打开”请如下操作：\n1、打开系统设置\n2、搜索【显示在其他应用上层】或【悬浮窗管理】，即悬浮窗权限\n3、将其他应用的悬浮窗权限关闭，一般是系统应用，比如全面屏手势、系统便签等\n4、回到本页面，开启本权限\n5、重新开启其他应用的悬浮窗权限\n6、有可能直接关闭全面屏手势，也可以打开此权限\n7、也可以重启手机试试");
        try {
            // Request code 20001 must match the check in onActivityResult. If no activity can
            // handle the intent, the exception lands below and the activity finishes at once.
            startActivityForResult(intent, 20001);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Finishes on any result code, because the outcome of the prompt is not read here.
        if (requestCode == 20001) {
            finish();
        }
    }
}
