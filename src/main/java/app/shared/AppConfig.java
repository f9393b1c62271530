package app.shared;

/**
 * 构建与提示开关的配置；提示状态、默认图片与各项常量在 DefaultPicType 中。
 */
public class AppConfig extends DefaultPicType {
    /**
     * Constants, so DefaultPicType can read them while it is itself being initialised.
     */
    public static final boolean isDebug = false;
    /**
     * This is the "fast" build, not the normal one.
     */
    public static final boolean isNormalVersion = false;

    public static final boolean usePhoneAccount = false;
    public static final boolean hasMoreAdSlots = false;
    public static final boolean POMODORO_V2 = true;
    public static final boolean isUsageStatisticsTheme = false;

    /**
     * The remote file name for this build; this build uses the names as given.
     */
    public static String resolveFileName(String name) {
        return FeatureFlags.getFileName(name);
    }

    /**
     * Set once the hint has been started, whether or not it has finished.
     */
    public static boolean isFlagSet(String hintKey) {
        return isShowHintStarted(hintKey);
    }

    public static boolean isGuideShowing(String hintKey) {
        return isShowHintPending(hintKey);
    }

    public static boolean shouldShowGuide(String hintKey) {
        return isShowHintPending(hintKey);
    }

    public static void dismissGuide(String hintKey) {
        setHintShown(hintKey);
    }

    public static void markGuideClicked(String hintKey) {
        setHintShown(hintKey);
    }
}
