/*
 * Shows first-use guides over an activity's views, keyed by string tags stored as booleans through
 * PrefUtil. Sequence and showcase guides skip themselves when their tag is already true and set it
 * only when the user completes the guide. The arrow guide in showGuideInternal neither reads nor
 * writes these tags. While a guide is visible it can register a BaseActivity back-press listener
 * that returns true, and it removes that listener on completion. The ShowcaseView last built is
 * kept in a shared static field.
 */
package app.shared;

import android.app.Activity;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.getaway.fast.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/*
    三种引导：
    1.序列说明：按顺序依次显示的引导
    2.showcase说明：ShowcaseView 引导
    3.箭头说明：带箭头的引导，可显示步骤
 */
public class GuideHelper {
    /**
     * Shared by all showcase calls: each showShowcase build overwrites it, and every click
     * listener hides whichever view was stored last.
     */
    public static com.github.amlcurran.showcaseview.ShowcaseView showcaseView;

    /**
     * A value of -1 in every field means "not set". The arrow configure step keeps its own margin
     * for any side left at -1 and skips gravity handling when gravity is -1.
     */
    public static DialogConfig.GuideHighlightParams createDefaultArrowParams() {
        DialogConfig.GuideHighlightParams arrowParams = new DialogConfig.GuideHighlightParams();
        arrowParams.topMargin = -1;
        arrowParams.leftMargin = -1;
        arrowParams.bottomMargin = -1;
        arrowParams.rightMargin = -1;
        arrowParams.gravity = -1;

        return arrowParams;
    }

    /**
     * String constants used as guide tags, that is, PrefUtil keys for the methods below.
     * collectGuideTags finds every String field by reflection, so any String field added here is
     * included automatically.
     */
    public static class GuideTags {
        public static final String ALREADY_SHOW_SETTING_ADVICE_FRAG = "guide_tag_already_show_setting_advice_frag";
        public static final String ALREADY_ENTER_ADVICE_FRAG = "guide_tag_already_enter_advice_frag";
        public static final String ALREADY_SHOW_JOB_TABLE_FRAG = "guide_tag_already_show_job_table_frag";
        public static final String ALREADY_SHOW_COMMON_PROBLEM_SEARCH_GUIDE = "guide_tag_already_show_common_problem_search_guide";
        public static final String ALREADY_SHOW_SHARE_RANKING_ROOM_GUIDE = "guide_tag_already_show_share_ranking_room_guide";
        public static final String ALREADY_SHOW_RANKING_ROOM_GUIDE = "guide_tag_already_show_ranking_room_guide";
        public static final String USAGE_FRAGMENT_MENU = "guide_tag_usage_fragment_menu";
        public static final String BASE_GROUP_ACTIVITY = "guide_tag_base_group_activity";
        public static final String BASE_ADD_ACTIVITY = "guide_tag_base_add_activity";
        public static final String NEW_STATISTICS_ACTIVITY = "guide_tag_new_statistics_activity";
        public static final String NEW_STATISTICS_DAILY = "guide_tag_new_statistics_daily";
        public static final String SLEEP_SITUATION = "guide_tag_sleep_situation";
        public static final String CHECK_JOB_GUIDE = "guide_tag_check_job_guide";
        public static final String GUIDE_ALREADY_GUIDE_CHECK_JOB = "guide_tag_guide_already_guide_check_job";
        public static final String PUNISH_WHITE_LIST_GUIDE = "guide_tag_punish_white_list_guide";
        public static final String STATISTICS_AFTER_PUNISH = "guide_tag_statistics_after_punish";
        public static final String MONITOR_BLACK_GUIDE = "guide_tag_monitor_black_guide";
        public static final String HAD_SHOW_POMO_EDIT_SHOW_CASE = "guide_tag_had_show_pomo_edit_show_case";
        public static final String PRE_PUNISH_ACTIVITY_MENU = "guide_tag_pre_punish_activity_menu";
        public static final String WHITE_NOISE_IN_PUNISH = "guide_tag_white_noise_in_punish";
        public static final String WHITE_NOISE_EDIT = "guide_tag_white_noise_edit";
        public static final String WHITE_NOISE_PLAY = "guide_tag_white_noise_play";
        public static final String GETAWAY_POMO_SETTING = "guide_tag_getaway_pomo_setting";
        public static final String ME_FRAGMENT_STATIC = "guide_tag_me_fragment_static";
        public static final String ALREADY_SHOW_MOTTO_GUIDE = "guide_tag_already_show_motto_guide";
        public static final String ALREADY_TIME_LINE_GUIDE = "guide_tag_already_time_line_guide";

        public static List<String> collectGuideTags(){
            List<String> tags = new ArrayList<>();
            // getDeclaredFields returns fields in no guaranteed order, so the order of the
            // returned list must not be relied on.
            Field[] fields = GuideTags.class.getDeclaredFields();
            if(fields != null){
                for (Field field: fields) {
                    if(field.getType() == String.class){
                        try {
                            // The fields are static, so get(null) reads them without an instance;
                            // an access failure is printed and that field is skipped.
                            tags.add((String) field.get(null));
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return tags;
        }
    }

    /**
     * Delegates with null layout params, so GuideSequence gets no per-step params.
     */
    public static void showSequence(final BaseActivity activity, final List<View> viewList, final List<String> contentList, final String guideTag, final GuideSequence.GuideClickListener clickListener, boolean forceShow) {
        runSequence(activity, viewList, contentList, null, guideTag, clickListener, forceShow);
    }

    /**
     * Same as showSequence with no click listener.
     */
    public static void showSequenceSimple(final BaseActivity activity, final List<View> viewList, final List<String> contentList, final String guideTag, boolean forceShow) {
        showSequence(activity, viewList, contentList, guideTag, null, forceShow);
    }

    public static void runSequence(final BaseActivity activity, final List<View> viewList, final List<String> contentList, final List<RelativeLayout.LayoutParams> paramsList,
                                    final String guideTag, final GuideSequence.GuideClickListener clickListener, boolean forceShow) {
        if (activity == null)
            return;
        // Nothing is shown if the tag is already true, if either list is null or empty, or if the
        // lists differ in size; e.g. three views with two texts shows nothing.
        boolean alreadyShow = PrefUtil.getBoolean(guideTag, false);
        if (!alreadyShow && viewList != null && contentList != null && viewList.size() != 0 && viewList.size() == contentList.size()) {
            final GuideSequence sequence = new GuideSequence(activity, viewList, contentList, paramsList);
            // Counts back presses while the sequence is up. The first five return true. On the
            // sixth (count is then 5) the sequence is finished, the tag is stored as shown, and
            // the listener removes itself and returns false.
            final BackPressListener backPressListener = new BackPressListener() {
                public int count = 0;

                @Override
                public boolean onBackPressed() {
                    if(count++ >= 5) {
                        sequence.finish(true);
                        PrefUtil.putValue(guideTag, true);
                        activity.removeBackPressListener(this);
                        return false;
                    }
                    return true;
                }
            };
            activity.addBackPressListener(backPressListener);
            // Wraps the caller's listener, which hears every step click. A click on the last index
            // marks the tag shown and removes the back listener.
            sequence.setClickListener(new GuideSequence.GuideClickListener() {
                @Override
                public void onGuideClick(View v, int index) {
                    if(clickListener != null)
                        clickListener.onGuideClick(v, index);
                    if(index == contentList.size() - 1) {
                        PrefUtil.putValue(guideTag, true);
                        activity.removeBackPressListener(backPressListener);
                    }
                }
            });
            // The start is posted once, on the first non-null view, 100 ms later; the break keeps
            // later views from starting it again. If every view is null the sequence never starts,
            // though the back listener stays registered.
            for (int i = 0; i < viewList.size(); i++) {
                if (viewList.get(i) != null) {
                    viewList.get(i).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The activity may have begun finishing during the delay.
                            if (!activity.isFinishing())
                                sequence.start();
                        }
                    }, 100);
                    break;
                }
            }
        }
    }

    public static void showShowcase(final BaseActivity activity, final View view, final String content, final String tag, long delay, boolean forceShow) {
        boolean alreadyShow = PrefUtil.getBoolean(tag, false);
        if (!alreadyShow) {
            // Only the stored flag gates this guide. The showcase is built after delay ms, and the
            // flag is set only when its button is clicked.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Returns true for every back press until the showcase button click removes
                    // it.
                    final BackPressListener backPressListener = new BackPressListener() {
                        @Override
                        public boolean onBackPressed() {
                            return true;
                        }
                    };
                    activity.addBackPressListener(backPressListener);
                    com.github.amlcurran.showcaseview.ShowcaseView.Builder builder = new com.github.amlcurran.showcaseview.ShowcaseView.Builder(activity)
                            .setTarget(new ViewTarget(view))
                            .setContentText(content)
                            .blockAllTouches()
                            .setStyle(R.style.CustomShowcaseTheme)
                            .replaceEndButton(R.layout.view_show_case_view_custom_button)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Hides through the static field, so it hides the most
                                    // recently built showcase.
                                    showcaseView.hide();
                                    PrefUtil.putValue(tag, true);
                                    activity.removeBackPressListener(backPressListener);
                                }
                            });
                    // forceShow does not bypass the stored flag; it only switches the showcase to
                    // the holo style.
                    if (forceShow)
                        builder.withHoloShowcase();
                    showcaseView = builder.build();
                }
            }, delay);
        }
    }

    /**
     * Arrow guide with auto-hide on, so the back listener is used, and with no step counter.
     */
    public static void showGuide(Activity context, View hostView, GuideShape.GuideShapeType guideShapeType, String guideMsg, String finishMsg, int offsetDp, int imgPattern, @NonNull DialogConfig.GuideHighlightParams arrowParams, Callback2<View> confirmClickListener) {
        showGuideInternal(context, hostView, guideShapeType, guideMsg, finishMsg, offsetDp, imgPattern, arrowParams, true, null, confirmClickListener);
    }

    public static void showGuideInternal(Activity context, View hostView, GuideShape.GuideShapeType guideShapeType, String guideMsg, String finishMsg, int offsetDp, int imgPattern, @NonNull DialogConfig.GuideHighlightParams arrowParams, boolean autoHideAfterConfirmClick, GuideStep guideStep, Callback2<View> confirmClickListener) {
        // Nothing is attached to an activity that is finishing or, on API 17+, already destroyed;
        // isDestroyed does not exist below API 17.
        if (context.isFinishing())
            return;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && context.isDestroyed())
            return;
        // Used only when autoHideAfterConfirmClick is true and the context is a BaseActivity; both
        // confirm paths remove it under the same condition.
        final BackPressListener backPressListener = new BackPressListener() {
            @Override
            public boolean onBackPressed() {
                return true;
            }
        };

        if (autoHideAfterConfirmClick && context instanceof BaseActivity)
            ((BaseActivity) context).addBackPressListener(backPressListener);

        // A one-element array lets the confirm listener below reach the GuideView, which this slot
        // receives from show().
        final GuideView[] guideViews = new GuideView[1];
        guideViews[0] = GuideManager.with(context)
                .tag("guide")
                .setCancelable(true)
                .config(GuideConfig.create()
                    .setShadowEnabled(false)
                    .setMaskColor(context.getResources().getColor(R.color.new_ui_guide_view_mask))
                    .setLayoutRes(R.layout.guide_layout)
                    .setCallback(new GuideCallback() {
                        @Override
                        public void onBind(final View view, final GuideView guideView) {
                            TextView textView = view.findViewById(R.id.guide_msg);
                            textView.setText(guideMsg);
                            // Step text is set only when both counts are non-zero; otherwise the
                            // guide_step view keeps its layout text.
                            if (guideStep != null && guideStep.currentStep != 0 && guideStep.totalSteps != 0) {
                                TextView step = view.findViewById(R.id.guide_step);
                                step.setText(guideStep.currentStep + "/" + guideStep.totalSteps);
                            }
                            // Falls back to wrap-content params when the text view has none, so
                            // the margin below can still be applied.
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                            if(layoutParams == null)
                                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            Rect rect = new Rect();
                            hostView.getGlobalVisibleRect(rect);
                            // BOTTOM puts the text below the host. With host bottom 400 px, offset
                            // 10 dp and 2 px per dp, a rectangle shape gives 400 + 20 + 16 = 436
                            // px, since rectangle and rounded-rectangle shapes add 8 dp. Other
                            // gravities leave the margin unchanged.
                            if(arrowParams.gravity == Gravity.BOTTOM)
                                layoutParams.topMargin = rect.bottom + (int) DensityUtil.dpToPx(offsetDp)
                                        + (int) (guideShapeType == GuideShape.GuideShapeType.RECTANGLE || guideShapeType == GuideShape.GuideShapeType.ROUND_RECTANGLE ? DensityUtil.dpToPx(8) : 0);
                            else if(arrowParams.gravity == Gravity.TOP){
                                // Measured with unbounded specs so the height is known before
                                // layout; TOP then places the text that height above the host's
                                // top edge, less the offset and shape gap.
                                view.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.UNSPECIFIED));
                                layoutParams.topMargin = rect.top - view.getMeasuredHeight() - (int) DensityUtil.dpToPx(offsetDp)
                                        - (int) (guideShapeType == GuideShape.GuideShapeType.RECTANGLE || guideShapeType == GuideShape.GuideShapeType.ROUND_RECTANGLE ? DensityUtil.dpToPx(8) : 0);
                            }
                            textView.setLayoutParams(layoutParams);
                            TextView confirmBtn = view.findViewById(R.id.guide_confirm);
                            confirmBtn.setText(finishMsg);

                            // Confirm path in the bound layout: it dismisses, calls the callback,
                            // then drops the back listener. The confirm listener given to the
                            // components builder below does the same.
                            view.findViewById(R.id.guide_confirm_layout).setOnClickListener(v -> {
                                guideView.dismiss();
                                confirmClickListener.call(v);

                                if (autoHideAfterConfirmClick && context instanceof BaseActivity)
                                    ((BaseActivity) context).removeBackPressListener(backPressListener);
                            });
                        }

                    })
                .attach(hostView,
                        guideShapeType,
                        (int)DensityUtil.dpToPx(8),
                        (int)DensityUtil.dpToPx(8),
                        new GuideComponents.GuideComponentsBuilder()
                                     .setArrow(new DialogConfig(R.layout.guide_arrow_bottom_up_layout, arrowParams.gravity, (int) DensityUtil.dpToPx(10)) {
                                         @Override
                                         public void configure(DialogConfig.GuideHighlightParams params, ViewGroup rootView, View guideLayout) {
                                             // Each arrowParams margin replaces the arrow's own
                                             // value only when it is not -1, so
                                             // createDefaultArrowParams leaves all of them in
                                             // place.
                                             if(arrowParams.topMargin != -1)
                                                 params.topMargin = arrowParams.topMargin;
                                             if(arrowParams.leftMargin != -1)
                                                 params.leftMargin = arrowParams.leftMargin;
                                             if(arrowParams.bottomMargin != -1)
                                                 params.bottomMargin = arrowParams.bottomMargin;
                                             if(arrowParams.rightMargin != -1)
                                                 params.rightMargin = arrowParams.rightMargin;
                                             View img = guideLayout.findViewById(R.id.guide_arrow);
                                             if(arrowParams.gravity != -1){
                                                 if(arrowParams.gravity == Gravity.TOP){
                                                     Rect rect = new Rect();
                                                     hostView.getGlobalVisibleRect(rect);
                                                     params.gravity = Gravity.TOP;
                                                     // TOP places the arrow above the host: host top
                                                     // minus the caller's bottomMargin, 10 dp and 56 dp.
                                                     // E.g. top 500 px, bottomMargin 0 and 2 px per dp
                                                     // gives 500 - 0 - 20 - 112 = 368 px. The bottom
                                                     // margin copied above is then cleared.
                                                     params.topMargin = rect.top - arrowParams.bottomMargin - (int)DensityUtil.dpToPx(10) - (int)DensityUtil.dpToPx(56);
                                                     params.bottomMargin = 0;
                                                     img.setRotationX(0);
                                                 } else if(arrowParams.gravity == Gravity.BOTTOM){
                                                     // BOTTOM also uses TOP gravity but flips the arrow
                                                     // image vertically.
                                                     params.gravity = Gravity.TOP;
                                                     img.setRotationX(180);
                                                 }
                                             }
                                             // imgPattern 3 mirrors the arrow horizontally; any
                                             // other value resets the mirror.
                                             if(imgPattern == 3)
                                                 img.setRotationY(180);
                                             else
                                                 img.setRotationY(0);
                                         }
                                     }).setConfirmClickListener(new View.OnClickListener() {
                            // Reads guideViews[0] at click time, after show() has filled it.
                            public void onClick(View v) {
                                guideViews[0].dismiss();
                                confirmClickListener.call(v);

                                if (autoHideAfterConfirmClick && context instanceof BaseActivity)
                                    ((BaseActivity) context).removeBackPressListener(backPressListener);
                            }
                        }).build())).show();
    };

    /**
     * Step counter shown as current/total in the guide; constructing one logs an analytics event
     * with the current step.
     */
    public static class GuideStep {
        public int totalSteps;
        public int currentStep;

        public GuideStep(int totalSteps, int currentStep) {
            this.totalSteps = totalSteps;
            this.currentStep = currentStep;
            Analytics.logEvent("value_show_first_use_guide_step", currentStep + "");
        }
    }
    public static void showGuideAtStep(Activity context, View hostView, GuideShape.GuideShapeType guideShapeType, String guideMsg, String finishMsg, int offsetDp, int imgPattern, @NonNull DialogConfig.GuideHighlightParams arrowParams, int step, Callback2<View> confirmClickListener) {
        // Total is fixed at 19, so step 3 displays as 3/19, and step 0 shows no counter.
        showGuideInternal(context, hostView, guideShapeType, guideMsg, finishMsg, offsetDp, imgPattern, arrowParams, true, new GuideStep(19, step), confirmClickListener);
    }
}
