// Stand-in for Tencent's GDT ad SDK (com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo): the compliance
// details of an app ad.
package com.qq.e.ads.nativ;

public interface NativeUnifiedADAppMiitInfo {
    String getAppName();

    String getAuthorName();

    String getVersionName();

    String getPermissionsUrl();

    String getPrivacyAgreement();

    String getDescriptionUrl();

    String getIcpNumber();

    long getPackageSizeBytes();
}
