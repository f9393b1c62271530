/*
 * A profile card that shows the current user's avatar, name, mobile number and points, plus a
 * daily sign-in button. refresh() fills the user fields from the logged-in user and then calls
 * checkSignInStatus(), which asks PointsHistorySaver whether the user signed in today and puts the
 * button into one state through setSignInButton(). Refresh runs when the card is built, when the
 * host activity resumes and when a member-change event arrives. Tapping the button disables it,
 * shows a loading dialog and hands off to PointsManager.signIn(), whose callback sets the final
 * state.
 */
package com.pl.getaway.component.fragment.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.user.LoginActivity;
import com.pl.getaway.component.Activity.user.UserInfoActivity;
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.db.PointsHistorySaver;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.PointsManager;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.WePayManager;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import app.shared.CircleCropTransformation;
import app.shared.CloudSync;
import app.shared.SyncHelper;
import io.reactivex.disposables.Disposable;
import app.shared.DensityUtil;
import de.greenrobot.event.EventBus;
import app.shared.LoadingDialog;
import app.shared.MemberChangedEvent;
import io.reactivex.Observer;
import app.shared.PointsRefreshEvent;
import app.shared.ToastUtil2;
import app.shared.TimeUtil;
import app.shared.Analytics;
import app.shared.RefreshEvent;

public class UserCard extends AbsFrameLayoutCard {

    public LoadingDialog loadingDialog;
    public TextView userNameText;
    public TextView userEmailText;
    public TextView pointsText;
    public View userInfoLayout;
    public TextView signInText;
    public View signInLayout;
    public ImageView userAvatar;
    /**
     * Set before each sign-in status query and cleared when it ends, so overlapping calls to
     * checkSignInStatus() return at once.
     */
    public boolean signingIn = false;
    /**
     * Synced time of the last started status check; any call within 1000 ms of it is skipped, and
     * Math.abs makes a backward clock jump count as within the window too.
     */
    public long lastSignInCheck = 0L;

    /**
     * Only onResume does work: it refreshes the card each time the host activity resumes.
     */
    public BaseActivity.ActivityLifecycleListener activityListener = new BaseActivity.ActivityLifecycleListener() {
        @Override
        public void onResume() {
            refresh();
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {

        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((BaseActivity) context).addLifecycleListener(activityListener);
    }

    @Override
    public void onDetachedFromWindow() {
        ((BaseActivity) context).removeLifecycleListener(activityListener);
        super.onDetachedFromWindow();
    }

    public UserCard(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public UserCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Re-reads points and sign-in state, then clears the sticky copy so the same event is not
     * delivered again to later subscribers.
     */
    public void onEventMainThread(PointsRefreshEvent event) {
        if (pointsText != null) {
            updatePointsText();
        }
        if (signInText != null) {
            checkSignInStatus();
        }
        EventBus.getDefault().removeStickyEvent(PointsRefreshEvent.class);
    }

    public void initView(@NonNull Context context) {
        // Stores into the context field used by the click handlers, the lifecycle cast and the
        // resource lookups.
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.card_user, this);
        userInfoLayout = findViewById(R.id.user_info_ll);
        userNameText = (TextView)findViewById(R.id.user_name);
        userEmailText = (TextView)findViewById(R.id.user_email);
        pointsText = (TextView) findViewById(R.id.my_points);
        signInText = (TextView) findViewById(R.id.sign_in_text);
        signInLayout = findViewById(R.id.sign_in_layout);
        userAvatar = (ImageView) findViewById(R.id.user_info_avatar);

        signInLayout.setOnClickListener(signInClickListener);
        pointsText.setOnClickListener(null);
        // Must come after every findViewById above, since refresh() writes to these views.
        refresh();
        userInfoLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-in users open their profile screen; anyone else is sent to login.
                        if(LeanCloudUser.getCurrentLoginUser()!= null){
                            Intent intent = new Intent(UserCard.this.context, UserInfoActivity.class);
                            UserCard.this.context.startActivity(intent);
                        }else{
                            Intent intent = new Intent(UserCard.this.context, LoginActivity.class);
                            UserCard.this.context.startActivity(intent);
                        }
                    }
                }
        );
    }

    @Override
    public void refresh() {
        LeanCloudUser leanCloudUser = LeanCloudUser.getCurrentLoginUser();
        if(leanCloudUser==null){
            // Logged-out state shows a login prompt and a registration bonus hint in place of user
            // data.
            userNameText.setText("点击登录");
            userEmailText.setText("注册即送100积分");

            Picasso.get().load(R.drawable.default_avatar_icon)
                    .transform(new CircleCropTransformation())
                    .into(userAvatar);
        } else {
            String avatarUrl = leanCloudUser.getAvatarUrl();
            // An empty avatar URL uses the bundled default; a remote avatar shows the default
            // while loading and if loading fails, and every avatar is circle-cropped.
            if(TextUtils.isEmpty(avatarUrl)) {
                Picasso.get().load(R.drawable.default_avatar_icon)
                        .transform(new CircleCropTransformation())
                        .into(userAvatar);
            } else {
                Picasso.get().load(avatarUrl)
                        .placeholder(R.drawable.default_avatar_icon)
                        .error(R.drawable.default_avatar_icon)
                        .transform(new CircleCropTransformation())
                        .into(userAvatar);
            }

            userEmailText.setVisibility(VISIBLE);
            String name = leanCloudUser.getNickName();
            // An empty nickname or mobile number is replaced by a prompt to set it; the second
            // text line shows the mobile number.
            userNameText.setText(TextUtils.isEmpty(name)?"点击设置昵称":name);
            String email = leanCloudUser.getMobilePhoneNumber();
            userEmailText.setText(TextUtils.isEmpty(email)?"点击绑定手机":email);
        }
        // Runs in both branches, so the sign-in button is updated even when no one is logged in.
        checkSignInStatus();
    }

    public void checkSignInStatus() {
        long currentTimeMillis = TimeUtil.getSyncedTimeMillis();
        // Example: a check at 5000 ms sets lastSignInCheck to 5000; a call at 5600 is skipped (600
        // < 1000) and one at 6200 runs.
        if (signingIn || Math.abs(currentTimeMillis - lastSignInCheck) < 1000L) {
            return;
        }
        lastSignInCheck = currentTimeMillis;

        signingIn = true;
        // The button is greyed out and disabled while the query runs, and points are shown from
        // local data straight away.
        showSignInPending();
        updatePointsText();

        // Results are handled on the main thread because they touch views, and take(1) means only
        // the first answer is used.
        PointsHistorySaver.hadSignedInToday()
                .observeOn(AndroidSchedulers.mainThread())
                .take(1L)
                .subscribe(RxUtils.createFromSubscriber(new Observer<PointsHistorySaver.SignInWrapper>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final PointsHistorySaver.SignInWrapper signInWrapper) {
                        // -1 marks a result that carries no time; any other value is passed on to
                        // WePayManager.
                        if(signInWrapper.currentMillis != -1L) {
                            WePayManager.getInstance().updateLastRefresh(signInWrapper.currentMillis);
                        }

                        if (signInWrapper.hadSignedToday) {
                            showAlreadySignedIn();
                        } else {
                            // Not yet signed in today: the reward depends on whether the user
                            // signed in yesterday, and the button is enabled with that amount
                            // after a 10 ms post.
                            signInText.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int reward = PointsManager.getSignInReward(signInWrapper.hadSignedYestoday);
                                    showSignInReward(reward);
                                }
                            }, 10L);
                        }

                        // Cleared here, before the delayed reward update runs.
                        signingIn = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure a toast reports that sign-in info could not be fetched, and
                        // the button is enabled in its error state so the user can retry;
                        // signingIn stays true until this posted task runs.
                        signInText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil2.show("获取签到信息失败");
                                showSignInError();
                                signingIn = false;
                            }
                        }, 10L);
                    }

                    @Override
                    public void onComplete() {
                        signingIn = false;
                    }
                }));
    }

    public void updatePointsText() {
        // Example: 120 points shows "120 积分" in the first colour; zero or any negative count uses
        // the second.
        int points = PointsManager.getPoints();
        pointsText.setText(points + " 积分");
        if (points > 0) {
            pointsText.setTextColor(Color.parseColor("#009688"));
        } else {
            pointsText.setTextColor(Color.parseColor("#FF5435"));
        }
    }

    public View.OnClickListener signInClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button is disabled and its listener removed at once, so a second tap cannot
            // start another sign-in while this one is pending.
            signInLayout.setEnabled(false);
            signInLayout.setOnClickListener(null);
            signInText.setEnabled(false);

            // The dialog is created on first use and reused; this cast requires the context to be
            // an Activity.
            if (null == loadingDialog) {
                loadingDialog = new LoadingDialog((Activity) context);
            }
            loadingDialog.showMessage("正在签到...");

            PointsManager.signIn(context, UserCard.this, new PointsManager.SignInCallback() {
                @Override
                public void onSignInSuccess(int points) {
                    loadingDialog.dismiss();
                    showAlreadySignedIn();
                }

                @Override
                public void onSignInFailed() {
                    loadingDialog.dismiss();
                    // A failed sign-in re-reads user and sign-in state rather than setting a
                    // button state directly.
                    refresh();
                }
            });

            // Logged on every tap, whatever the outcome of the sign-in.
            Analytics.onEvent("click_sign_in");
        }
    };

    /**
     * Every button state goes through here, so the listener, the enabled flags, the text and the
     * icon tint always change together.
     */
    public final void setSignInButton(boolean enabled, @ColorInt int color, String message) {
        if (enabled) {
            signInLayout.setOnClickListener(signInClickListener);
        } else {
            signInLayout.setOnClickListener(null);
        }
        signInText.setEnabled(enabled);
        signInLayout.setEnabled(enabled);

        signInText.setText(message);
        signInText.setTextColor(color);

        // The wrapped drawable is tinted to match the text colour; setCompoundDrawables draws
        // nothing without bounds, hence the explicit 16 dp square.
        Drawable mDrawable = DrawableCompat.wrap(getContext().getResources().getDrawable(R.drawable.sign_in_icon));
        DrawableCompat.setTint(mDrawable, color);
        mDrawable.setBounds(0, 0, (int) DensityUtil.dp2px(16.0F), (int) DensityUtil.dp2px(16.0F));
        signInText.setCompoundDrawables(mDrawable, null, null, null);
    }

    /**
     * Four states: reward and error leave the button enabled, while pending and already-signed-in
     * grey it out and disable it.
     */
    public void showSignInReward(int points) {
        setSignInButton(true, context.getResources().getColor(R.color.text_color_import), context.getString(R.string.sign_in_get_point, points));
    }

    public void showSignInPending() {
        setSignInButton(false, context.getResources().getColor(R.color.text_color_grey), context.getString(R.string.sign_in_get));
    }

    public final void showAlreadySignedIn() {
        setSignInButton(false, context.getResources().getColor(R.color.text_color_grey),  context.getString(R.string.already_signed_in));
    }

    public void showSignInError() {
        setSignInButton(true, context.getResources().getColor(R.color.text_color_import), context.getString(R.string.sign_in_net_error));
    }

    // 成员登录状态改变
    public void onEventMainThread(MemberChangedEvent event) {
        // After refreshing the card, a logged-in user is synced only when the event asks for both
        // a sync and an overwrite; needSync alone does nothing here, and a logged-out state calls
        // CloudSync.onLogout(). The sticky event is then cleared and a RefreshEvent is posted for
        // other subscribers, while a null event does nothing.
        if (event != null) {
            refresh();
            if (LeanCloudUser.getCurrentLoginUser() != null) {
                if (event.needSync) {
                    if (event.overwrite) {
                        SyncHelper.sync(context, false, true);
                    }
                }
            } else {
                CloudSync.onLogout();
            }
            EventBus.getDefault().removeStickyEvent(MemberChangedEvent.class);

            EventBus.getDefault().post(new RefreshEvent());
        }
    }
}
