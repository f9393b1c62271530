/*
 * Draws the current user's own ranking row, view type 4, using the inherited normal-row views plus
 * upload controls. It holds the cloud score and the local score as strings, the cloud rank and a
 * display position, and bind picks one of three states from them: not uploaded, upload pending
 * with a changed score, or uploaded. Setters let the owner change rank, score and position before
 * a redraw. Taps on the upload area or the score go to onHeaderClick, and taps elsewhere on the
 * row go to onItemClick.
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
import com.pl.getaway.network.bean.UsageRangeData;
import com.squareup.picasso.Picasso;

import app.shared.CircleCropTransformation;

public class UsageRangeFirstItem extends UsageRangeNormalItem {
    public static final int viewType = 4;
    /**
     * Cloud rank, where -1 means no score has been uploaded. setRank updates only this field, not
     * the inherited rank.
     */
    public int rank2;
    /**
     * Score counted on the device, as a decimal integer string; parseScore turns anything else
     * into 0.
     */
    public String localScore;
    /**
     * Cloud score, also a decimal integer string.
     */
    public String score;
    /**
     * Controls whether the upload area is shown, and is required for the update state.
     */
    public boolean pendingUpdate;
    /**
     * Place shown in the rank text when the score is not uploaded or out of date, in place of
     * rank2.
     */
    public int position;

    public UsageRangeFirstItem(UsageRangeData data, int type, String localScore, String score,
                               int rank2, int position, boolean pendingUpdate) {
        // rank2 also serves as the base class's rank.
        super(rank2, data, type);
        this.localScore = localScore;
        this.score = score;
        this.rank2 = rank2;
        this.position = position;
        this.pendingUpdate = pendingUpdate;
    }

    /**
     * Inflates the first-row layout into a FirstViewHolder; the adapter calls it for type 4.
     */
    public static UsageRangeAdapter.UsageRangeViewHolder createNormal(@NonNull LayoutInflater li, ViewGroup parent) {
        View itemView = li.inflate(R.layout.item_usage_range_first, parent, false);
        FirstViewHolder viewHolder = new FirstViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void bind(UsageRangeAdapter.UsageRangeViewHolder holder, int position, Context context, UsageRangeAdapter adapter) {
        // The cast relies on the adapter creating a FirstViewHolder for type 4.
        FirstViewHolder normalViewHolder = (FirstViewHolder) holder;
        normalViewHolder.rangeNumber.setVisibility(View.VISIBLE);
        NormalViewHolder.bindClockIn(normalViewHolder, type, data);
        // The cloud score is parsed once here and reused by the default score text and the update
        // check.
        int intScore = parseScore(score);
        normalViewHolder.scoreText.setText(intScore + getUnit());
        normalViewHolder.userName.setText(data.getUserName() + "");
        normalViewHolder.rangeText.setVisibility(View.VISIBLE);

        // A rank of -1 means the user's score has not been uploaded yet
        if(rank2 == -1) {
            // Not uploaded: shows the display position, an upload label and the local score in
            // place of the cloud one.
            normalViewHolder.maybeText.setVisibility(View.VISIBLE);
            normalViewHolder.rangeNumber.setText("第" + this.position +"名");
            normalViewHolder.uploadScore.setText("上传");
            normalViewHolder.uploadScoreIcon.setVisibility(View.VISIBLE);
            normalViewHolder.rangeText.setVisibility(View.VISIBLE);
            normalViewHolder.rangeText.setText("未上传成绩");
            normalViewHolder.scoreText.setText(parseScore(localScore) + getUnit());

        } else if (pendingUpdate && parseScore(localScore) != intScore) {
            // The update state needs the pending flag and a local score that differs from the
            // cloud one. For example, local "120" against cloud "100" shows the position, puts the
            // current rank2 in rangeText and labels 100 as the cloud score. Equal scores fall
            // through to the uploaded state.
            normalViewHolder.maybeText.setVisibility(View.VISIBLE);
            normalViewHolder.rangeNumber.setText("第" + this.position +"名");
            normalViewHolder.uploadScore.setText("更新");
            normalViewHolder.uploadScoreIcon.setVisibility(View.VISIBLE);
            normalViewHolder.rangeText.setText("当前第" + rank2 +"名，上传成绩刷新排名");
            normalViewHolder.rangeText.setVisibility(View.VISIBLE);
            normalViewHolder.scoreText.setText("云端成绩：\n" + intScore + getUnit());

        } else {
            // Uploaded and current: the real rank is shown and the upload hints are hidden.
            normalViewHolder.maybeText.setVisibility(View.GONE);
            normalViewHolder.rangeNumber.setText("第" + rank2 +"名");
            normalViewHolder.uploadScore.setText("已上传");
            normalViewHolder.uploadScoreIcon.setVisibility(View.GONE);
            normalViewHolder.rangeText.setVisibility(View.GONE);
        }
        // This visibility follows pendingUpdate alone, so in the not-uploaded state the area can
        // stay hidden even though its texts were set.
        normalViewHolder.uploadScoreLayout.setVisibility(pendingUpdate ? View.VISIBLE : View.GONE);
        // Handlers are reset on every bind, so a recycled holder reports to this item.
        normalViewHolder.uploadScoreLayout.setOnClickListener((v) -> onItemClick(adapter, v));
        normalViewHolder.scoreText.setOnClickListener((v) -> onScoreClick(adapter, v));
        normalViewHolder.itemView.setOnClickListener((v) -> onRowClick(adapter, v));
        // An empty or null URL loads the default icon directly. Otherwise the same icon shows
        // while loading and on failure, and both paths crop the image to a circle.
        String avatarUrl = data.getUserAvatar();
        if (TextUtils.isEmpty(avatarUrl)){
            Picasso.get()
                    .load(R.drawable.default_avatar_icon)
                    .transform(new CircleCropTransformation())
                    .into(normalViewHolder.avatar);
        }else {
            Picasso.get()
                    .load(avatarUrl)
                    .placeholder(R.drawable.default_avatar_icon)
                    .error(R.drawable.default_avatar_icon)
                    .transform(new CircleCropTransformation())
                    .into(normalViewHolder.avatar);
        }
    }

    @NonNull
    public int parseScore(String score) {
        // A string that is not a decimal int, null included, yields 0 after the stack trace is
        // printed. For example, "85" gives 85 and "8.5" gives 0.
        try {
          return Integer.parseInt(score);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * These setters only change fields; the owner has to notify the adapter for the row to redraw.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    private static void onItemClick(UsageRangeAdapter adapter, View v) {
        adapter.getListener().onHeaderClick();
    }

    private static void onScoreClick(UsageRangeAdapter adapter, View v) {
        adapter.getListener().onHeaderClick();
    }

    /**
     * Passes rank2, not the inherited rank, so setRank changes what the listener receives.
     */
    private void onRowClick(UsageRangeAdapter adapter, View v) {
        adapter.getListener().onItemClick(rank2, data, type);
    }

    public void setRank(int rank) {
        this.rank2 = rank;
    }

    public void setScore(String score) {
        this.score = score;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    /**
     * Adds the upload area, label, icon and hint text, looked up in the first-row layout on top of
     * the normal-row views.
     */
    public static class FirstViewHolder extends NormalViewHolder {
        public View uploadScoreLayout;
        public TextView uploadScore;
        public ImageView uploadScoreIcon;
        public TextView maybeText;

        public FirstViewHolder(@NonNull View itemView) {
            super(itemView);
            uploadScoreLayout = itemView.findViewById(R.id.upload_user_score_layout);
            uploadScore = itemView.findViewById(R.id.upload_user_score);
            uploadScoreIcon = itemView.findViewById(R.id.upload_user_score_iv);
            maybeText = itemView.findViewById(R.id.maybe);
        }
    }
}
