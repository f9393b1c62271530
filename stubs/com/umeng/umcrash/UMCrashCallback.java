// Stand-in for Umeng crash's UMCrashCallback: the extra text added to a crash report.
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
