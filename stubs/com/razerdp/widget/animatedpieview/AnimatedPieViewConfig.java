// Stand-in for razerdp's AnimatedPieView library (com.razerdp.widget.animatedpieview.AnimatedPieViewConfig):
// the slices of a pie and how it is drawn. Only the settings the stand-in view draws with are kept;
// the others are accepted and take no effect.
package com.razerdp.widget.animatedpieview;

import android.view.animation.Interpolator;

import com.razerdp.widget.animatedpieview.callback.OnPieSelectListener;
import com.razerdp.widget.animatedpieview.data.IPieInfo;

import java.util.ArrayList;
import java.util.List;

public class AnimatedPieViewConfig {

    final List<IPieInfo> datas = new ArrayList<>();
    OnPieSelectListener selectListener;
    boolean drawText;
    boolean canTouch;
    boolean strokeMode = true;
    int strokeWidth = 80;
    long duration = 800;
    float startAngle = -90;
    float textSize = 24;
    float splitAngle;
    float pieRadius;
    float pieRadiusRatio = 1f;
    boolean animatePie = true;
    int focusAlpha = 150;
    float floatUpDistance;

    public AnimatedPieViewConfig() {
    }

    /** A copy of the settings, without the slices and the listener. */
    public AnimatedPieViewConfig(AnimatedPieViewConfig other) {
        drawText = other.drawText;
        canTouch = other.canTouch;
        strokeMode = other.strokeMode;
        strokeWidth = other.strokeWidth;
        duration = other.duration;
        startAngle = other.startAngle;
        textSize = other.textSize;
        splitAngle = other.splitAngle;
        pieRadius = other.pieRadius;
        pieRadiusRatio = other.pieRadiusRatio;
        animatePie = other.animatePie;
        focusAlpha = other.focusAlpha;
        floatUpDistance = other.floatUpDistance;
    }

    public List<IPieInfo> getDatas() {
        return datas;
    }

    public AnimatedPieViewConfig addDatas(List<? extends IPieInfo> infos) {
        if (infos != null) {
            datas.addAll(infos);
        }
        return this;
    }

    public AnimatedPieViewConfig setData(List<? extends IPieInfo> infos) {
        datas.clear();
        return addDatas(infos);
    }

    public AnimatedPieViewConfig selectListener(OnPieSelectListener listener) {
        selectListener = listener;
        return this;
    }

    public AnimatedPieViewConfig drawText(boolean drawText) {
        this.drawText = drawText;
        return this;
    }

    public AnimatedPieViewConfig canTouch(boolean canTouch) {
        this.canTouch = canTouch;
        return this;
    }

    public AnimatedPieViewConfig autoSize(boolean autoSize) {
        return this;
    }

    public AnimatedPieViewConfig strokeMode(boolean strokeMode) {
        this.strokeMode = strokeMode;
        return this;
    }

    public AnimatedPieViewConfig strokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public AnimatedPieViewConfig duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimatedPieViewConfig startAngle(float startAngle) {
        this.startAngle = startAngle;
        return this;
    }

    public AnimatedPieViewConfig textSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public AnimatedPieViewConfig guideLineWidth(float width) {
        return this;
    }

    public AnimatedPieViewConfig splitAngle(float splitAngle) {
        this.splitAngle = splitAngle;
        return this;
    }

    public AnimatedPieViewConfig interpolator(Interpolator interpolator) {
        return this;
    }

    public AnimatedPieViewConfig animOnTouch(boolean animOnTouch) {
        return this;
    }

    public AnimatedPieViewConfig animateTouch(boolean animateTouch) {
        return this;
    }

    public AnimatedPieViewConfig floatUpDuration(long duration) {
        return this;
    }

    public AnimatedPieViewConfig floatDownDuration(long duration) {
        return this;
    }

    public AnimatedPieViewConfig animatePie(boolean animatePie) {
        this.animatePie = animatePie;
        return this;
    }

    /**
     * The gravity is ignored, and text is always centred at the slice's middle angle.
     */
    public AnimatedPieViewConfig textGravity(int gravity) {
        return this;
    }

    public AnimatedPieViewConfig focusAlpha(int focusAlpha) {
        this.focusAlpha = focusAlpha;
        return this;
    }

    public AnimatedPieViewConfig floatUpDistance(float distance) {
        floatUpDistance = distance;
        return this;
    }

    public AnimatedPieViewConfig floatExpandSize(float size) {
        return this;
    }

    public AnimatedPieViewConfig floatExpand(boolean floatExpand) {
        return this;
    }

    public AnimatedPieViewConfig floatShadow(boolean floatShadow) {
        return this;
    }

    public AnimatedPieViewConfig pieRadius(float pieRadius) {
        this.pieRadius = pieRadius;
        return this;
    }

    public AnimatedPieViewConfig pieRadiusRatio(float ratio) {
        pieRadiusRatio = ratio;
        return this;
    }

    public AnimatedPieViewConfig guidePointRadius(float radius) {
        return this;
    }

    public AnimatedPieViewConfig guideLineMarginStart(float margin) {
        return this;
    }

    public AnimatedPieViewConfig guideLineWidth(int width) {
        return this;
    }

    public AnimatedPieViewConfig drawGuideLine(boolean drawGuideLine) {
        return this;
    }

    public AnimatedPieViewConfig textMargin(float margin) {
        return this;
    }
}
