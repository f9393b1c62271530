/*
 * Animation that drives a list of keyframe tracks, passing each update and finish call on to every
 * track in list order. The list comes from the constructor or from setKeyframes. createDefault
 * builds one track of four points.
 */
package app.shared;

import java.util.ArrayList;
import java.util.List;

public class KeyframeAnimation extends AnimationBase {
    /**
     * 源关键帧
     */
    public List<KeyframeTrack> keyframes = new ArrayList<>();

    public float progress = 0f;

    /**
     * 构建默认动画
     */
    public static KeyframeAnimation createDefault() {
        KeyframeAnimation rtn = new KeyframeAnimation();

        final List<PointValue> values = new ArrayList<>(4);
        values.add(new PointValue(0, 2));
        values.add(new PointValue(1, 4));
        values.add(new PointValue(2, 3));
        values.add(new PointValue(3, 4));
        KeyframeTrack f = new KeyframeTrack(values);

        final List<KeyframeTrack> kfs = new ArrayList<>(1);
        kfs.add(f);
        rtn.setKeyframes(kfs);

        return rtn;
    }

    public KeyframeAnimation() {}

    public KeyframeAnimation(List<KeyframeTrack> keyframes) {
        this.setKeyframes(keyframes);
    }

    @Override
    public void finish() {
        for (KeyframeTrack kf : this.keyframes)
            kf.finish();
    }

    public float getProgress() {
        return this.progress;
    }

    /**
     * 源关键帧
     */
    public List<KeyframeTrack> getKeyframes() {
        return keyframes;
    }

    /**
     * 设置关键帧
     */
    public KeyframeAnimation setKeyframes(List<KeyframeTrack> keyframes) {
        // A null list is replaced by an empty one, so update and finish can loop without null
        // checks. A non-null list is stored as given, not copied.
        if (null == keyframes) {
            this.keyframes = new ArrayList<>();
        } else {
            this.keyframes = keyframes;
        }

        return this;
    }

    @Override
    public void update(float et) {
        // The elapsed time et is passed unchanged to each track.
        for (KeyframeTrack kf : this.keyframes) {
            kf.update(et);
        }
    }
}
