/*
 * A card that shows locked points and the auto-lock limit. It has buttons for the earning rules,
 * locking points, setting the limit, point history and the points market. The three SwitchTextView
 * buttons share clickListener, which dispatches by view id to static helpers that call the
 * instance dialog methods. Locking and setting the limit each take two steps: an input dialog,
 * then a confirmation dialog whose positive action writes to PointsManager and redraws the texts
 * through refreshPointsText. The texts are filled in init and again on every PointsRefreshEvent.
 * The dialogs cast the context to BaseActivity or AppCompatActivity to get a fragment manager, so
 * the card must live in such an activity.
 */
package com.pl.getaway.component.fragment.me;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.points.PointHistoryActivity;
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.PointsManager;
import com.pl.getaway.products.ProductsFrag;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.ReplaceNameTextView;
import com.pl.getaway.view.SimpleDialog;
import com.pl.getaway.view.SwitchTextView;
import com.pl.getaway.view.WheelViewDialogUtil;

import app.shared.ToastUtil;
import app.shared.PointsChangedEvent;
import app.shared.ToastUtil2;
import app.shared.PointsRefreshEvent;
import app.shared.DensityUtil;
import app.shared.Analytics;
import app.shared.IntRangeProvider;

import java.util.ArrayList;
import java.util.List;

public class PointsCard extends AbsFrameLayoutCard {

    public PointsCard(Context context) {
        super(context);
        init(context);
    }

    public static Context getCardContext(PointsCard card) {
        return card.context;
    }

    public SwitchTextView earnPoints;
    public TextView lockedPointsTv;
    public TextView maxPointsTv;
    public SwitchTextView lockPointsBtn;
    public SwitchTextView autoLockPointsBtn;

    /**
     * One listener serves three buttons, told apart by view id. The analytics event is logged
     * before the rules dialog opens, but after the lock and auto-lock dialogs are requested.
     */
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.earn_points:
                    Analytics.onEvent("click_get_points");
                    showPointsRuler((BaseActivity) getCardContext(PointsCard.this));
                    break;
                case R.id.lock_points:
                    onLockPointsClick(PointsCard.this);
                    Analytics.onEvent("click_lock_point");
                    break;
                case R.id.auto_lock_points:
                    onAutoLockClick(PointsCard.this);
                    Analytics.onEvent("click_auto_lock_point");
                    break;
            }
        }
    };

    /**
     * Static forwarders: each of these helpers calls the matching dialog method on the given card.
     */
    public static void onAutoLockClick(PointsCard pointsCard) { pointsCard.showAutoLockDialog();}

    public static void onLockPointsClick(PointsCard pointsCard) {
        pointsCard.showLockWheel();
    }

    public static void confirmLockPoints(PointsCard pointsCard, int points) {
        pointsCard.showLockConfirm(points);
    }

    public static void confirmAutoLockLimit(PointsCard pointsCard, int points) {
        pointsCard.showAutoLockConfirm(points);
    }

    public PointsCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PointsCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Starts the point-history screen from the card's stored context.
     */
    private void openPointHistory(View v) {
        Intent intent = new Intent(context, PointHistoryActivity.class);
        context.startActivity(intent);
    }

    private void openPointsMarket(View v) {
        // Opens the container activity hosting ProductsFrag, titled with the points-market string;
        // PointsMarketCard opens the same screen.
        SimpleModeContainerActivity.start(context, context.getString(R.string.points_market), ProductsFrag.class);
    }

    /**
     * Maps a points value to its wheel index, the inverse of (index + 1) * 5 in showLockWheel. For
     * example, 5 maps to 0 and 20 maps to 3. Integer division rounds down, so 23 maps to 3 (the
     * value 20), and anything below 5 gives -1. A null argument throws NullPointerException on
     * unboxing.
     */
    public static Integer valueToWheelIndex(Integer p) {
        return p/5 - 1;
    }

    /**
     * Builds a dialog with one tab per point category. Each tab shows a scrollable page of rule
     * text from string resources.
     */
    public static void showPointsRuler(BaseActivity baseActivity){
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight){
            final List<String> titles = new ArrayList<>();
            final List<String> messages = new ArrayList<>();
            TabLayout tabLayout;
            ViewPager viewPager;
            @Override
            public void onBuildDone(Dialog dialog) {
                // The dialog height is fixed at 480 dp, converted to pixels.
                dialog.layoutParams(-1, (int) DensityUtil.dpToPx(480.0F));
                dialog.contentMargin(0);
                // Titles and messages are filled in the same order, so tab i shows
                // messages.get(i); adding to one list without the other would break that pairing.
                titles.add("番茄积分");
                titles.add("监督积分");
                titles.add("睡眠积分");
                titles.add("任务中心");
                titles.add("花费积分");
                messages.add(baseActivity.getString(R.string.point_ruler_pomo_msg));
                messages.add(baseActivity.getString(R.string.point_ruler_monitor_msg));
                messages.add(baseActivity.getString(R.string.point_ruler_sleep_msg));
                messages.add(baseActivity.getString(R.string.point_ruler_sign_msg));
                messages.add(baseActivity.getString(R.string.point_ruler_cost_msg));
                tabLayout = (TabLayout) dialog.findViewById(R.id.dialog_table_indicator);
                viewPager = (ViewPager) dialog.findViewById(R.id.dialog_table_container);
                viewPager.setAdapter(new PagerAdapter() {
                    @Override
                    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                        // instantiateItem returns the page view itself as its key, so identity
                        // comparison is enough.
                        return view == o;
                    }

                    @Override
                    public int getCount() {
                        return titles.size();
                    }

                    @Override
                    public void destroyItem(@NonNull ViewGroup viewGroup, int position, @NonNull Object object) {
                        // Removes the page that instantiateItem added, keeping the pager's
                        // children in step with its adapter.
                        viewGroup.removeView((View)object);
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        return titles.get(position);
                    }

                    @NonNull
                    @Override
                    public Object instantiateItem(@NonNull ViewGroup viewGroup, int position) {
                        // Each page is built new: a text view inside a ScrollView, so long rule
                        // text scrolls within the fixed dialog height.
                        ScrollView scrollView = new ScrollView(baseActivity);
                        TextView textView = new ReplaceNameTextView(baseActivity);
                        scrollView.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        textView.setTextColor(baseActivity.getResources().getColor(R.color.secondary_text));
                        int padding = ((int) DensityUtil.dpToPx(16.0F));
                        textView.setPadding(padding, padding, padding, padding);
                        textView.setLineSpacing(0, 1.2f);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        textView.setText(messages.get(position));
                        viewGroup.addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        return scrollView;
                    }
                });
                viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                    }
                });
                // Called after the adapter is set, so the tabs take their labels from
                // getPageTitle.
                tabLayout.setupWithViewPager(viewPager);
                super.onBuildDone(dialog);
            }
        };
        builder.contentView(R.layout.dialog_view_pager)
                .title(baseActivity.getString(R.string.point_ruler) + "（可上下滑动）")
                .positiveAction(baseActivity.getString(R.string.confirm));
        // Any failure while showing the dialog is printed and swallowed, so the tap then does
        // nothing visible.
        try {
            DialogFragment
                    .newInstance(builder)
                    .show(baseActivity.getSupportFragmentManager(), null);
        } catch (Throwable e){
            e.printStackTrace();
        }
    }

    public void init(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.card_points, this);
        earnPoints = (SwitchTextView) findViewById(R.id.earn_points);
        lockedPointsTv = (TextView) findViewById(R.id.locked_points);
        maxPointsTv = (TextView) findViewById(R.id.set_max_points);
        lockPointsBtn = (SwitchTextView) findViewById(R.id.lock_points);
        autoLockPointsBtn = (SwitchTextView) findViewById(R.id.auto_lock_points);

        // refresh needs lockedPointsTv and maxPointsTv, so it runs only after all views are found.
        refresh();
        updateLockState();

        earnPoints.setOnClickListener(clickListener);
        lockPointsBtn.setOnClickListener(clickListener);
        autoLockPointsBtn.setOnClickListener(clickListener);
        findViewById(R.id.check_point_history).setOnClickListener((v) -> {
            openPointHistory(v);
        });
        findViewById(R.id.points_market).setOnClickListener((v) -> {
            openPointsMarket(v);
        });
    }

    public final void updateLockState() {
    }

    public void onEventBackgroundThread(PointsChangedEvent pointsChangedEvent) {
        if (earnPoints != null) {
            updateLockState();
        }
    }

    @Override
    public void refresh() {
        refreshPointsText();
    }

    public void refreshPointsText() {
        // Redraws both labels from PointsManager. A limit of -1 means no limit is set and shows
        // "未设置".
        lockedPointsTv.setText("已锁定:" + PointsManager.getLockedPoints() + " 分");
        int points = PointsManager.getMaxUnlockedPoints();
        if (points == -1) {
            maxPointsTv.setText("未设置");
        } else {
            maxPointsTv.setText("上限:" + points + " 分");
        }
    }

    public void onEventMainThread(PointsRefreshEvent pointsRefreshEvent) {
        refresh();
    }

    public final void showAutoLockDialog() {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            EditText autoLockEdit;
            @Override
            public void onPositiveActionClicked(DialogFragment dialogFragment) {
                // Empty or non-numeric input keeps the default -1, which is treated as removing
                // the limit.
                int limit = -1;
                try {
                    limit = Integer.parseInt(autoLockEdit.getText().toString());
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
                // Values below -1 are rejected with a toast, and the dialog stays open because
                // super is skipped.
                if(limit < -1){
                    ToastUtil2.show( "输入无效！");
                    return;
                }
                // Raising an existing limit, or removing it with -1, needs
                // DelayTaskUtil.canRunTask; lowering it does not. With a current limit of 100,
                // input 150 needs the check while 50 goes straight to confirmation. When no limit
                // exists, any value goes through.
                if(PointsManager.getMaxUnlockedPoints() != -1 && (limit > PointsManager.getMaxUnlockedPoints() || limit == -1)){
                    if(DelayTaskUtil.canRunTask(PointsCard.this)){
                        confirmAutoLockLimit(PointsCard.this, limit);
                    }else {
                        ToastUtil2.show("未预约只能减小上限，不能增大！");
                        return;
                    }
                }else {
                    confirmAutoLockLimit(PointsCard.this, limit);
                }
                // Reached only after a confirmation dialog has been requested; both rejecting
                // paths return before this line.
                super.onPositiveActionClicked(dialogFragment);
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                dialog.layoutParams(-1, -2);
                autoLockEdit = (EditText) dialog.findViewById(R.id.auto_lock_edit);
                // The field is prefilled with the current limit, or -1 when none is set, with the
                // cursor placed at the end.
                autoLockEdit.setText("" + PointsManager.getMaxUnlockedPoints());
                autoLockEdit.setSelection(autoLockEdit.getText().length());
                super.onBuildDone(dialog);
            }
        };
        builder.title(context.getString(R.string.auto_lock_points_title));
        builder.contentView(R.layout.dialog_auto_lock_points);
        builder.positiveAction(context.getString(R.string.confirm));
        builder.negativeAction(context.getString(R.string.cancel));
        try {
            DialogFragment
                    .newInstance(builder)
                    .show(((BaseActivity)context).getSupportFragmentManager(), null);
        } catch (Throwable e){
            e.printStackTrace();
        }
    }

    public final void showAutoLockConfirm(final int value) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onPositiveActionClicked(DialogFragment dialogFragment) {
                // Stores the new limit, then passes the current point count back through setPoints
                // with the new limit in place, and redraws the labels.
                super.onPositiveActionClicked(dialogFragment);
                PointsManager.setMaxUnlockedPoints(value);
                PointsManager.setPoints(PointsManager.getPoints());
                refreshPointsText();
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                dialog.layoutParams(-1, -2);
                super.onBuildDone(dialog);
            }
        };
        // The value is inserted as bold red HTML into the string resource, and newlines become <br
        // />, because Html.fromHtml ignores plain line breaks.
        builder.message(Html.fromHtml(context.getString(R.string.auto_lock_points_msg, "<font color=\"#FF0000\"><b>" + value +"</b></font>").replace("\n", "<br />")));
        builder.title(context.getString(R.string.auto_lock_points)).positiveAction(context.getString(R.string.confirm)).negativeAction(context.getString(R.string.cancel));
        try {
            DialogFragment
                    .newInstance(builder)
                    .show(((AppCompatActivity) context).getSupportFragmentManager(), null);
        } catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Offers only multiples of 5 up to the balance. With 23 points there are 23 / 5 = 4 entries:
     * 5, 10, 15 and 20. With fewer than 5 points, a failure toast shows instead. Typed input is
     * bounded to 5..points and mapped to an index through valueToWheelIndex.
     */
    public final void showLockWheel() {
        int points = PointsManager.getPoints();
        if(points >= 5) {
            ArrayList<String> values = new ArrayList<>(points);
            for (int i = 0; i < points / 5; ++i) {
                values.add((i + 1) * 5 + "");
            }
            WheelViewDialogUtil.showWheelPickerWithInput(
                    (BaseActivity) context,
                    values,
                    0,
                    "要锁定多少积分？",
                    IntRangeProvider.create(5, points, p -> valueToWheelIndex(p)),
                    new WheelViewDialogUtil.WheelPickerListener() {
                        @Override
                        public void onItemSelected(int position, String title) {
                            // Turns the selected index back into points; index 3 becomes 20.
                            confirmLockPoints(PointsCard.this, (position+1)*5);
                        }

                        @Override
                        public void onItemChanged(int index, String title) {

                        }

                        @Override
                        public void onItemScrolled(int index, String title) {

                        }

                        @Override
                        public void onCancel() {

                        }
                    }
            );
        } else {
            ToastUtil.show(this, R.string.lock_points_failed);
        }
    }

    /**
     * Confirmation for locking: the positive action locks the chosen amount through PointsManager
     * and then redraws the labels.
     */
    public final void showLockConfirm(final int value) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onPositiveActionClicked(DialogFragment dialogFragment) {
                super.onPositiveActionClicked(dialogFragment);
                PointsManager.lockPoints(value);
                refreshPointsText();
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                dialog.layoutParams(-1, -2);
                super.onBuildDone(dialog);
            }
        };
        // The balance is read when the dialog is built. The message shows the amount to lock in
        // red and the rest in green; with 23 points and a value of 20, the green figure is 3.
        int points = PointsManager.getPoints();
        builder.message(Html.fromHtml(
                context.getString(R.string.lock_points_msg,
                        "<font color=\"#FF0000\"><b>" + value +"</b></font>",
                        "<font color=\"#279B5E\"><b>" + (points - value) +"</b></font>"
                ).replace("\n", "<br />")
        ));
        builder.title(context.getString(R.string.lock_points)).positiveAction(context.getString(R.string.confirm)).negativeAction(context.getString(R.string.cancel));
        try {
            DialogFragment
                    .newInstance(builder)
                    .show(((AppCompatActivity) context).getSupportFragmentManager(), null);
        } catch (Throwable e){
            e.printStackTrace();
        }
    }
}
