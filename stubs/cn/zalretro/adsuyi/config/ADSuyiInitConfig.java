// Stand-in for the ADSuyi ad SDK core's init config (cn.zalretro.adsuyi.config.ADSuyiInitConfig):
// the privacy switches the adapters pass on to the ad platforms. All start off.
package cn.zalretro.adsuyi.config;

public class ADSuyiInitConfig {

    private boolean debug;
    private boolean canUseLocation;
    private boolean canUseWifiState;
    private boolean canUseReadWriteExternal;
    private boolean canUsePhoneState;
    private boolean canReadInstallList;
    private boolean multiprocess;
    private int downloadTip = 1;

    public static class Builder {
        private final ADSuyiInitConfig config = new ADSuyiInitConfig();

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder isCanUseLocation(boolean can) {
            config.canUseLocation = can;
            return this;
        }

        public Builder isCanUseWifiState(boolean can) {
            config.canUseWifiState = can;
            return this;
        }

        public Builder isCanUseReadWriteExternal(boolean can) {
            config.canUseReadWriteExternal = can;
            return this;
        }

        public Builder isCanUsePhoneState(boolean can) {
            config.canUsePhoneState = can;
            return this;
        }

        public Builder isCanReadInstallList(boolean can) {
            config.canReadInstallList = can;
            return this;
        }

        public Builder multiprocess(boolean multiprocess) {
            config.multiprocess = multiprocess;
            return this;
        }

        public Builder downloadTip(int downloadTip) {
            config.downloadTip = downloadTip;
            return this;
        }

        public ADSuyiInitConfig build() {
            return config;
        }
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isCanUseLocation() {
        return canUseLocation;
    }

    public boolean isCanUseWifiState() {
        return canUseWifiState;
    }

    public boolean isCanUseReadWriteExternal() {
        return canUseReadWriteExternal;
    }

    public boolean isCanUsePhoneState() {
        return canUsePhoneState;
    }

    public boolean isCanReadInstallList() {
        return canReadInstallList;
    }

    public boolean isMultiprocess() {
        return multiprocess;
    }

    public int getDownloadTip() {
        return downloadTip;
    }
}
