package cn.zalretro.adsuyi.adapter.gdt.download;

import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * Whether app downloads started by GDT ads are confirmed by the adapter's own dialog, and which
 * one: an in-window dialog or a dialog-style Activity. Off until enabled.
 */
public class DownloadConfirmHelper {

    public static boolean enabled;

    public static DownloadConfirmListener confirmListener = new DialogConfirmListener();

    public static boolean isEnabled() {
        return enabled && confirmListener != null;
    }

    public static void enable(boolean useActivity) {
        confirmListener = useActivity ? new ApkConfirmListener() : new DialogConfirmListener();
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }
}
