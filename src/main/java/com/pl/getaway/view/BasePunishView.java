/*
 * Hosts the punishment overlay's dialogs inside the view itself, not in their own windows.
 * configure builds each Dialog from a builder, adds its decor view centred in keyLayout and
 * records it in dialogMap, dialogView and currentDialog. dismissDialog runs the builder's dismiss
 * hook, removes the view and, when asked, shows the oldest remaining dialog. Long presses open
 * either the pay-break deal dialog or a hex unlock-code keypad, and requestUnlock gates an action
 * behind the stored PIN or pattern. initViews must run before any dialog or toast, since it sets
 * keyLayout, mToast and toaster and installs the touch and back-key handlers.
 */
package com.pl.getaway.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;

import cn.leancloud.AVObject;

import com.google.android.material.textfield.TextInputLayout;
import com.pl.getaway.ads.AdManager;
import com.pl.getaway.component.Activity.lock.LockWrapperView;
import com.pl.getaway.component.Activity.punish.PunishActivity;
import com.pl.getaway.component.Activity.user.LoginActivity;
import com.pl.getaway.component.Activity.user.deal.DealDialogHelper;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.floatguide.FloatSettingGuideController;
import com.pl.getaway.freemode.FreeModeControlView;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.monitor.AppUsageWrapper;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.util.StringUtil;

import app.shared.AdCardHelper;
import app.shared.Callback;
import app.shared.Callback2;
import app.shared.ChecksumUtil;
import app.shared.CollectionUtil;
import app.shared.ConfirmDialog;
import app.shared.DelayedRunner;
import de.greenrobot.event.EventBus;
import app.shared.FloatToast;
import app.shared.PreferenceHelper;
import app.shared.PrefUtil;
import app.shared.PunishStartEvent;
import app.shared.SkipPunishEvent;
import app.shared.ThemeUtil;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;

public class BasePunishView extends FrameLayout implements DialogBuilderCallback {
    /**
     * Dialogs keyed by their decor view in insertion order; when dismissDialog looks for a next
     * dialog it takes the first remaining key, which is the oldest one still stored.
     */
    public LinkedHashMap<View, Dialog> dialogMap = new LinkedHashMap<>();
    public boolean punishActive = false;  // true while a deal or unlock-code dialog flow is active
    public PunishView.PunishHost container;
    /**
     * Non-null only while the free-mode control is attached as a child; updateFreeModeView uses
     * null to mean "not attached".
     */
    public FreeModeControlView freeModeView;
    /**
     * The shared float toast set in initViews; showInViewToast falls back to it, and requestUnlock
     * reports its lockout through it.
     */
    public ToastUtil2.Notifier mToast;
    public ViewToaster toaster;  // shows toasts inside the punish view, over its overlay
    /**
     * The hide task from the last in-view toast, kept so that a newer toast can cancel it before
     * posting its own.
     */
    public Runnable hideToastRunnable;
    /**
     * Set in initViews from R.id.keyRl and used as the parent of every dialog view, so configure
     * and dismissDialog fail with a null keyLayout if initViews has not run.
     */
    public KeyRelativeLayout keyLayout;
    /**
     * Decor view of the dialog now added to keyLayout, or null when none is shown; it carries the
     * builder's dismiss callback and title as tags.
     */
    public View dialogView;
    public Dialog currentDialog;
    public WeakReference<Activity> activityRef;
    /**
     * Counts long presses while deals are disabled; it goes back to 0 when it reaches 5.
     */
    public int failCount;
    public Context context;

    public BasePunishView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public BasePunishView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BasePunishView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Only this constructor sets container; with the others it stays null until
     * setPunishViewContainer, and finishContainer does nothing meanwhile.
     */
    public BasePunishView(Context context, PunishView.PunishHost punishHost) {
        super(context);
        this.container = punishHost;
        this.context = context;
    }

    /**
     * Passed to the pay-break dialog as its force-close action; it removes the current dialog and
     * empties dialogMap.
     */
    private void onForceClose() {
        dismissAllDialogs();
    }

    /**
     * punishActive is set after the dialog is shown because configure may call dismissDialog,
     * which resets the flag to false.
     */
    private void onUnlockCodeRequest() {
        showUnlockCodeDialog(context, this);
        punishActive = true;
    }

    /**
     * Sets the monitor's short state with (true, true) and posts PunishStartEvent before
     * LoginActivity is launched.
     */
    private void goToLogin() {
        MonitorHandler.getInstance().setMonitorStateShort(true, true);
        EventBus.getDefault().post(new PunishStartEvent());
        startLoginActivity(context, this);
    }

    /**
     * Static so the keypad dialog can hold it as a method reference; it shows a verifying toast
     * and passes the typed code to DealDialogHelper.checkChecksumAndApply with a null second
     * argument.
     */
    public static void submitUnlockCode(String inputValue) {
        ToastUtil2.showText("正在校验解锁密码~");
        DealDialogHelper.checkChecksumAndApply(inputValue, null);
    }

    /**
     * Builds the unlock-code keypad dialog and hands it to callback.configure, which displays it.
     * The title carries the current user's object id, or a not-logged-in label when no user is
     * found.
     */
    public static void showUnlockCodeDialog(Context context, DialogBuilderCallback callback) {
        AVObject currentUser = LeanCloudUser.getCurrentLoginUser();
        String curUser = context.getString(R.string.need_to_force_use_deal_title,
                currentUser != null ? currentUser.getObjectId() : "未登录");
        Callback2<String> callback1 = BasePunishView::submitUnlockCode;
        Dialog.Builder builder1 = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            // Checked only on Confirm; the keypad itself lets the field grow past this length.
            int inputMax = 10;
            TextView title;
            EditText inputText;
            TextInputLayout inputTextLayout;
            RecyclerView valueList;
            // Sixteen hex keys followed by DEL, so DEL is the last item, at index 16.
            List<String> valueCollection = CollectionUtil.listOf(new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F", "DEL"});

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                callback.onClosed();
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                String input = inputText.getText().toString();
                // An over-long code keeps the dialog open with a toast: 11 characters are
                // rejected, 10 are accepted.
                if (input.length() > inputMax) {
                    ToastUtil2.showText("请保持在" + inputMax + "个字以内");
                    return;
                }
                // The dialog is closed before the code is submitted, so verification runs with the
                // keypad already gone.
                callback.onClosed();
                callback1.call(input);
            }

            @Override
            public void onBuildDone(Dialog scrollViewMax) {
                scrollViewMax.layoutParams(-1, -2);
                scrollViewMax.contentMargin(0);
                inputText = scrollViewMax.findViewById(R.id.white_list_name);
                title = scrollViewMax.findViewById(R.id.input_title);
                valueList = scrollViewMax.findViewById(R.id.input_list);
                inputTextLayout = scrollViewMax.findViewById(R.id.white_list_name_layout);
                inputTextLayout.setHint("解锁密码每小时会变化一次哦");
                // The title highlights the word "2周" in bold with the import colour through
                // StringUtil.applyWordSpan.
                title.setText(StringUtil.applyWordSpan(curUser, "2周", context.getResources().getColor(R.color.new_ui_setting_text_import), Typeface.DEFAULT_BOLD));

                // Six columns: each key takes one span and DEL takes spanCount / 3 = 2, so 6 + 6 +
                // 4 hex keys plus DEL's 2 spans fill exactly three rows.
                int spanCount = 6;
                GridLayoutManager manager = new GridLayoutManager(context, spanCount);
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return position == valueCollection.size() - 1 ? spanCount / 3 : 1;
                    }
                });
                valueList.setLayoutManager(manager);
                valueList.setAdapter(new InputAdapter());
                String defaultValue = "";
                if (defaultValue == null)
                    defaultValue = "";
                inputText.setText(defaultValue);
                inputText.setSelection(defaultValue.length());
                // The system keyboard is kept from appearing so that input comes only from the
                // keypad; focus is requested afterwards so the cursor still shows.
                suppressSoftInput(inputText);
                inputText.requestFocus();
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                super.onCancel(dialog);
            }

            // On API 10 and below it hides the input window directly. Newer versions try two
            // setter names by reflection, each in its own try, so one can fail without stopping
            // the other.
            public void suppressSoftInput(EditText editText) {
                if (Build.VERSION.SDK_INT <= 10) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                } else {
                    try {
                        Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                        method.setAccessible(true);
                        method.invoke(editText, false);
                    } catch (Exception e1) {
                    }
                    try {
                        Method method = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
                        method.setAccessible(true);
                        method.invoke(editText, false);
                    } catch (Exception e1) {
                    }
                }
            }

            public class InputAdapter extends RecyclerView.Adapter<InputViewHolder> {
                @Override
                public void onBindViewHolder(@NonNull InputViewHolder holder, int position) {
                    // Each binding captures its own key text; a click appends it, or for DEL drops
                    // the last character, and DEL on an empty field does nothing.
                    String current = valueCollection.get(position);
                    holder.value.setText(current);
                    holder.value.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String inputContent = inputText.getText().toString();
                            if (TextUtils.equals(current, "DEL")) {
                                if (inputContent.length() > 0) {
                                    inputText.setText(inputContent.substring(0, inputContent.length() - 1));
                                }
                            } else {
                                inputText.setText(inputContent + current);
                            }
                            // setText moves the cursor, so it is put back at the end after every
                            // key press.
                            inputText.setSelection(inputText.getText().length());
                        }
                    });
                }

                @NonNull
                @Override
                public InputViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return new InputViewHolder(LayoutInflater.from(context).inflate(R.layout.item_input_unlock_code, parent, false));
                }

                @Override
                public int getItemCount() {
                    return valueCollection.size();
                }
            }

            public class InputViewHolder extends RecyclerView.ViewHolder {
                public TextView value;

                public InputViewHolder(@NonNull View scrollViewMax) {
                    super(scrollViewMax);
                    // The item layout's root view is itself the TextView, so it is cast directly.
                    value = (TextView) scrollViewMax;
                }
            }
        };
        builder1.contentView(R.layout.dialog_input_unlock_code);
        builder1.positiveAction(context.getString(R.string.confirm));
        builder1.negativeAction(context.getString(R.string.cancel));
        callback.configure(builder1);
    }

    public static void startLoginActivity(Context context, DialogBuilderCallback callback){
        Intent intent = new Intent(context, LoginActivity.class);
        // Add NEW_TASK flag if not in Activity context (e.g., Service context)
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Launches LoginActivity from either an activity or a non-activity context thanks to the
        // flag added above.
        context.startActivity(intent);
    }

    /**
     * True only when the punish banner preference is on and AdManager reports ads enabled;
     * setActivityContext passes it to AdCardHelper.attachBanner.
     */
    public static Boolean isBannerAdEnabled() {
        return PrefUtil.getBoolean("ad_sp_punish_banner_ad",
                false) && AdManager.isAdEnabled();
    }

    // ===== onBreakDealLongClick logic =====

    private boolean onBreakDealLongClick(View scrollViewMax) {
        // With deals disabled, presses 1 to 4 only show the disabled toast and the fifth resets
        // the count and opens the unlock-code dialog; otherwise the default deal dialog opens at
        // once.
        if (PreferenceHelper.getBoolean("both_tag_disable_deal", false)) {
            failCount++;
            if (failCount >= 5) {
                failCount = 0;
                showUnlockCodeDialog(context, this);
                punishActive = true;
            } else {
                ToastUtil2.showRes(R.string.disable_deal_now);
            }
        } else {
            showDefaultDeal();
            punishActive = true;
        }
        // Always true, so the long press is consumed and no click follows it.
        return true;
    }

    /**
     * Runs 500 ms after scheduleWhiteListAdd; it shows a toast and then finishes the host.
     */
    private void onWhiteListAutoAdded() {
        ToastUtil2.showText("微信已自动加入白名单");
        finishContainer();
    }

    private void scheduleWhiteListAdd() {
        // The monitor is given 15000 ms for its white-list step; PunishStartEvent is posted right
        // after it.
        MonitorHandler.getInstance().startWeChatWhiteList(15000L);
        EventBus.getDefault().post(new PunishStartEvent());
        DelayedRunner.runDelayed(this::onWhiteListAutoAdded, 500L);
    }

    /**
     * Uses the application context and the break-scope summary as the message, with only a
     * confirm-known button label set.
     */
    public static void showUnlockedNotice() {
        ConfirmDialog.showDialog(GetAwayApplication.getInstance(),
                "已解锁", DealDialogHelper.buildBreakScopeSummary(),
                GetAwayApplication.getInstance().getString(R.string.confirm_known),"", "", "", "", "", null);
    }

    public static void startUnlockSequence() {
        // Skipping the punishment and breaking the deal happen at once; the unlocked notice
        // follows 5000 ms later.
        EventBus.getDefault().post(new SkipPunishEvent(null));
        DealDialogHelper.breakDeal(false);
        DelayedRunner.runDelayed(BasePunishView::showUnlockedNotice, 5000L);
    }

    // ===== Shared dialog factory methods =====

    public void showDefaultDeal() {
        // The default deal dialog is the pay-break dialog with no AppUsageWrapper.
        showDealDialog(null);
    }

    public void showDealDialog(@Nullable AppUsageWrapper appUsageWrapper) {
        // Callbacks are passed in order: white-list add, unlock sequence, force close, unlock-code
        // request, login, followed by an 8000 ms value.
        Dialog.Builder builder = DealDialogHelper.createPayBreakDialog(
                context, appUsageWrapper,
                this::scheduleWhiteListAdd,
                BasePunishView::startUnlockSequence,
                this::onForceClose,
                this::onUnlockCodeRequest,
                this::goToLogin,
                8000L);
        configure(builder);
    }

    // ===== Common unlock (try unlock with lock screen) =====

    public void requestUnlock(Callback callback) {
        // A recorded failure blocks retries for 600000 ms. Example: a failure 210000 ms ago leaves
        // lift = 390000, and 390000 / 60000 + 1 = 7 minutes is shown.
        long lastTryTime = PreferenceHelper.getLong("main_tag_try_unlock_lasttime", 0);
        long diff = TimeUtil.now() - lastTryTime;
        long lift = 600000L - diff;
        if (lift > 0) {
            mToast.show("输入密码错误次数太多，还要" + (lift / 60000L + 1) + "分钟才能再尝试");
            return;
        }
        // Without the lock-screen preference the action runs immediately with no dialog.
        boolean isUseLockScreen = PreferenceHelper.getBoolean("main_tag_is_use_lock_screen", false);
        if (isUseLockScreen) {
            Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
                private TextView profileNameView;
                private LockWrapperView lockView;
                // Belongs to one dialog instance, so each call to requestUnlock starts counting
                // from 0.
                private int realFailCount = 0;

                public boolean checkLockPassword(String password) {
                    // Only the MD5 of the entry is compared, against the hash saved under
                    // main_tag_lock_password_md5.
                    String md5 = ChecksumUtil.md5(password);
                    String psd = PreferenceHelper.getString("main_tag_lock_password_md5", "");
                    if (psd.equals(md5)) {
                        return true;
                    }
                    return false;
                }

                public void showLockError(String msg) {
                    profileNameView.setText(msg);
                    // Animates the message colour from 0 to opaque white over 300 ms;
                    // ArgbEvaluator blends each channel instead of the raw int.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofInt(profileNameView, "textColor", 0, 0xffffffff);
                    objectAnimator.setEvaluator(new ArgbEvaluator());
                    objectAnimator.setDuration(300);
                    objectAnimator.setRepeatCount(0);
                    objectAnimator.start();
                }

                @Override
                public void onNegativeActionClicked(DialogFragment fragment) {
                    // Both buttons only close the dialog; the positive one is labelled Cancel
                    // below.
                    onClosed();
                }

                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                    onClosed();
                }

                @Override
                public void onBuildDone(Dialog scrollViewMax) {
                    scrollViewMax.contentMargin(0);
                    scrollViewMax.layoutParams(-1, -2);
                    lockView = scrollViewMax.findViewById(R.id.lock_wrapper);
                    profileNameView = scrollViewMax.findViewById(R.id.profile_name);
                    showLockError(context.getString(R.string.input_password));
                    // Lock type 1, the default, shows a PIN pad of the stored length (default 4);
                    // any other value shows a pattern view.
                    if (PreferenceHelper.getInt("main_tag_use_lock_type", 1) == 1) {
                        lockView.showPinView(PreferenceHelper.getInt("main_tag_lock_password_length", 4));
                        // The PIN view is shown again from a posted runnable, so the call repeats
                        // after the view's pending work has run.
                        lockView.post(new Runnable() {
                            @Override
                            public void run() {
                                lockView.showPinView(PreferenceHelper.getInt("main_tag_lock_password_length", 4));
                            }
                        });
                    } else {
                        lockView.showPatternView();
                    }
                    lockView.setCallback(new LockWrapperView.PinCompleteCallback() {
                        @Override
                        public boolean onComplete(String pin) {
                            // A match closes the dialog first and then runs the caller's action;
                            // returning true reports success to the lock view.
                            if (checkLockPassword(pin)) {
                                onClosed();
                                callback.call();
                                return true;
                            } else {
                                realFailCount++;
                                // On the sixth mismatch the time is stored for the ten-minute
                                // lockout and the dialog closes; earlier misses show tries left,
                                // for example 6 - 2 = 4 after two.
                                if (realFailCount >= 6) {
                                    showLockError(context.getString(R.string.try_in_some_times, 6 - realFailCount));
                                    ToastUtil2.showText(context.getString(R.string.try_in_ten_mins));
                                    PreferenceHelper.putLong("main_tag_try_unlock_lasttime", TimeUtil.now());
                                    onClosed();
                                } else
                                    showLockError(context.getString(R.string.try_in_some_times, 6 - realFailCount));
                                return false;
                            }
                        }
                    });
                }
            };
            // The only button is the positive one labelled Cancel, so leaving without a correct
            // entry just closes.
            builder.positiveAction(context.getString(R.string.cancel)).contentView(R.layout.dialog_lock);
            configure(builder);
        } else {
            callback.call();
        }
    }

    // ===== Dialog host lifecycle implementations =====

    public View getDialogView() {
        return dialogView;
    }

    public FreeModeControlView getFreeModeControlView() {
        return freeModeView;
    }

    public void toggleFloatGuide() {
        // The guide task is reloaded first, and the entrance is added when a task exists and
        // removed when none does.
        FloatSettingGuideController.getInstance().loadTask();
        if (FloatSettingGuideController.getInstance().getCurrentTask() != null) {
            FloatSettingGuideController.getInstance().addEntrance(this);
        } else {
            FloatSettingGuideController.getInstance().removeEntranceFrom(this);
        }
    }

    public void updateFreeModeView() {
        // Adds the control centred vertically when free mode is on and removes it when off;
        // repeated calls in the same state return early.
        boolean isFreeMode = PreferenceHelper.getBoolean("main_tag_is_in_free_mode", false);
        if (isFreeMode) {
            if (freeModeView != null)
                return;
            freeModeView = new FreeModeControlView(getContext(), false);
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            addView(freeModeView, layoutParams);
        } else {
            if (freeModeView == null)
                return;
            removeView(freeModeView);
            freeModeView = null;
        }
    }

    /**
     * A null title matches any dialog, so this closes the current one and brings up the next
     * stored dialog.
     */
    @Override
    public void onClosed() {
        dismissByTitle(null);
    }

    public void clearActivityRef() {
        activityRef = null;
    }

    /**
     * Closes the current dialog without showing another, then empties dialogMap.
     */
    public void dismissAllDialogs() {
        dismissDialog(null, false, true);
    }

    public void dismissByTitle(String title) {
        dismissDialog(title, true, false);
    }

    /**
     * An empty title matches any dialog; otherwise only a dialog whose title tag equals it is
     * closed. The builder's dismiss hook runs before its view is removed.
     */
    public void dismissDialog(String title, boolean findNext, boolean clearAll) {
        if (dialogView != null) {
            Callback callback = (Callback) dialogView.getTag();
            String dialogTitle = (String) dialogView.getTag(R.id.key_punish_view_dialog_title);
            if (TextUtils.isEmpty(title) || TextUtils.equals(dialogTitle, title)) {
                if (callback != null) {
                    callback.call();
                }
                keyLayout.removeView(dialogView);
                // Only findNext drops the entry; with both flags false, as configure calls it, the
                // hidden dialog stays in dialogMap and can return on a later dismiss.
                if (findNext)
                    dialogMap.remove(dialogView);
                dialogView = null;
                currentDialog = null;
                if (findNext) {
                    if (!dialogMap.isEmpty()) {
                        dialogView = dialogMap.keySet().iterator().next();
                        currentDialog = dialogMap.get(dialogView);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        // A failed add is only printed, and dialogView and currentDialog still
                        // point at the new dialog.
                        try {
                            keyLayout.addView(dialogView, layoutParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (clearAll) {
                    dialogMap.clear();
                }
            }
        }
        // The bubble is hidden and punishActive cleared on every call, even when no dialog
        // matched.
        AppCategoryHelper.hideBubble(this);
        punishActive = false;
    }

    /**
     * The punish view's own toasts: the overlay covers the system's, so they show in its text line.
     */
    public class ViewToaster implements ToastUtil2.Notifier {
        /**
         * The text line inside keyLayout; it may be null, and showInViewToast then falls back to
         * the float toast.
         */
        public final TextView toast;

        public ViewToaster(TextView toast) {
            this.toast = toast;
        }

        @Override
        public void show(String text) {
            showInViewToast(toast, text);
        }

        /**
         * show, showText and showTextRes all end in showInViewToast.
         */
        public void showText(String text) {
            showInViewToast(toast, text);
        }

        public void showTextRes(int resId) {
            showInViewToast(toast, context.getString(resId));
        }
    }

    /**
     * A toast shown in the view's own text line for 2.5 s; without one it goes to the float toast.
     */
    public void showInViewToast(TextView toast, String text) {
        // Without a text line the message goes to the float toast and no timer is posted.
        if (toast == null) {
            mToast.show(text);
            return;
        }
        toast.setText(text);
        toast.setVisibility(VISIBLE);
        // Cancelling the earlier hide gives each new message its full 2500 ms.
        if (hideToastRunnable != null) {
            toast.removeCallbacks(hideToastRunnable);
        }
        hideToastRunnable = () -> toast.setVisibility(GONE);
        toast.postDelayed(hideToastRunnable, 2500L);
    }

    /**
     * Reads container once into a local and finishes it only when a host is set.
     */
    public void finishContainer() {
        PunishView.PunishHost host = container;
        if (host != null) {
            host.finish();
        }
    }

    public void setActivityContext(Activity act) {
        // The activity is held weakly; the banner attaches only when ads are enabled, no monitor
        // crash is flagged and the activity is not null.
        activityRef = new WeakReference<>(act);
        // Initialize ad banner after context is ready
        boolean enabled = PrefUtil.getBoolean("ad_sp_punish_banner_ad",
                false) && AdManager.isAdEnabled();
        if (enabled && !GetAwayApplication.getInstance().monitorCrashDetected && act != null) {
            AdCardHelper.attachBanner(act, this, BasePunishView::isBannerAdEnabled);
        }
    }

    public void setPunishViewContainer(PunishView.PunishHost host) {
        container = host;
    }

    public void setUpBreakDealListener(View view) {
        // Routes long presses on the given view to the break-deal counter and dialogs.
        view.setOnLongClickListener(BasePunishView.this::onBreakDealLongClick);
    }

    public void initViews() {
        mToast = FloatToast.getSharedInstance();
        keyLayout = findViewById(R.id.keyRl);
        TextView toast = keyLayout.findViewById(R.id.toast);
        toaster = new ViewToaster(toast);
        // On a DOWN outside a dialog that cancels on outside touch, it closes the dialog and keeps
        // the event; on UP it checks that kept position again. It returns false so touches still
        // reach children.
        keyLayout.setOnDispatchTouchLisener(new OnTouchListener() {
            MotionEvent lastDown;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(dialogView != null){
                    if (event.getAction() == MotionEvent.ACTION_DOWN && currentDialog.isCanceledOnTouchOutside()) {
                        boolean result = currentDialog.isOutsideDialog((int) event.getX(), (int) event.getY());
                        if (result) {
                            onClosed();
                            lastDown = event;
                        }
                    }
                    if(lastDown != null && event.getAction() == MotionEvent.ACTION_UP && currentDialog.isCanceledOnTouchOutside()){
                        boolean result = currentDialog.isOutsideDialog((int)lastDown.getX(), (int)lastDown.getY());
                        if (result) {
                            onClosed();
                            lastDown = null;
                        }
                    }
                } else {
                    // With no dialog shown, the remembered DOWN is dropped so that a stale
                    // position is never tested.
                    lastDown = null;
                }
                return false;
            }
        });
        keyLayout.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on release of Back only and returns false, so the key event is not
                // consumed.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    onClosed();
                }
                return false;
            }
        });
    }

    /**
     * Ignores a null builder, dialog or window. Any shown dialog is removed from the layout first
     * but kept in dialogMap, and the new one is built with PunishActivityTheme and takes its
     * place.
     */
    @Override
    public void configure(Dialog.Builder builder) {
        if (builder == null)
            return;
        if (dialogView != null) {
            dismissDialog(null, false, false);
        }
        Dialog dialog = builder.build(new ContextThemeWrapper(context, R.style.PunishActivityTheme));
        if (dialog == null)
            return;
        Window window = dialog.getWindow();
        if (window == null)
            return;
        dialogView = window.getDecorView();
        dialogMap.put(dialogView, dialog);
        currentDialog = dialog;
        // Outside PunishActivity, dark mode gives the dialog a fixed grey background.
        if (!(context instanceof PunishActivity)) {
            if (ThemeUtil.isDarkMode()) {
                dialog.backgroundColor(Color.parseColor("#aaaaaa"));
            }
        }
        // The untagged tag holds the builder's dismiss hook, which dismissDialog runs before
        // removing the view.
        dialogView.setTag(new Callback() {
            @Override
            public void call() {
                builder.onDismiss(null);
            }
        });
        // The builder's title is stored so that dismissByTitle can match this dialog.
        dialogView.setTag(R.id.key_punish_view_dialog_title, builder.mTitle);
        // Button clicks are routed by view id to the builder's handlers, each called with a null
        // fragment.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder == null)
                    return;
                if (v.getId() == Dialog.ACTION_POSITIVE)
                    builder.onPositiveActionClicked(null);
                else if (v.getId() == Dialog.ACTION_NEGATIVE)
                    builder.onNegativeActionClicked(null);
                else if (v.getId() == Dialog.ACTION_NEUTRAL)
                    builder.onNeutralActionClicked(null);
            }
        };
        dialog.positiveActionClickListener(listener).negativeActionClickListener(listener).neutralActionClickListener(listener);
        // The decor view is centred in keyLayout, the same way dismissDialog re-adds the next
        // dialog.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        try {
            keyLayout.addView(dialogView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
