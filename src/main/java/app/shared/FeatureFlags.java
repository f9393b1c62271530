/*
 * Holds the build's switches as public static booleans that other code reads directly, plus name
 * helpers that leave file names unchanged. The fields are not final, so they are not compile-time
 * constants: a reader sees whatever value is current, and an assignment anywhere changes it for
 * every later read. Several switches have similar names yet are separate fields, such as
 * SIMPLE_MODE and isSimpleMode, or DEBUG and debugEnabled, so setting one leaves the other as it
 * was. notifyConfigChanged does nothing.
 */
package app.shared;

/**
 * 本构建的功能开关：开的是本版本带有的功能；调试、测试、精简模式与其他版本的样式都关着。
 */
public class FeatureFlags {

    /**
     * ErrorLogger.isDebug reads this field at each call.
     */
    public static boolean DEBUG = false;
    public static boolean PLUS_FEATURE_ENABLED = true;
    public static boolean POMODORO_NOTIFY_DISABLED = false;
    /**
     * Separate from isSimpleMode and simpleModeHidden below; each is read and changed on its own.
     */
    public static boolean SIMPLE_MODE = false;
    public static boolean SKIP_LOADING = false;
    public static boolean SUPPORT_CLOUD = true;
    public static boolean WHITE_NOISE_ALLOWED = true;
    public static boolean aboutAsWebPage = false;
    public static boolean allDayFeature = true;
    public static boolean allDayPunishEnabled = true;
    public static boolean allDayTimeLeft = true;
    public static boolean alternateFlavor = false;
    public static boolean antiUninstall = true;
    public static boolean appPunishFlag = true;
    public static boolean bindAppMonitorEnabled = true;
    /**
     * breakDeal and breakDealEnabled, like makeDeal and makeDealEnabled below, are pairs of
     * separate fields with equal values.
     */
    public static boolean breakDeal = true;
    public static boolean breakDealEnabled = true;
    public static boolean canTurnOffScreen = true;
    public static boolean challengeEnabled = true;
    public static boolean checkDisabled = false;
    public static boolean closeAdEnabled = true;
    public static boolean couponEnabled = true;
    public static boolean dealEnabled = true;
    public static boolean dealPreviewEnabled = true;
    public static boolean dealSettingEnabled = true;
    /**
     * Separate from DEBUG above; ErrorLogger.isDebug does not read this one.
     */
    public static boolean debugEnabled = false;
    public static boolean doubleApp = true;
    public static boolean doubleAppEnabled = true;
    public static boolean enabled = true;
    /**
     * filterNotice, filterNoticeEnabled, filterNoticeSupported, noticeFilterEnabled and
     * showFilterNotice are five separate fields, all true in this build.
     */
    public static boolean filterNotice = true;
    public static boolean filterNoticeEnabled = true;
    public static boolean filterNoticeSupported = true;
    public static boolean finalStepMode = false;
    public static boolean forbiddenSplashStyle = false;
    public static boolean forceFreeMode = false;
    /**
     * fullFeatures, fullVersion and isFullVersion are separate fields, all true here.
     */
    public static boolean fullFeatures = true;
    public static boolean fullUploadEnabled = true;
    public static boolean fullVersion = true;
    public static boolean guideEnabled = true;
    public static boolean handSplashStyle = false;
    public static boolean hideOtherApps = false;
    public static boolean isAutoStartGranted = false;
    public static boolean isFullVersion = true;
    public static boolean isGlobalUserEnable = true;
    public static boolean isSimpleMode = false;
    public static boolean isTestMode = false;
    public static boolean keepOriginalName = false;
    public static boolean makeDeal = true;
    public static boolean makeDealEnabled = true;
    public static boolean memberEnabled = true;
    public static boolean monitorBlackListEnabled = true;
    public static boolean noticeEnabled = true;
    public static boolean noticeFilterEnabled = true;
    public static boolean notificationCheckEnabled = true;
    public static boolean offlineMode = false;
    public static boolean pageUninstallEnabled = true;
    public static boolean playDoctorEnabled = true;
    public static boolean pointsDisabled = false;
    public static boolean pointsHidden = false;
    public static boolean pointsMarketEnabled = true;
    public static boolean punishBlackList = true;
    public static boolean punishSettingHidden = false;
    public static boolean purchaseEnabled = true;
    public static boolean rangeRoomEnabled = true;
    public static boolean rankingEnabled = true;
    public static boolean selfDiscipline = true;
    public static boolean shareSettingEnabled = true;
    public static boolean shareStepsEnabled = true;
    /**
     * Separate from antiUninstall; both are true in this build.
     */
    public static boolean showAntiUninstall = true;
    public static boolean showDeal = true;
    public static boolean showDealAlt = false;
    public static boolean showDoubleApp = true;
    public static boolean showFilterNotice = true;
    public static boolean showFullIntroduce = true;
    public static boolean showMorePlatforms = true;
    public static boolean showNewStyle = true;
    public static boolean showPunishWhiteEnhance = true;
    public static boolean showShareSettings = true;
    public static boolean showUsageRoom = true;
    public static boolean showVpn = true;
    public static boolean simpleModeHidden = false;
    public static boolean simpleVipLayout = false;
    public static boolean singlePage = false;
    public static boolean stepPunish = true;
    public static boolean stepPunishEnabled = true;
    public static boolean superStrict = false;
    public static boolean tabletLayout = false;
    public static boolean updatePunishViewTitle = true;
    public static boolean usageFirst = false;
    public static boolean usageRank = true;
    public static boolean useDatedFileName = false;
    public static boolean useOldAdapter = false;
    public static boolean usePurpleBackground = false;
    /**
     * vpn, vpnEnabled, vpnSupported and showVpn are four separate fields, all true here.
     */
    public static boolean vpn = true;
    public static boolean vpnEnabled = true;
    public static boolean vpnSupported = true;
    public static boolean wechatEnabled = true;
    /**
     * whiteNoise, whiteNoiseEnabled, whiteNoiseSupported and WHITE_NOISE_ALLOWED are likewise
     * separate and all true.
     */
    public static boolean whiteNoise = true;
    public static boolean whiteNoiseEnabled = true;
    public static boolean whiteNoiseSupported = true;

    /**
     * The remote file name for this build; this build uses the names as given.
     */
    public static String getFileName(String name) {
        // Identity mapping: getFileName("rules.json") returns "rules.json", and null comes back as
        // null.
        return name;
    }

    /**
     * resolveName, resolveFileName and configFileName all forward to getFileName, so a change
     * there reaches all three.
     */
    public static String resolveName(String name) {
        return getFileName(name);
    }

    public static String resolveFileName(String name) {
        return getFileName(name);
    }

    public static String configFileName(String name) {
        // Resolving an already resolved name gives the same name back.
        return getFileName(name);
    }

    /**
     * The flags are fixed for the build, so a change of the function settings has nothing here to
     * reload; the settings themselves are read from preferences where they are used.
     */
    public static void notifyConfigChanged() {
    }
}
