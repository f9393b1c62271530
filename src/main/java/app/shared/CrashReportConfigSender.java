/*
 * Copies six crash-report settings from a CrashConfig into extras of a broadcast intent with a
 * fixed action. It then sends the intent through the BroadcastSender instance for the given
 * context.
 */
package app.shared;

import android.content.Context;
import android.content.Intent;

public class CrashReportConfigSender {

    public static <T extends Transformable<T, ?>> void sendConfig(Context context, CrashConfig config) {
        // A null config sends nothing.
        if (config == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("action_cr_config");
        intent.putExtra("action_cr_event_switch", config.getEventSwitch());
        intent.putExtra("action_cr_event_frequency", config.getEventFrequency());
        intent.putExtra("action_cr_perf_switch", config.getPerfSwitch());
        intent.putExtra("action_cr_perf_frequency", config.getPerfFrequency());
        intent.putExtra("action_cr_event_en", config.getEventEn());
        intent.putExtra("action_cr_max_file_size", config.getMaxFileSize());
        BroadcastSender.getInstance(context).send(intent);
    }
}
