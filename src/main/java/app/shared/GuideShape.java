package app.shared;

/**
 * The shape of the hole a guide cuts around the highlighted view.
 */
public class GuideShape {
    public enum GuideShapeType {
        CIRCLE, RECTANGLE, ROUND_RECTANGLE, OVAL
    }
}
