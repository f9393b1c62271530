/*
 * Builds float keyframes for one animated view property from string values and interpolates them
 * with a FloatEvaluator. Translation and corner-radius values are converted to pixels with the
 * owner context; every other value is parsed as a plain number. A start keyframe at fraction 0
 * takes its value from the values object for the matching property.
 */
package app.shared;

import android.animation.FloatEvaluator;
import android.animation.Keyframe;
import android.animation.TypeEvaluator;
import android.content.Context;

import java.util.TreeMap;

/**
 * Float类型的关键帧属性动画封装
 */
public class FloatKeyframeAnimator extends KeyframeAnimatorBase {

    public FloatKeyframeAnimator(Context context, com.bytedance.adsdk.ugeno.yp.v view, String property, TreeMap<Float, String> values) {
        super(context, view, property, values);
    }

    /**
     * Translation is recognised by its name prefix, so both axes match; 0 is passed to the parser
     * as its fallback.
     */
    @Override
    public void addKeyframe(float time, String value) {
        // translate 和圆角需要额外换算，其他情况按照数字即可
        Keyframe keyframe = Keyframe.ofFloat(time, (propertyName.startsWith(AnimationProperty.TRANSLATE.getKey()) || property == AnimationProperty.BORDER_RADIUS)
                ? UnitConverter.toPixels(owner, NumberParser.parseFloat(value, 0))
                : NumberParser.parseFloat(value, 0)
        );
        keyframes.add(keyframe);
    }

    @Override
    public TypeEvaluator createEvaluator() {
        return new FloatEvaluator();
    }

    /**
     * Pins fraction 0 to the value read for this property; any property not in the switch starts
     * at 0.
     */
    @Override
    public void addStartKeyframe() {
        float start;
        switch (property){
            case TRANSLATE_X:
                start = values.getTranslateX();
                break;
            case TRANSLATE_Y:
                start = values.getTranslateY();
                break;
            case SCALE_X:
                start = values.getScaleX();
                break;
            case SCALE_Y:
                start = values.getScaleY();
                break;
            case ROTATE_X:
                start = values.getRotateX();
                break;
            case ROTATE_Y:
                start = values.getRotateY();
                break;
            case ROTATE_Z:
                start = values.getRotateZ();
                break;
            case ALPHA:
                start = values.getAlpha();
                break;
            case BORDER_RADIUS:
                start = values.getBorderRadius();
                break;
            default:
                start = 0;
        }
        Keyframe startKeyframe = Keyframe.ofFloat(0, start);
        keyframes.add(startKeyframe);
    }
}
