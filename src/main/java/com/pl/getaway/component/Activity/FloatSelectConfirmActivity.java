package com.pl.getaway.component.Activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pl.getaway.view.dialog.RoundDialog;

/**
 * A dialog shown from the background, over any app (ConfirmDialog starts it): a title, a message
 * and up to three buttons. A button sends its action as a broadcast, locally or to the app; the
 * positive one may instead carry a PendingIntent, which is sent. Closing the dialog, by any way,
 * sends the dismiss action the callers wait for.
 */
public class FloatSelectConfirmActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        RoundDialog.Builder builder = new RoundDialog.Builder(this)
                .setOnDismissListener2(dialog -> {
                    sendAction("fastfloat_show_advance_list_dismiss");
                    finish();
                });
        String title = intent.getStringExtra("float_select_title");
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle2(title);
        }
        String msg = intent.getStringExtra("float_select_msg");
        if (!TextUtils.isEmpty(msg)) {
            builder.setContent(msg);
        }
        String positive = intent.getStringExtra("float_select_positive");
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveText(positive, this::onPositive);
        }
        String negative = intent.getStringExtra("float_select_negative");
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeText(negative, () -> sendAction(intent.getStringExtra("float_select_negative_action")));
        }
        String neutral = intent.getStringExtra("float_select_netural");
        if (!TextUtils.isEmpty(neutral)) {
            builder.setNeutralText(neutral, () -> sendAction(intent.getStringExtra("float_select_netural_action")));
        }
        builder.showDialog();
    }

    private void onPositive() {
        PendingIntent pendingIntent = getIntent().getParcelableExtra("float_select_positive_action_intent");
        if (pendingIntent != null) {
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
        sendAction(getIntent().getStringExtra("float_select_positive_action"));
    }

    /** Broadcasts the button's action, when it has one. */
    public void sendAction(String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        Intent broadcast = new Intent(action);
        if (getIntent().getBooleanExtra("float_use_local_broadcast", true)) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        } else {
            broadcast.setPackage(getPackageName());
            sendBroadcast(broadcast);
        }
    }
}
