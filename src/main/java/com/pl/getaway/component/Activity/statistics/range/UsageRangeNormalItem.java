/*
 * Base for ranking rows about one user. It holds the rank, the user's data and a ranking type, and
 * bind fills the normal-row holder with a medal or rank number, the name, per-type clock-in day
 * counts, a colour-graded score and a circle-cropped avatar. getScore derives the score from the
 * data according to the type, and the static bindClockIn and getUnit are also used by the
 * first-row subclass. getViewType is left to subclasses, whose constant decides which holder the
 * adapter creates.
 */
package com.pl.getaway.component.Activity.statistics.range;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.MonitorUserRange;
import com.pl.getaway.network.bean.UsageRangeData;
import com.squareup.picasso.Picasso;

import app.shared.CircleCropTransformation;

public abstract class UsageRangeNormalItem implements UsageRangeItem {
    /**
     * Ranks of 3 or less show a medal image in place of the number.
     */
    public int rank;
    public UsageRangeData data;
    /**
     * Ranking type: 5, 6, 7 and 9 pick the score and the clock-in fields. Other values give a
     * score of 0 and leave the clock-in blocks untouched.
     */
    public int type;

    public UsageRangeNormalItem(int rank, UsageRangeData data, int type) {
        this.rank = rank;
        this.data = data;
        this.type = type;
    }

    /**
     * The adapter's default case, so every view type without a case gets this layout and holder.
     */
    public static UsageRangeAdapter.UsageRangeViewHolder createNormal(@NonNull LayoutInflater li, ViewGroup parent) {
        View itemView = li.inflate(R.layout.item_usage_range_normal, parent, false);
        NormalViewHolder viewHolder = new NormalViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void bind(UsageRangeAdapter.UsageRangeViewHolder holder, int position, Context context, UsageRangeAdapter adapter) {
        NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
        // Medal branch: the number view is hidden, though it still receives its text below.
        if(rank <= 3) {
            normalViewHolder.rangeNumber.setVisibility(View.GONE);
            normalViewHolder.medal.setVisibility(View.VISIBLE);
            switch (rank) {
                case 1:
                    normalViewHolder.medal.setImageResource(R.drawable.usage_ranke_first);
                    break;
                case 2:
                    normalViewHolder.medal.setImageResource(R.drawable.usage_ranke_second);
                    break;
                case 3:
                    normalViewHolder.medal.setImageResource(R.drawable.usage_ranke_third);
            }
        } else {
            normalViewHolder.rangeNumber.setVisibility(View.VISIBLE);
            normalViewHolder.medal.setVisibility(View.GONE);
        }
        normalViewHolder.userName.setText(data.getUserName());
        // Rendered as, for example, "12." for rank 12.
        normalViewHolder.rangeNumber.setText(rank + ".");

        NormalViewHolder.bindClockIn(normalViewHolder, type, data);

        // Colour bands: 320 gets R.color.usage_oringe, 200 gets yellow and 149 gets green. Exactly
        // 300 or 150 falls into the higher band.
        int score = getScore();
        normalViewHolder.scoreText.setText(score + getUnit());
        if(score >= 300)
            normalViewHolder.scoreText.setTextColor(context.getResources().getColor(R.color.usage_oringe));
        else if(score >= 150)
            normalViewHolder.scoreText.setTextColor(context.getResources().getColor(R.color.usage_yellow));
        else
            normalViewHolder.scoreText.setTextColor(context.getResources().getColor(R.color.usage_green));
        // Reset on every bind, so a recycled holder reports this item's rank, data and type.
        normalViewHolder.itemView.setOnClickListener((v) -> onItemClick(adapter, v));

        // An empty or null URL loads the default icon directly. Otherwise the same icon serves as
        // placeholder and error image, and both paths crop to a circle.
        String toastAvatarUrl = data.getUserAvatar();
        if (TextUtils.isEmpty(toastAvatarUrl)){
            Picasso.get()
                    .load(R.drawable.default_avatar_icon)
                    .transform(new CircleCropTransformation())
                    .into(normalViewHolder.avatar);
        }else {
            Picasso.get()
                    .load(toastAvatarUrl)
                    .placeholder(R.drawable.default_avatar_icon)
                    .error(R.drawable.default_avatar_icon)
                    .transform(new CircleCropTransformation())
                    .into(normalViewHolder.avatar);
        }
    }

    /**
     * Suffix added after every score text, including the first row's.
     */
    @NonNull
    public String getUnit() {
        return "分";
    }

    /**
     * Type 6 takes the monitor score, or 0 when there is no monitor. Types 5 and 7 cast pomo or
     * sleep to int, and 9 adds all three. For example, pomo 12.7, sleep 30.2 and monitor 40 give
     * 12 + 30 + 40 = 82. Any other type gives 0.
     */
    @NonNull
    public int getScore() {
        int score = 0;
        switch (type) {
            case 6:
                MonitorUserRange monitor = data.getMonitor();
                if(monitor != null)
                    score = monitor.score;
                break;
            case 5:
                score = (int)data.getPomo();
                break;
            case 7:
                score = (int)data.getSleep();
                break;
            case 9:
                score = (int)data.getPomo() + (int)data.getSleep();
                if(data.getMonitor() != null)
                    score += data.getMonitor().score;
                break;
        }
        return score;
    }

    /**
     * Forwards this row's rank, data and type to the listener.
     */
    private void onItemClick(UsageRangeAdapter adapter, View v) {
        adapter.getListener().onItemClick(rank, data, type);
    }

    /**
     * Holds the normal row's views; the first-row holder runs the same lookups on its own layout.
     */
    public static class NormalViewHolder extends UsageRangeAdapter.UsageRangeViewHolder {
        public TextView userName;
        public TextView scoreText;
        public TextView rangeText;
        public TextView rangeNumber;
        public ImageView avatar;
        public ImageView medal;
        public TextView pomoText;
        public TextView sleepText;
        public TextView monitorText;
        public TextView wakeUpText;
        public View pomoLayout;
        public View sleepLayout;
        public View monitorLayout;
        public View wakeUpLayout;
        /**
         * Shows only the clock-in block for the ranking type and fills in its day count. Type 9
         * shows all four blocks, including wake-up, which no single type shows. Other types change
         * no visibility.
         */
        public static void bindClockIn(NormalViewHolder normalViewHolder, int type, UsageRangeData data) {
            switch (type) {
                case 6:
                    normalViewHolder.pomoLayout.setVisibility(View.GONE);
                    normalViewHolder.sleepLayout.setVisibility(View.GONE);
                    normalViewHolder.monitorLayout.setVisibility(View.VISIBLE);
                    normalViewHolder.wakeUpLayout.setVisibility(View.GONE);
                    normalViewHolder.monitorText.setText(data.getClockInMonitor() + "天");
                    break;
                case 5:
                    normalViewHolder.pomoLayout.setVisibility(View.VISIBLE);
                    normalViewHolder.sleepLayout.setVisibility(View.GONE);
                    normalViewHolder.monitorLayout.setVisibility(View.GONE);
                    normalViewHolder.wakeUpLayout.setVisibility(View.GONE);
                    normalViewHolder.pomoText.setText(data.getClockInPomo() + "天");
                    break;
                case 7:
                    normalViewHolder.pomoLayout.setVisibility(View.GONE);
                    normalViewHolder.sleepLayout.setVisibility(View.VISIBLE);
                    normalViewHolder.monitorLayout.setVisibility(View.GONE);
                    normalViewHolder.wakeUpLayout.setVisibility(View.GONE);
                    normalViewHolder.sleepText.setText(data.getClockInSleep() + "天");
                    break;
                case 9:
                    normalViewHolder.pomoLayout.setVisibility(View.VISIBLE);
                    normalViewHolder.sleepLayout.setVisibility(View.VISIBLE);
                    normalViewHolder.monitorLayout.setVisibility(View.VISIBLE);
                    normalViewHolder.wakeUpLayout.setVisibility(View.VISIBLE);
                    normalViewHolder.pomoText.setText(data.getClockInPomo() + "天");
                    normalViewHolder.sleepText.setText(data.getClockInSleep() + "天");
                    normalViewHolder.monitorText.setText(data.getClockInMonitor() + "天");
                    normalViewHolder.wakeUpText.setText(data.getClockInWakeUp() + "天");
                    break;
            }
        }

        public NormalViewHolder(View itemView) {
            super(itemView);
            userName = itemView.findViewById(R.id.user_name);
            scoreText = itemView.findViewById(R.id.user_score);
            rangeText = itemView.findViewById(R.id.user_range);
            rangeNumber = itemView.findViewById(R.id.range_number);
            avatar = itemView.findViewById(R.id.user_info_avatar);
            medal = itemView.findViewById(R.id.range_medal);
            pomoText = itemView.findViewById(R.id.clock_in_pomo);
            sleepText = itemView.findViewById(R.id.clock_in_sleep);
            monitorText = itemView.findViewById(R.id.clock_in_monitor);
            wakeUpText = itemView.findViewById(R.id.clock_in_wake_up);
            pomoLayout = itemView.findViewById(R.id.clock_in_pomo_layout);
            sleepLayout = itemView.findViewById(R.id.clock_in_sleep_layout);
            monitorLayout = itemView.findViewById(R.id.clock_in_monitor_layout);
            wakeUpLayout = itemView.findViewById(R.id.clock_in_wake_up_layout);
        }
    }
}
