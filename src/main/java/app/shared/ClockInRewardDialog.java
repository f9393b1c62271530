package app.shared;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.db.PointsHistorySaver;
import com.pl.getaway.db.setting.PointSaver;
import com.pl.getaway.handler.PointsManager;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.WePayManager;

/**
 * Offers the points of a clock-in task: members get the full points, others the reduced points.
 * A claim adds the points, records them as an increment and in the points history under the
 * task's history type, and then calls onClaimed.
 */
public class ClockInRewardDialog {
    public final BaseActivity activity;
    public final int historyType;
    public final String title;
    public final boolean periodic;
    public final int points;
    public final int reducedPoints;
    public final Callback onClaimed;

    /**
     * periodic: the reward of a week/month/year target rather than of one day's clock-in.
     */
    public ClockInRewardDialog(BaseActivity activity, int historyType, String title, boolean periodic, int points, int reducedPoints, Callback onClaimed) {
        this.activity = activity;
        this.historyType = historyType;
        this.title = title;
        this.periodic = periodic;
        this.points = points;
        this.reducedPoints = reducedPoints;
        this.onClaimed = onClaimed;
    }

    public int getClaimablePoints() {
        return WePayManager.getInstance().isMember() ? points : reducedPoints;
    }

    public void show() {
        final int claimable = getClaimablePoints();
        DialogUtil.showCallbackDialogForActivity(activity, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public CharSequence getMessage() {
                return (periodic ? "本周期目标已完成" : "今日打卡任务已完成") + "，可领取" + claimable + "积分"
                        + (claimable < points ? "\n（会员可领取" + points + "积分）" : "");
            }

            @Override
            public String getPositiveText() {
                return "领取" + claimable + "积分";
            }

            @Override
            public String getNegativeText() {
                return activity.getString(R.string.cancel);
            }

            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                claim(claimable);
            }
        });
    }

    public void claim(int claimPoints) {
        PointsManager.setPoints(PointsManager.getPoints() + claimPoints);
        PointSaver.addPointIncrement(claimPoints);
        PointsNotifier.showPointsGained(activity, claimPoints);
        PointsHistorySaver.savePointHistory(claimPoints, historyType, title);
        if (onClaimed != null) {
            onClaimed.call();
        }
    }
}
