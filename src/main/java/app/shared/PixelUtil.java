package app.shared;

/**
 * The dp conversion written as PixelUtil; it is DensityUtil's.
 */
public class PixelUtil {

    public static float dp2px(float dp) {
        return DensityUtil.dpToPx(dp);
    }
}
