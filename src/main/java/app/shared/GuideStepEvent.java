package app.shared;

import java.util.Arrays;
import java.util.List;

/**
 * 首次使用指引进行到某一步的事件
 */
public class GuideStepEvent {
    /**
     * The permission page's steps: 2 to 5. Only these are posted again when that page resumes.
     */
    public static final List<Integer> validSteps = Arrays.asList(2, 3, 4, 5);

    public int step;

    public GuideStepEvent(int step) {
        this.step = step;
    }
}
