/*
 * A transparent step that obtains the VPN consent before starting ForbiddenConnectService.
 * VpnService.prepare returns null when consent already exists, and the code then jumps straight to
 * its own result handler. Otherwise it launches the system dialog and handles the answer in
 * onActivityResult. Every outcome finishes the activity.
 */
package com.pl.getaway.vpn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pl.getaway.component.Activity.BaseActivity;

import app.shared.ToastUtil2;

/**
 * A window without content that asks the system for the VPN permission when it is not granted
 * yet, then starts ForbiddenConnectService, which blocks the network of the chosen apps.
 */
public class LocalVPNActivity extends BaseActivity {
    public static final int REQUEST_VPN = 0x766e;

    public static void start(Context context) {
        Intent intent = new Intent(context, LocalVPNActivity.class);
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startVpn(Context context) {
        start(context);
    }

    public static boolean isVpnRunning() {
        return ForbiddenConnectService.isRunning();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent prepare;
        try {
            prepare = VpnService.prepare(this);
        } catch (Exception e) {
            ToastUtil2.show("当前系统不支持VPN");
            finish();
            return;
        }
        if (prepare == null) {
            // Consent is already granted, so the result handler runs directly without a dialog.
            onActivityResult(REQUEST_VPN, RESULT_OK, null);
        } else {
            startActivityForResult(prepare, REQUEST_VPN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VPN) {
            if (resultCode == RESULT_OK) {
                // The service is started only after consent. A refusal shows a message, and in
                // either case the activity closes.
                ForbiddenConnectService.requestStart();
            } else {
                ToastUtil2.show("未授予VPN权限，无法开启断网功能");
            }
            finish();
        }
    }
}
