package app.shared;

/**
 * 应用在外部存储上的目录名。
 */
public class AppConstants {
    public static final String APP_DIR_NAME = "GetAway";
    public static final String appDirName = APP_DIR_NAME;
    public static final String appFolderName = APP_DIR_NAME;
    /**
     * The folder that a granted tree URI ends with; paths below it are appended to that URI.
     */
    public static final String BASE_DIR = APP_DIR_NAME;
}
