/*
 * Shows one day's jobs in a RecyclerView through CheckJobAdapter and turns item clicks into
 * dialogs. Finished records open CheckJobDoneDialogBuilder, monitor groups open
 * CheckJobMonitorDialogBuilder, and pending handlers open read-only plan dialogs. The static
 * create*Dialog methods inflate a list-row layout into the job_stub ViewStub and fill it with the
 * matching bind*View method. The tag edit and tag select dialogs and captureBitmap serve the
 * dialog builders of this package. The data lists and JobTagBean come from the constructor, the
 * Host supplies the activity and the refresh call, and onCreateView inflates the layout once and
 * builds the list through initRecyclerView.
 */
package com.pl.getaway.component.Activity.statistics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.fragment.BaseFragment;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.db.dailyClick.DailyClickSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.JobTagBean;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.situation.pomodoro.PomodoroRestType;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.situation.sleep.SleepSituationHandler;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogBuilderCallback;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;

import app.shared.Callback;
import app.shared.Callback2;
import app.shared.DensityUtil;
import app.shared.GuideHelper;
import app.shared.GuideSequence;
import app.shared.PomoNotifier;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.List;

public class CheckJobFragment extends BaseFragment implements CheckJobAdapter.ItemClickListener {
    /**
     * Static accessors used by the dialog builders, listeners and the guide.
     */
    public static CheckJobAdapter getAdapter(CheckJobFragment checkJobFragment) {
        return checkJobFragment.adapter;
    }

    public static RecyclerView getRecyclerView(CheckJobFragment checkJobFragment) {
        return checkJobFragment.recyclerView;
    }

    public static JobTagBean getJobTag(CheckJobFragment checkJobFragment) {
        return checkJobFragment.jobTag;
    }

    /**
     * Builds, without showing, a read-only dialog for a pomodoro plan; showPomodoroDialog shows
     * it. The negative button starts the intent that PomoNotifier.createIntent builds for the
     * plan, and it gets a label only when canShowDetail is true.
     */
    public static SimpleDialog.Builder createPomodoroDialog(Context context, String title, PomodoroSituationHandler pomodoroSituationHandler, boolean canShowDetail) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onBuildDone(Dialog dialogFragment) {
                dialogFragment.layoutParams(-1, WindowManager.LayoutParams.WRAP_CONTENT);
                dialogFragment.contentMargin(0, (int) DensityUtil.dpToPx(16.0F), 0, 0);
                ViewStub viewStub = (ViewStub) dialogFragment.findViewById(R.id.job_stub);
                // The stub's layout must be set before inflate. Afterwards item_root is the root
                // of the inflated row.
                viewStub.setLayoutResource(R.layout.item_pomodoro_situation_list_normal);
                viewStub.inflate();
                View view2 = dialogFragment.findViewById(R.id.item_root);
                bindPomodoroView(context, view2, pomodoroSituationHandler);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialogFragment) {
                super.onNegativeActionClicked(dialogFragment);
                // The intent is built with the application instance and started from the caller's
                // context.
                Intent intent = PomoNotifier.createIntent(GetAwayApplication.getInstance(), pomodoroSituationHandler, 1,
                        -1L);
                context.startActivity(intent);
            }
        };
        // When canShowDetail is false, the negative label is an empty string.
        builder.title(title)
                .positiveAction(context.getString(R.string.confirm_known))
                .negativeAction(canShowDetail ? "子任务详情" : "");
        builder.contentView(R.layout.dialog_check_job_todo);
        return builder;
    }

    /**
     * Same build as createPomodoroDialog, with the punish row layout and no negative action.
     */
    public static SimpleDialog.Builder createPunishDialog(Context context, String title, PunishSituationHandler punishSituationHandler) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onBuildDone(Dialog dialogFragment) {
                dialogFragment.layoutParams(-1, WindowManager.LayoutParams.WRAP_CONTENT);
                dialogFragment.contentMargin(0, (int) DensityUtil.dpToPx(16.0F), 0, 0);
                ViewStub viewStub = (ViewStub) dialogFragment.findViewById(R.id.job_stub);
                viewStub.setLayoutResource(R.layout.item_punish_situation_list_normal);
                viewStub.inflate();
                View view = dialogFragment.findViewById(R.id.item_root);
                bindPunishView(context, view, punishSituationHandler);
            }
        };
        builder.title(title).positiveAction(context.getString(R.string.confirm_known));
        builder.contentView(R.layout.dialog_check_job_todo);
        return builder;
    }

    /**
     * Same build with the sleep row layout; bindSleepView needs no context.
     */
    public static SimpleDialog.Builder createSleepDialog(Context context, String title, SleepSituationHandler sleepSituationHandler) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onBuildDone(Dialog dialogFragment) {
                dialogFragment.layoutParams(-1, WindowManager.LayoutParams.WRAP_CONTENT);
                dialogFragment.contentMargin(0, (int) DensityUtil.dpToPx(16.0F), 0, 0);
                ViewStub viewStub = (ViewStub) dialogFragment.findViewById(R.id.job_stub);
                viewStub.setLayoutResource(R.layout.item_sleep_situation_list_normal);
                viewStub.inflate();
                bindSleepView(dialogFragment.findViewById(R.id.item_root), sleepSituationHandler);
            }
        };
        builder.title(title).positiveAction(context.getString(R.string.confirm_known));
        builder.contentView(R.layout.dialog_check_job_todo);
        return builder;
    }

    /**
     * Fills a pomodoro row in read-only form: name, week days, time range, distance text and a
     * rule summary. The start button and the switch are then hidden. With auto start the name goes
     * in the info line; without it, in the name line. When there is no name, both lines are hidden
     * and the detail gets four lines instead of three if auto start is off.
     */
    public static void bindPomodoroView(Context context, View view, PomodoroSituationHandler situationHandler) {
        TextView sitationName = view.findViewById(R.id.situation_describe_name);
        TextView situationDetail = view.findViewById(R.id.situation_describe_pomo);
        LinearLayout autoStartLayout = view.findViewById(R.id.auto_start_layout);
        TextView infoName = view.findViewById(R.id.situation_info_name);
        TextView infoTime = view.findViewById(R.id.situation_info_time);
        TextView infoDistance = view.findViewById(R.id.situation_info_distance);
        TextView infoWeek = view.findViewById(R.id.situation_info_week);
        View detailDivider = view.findViewById(R.id.situation_describe_pomo_divider);
        View pomoStart = view.findViewById(R.id.pomo_start);
        View situationCheck = view.findViewById(R.id.situation_check);
        detailDivider.setVisibility(View.GONE);
        if (TextUtils.isEmpty(situationHandler.getDescribe())) {
            sitationName.setText(context.getString(R.string.no_name_job));
            sitationName.setVisibility(View.GONE);
            infoName.setVisibility(View.GONE);
            if (situationHandler.isAutoStart()) {
                situationDetail.setLines(3);
            } else {
                situationDetail.setLines(4);
            }
        } else {
            detailDivider.setVisibility(View.VISIBLE);
            if (situationHandler.isAutoStart()) {
                infoName.setVisibility(View.VISIBLE);
                sitationName.setVisibility(View.GONE);
            } else {
                infoName.setVisibility(View.GONE);
                sitationName.setVisibility(View.VISIBLE);
            }
            situationDetail.setLines(3);
            // The marker value is cleared on the handler itself and a localized default name is
            // shown. Later binds of the same handler therefore take the empty-name branch.
            if (situationHandler.getDescribe().equals("__DEFAULT_JOD__")) {
                situationHandler.setDescribe("");
                sitationName.setText(context.getString(R.string.pomodoro_quick_default_name));
                infoName.setText(context.getString(R.string.pomodoro_quick_default_name));
            } else {
                sitationName.setText(situationHandler.getDescribe());
                infoName.setText(situationHandler.getDescribe());
            }
        }
        infoWeek.setText(situationHandler.getWeekdayDescribe());
        // With auto start, the distance shows a not-enabled text when the plan is off. It shows a
        // skipped text when DailyClickSaver.isPomoSkiped is true, and otherwise the text from
        // countDistanceDesc.
        if (situationHandler.isAutoStart()) {
            autoStartLayout.setVisibility(View.VISIBLE);
            detailDivider.setVisibility(View.VISIBLE);
            if (!situationHandler.isIsusing()) {
                infoDistance.setText("未开启任务");
            } else if (DailyClickSaver.isPomoSkiped(situationHandler)) {
                infoDistance.setText("已跳过番茄任务");
            } else {
                infoDistance.setText(PomodoroSituationHandler.countDistanceDesc(situationHandler));
            }
        } else {
            autoStartLayout.setVisibility(View.GONE);
            infoDistance.setText("未开启");
        }
        PomodoroRestType pomodoroRestType = situationHandler.getPomoRestType();
        // A sub-task plan that does not auto start with start and end times shows only its start
        // time. Every other plan shows start and end.
        if (!situationHandler.isAutoStartWithStartEndTime() && pomodoroRestType == PomodoroRestType.SUB_TASK) {
            infoTime.setText(situationHandler.getStart() + "执行");
        } else {
            infoTime.setText(situationHandler.getStart() + "-" + situationHandler.getEnd());
        }
        // Sub-task plans show the add-bean description, or the plain minute count when there is no
        // bean.
        if (pomodoroRestType == PomodoroRestType.SUB_TASK) {
            if (situationHandler.getPomoAddBean() != null) {
                situationDetail.setText(situationHandler.getPomoAddBean().getDescription(false, Integer.MAX_VALUE));
                situationDetail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
            } else {
                situationDetail.setText(situationHandler.getMinutes() + context.getString(R.string.unite_min));
                situationDetail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
            }
        } else {
            String text = "";
            // Other plans list the total work time first unless they auto start. One rule line per
            // rest type follows: INTERVAL gives work and automatic rest, WORK_FIRST gives work and
            // earned rest, and REST_FREE gives the total rest. Any other type adds nothing.
            if (!situationHandler.isAutoStart()) {
                text += situationHandler.getTotalWorkTime() + "Min" + "\n";
            }
            if (pomodoroRestType == PomodoroRestType.INTERVAL) {
                text += "每工作" + situationHandler.getWorkTime()
                        + "Min，自动休息"
                        + situationHandler.getRestTime() + "Min";
            } else if (pomodoroRestType == PomodoroRestType.WORK_FIRST) {
                text += "每工作" + situationHandler.getWorkTime()
                        + "Min，获得"
                        + situationHandler.getRestTime() + "Min可休息时间" + "\n" + "手动休息";
            } else if (pomodoroRestType == PomodoroRestType.REST_FREE) {
                text += "累计可以休息" + situationHandler.getTotalRestTime() + "Min" + "\n" + "手动休息";
            }
            situationDetail.setText(text);
            situationDetail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        }
        // Hidden because the row is shown read-only.
        pomoStart.setVisibility(View.GONE);
        situationCheck.setVisibility(View.GONE);
    }

    /**
     * Fills a punish row in read-only form. The name line is hidden when the name is empty, and
     * the total-allowance line shows only when total punish time is used.
     */
    public static void bindPunishView(Context context, View view, PunishSituationHandler situationHandler) {
        final SwitchCompat checkBox = view.findViewById(R.id.situation_check);
        TextView infoWeek = view.findViewById(R.id.situation_info_week);
        TextView infoName = view.findViewById(R.id.situation_info_name);
        TextView infoTime = view.findViewById(R.id.situation_info_time);
        TextView infoTotalInterval = view.findViewById(R.id.situation_info_total_interval);
        TextView infoInterval = view.findViewById(R.id.situation_info_interval);
        TextView infoPunish = view.findViewById(R.id.situation_info_punish);
        TextView tvPriority = view.findViewById(R.id.priority);

        infoTime.setText(situationHandler.getStart() + "-" + situationHandler.getEnd());
        if (TextUtils.isEmpty(situationHandler.getName())) {
            infoName.setVisibility(View.GONE);
        } else {
            infoName.setVisibility(View.VISIBLE);
            infoName.setText(situationHandler.getName());
        }
        infoWeek.setText(situationHandler.getWeekdayDescribe());

        boolean hasShowTotalInterval = situationHandler.isUseTotalPunishTime();
        if (hasShowTotalInterval) {
            infoTotalInterval.setText("累计可以玩机" + situationHandler.getTotalInterval() + context.getString(R.string.unite_min));
            infoTotalInterval.setVisibility(View.VISIBLE);
        } else {
            infoTotalInterval.setVisibility(View.GONE);
        }

        // True when interval punish time is used, or when neither interval nor total punish time
        // is used. Example: total on and interval off give !(true && true) = false, so only the
        // total line remains.
        boolean hasShowInterval = !(!situationHandler.isUseIntervalPunishTime() && (situationHandler.isUseTotalPunishTime() || situationHandler.isUseIntervalPunishTime()));
        if (hasShowInterval) {
            infoInterval.setText("玩机" + situationHandler.getInterval() + context.getString(R.string.unite_min));
            // A punish value of "0" shows the reset hint instead of a minute count.
            if (situationHandler.getPunish().equals("0")) {
                infoPunish.setText(context.getString(R.string.punish_reset_hint));
            } else {
                infoPunish.setText("屏保"
                        + situationHandler.getPunish() + context.getString(R.string.unite_min));
            }
            infoInterval.setVisibility(View.VISIBLE);
            infoInterval.setVisibility(View.VISIBLE);
        } else {
            infoPunish.setVisibility(View.GONE);
            infoInterval.setVisibility(View.GONE);
        }

        // The priority label and the switch are hidden because this row is read-only.
        tvPriority.setVisibility(View.GONE);
        checkBox.setVisibility(View.GONE);
    }

    /**
     * Fills a sleep row with its time range, distance text and week days; the name line is hidden
     * when the name is empty. When the plan is in use, the distance shows a skipped text if
     * DailyClickSaver.isSleepSkiped is true and the countdown text otherwise; when the plan is
     * off, it shows a not-enabled text.
     */
    public static void bindSleepView(View view, SleepSituationHandler situationHandler) {
        final SwitchCompat checkBox = view.findViewById(R.id.situation_check);
        TextView infoWeek = view.findViewById(R.id.situation_info_week);
        TextView infoTime = view.findViewById(R.id.situation_info_time);
        TextView infoName = view.findViewById(R.id.situation_info_name);
        TextView infoDistance = view.findViewById(R.id.situation_info_distance);
        infoTime.setText(situationHandler.getStart() + "-" + situationHandler.getEnd());
        if (situationHandler.isIsusing()) {
            if (DailyClickSaver.isSleepSkiped(situationHandler)) {
                infoDistance.setText("已跳过睡眠屏保");
            } else {
                infoDistance.setText(SleepSituationHandler.countDistanceDesc(situationHandler));
            }
        } else {
            infoDistance.setText("未开启");
        }
        infoName.setText(situationHandler.getName());
        if (TextUtils.isEmpty(situationHandler.getName())) {
            infoName.setVisibility(View.GONE);
        } else {
            infoName.setVisibility(View.VISIBLE);
        }
        infoWeek.setText(situationHandler.getWeekdayDescribe());
        checkBox.setVisibility(View.GONE);
    }

    /**
     * Opens a one-field tag editor through dialogBuilderCallback.configure, pre-filled with
     * oldTag. Save trims the input and passes it to onTagSave, which may receive an empty string;
     * the callers in this package treat that as a delete or ignore it. For callbacks that are not
     * a BaseActivity, each of the three actions also calls onClosed.
     */
    public static void showTagEditDialog(DialogBuilderCallback dialogBuilderCallback, String tagTypeHint, @NonNull String oldTag, Callback2<String> onTagSave) {
        Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            public EditText inputTag;

            @Override
            public void onBuildDone(Dialog dialogFragment) {
                dialogFragment.layoutParams(-1, WindowManager.LayoutParams.WRAP_CONTENT);
                inputTag = (EditText) dialogFragment.findViewById(R.id.input_tag);
                inputTag.setText(oldTag);
                // Puts the cursor after the old text; oldTag must not be null.
                inputTag.setSelection(oldTag.length());
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialogFragment) {
                String tag = inputTag.getText().toString().trim();
                // More than ten characters shows a toast and returns before super, so nothing is
                // saved and the base action does not run. Example: "  abc  " trims to three
                // characters and passes.
                if (tag.length() > 10) {
                    ToastUtil2.showToast("标签太长了，请保持在10个字以内");
                    return;
                }
                onTagSave.call(tag);
                super.onPositiveActionClicked(dialogFragment);
                if (!(dialogBuilderCallback instanceof BaseActivity)) {
                    dialogBuilderCallback.onClosed();
                }
            }

            @Override
            public void onNeutralActionClicked(DialogFragment dialogFragment) {
                super.onNeutralActionClicked(dialogFragment);
                if (!(dialogBuilderCallback instanceof BaseActivity)) {
                    dialogBuilderCallback.onClosed();
                }
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialogFragment) {
                super.onNegativeActionClicked(dialogFragment);
                if (!(dialogBuilderCallback instanceof BaseActivity)) {
                    dialogBuilderCallback.onClosed();
                }
            }
        };
        builder.title(tagTypeHint)
                .positiveAction(GetAwayApplication.getInstance().getString(R.string.save))
                .negativeAction(GetAwayApplication.getInstance().getString(R.string.cancel));
        builder.contentView(R.layout.dialog_edit_tag);
        dialogBuilderCallback.configure(builder);
    }

    public static void showPomodoroDialog(BaseActivity activity, String title, PomodoroSituationHandler pomodoroSituationHandler, boolean canShowDetail) {
        SimpleDialog.Builder builder = createPomodoroDialog(activity, title, pomodoroSituationHandler, canShowDetail);
        DialogUtil.showBuilderDialog(activity, builder);
    }

    public static void showPunishDialog(BaseActivity activity, String title, PunishSituationHandler punishSituationHandler) {
        SimpleDialog.Builder builder = createPunishDialog(activity, title, punishSituationHandler);
        DialogUtil.showBuilderDialog(activity, builder);
    }

    /**
     * Wraps SelectTagDialogBuilder with save, cancel and an add-tag neutral action; the dialog
     * edits selectedTags and allTags in place. tagNumber caps the selection, onTagsUpdate receives
     * allTags after an add, edit or delete, and onTagsSelected receives the selection on save.
     */
    public static void showTagSelectDialog(DialogBuilderCallback dialogBuilderCallback, String tagType, List<String> selectedTags, List<String> allTags, int tagNumber, Callback2<List<String>> onTagsUpdate, Callback2<List<String>> onTagsSelected) {
        Dialog.Builder builder = new SelectTagDialogBuilder(R.style.SimpleDialogLight, allTags, selectedTags, tagType, dialogBuilderCallback, onTagsUpdate, tagNumber, onTagsSelected);
        builder.positiveAction(GetAwayApplication.getInstance().getString(R.string.save))
                .negativeAction(GetAwayApplication.getInstance().getString(R.string.cancel))
                .neutralAction("新增标签");
        builder.contentView(R.layout.dialog_select_job_tag);
        dialogBuilderCallback.configure(builder);
    }

    public static void showSleepDialog(BaseActivity activity, String title, SleepSituationHandler sleepSituationHandler) {
        SimpleDialog.Builder builder = createSleepDialog(activity, title, sleepSituationHandler);
        DialogUtil.showBuilderDialog(activity, builder);
    }

    // Draws the view onto a white bitmap as wide as the screen.
    public static Observable<Bitmap> captureBitmap(View captureView, Callback beforeCapture, Callback afterCapture) {
        // Subscribes and delivers on the main thread, since the work measures and draws views.
        // beforeCapture runs first, so views it hides are left out of the measurement.
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                if (beforeCapture != null) {
                    beforeCapture.call();
                }
                Context context = captureView.getContext();
                int barcodeWidth = DensityUtil.getScreenWidth(context);
                // AT_MOST caps the width at the screen width and the height at 100000 px, so the
                // content decides the height up to that cap.
                captureView.measure(View.MeasureSpec.makeMeasureSpec(barcodeWidth, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
                Bitmap bitmap = Bitmap.createBitmap(barcodeWidth, captureView.getMeasuredHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // ARGB_8888 bitmaps start transparent, so filling white gives the image an opaque
                // background.
                canvas.drawRGB(255, 255, 255);
                // The view is laid out at the bitmap's size for drawing. The requestLayout
                // afterwards lets it lay itself out again inside the dialog.
                captureView.layout(0, 0, bitmap.getWidth(), bitmap.getHeight());
                captureView.draw(canvas);
                captureView.requestLayout();
                // afterCapture restores what beforeCapture hid, before the bitmap is emitted.
                if (afterCapture != null) {
                    afterCapture.call();
                }
                emitter.onNext(bitmap);
                emitter.onComplete();
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posted to rootView so that the list has laid out its children. It looks for the first
     * position of view type 100, then 101, then 201, and takes the attached child at that index;
     * if none is found, it uses the whole RecyclerView. Tapping the guide clicks that view, unless
     * getChildAt returned null.
     */
    public void showCheckGuide() {
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                List<View> views = new ArrayList<>(3);
                int count = getAdapter(CheckJobFragment.this).getItemCount();
                boolean findTag = false;
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        if (getAdapter(CheckJobFragment.this).getItemViewType(i) == 100) {
                            views.add(getRecyclerView(CheckJobFragment.this).getChildAt(i));
                            findTag = true;
                            break;
                        }
                    }
                    if (!findTag) {
                        for (int i = 0; i < count; i++) {
                            if (getAdapter(CheckJobFragment.this).getItemViewType(i) == 101) {
                                views.add(getRecyclerView(CheckJobFragment.this).getChildAt(i));
                                findTag = true;
                                break;
                            }
                        }
                    }
                    if (!findTag) {
                        for (int i = 0; i < count; i++) {
                            if (getAdapter(CheckJobFragment.this).getItemViewType(i) == 201) {
                                views.add(getRecyclerView(CheckJobFragment.this).getChildAt(i));
                                findTag = true;
                                break;
                            }
                        }
                    }
                }
                if (!findTag) {
                    views.add(getRecyclerView(CheckJobFragment.this));
                }

                List<String> hints = new ArrayList<>(3);
                hints.add("点击已完成任务可以添加标签");
                GuideHelper.showSequence((BaseActivity) getActivity(), views, hints, "guide_tag_check_job_guide", new GuideSequence.GuideClickListener() {
                    @Override
                    public void onGuideClick(View target, int index) {
                        if (views.get(0) != null) {
                            views.get(0).performClick();
                        }
                    }
                }, false);
            }
        });
    }

    /**
     * refresh(true) is called after the shared tag lists change. getActivity supplies the context
     * for the dialogs and the list.
     */
    public interface Host {
        void refresh(boolean clearCache);

        BaseActivity getActivity();
    }

    public Host host;
    public RecyclerView recyclerView;
    public View rootView;
    public LinearLayoutManager layoutManager;
    public CheckJobAdapter adapter;

    /**
     * Empty defaults for the no-argument constructor. The other constructor replaces them with the
     * caller's lists, which the adapter then reads.
     */
    public List<Pair<PunishStatisticsSaver, BaseSituationHandler>> statisticsPairs = new ArrayList<>();
    public List<BaseSituationHandler> situationHandlers = new ArrayList<>();
    public List<Pair<PunishSituationHandler, List<PunishStatisticsSaver>>> punishPairs = new ArrayList<>();
    /**
     * Full tag lists per tag kind; the tag select dialogs edit them in place.
     */
    public JobTagBean jobTag;
    /**
     * Read once by initRecyclerView, so setEnabled has no effect on an adapter that already
     * exists.
     */
    public boolean enabled = false;

    public CheckJobFragment() {
    }

    public CheckJobFragment(Host host, CalendarDay date,
                            List<Pair<PunishStatisticsSaver, BaseSituationHandler>> statisticsPairs,
                            List<BaseSituationHandler> situationHandlers,
                            List<Pair<PunishSituationHandler, List<PunishStatisticsSaver>>> punishPairs,
                            JobTagBean jobTag) {
        this.host = host;
        this.statisticsPairs = statisticsPairs;
        this.situationHandlers = situationHandlers;
        this.punishPairs = punishPairs;
        this.jobTag = jobTag;
    }

    /**
     * Needs rootView and host set; onCreateView calls it right after inflating.
     */
    public final void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.job_list);
        layoutManager = new LinearLayoutManager(host.getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(host.getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.situation_divider));
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new CheckJobAdapter(statisticsPairs, situationHandlers, punishPairs);
        adapter.setEditable(enabled);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The record's type string picks the dialog variant, and any other type is treated as a punish
     * record. The end bound uses the same formula as CheckJobDoneDialogBuilder.loadTimeLine, so
     * the range shown and the timeline agree.
     */
    @Override
    public void onStatisticsClick(Pair<PunishStatisticsSaver, BaseSituationHandler> pair) {
        String type = pair.first.getType();
        boolean isPomodoro = TextUtils.equals(type, "statistics_type_pomodoro");
        boolean isSleep = TextUtils.equals(type, "statistics_type_sleep");

        long start = 0;
        long end = 0;
        if (pair.first != null) {
            start = pair.first.getStartTimeMillis();
            if (pair.first.getSkiped()) {
                end = pair.first.getPunishTimeMillis() + pair.first.getRestPunishTimeMillis() + start - pair.first.getSkip_time();
            } else {
                end = pair.first.getPunishTimeMillis() + pair.first.getRestPunishTimeMillis() + start;
            }
        }

        String startHourAndMinute = TimeUtil.formatTime(start);
        String endHourAndMinute = TimeUtil.formatTime(end);

        Dialog.Builder builder = new CheckJobDoneDialogBuilder(this, R.style.SimpleDialogLight, isPomodoro, pair, end,
                start, isSleep, endHourAndMinute, startHourAndMinute);
        builder.positiveAction(getString(R.string.confirm))
                .contentView(R.layout.dialog_check_job_done);
        DialogUtil.showBuilderDialog(host.getActivity(), builder);
    }

    /**
     * Opens the monitor dialog for a punish plan together with its list of records.
     */
    @Override
    public void onMonitorClick(Pair<PunishSituationHandler, List<PunishStatisticsSaver>> pair) {
        PunishSituationHandler situationHandler = pair.first;
        Dialog.Builder builder = new CheckJobMonitorDialogBuilder(this, R.style.SimpleDialogLight, situationHandler, pair);
        builder.title("监督任务").positiveAction(getString(R.string.confirm_known));
        builder.contentView(R.layout.dialog_check_job_monitor);
        DialogUtil.showBuilderDialog(host.getActivity(), builder);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * rootView is kept across view re-creation, so the layout and adapter are built once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_check_job, container, false);
            initRecyclerView();
            adapter.notifyDataSetChanged();
        }
        // A view can have only one parent, so a cached rootView is detached from its old container
        // before it is returned.
        if ((ViewGroup) rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /**
     * Pending plans open read-only dialogs by handler type, and the pomodoro one has no detail
     * button. Other handler types do nothing.
     */
    @Override
    public void onSituationClick(BaseSituationHandler baseSituationHandler) {
        if (baseSituationHandler instanceof PomodoroSituationHandler) {
            showPomodoroDialog((BaseActivity) getActivity(), "待执行-番茄任务",
                    (PomodoroSituationHandler) baseSituationHandler, false);
        } else if (baseSituationHandler instanceof PunishSituationHandler) {
            showPunishDialog((BaseActivity) getActivity(), "待执行-监督任务",
                    (PunishSituationHandler) baseSituationHandler);
        } else if (baseSituationHandler instanceof SleepSituationHandler) {
            showSleepDialog((BaseActivity) getActivity(), "待执行-睡眠任务",
                    (SleepSituationHandler) baseSituationHandler);
        }
    }
}
