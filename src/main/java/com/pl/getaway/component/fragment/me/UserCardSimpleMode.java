/*
 * Builds the user card for the simple mode screen: login info and avatar, points and locked-points
 * counters, a daily sign-in button, and a radar chart of products that opens the points market.
 * initView inflates the layout, wires the click handlers, sets up the chart, then calls refresh.
 * refresh fills in the user details and starts the sign-in check, which moves the sign-in button
 * through four states using the shared signInPending and lastSignInCheckTime fields. Locking
 * points and setting the auto-lock limit each run a pick or input dialog, then a confirm dialog
 * that calls PointsManager. The card refreshes on activity resume and on EventBus events for
 * points, membership and the study guide.
 */
package com.pl.getaway.component.fragment.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.points.PointHistoryActivity;
import com.pl.getaway.component.Activity.points.TaskCenterActivity;
import com.pl.getaway.component.Activity.user.LoginActivity;
import com.pl.getaway.component.Activity.user.UserInfoActivity;
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;
import com.pl.getaway.databinding.CardUserSimpleModeBinding;
import com.pl.getaway.db.PointsHistorySaver;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.PointsManager;
import com.pl.getaway.products.ProductsFrag;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;
import com.pl.getaway.view.WheelViewDialogUtil;
import com.squareup.picasso.Picasso;

import app.shared.CloudSync;
import app.shared.LoadingDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.shared.ToastUtil2;
import app.shared.PointsRefreshEvent;
import io.reactivex.Observer;
import app.shared.Logger;
import app.shared.DensityUtil;
import app.shared.DialogConfig;
import app.shared.Product;
import app.shared.TimeUtil;
import app.shared.MemberChangedEvent;
import app.shared.MemberChangeHandledEvent;
import app.shared.Analytics;
import app.shared.GuideHelper;
import io.reactivex.disposables.Disposable;
import app.shared.CircleCropTransformation;
import app.shared.PunishState;
import app.shared.IntRangeProvider;
import app.shared.SyncHelper;
import app.shared.OpenStudyTaskEvent;
import app.shared.ShowStudyGuideEvent;
import app.shared.GuideShape;
import app.shared.CollectionUtil;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserCardSimpleMode extends AbsFrameLayoutCard {
    /**
     * True while a sign-in status request is in flight; refreshSignInStatus returns early while it
     * is set, and every outcome of that request clears it.
     */
    public boolean signInPending = false;
    /**
     * Synced time in milliseconds of the last sign-in check that was allowed to start; used to
     * throttle checks to one per second.
     */
    public long lastSignInCheckTime = 0;

    /**
     * Created lazily on the first sign-in click and reused afterwards; the context is cast to
     * Activity when it is built.
     */
    public LoadingDialog loadingDialog;
    public CardUserSimpleModeBinding binding;


    /**
     * Registered with the hosting BaseActivity in onAttachedToWindow and removed in
     * onDetachedFromWindow. Only onResume does anything, so the card reloads each time the
     * activity comes back to the foreground.
     */
    public BaseActivity.ActivityLifecycleListener lifecycleListener = new BaseActivity.ActivityLifecycleListener() {
        @Override
        public void onResume() {
            refresh();
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onStart() {

        }
    };

    public UserCardSimpleMode(Context context) {
        super(context);
        initView(context);
    }

    public UserCardSimpleMode(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserCardSimpleMode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Looks up the product for a key in Product.PRODUCTS; the chart maps Product.PRODUCT_KEYS
     * through this and the two helpers below, so icons, titles and colours share the same index
     * order.
     */
    public static Bitmap getVertexIconBitmap(String key) {
        Product product = Product.PRODUCTS.get(key);
        return product.getIcon();
    }

    public static String getVertexText(String key) {
        Product product = Product.PRODUCTS.get(key);
        return product.title;
    }

    /**
     * Resolves the product's colour resource against this view's resources, which is why it is an
     * instance method and the other two are static.
     */
    private Integer getVertexTextColor(String key) {
        Product product = Product.PRODUCTS.get(key);
        return getResources().getColor(product.colorRes);
    }

    /**
     * Needs binding to be inflated, so initView calls it after the inflate. The radar has six
     * layers on a scale up to 12; the layer line and fill colour lists each hold six entries, one
     * per layer, and the last entry in each is transparent.
     */
    public void initVertexChart() {
        List<Bitmap> icons = CollectionUtil.map(Product.PRODUCT_KEYS, UserCardSimpleMode::getVertexIconBitmap);
        binding.radarView.setVertexIconBitmap(icons);
        binding.radarView.setVertexText(CollectionUtil.map(Product.PRODUCT_KEYS, UserCardSimpleMode::getVertexText));
        binding.radarView.setVertexTextColor(CollectionUtil.map(Product.PRODUCT_KEYS, this::getVertexTextColor));
        binding.radarView.setMaxValue(12F);
        binding.radarView.setLayer(6);

        // Sizes are given in dp and converted to pixels; icon size and icon margin are both zero.
        binding.radarView.setVertexTextSize(DensityUtil.dpToPx(8));
        binding.radarView.setVertexIconMargin(DensityUtil.dpToPx(0));
        binding.radarView.setVertexTextOffset(DensityUtil.dpToPx(8));
        binding.radarView.setVertexIconSize(DensityUtil.dpToPx(0));
        binding.radarView.setVertexLineColor(getResources().getColor(R.color.new_ui_setting_text_light_grey));
        binding.radarView.setLayerLineColor(CollectionUtil.listOf(new Integer[]{
                getResources().getColor(R.color.new_ui_setting_text_light_grey),
                getResources().getColor(R.color.new_ui_setting_text_light_grey),
                getResources().getColor(R.color.new_ui_setting_text_light_grey),
                getResources().getColor(R.color.new_ui_setting_text_light_grey),
                getResources().getColor(R.color.new_ui_setting_text_light_grey),
                getResources().getColor(R.color.trans)}));
        binding.radarView.setLayerColor(CollectionUtil.listOf(new Integer[]{
                Color.parseColor("#FF5E5B80"),
                Color.parseColor("#FF5E5B80"),
                Color.parseColor("#FF5E5B80"),
                Color.parseColor("#FF5E5B80"),
                Color.parseColor("#FF655E75"),
                getResources().getColor(R.color.trans)}));

        // The chart, its layout, its cover and any single vertex all open the same points market
        // screen.
        binding.radarView.setOnClickListener(this::onVertexChartClick);
        binding.radarLayout.setOnClickListener(this::onRadarLayoutClick);
        binding.radarCover.setOnClickListener(this::onVertexMarketClick);
        binding.radarView.setVertexClickListener(this::onVertexItemClick);
    }

    private void onVertexChartClick(View view) {
        openPointsMarket();
    }

    private void onRadarLayoutClick(View view) {
        openPointsMarket();
    }

    private void onVertexMarketClick(View view) {
        openPointsMarket();
    }

    private void onVertexItemClick(int position) {
        openPointsMarket();
    }

    /**
     * Shows the login prompt when nobody is logged in, or the user's avatar, nickname and phone
     * otherwise, then restarts the sign-in check and reloads products for the radar. Called from
     * initView, on activity resume, after a failed sign-in and on membership changes.
     */
    @Override
    public void refresh() {
        LeanCloudUser user = LeanCloudUser.getCurrentLoginUser();
        if (user == null) {
            binding.userName.setText("点击登录");
            binding.userEmail.setText("注册即送100积分");
            Picasso picasso = Picasso.get();
            picasso.load(R.drawable.default_avatar_icon)
                    .transform(new CircleCropTransformation())
                    .into(binding.userInfoAvatar);
        } else {
            // An empty avatar URL loads the bundled default image straight away; a URL shows the
            // default while loading and again if loading fails. Both paths crop the image to a
            // circle.
            String avatarUrl = user.getAvatarUrl();
            if (TextUtils.isEmpty(avatarUrl)) {
                Picasso picasso = Picasso.get();
                picasso.load(R.drawable.default_avatar_icon)
                        .transform(new CircleCropTransformation())
                        .into(binding.userInfoAvatar);
            } else {
                Picasso picasso = Picasso.get();
                picasso.load(avatarUrl)
                        .placeholder(R.drawable.default_avatar_icon)
                        .error(R.drawable.default_avatar_icon)
                        .transform(new CircleCropTransformation())
                        .into(binding.userInfoAvatar);
            }
            // Only the logged-in branch sets visibility, making the second line visible again if
            // anything else hid it.
            binding.userEmail.setVisibility(VISIBLE);
            String nickName = user.getNickName();
            // An empty nickname or phone is replaced by a prompt to set it.
            binding.userName.setText(TextUtils.isEmpty(nickName) ? "点击设置昵称" : nickName);

            String mobilePhone = user.getMobilePhoneNumber();
            binding.userEmail.setText(TextUtils.isEmpty(mobilePhone) ? "点击绑定手机" : mobilePhone);
        }
        refreshSignInStatus();

        // The loaded list is not used; onProductsLoaded redraws the radar from ProductsFrag.
        ProductsFrag.loadBundlesAsync().subscribe(RxUtils.createOnNext(this::onProductsLoaded));
    }

    private void onPointHistoryClick(View v) {
        context.startActivity(new Intent(context, PointHistoryActivity.class));
    }

    /**
     * Returning true consumes the long press, so the normal click handler for locking points does
     * not also fire.
     */
    private boolean onAutoLockLongClick(View v) {
        showAutoLockPointsDialog();
        return true;
    }

    private void onLockPointsClick(View v) {
        onAutoLockClick();
    }

    private void onTaskCenterClick(View v) {
        TaskCenterActivity.start(context, -1, null, false);
    }

    /**
     * Runs whatever click listener the sign-in layout holds at this moment (sign in, open the task
     * center, or nothing while a check is pending), then posts OpenStudyTaskEvent.
     */
    private void onStudyGuideClick(View v) {
        binding.signInLayout.performClick();
        EventBus.getDefault().post(new OpenStudyTaskEvent());
    }

    private void onProductsLoaded(List filtedProducts) {
        ProductsFrag.updateRadar(binding.radarView, true);
    }

    private void onAutoLockSettingSelected() {
        showAutoLockPointsDialog();
    }

    /**
     * Turns a lock amount into its position in the wheel built by onAutoLockClick, where position
     * i holds (i + 1) * 5. For example 15 gives 15 / 5 - 1 = 2, the third entry.
     */
    public static Integer toAutoLockWheelIndex(Integer value) {
        return value / 5 - 1;
    }

    public void initView(Context context) {
        // Stores the context in the inherited field that the dialogs and activity starts below
        // rely on.
        this.context = context;
        // Inflates the layout straight into this FrameLayout, because attachToParent is true.
        binding = CardUserSimpleModeBinding.inflate(LayoutInflater.from(context), this, true);

        binding.signInLayout.setOnClickListener(signInClickListener);

        binding.myPointsLayout.setOnClickListener(this::onPointHistoryClick);

        binding.lockedPointsLayout.setOnLongClickListener(this::onAutoLockLongClick);
        binding.lockedPointsLayout.setOnClickListener(this::onLockPointsClick);
        // One listener serves both the info area and the avatar; it opens the profile screen when
        // a user is logged in, and the login screen otherwise.
        View.OnClickListener userInfoClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LeanCloudUser.getCurrentLoginUser() != null) {
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        };
        binding.userInfoLayout.setOnClickListener(userInfoClickListener);
        binding.userInfoAvatar.setOnClickListener(userInfoClickListener);

        // The chart is set up before refresh, because refresh ends by redrawing the radar.
        initVertexChart();
        refresh();
    }

    /**
     * Always updates the locked-points count first. The request part is then skipped while a
     * request is pending, or if the last one began less than 1000 ms ago; the absolute difference
     * also covers a synced clock that has moved backwards.
     */
    public void refreshSignInStatus() {
        binding.lockedPoints.setText("" + PointsManager.getLockedPoints());

        long nowT = TimeUtil.getSyncedTimeMillis();
        if (signInPending || Math.abs(nowT - lastSignInCheckTime) < 1000)
            return;

        lastSignInCheckTime = nowT;

        // Set before the request starts, so a second call made before the result arrives returns
        // early instead of starting another request.
        signInPending = true;

        // Puts the button in its pending state with no click listener until the result comes in.
        showSigningInState();
        refreshPointsText();
        // Results are handled on the main thread, and take(1) keeps only the first value, so the
        // button state is decided once per check.
        PointsHistorySaver.hadSignedInToday()
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(RxUtils.createFromSubscriber(new Observer<PointsHistorySaver.SignInWrapper>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final PointsHistorySaver.SignInWrapper hadSignedToday) {
                        Logger.log("SignInWrapper=" + hadSignedToday);
                        // A currentMillis of -1 means no time came with the result, so the
                        // WePayManager refresh time is left as it was.
                        if (hadSignedToday.currentMillis != -1) {
                            WePayManager.getInstance().updateLastRefresh(hadSignedToday.currentMillis);
                        }
                        // Already signed today leads to the task-center state. Otherwise the
                        // button offers sign-in together with the reward amount, which depends on
                        // whether the user signed in yesterday; that update is posted to run 10 ms
                        // later on signInText.
                        if (hadSignedToday.hadSignedToday) {
                            showSignedInState();
                        } else {
                            binding.signInText.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int signInReward = PointsManager.getSignInReward(hadSignedToday.hadSignedYestoday);
                                    showSignInSuccess(signInReward);
                                }
                            }, 10);
                        }
                        signInPending = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors show a toast and the retry state; the pending flag is cleared
                        // inside the posted runnable, after the button has been updated.
                        binding.signInText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil2.showText("获取签到信息失败");
                                showSignInNetError();
                                signInPending = false;
                            }
                        }, 10);
                    }

                    @Override
                    public void onComplete() {
                        signInPending = false;
                    }
                }));
    }

    /**
     * Disables the button and removes its listener before calling PointsManager.signIn, so
     * repeated taps cannot start a second sign-in; updateSignInButton puts a listener back.
     * Success shows the signed-in state and opens the task center; failure calls refresh, which
     * runs the status check again.
     */
    public OnClickListener signInClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            binding.signInLayout.setEnabled(false);
            binding.signInLayout.setOnClickListener(null);
            binding.signInText.setEnabled(false);
            binding.tasCenterText.setEnabled(false);
            if (loadingDialog == null)
                loadingDialog = new LoadingDialog((Activity) context);
            loadingDialog.showMessage("正在签到...");
            PointsManager.signIn(context, UserCardSimpleMode.this, new PointsManager.SignInCallback() {
                @Override
                public void onSignInSuccess(int signInReward) {
                    loadingDialog.dismiss();
                    showSignedInState();
                    TaskCenterActivity.start(context, -1, null, true);
                }

                @Override
                public void onSignInFailed() {
                    loadingDialog.dismiss();
                    refresh();
                }
            });
            Analytics.onEvent("click_sign_in");
        }
    };

    public void refreshPointsText() {
        int points = PointsManager.getPoints();
        binding.myPoints.setText("" + points);
    }

    /**
     * Click handler for the signed-in state; it opens the task center with default arguments.
     */
    public View.OnClickListener taskCenterClickListener = this::onTaskCenterClick;

    /**
     * Used by all four sign-in states. It always re-enables the three views and installs the given
     * listener; a null listener leaves the layout enabled but doing nothing on click. Numbers in
     * the main text get spans in the theme colour, and the second line is hidden when its text is
     * null or empty.
     */
    public final void updateSignInButton(boolean canSignIn, @ColorInt int textColor, String textText, String signInText, View.OnClickListener listener) {
        binding.signInLayout.setOnClickListener(listener);
        binding.signInText.setEnabled(true);
        binding.signInLayout.setEnabled(true);
        binding.tasCenterText.setEnabled(true);

        binding.tasCenterText.setText(StringUtil.applyNumberSpans(textText, getResources().getColor(R.color.new_ui_theme_color), Typeface.DEFAULT));
        binding.tasCenterText.setTextColor(textColor);
        binding.signInText.setVisibility(TextUtils.isEmpty(signInText) ? GONE : VISIBLE);
        binding.signInText.setText(signInText);
    }

    /**
     * Input dialog for the auto-lock limit, prefilled with the current maximum and with the cursor
     * placed at the end of the text. The neutral button shows an explanation. Confirm runs the
     * checks below and, if they pass, opens showAutoLockConfirmDialog.
     */
    public final void showAutoLockPointsDialog() {
        Dialog.Builder b = new SimpleDialog.Builder(R.style.SimpleDialogLight) {

            public EditText editText;

            @Override
            public void onNeutralActionClicked(DialogFragment fragment) {
                GuideUtil.showMessageWithTitle(((BaseActivity) context), context.getString(R.string.auto_lock_points), context.getString(R.string.auto_lock_points_hint));
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialogFragment) {
                int number;
                try {
                    // Text that does not parse as an integer is treated as -1 rather than
                    // rejected, and is then checked like a typed -1.
                    number = Integer.parseInt(editText.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    number = -1;
                }
                // -1 and any value from zero upward pass this check; anything below -1 is refused.
                if (number < -1) {
                    ToastUtil2.showText("输入无效！");
                    return;
                }
                // When a limit is already set (not -1), raising it or changing it to -1 is refused
                // unless DelayTaskUtil allows the task to run. Lowering the limit is always
                // allowed here.
                if (PointsManager.getMaxUnlockedPoints() != -1
                        && (number > PointsManager.getMaxUnlockedPoints() || number == -1)
                        && !DelayTaskUtil.canRunTask(UserCardSimpleMode.this)
                ) {
                    ToastUtil2.showText("未预约只能减小上限，不能增大！");
                    return;
                }
                if (PunishState.isPunishing()) {
                    ToastUtil2.showTextRes(R.string.detail_set_set_in_punish);
                    return;
                }

                // The confirm dialog opens first; calling super afterwards completes the builder's
                // normal positive action for this input dialog.
                showAutoLockConfirmDialog(number);
                super.onPositiveActionClicked(dialogFragment);
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                editText = (EditText)dialog.findViewById(R.id.auto_lock_edit);
                // The helper field is assigned here from the built dialog's content view, and the
                // positive handler reads it from there.
                editText.setText("" + PointsManager.getMaxUnlockedPoints());
                editText.setSelection(editText.getText().length());
                super.onBuildDone(dialog);
            }
        };
        b.title(context.getString(R.string.auto_lock_points_title));
        b.contentView(R.layout.dialog_auto_lock_points);
        b.positiveAction(context.getString(R.string.confirm));
        b.negativeAction(context.getString(R.string.cancel));
        b.neutralAction("说明");
        DialogUtil.showBuilderDialog((BaseActivity) context, b);
    }

    /**
     * The new limit is inserted into the message as bold red HTML. Line breaks in the string
     * resource are turned into br tags before Html.fromHtml, which ignores plain newlines.
     */
    public final void showAutoLockConfirmDialog(final int number) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onPositiveActionClicked(DialogFragment dialogFragment) {
                super.onPositiveActionClicked(dialogFragment);
                // The limit is stored first, so the setPoints call that follows, which writes back
                // the current total, runs with the new limit already in place.
                PointsManager.setMaxUnlockedPoints(number);
                PointsManager.setPoints(PointsManager.getPoints());
                refreshPointsText();
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                super.onBuildDone(dialog);
            }
        };
        String message = context.getString(R.string.auto_lock_points_msg, "<font color=\"#FF0000\"><b>" + number + "</b></font>");
        builder.message(Html.fromHtml(message.replace("\n", "<br />")))
                .title(context.getString(R.string.auto_lock_points))
                .positiveAction(context.getString(R.string.confirm))
                .negativeAction(context.getString(R.string.cancel));

        // Any failure while showing the dialog, including a context that is not an
        // AppCompatActivity, is printed, and no dialog appears.
        try {
            DialogFragment fullscreenDialogFragment = DialogFragment.newInstance(builder);
            fullscreenDialogFragment.show(((AppCompatActivity)context).getSupportFragmentManager(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when the check finds that today has not been signed yet: the main text shows the reward
     * as "+N" points, and a click starts sign-in.
     */
    public void showSignInSuccess(int signInReward) {
        updateSignInButton(
                true,
                context.getResources().getColor(R.color.new_ui_setting_text_primary_text),
                context.getString(R.string.sign_in_get_point_new_ui) + "+" + signInReward + "积分",
                context.getString(R.string.already_signed_in_new_ui),
                signInClickListener
        );
    }

    /**
     * Pending state used while a check is running: grey text and no click action.
     */
    public void showSigningInState() {
        updateSignInButton(
                false,
                context.getResources().getColor(R.color.text_color_grey),
                context.getString(R.string.already_signed_in_new_ui),
                context.getString(R.string.sign_in_get_new_ui),
                null
        );
    }

    /**
     * The second line is hidden by passing null, and a click opens the task center.
     */
    public final void showSignedInState() {
        updateSignInButton(
                false,
                context.getResources().getColor(R.color.new_ui_setting_text_primary_text),
                context.getString(R.string.already_signed_in_new_ui),
                null,
                taskCenterClickListener

        );
    }

    /**
     * Shows the network error text and keeps signInClickListener, so tapping tries to sign in
     * again.
     */
    public void showSignInNetError() {
        updateSignInButton(
                true,
                context.getResources().getColor(R.color.new_ui_setting_text_primary_text),
                context.getString(R.string.sign_in_net_error_new_ui),
                context.getString(R.string.already_signed_in_new_ui),
                signInClickListener
        );
    }

    public final void openPointsMarket() {
        SimpleModeContainerActivity.start(context, context.getString(R.string.points_market), ProductsFrag.class);
    }

    /**
     * With at least 5 points, offers a wheel of multiples of 5 up to the total. For example, 23
     * points gives 23 / 5 = 4 entries: 5, 10, 15 and 20. With fewer than 5 points, a message
     * dialog appears instead, and its neutral button opens the auto-lock limit dialog.
     */
    public final void onAutoLockClick() {
        int lockedPointsToBuy = PointsManager.getPoints();
        if (lockedPointsToBuy >= 5) {
            ArrayList<String> pointValueArray = new ArrayList<>(lockedPointsToBuy);
            for (int i = 0; i < lockedPointsToBuy / 5; i++) {
                pointValueArray.add("" + ((i + 1) * 5));
            }
            // Starts at index 0, meaning 5 points. The range helper gets the same 5-to-total
            // bounds, together with toAutoLockWheelIndex to map a value to its wheel position.
            WheelViewDialogUtil.showWheelPickerFull(((BaseActivity) context),
                    pointValueArray,
                    0,
                    "要锁定多少积分？",
                    getContext().getString(R.string.lock_points_hint),
                    "自动锁定积分",
                    this::onAutoLockSettingSelected,
                    IntRangeProvider.of(5, lockedPointsToBuy, UserCardSimpleMode::toAutoLockWheelIndex),
                    new WheelViewDialogUtil.WheelPickerListener() {
                        @Override
                        public void onItemSelected(int selectedIndex, String selectedText) {

                        }

                        @Override
                        public void onItemScrolled(int selectedIndex, String selectedText) {
                            // Converts the index back to an amount with (selectedIndex + 1) * 5,
                            // so index 3 gives 20, then asks for confirmation. The other callbacks
                            // do nothing.
                            showLockPointsConfirmDialog((selectedIndex + 1) * 5);
                        }

                        @Override
                        public void onItemChanged(int selectedIndex, String selectedText) {

                        }

                        @Override
                        public void onCancel() {

                        }
                    }
            );
        } else {
            DialogUtil.showCallbackDialog((AppCompatActivity) context, new DialogUtil.DefaultDialogCallback() {
                @Override
                public void onNeutralClick() {
                    showAutoLockPointsDialog();
                }

                @Override
                public String getPositiveText() {
                    return context.getString(R.string.confirm);
                }

                @Override
                public String getMessage() {
                    return context.getString(R.string.lock_points_failed);
                }

                @Override
                public String getNeutralText() {
                    return "设置自动锁定积分";
                }
            });
        }

    }

    /**
     * The confirm message shows the amount to lock in red and the points left after locking in
     * green. For example, 23 points with 10 to lock shows 10 and 13. Locking happens only when the
     * user confirms, and the points counter is updated afterwards.
     */
    public final void showLockPointsConfirmDialog(final int number) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onPositiveActionClicked(DialogFragment dialogFragment) {
                super.onPositiveActionClicked(dialogFragment);
                PointsManager.lockPoints(number);
                refreshPointsText();
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                super.onBuildDone(dialog);
            }
        };
        int points = PointsManager.getPoints();
        String greenNumber = "<font color=\"#279B5E\"><b>" + (points - number) + "</b></font>";
        String redNumber = "<font color=\"#FF0000\"><b>" + number + "</b></font>";
        String message = context.getString(R.string.lock_points_msg, redNumber, greenNumber);
        builder.message(Html.fromHtml(message.replace("\n", "<br />")))
                .title(context.getString(R.string.lock_points))
                .positiveAction(context.getString(R.string.confirm))
                .negativeAction(context.getString(R.string.cancel));

        try {
            DialogFragment fullscreenDialogFragment = DialogFragment.newInstance(builder);
            fullscreenDialogFragment.show(((AppCompatActivity)context).getSupportFragmentManager(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((BaseActivity)context).addLifecycleListener(lifecycleListener);

    }


    @Override
    public void onDetachedFromWindow() {
        ((BaseActivity)context).removeLifecycleListener(lifecycleListener);
        super.onDetachedFromWindow();
    }

    /**
     * EventBus calls this on the main thread. It updates the points text and the sign-in status,
     * then removes the sticky event so it is not delivered again.
     */
    public void onEventMainThread(PointsRefreshEvent pointsRefreshEvent) {
        if (binding.myPoints != null)
            refreshPointsText();
        if (binding.signInText != null)
            refreshSignInStatus();
        EventBus.getDefault().removeStickyEvent(PointsRefreshEvent.class);
    }

    // 获取会员变化的通知
    public void onEventMainThread(MemberChangedEvent event) {
        // Refreshes the card first. A logged-in user is synced only when the event asks for both
        // needSync and overwrite; with no user, CloudSync.onLogout runs instead. Afterwards the
        // sticky event is removed and MemberChangeHandledEvent is posted.
        if (event != null) {
            refresh();
            if (LeanCloudUser.getCurrentLoginUser() != null) {
                if (event.needSync && event.overwrite)
                    SyncHelper.sync(context, false, true);
            } else {
                CloudSync.onLogout();
            }

            EventBus.getDefault().removeStickyEvent(MemberChangedEvent.class);
            EventBus.getDefault().post(new MemberChangeHandledEvent());
        }
    }

    /**
     * Removes the sticky event before showing anything, so the guide appears once per post. The
     * guide circles the task-center text, and its button calls onStudyGuideClick.
     */
    public void onEventMainThread(ShowStudyGuideEvent event) {
        EventBus.getDefault().removeStickyEvent(ShowStudyGuideEvent.class);
        DialogConfig.GuideHighlightParams guideConfig = GuideHelper.createDefaultArrowParams();
        guideConfig.gravity = 80;
        GuideHelper.showGuide(
                DensityUtil.getActivity(UserCardSimpleMode.this),
                binding.tasCenterText,
                GuideShape.GuideShapeType.CIRCLE,
                "想要学习如何使用" + context.getString(R.string.app_name_short) + "？可以从任务中心查看学习任务",
                "前往查看",
                56,
                5,
                guideConfig,
                this::onStudyGuideClick);
    }
}
