/*
 * Steps through a list of views, showing one GuideView per step with a rounded-rectangle hole and
 * a text bubble. start resets the shared index and calls showNext. showNext takes the previous
 * step off, skips null views, and shows the next one. A tap on the hole or on the bubble goes
 * through onStepClicked, which tells the listener and then calls showNext. Going past the end, or
 * calling finish, sets finished so that no further step is shown.
 */
package app.shared;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 依次高亮一组控件，每一步配一段说明；点高亮处或说明进入下一步。
 */
public class GuideSequence {

    public interface GuideClickListener {
        /**
         * The step at index was tapped; the next step follows.
         */
        void onGuideClick(View view, int index);
    }

    private final Activity activity;
    private final List<View> views;
    private final List<String> contents;
    private final List<RelativeLayout.LayoutParams> paramsList;
    private GuideClickListener clickListener;
    private GuideView current;
    /**
     * A value of -1 means no step has been shown. showNext adds one before reading, so the first
     * step shown has index 0.
     */
    private int index = -1;
    private boolean finished;

    /**
     * @param paramsList where to put each step's text, or null to put it below (or above) the view
     */
    public GuideSequence(Activity activity, List<View> views, List<String> contents, List<RelativeLayout.LayoutParams> paramsList) {
        this.activity = activity;
        this.views = views;
        this.contents = contents;
        this.paramsList = paramsList;
    }

    public void setClickListener(GuideClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void start() {
        index = -1;
        finished = false;
        showNext();
    }

    /**
     * Ends the sequence at the current step.
     *
     * @param dismiss also take the current step off the screen
     */
    public void finish(boolean dismiss) {
        finished = true;
        if (dismiss && current != null) {
            current.dismiss();
            current = null;
        }
    }

    private void showNext() {
        if (current != null) {
            current.dismiss();
            current = null;
        }
        // This check comes after the old step is dismissed. After finish(false), the current step
        // stays until its next tap, then goes away with no step after it. The sequence also stops
        // if the activity is closing.
        if (finished || activity.isFinishing()) {
            return;
        }
        // Null entries are skipped. For example, with views [a, null, c] and index 0, index moves
        // to 1, then to 2, and c is shown.
        do {
            index++;
        } while (index < views.size() && views.get(index) == null);
        if (index >= views.size()) {
            finished = true;
            return;
        }
        // Fixed copies for the lambdas, because index moves on when later steps are shown.
        final int step = index;
        final View target = views.get(step);
        GuideConfig config = GuideConfig.create()
                .setShadowEnabled(false)
                .attach(target, GuideShape.GuideShapeType.ROUND_RECTANGLE, (int) DensityUtil.dpToPx(6), (int) DensityUtil.dpToPx(4),
                        new GuideComponents.GuideComponentsBuilder().setConfirmClickListener(v -> onStepClicked(target, step)).build());
        current = GuideManager.with(activity).config(config).show();
        // The bubble is added after show, so it sits above the mask and uses its own layout
        // params.
        current.addView(createText(step), textParams(target, step));
    }

    private void onStepClicked(View target, int step) {
        // A tap whose step no longer matches index is ignored. This stops a step from advancing
        // the sequence twice.
        if (step != index) {
            return;
        }
        if (clickListener != null) {
            clickListener.onGuideClick(target, step);
        }
        showNext();
    }

    private TextView createText(final int step) {
        int padding = (int) DensityUtil.dpToPx(12);
        TextView text = new TextView(activity);
        // A step with no matching text gets an empty bubble rather than an index error.
        text.setText(step < contents.size() ? contents.get(step) : "");
        text.setTextColor(Color.WHITE);
        text.setTextSize(15);
        text.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6333333);
        background.setCornerRadius(DensityUtil.dpToPx(8));
        text.setBackground(background);
        text.setOnClickListener(v -> onStepClicked(views.get(step), step));
        return text;
    }

    /**
     * The given margins when there are any; otherwise under the view, or over it when the view is
     * in the lower half of the screen.
     */
    private FrameLayout.LayoutParams textParams(View target, int step) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int side = (int) DensityUtil.dpToPx(24);
        lp.leftMargin = side;
        lp.rightMargin = side;
        // Only the four margins are taken from the given params, and gravity is always top-start.
        // An entry that is missing or null falls back to the automatic placement.
        if (paramsList != null && step < paramsList.size() && paramsList.get(step) != null) {
            RelativeLayout.LayoutParams given = paramsList.get(step);
            lp.leftMargin = given.leftMargin;
            lp.topMargin = given.topMargin;
            lp.rightMargin = given.rightMargin;
            lp.bottomMargin = given.bottomMargin;
            lp.gravity = Gravity.TOP | Gravity.START;
            return lp;
        }
        int[] location = new int[2];
        target.getLocationInWindow(location);
        int screenHeight = DensityUtil.getScreenHeight(activity);
        int gap = (int) DensityUtil.dpToPx(12);
        // Compares the view's vertical centre with half the screen height. For example, on a
        // 2000px screen a view at y 300 with height 100 has its centre at 350, which is less than
        // 1000, so the text goes below it with topMargin 300+100+gap. Otherwise bottomMargin is
        // screenHeight−y+gap, which places the bubble's bottom gap pixels above the view.
        if (location[1] + target.getHeight() / 2 < screenHeight / 2) {
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            lp.topMargin = location[1] + target.getHeight() + gap;
        } else {
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            lp.bottomMargin = screenHeight - location[1] + gap;
        }
        return lp;
    }
}
