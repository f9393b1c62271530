// Stand-in for the CSJ (Pangle) ad SDK's ComplianceInfo: the compliance details of an app ad.
package com.bytedance.sdk.openadsdk;

public interface ComplianceInfo {
    String getAppName();

    String getDeveloperName();

    String getAppVersion();

    String getPermissionUrl();

    String getPrivacyUrl();

    String getFunctionDescUrl();
}
