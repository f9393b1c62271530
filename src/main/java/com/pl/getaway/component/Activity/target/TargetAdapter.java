/*
 * Lays out three lists of TargetSaver in one RecyclerView as up to three sections: self-discipline
 * targets, ongoing targets and finished targets. Each section has a title row only when its list
 * is non-empty. setTargets stores the lists and refreshes the view. getItemCount, getItemViewType
 * and the get*Position and is*Position helpers map a flat adapter position to a section and an
 * index in that section's list. onBindViewHolder uses them to pick the TargetSaver that
 * DefaultViewHolder.bind draws, while selection, edit mode, display mode and the section title are
 * adapter-wide state read on each bind.
 */
package com.pl.getaway.component.Activity.target;

import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.advice.challenge.SelfDisciplineScore;
import com.pl.getaway.component.fragment.usage.UsageStatisticsTodayCard;
import com.pl.getaway.databinding.CardDividerBinding;
import com.pl.getaway.db.TargetSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.view.CircleProgressBar;
import com.pl.getaway.view.HintTextView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import app.shared.CollectionUtil;
import app.shared.ScreenUtil;
import app.shared.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class TargetAdapter extends SwipeMenuAdapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference as passed to setTargets. The position math reads their current sizes, so
     * changing their contents without a notify call leaves RecyclerView's item count out of step
     * with it.
     */
    public List<TargetSaver> ongoingTargets;
    public List<TargetSaver> finishedTargets;
    public OnItemClickListener clickListener;
    /**
     * A flat adapter position compared directly with the bound position. onBindViewHolder only
     * marks self-discipline and ongoing rows with it, never finished rows.
     */
    public int selectedPosition;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Read only while binding, where it hides the progress ring on self-discipline rows.
     */
    public boolean editMode = false;
    /**
     * 0 is the normal list; 1 is a read-only preview whose rows are neither drawn as selected nor
     * clickable.
     */
    public int displayMode = 0;
    /**
     * Title of the ongoing section; null or empty falls back to the built-in label.
     */
    public String sectionTitle;
    public List<TargetSaver> selfDisciplineTargets;

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View view, int i) {
        // Must agree with onCreateContentView: types 100 to 102 get the row holder and every other
        // type gets a title holder.
        if (i == 100 || i == 101 || i == 102)
            return new DefaultViewHolder(view);
        else
            return new TitleViewHolder(view);
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        if (viewType == 100 || viewType == 101 || viewType == 102)
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_target, parent, false);
        else
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_target_title, parent, false);
    }

    /**
     * Maps a position in the finished section to an index into finishedTargets, or -1 for the
     * finished title and anything above it. offsetSelf is the self rows plus their title (S+1)
     * plus one more for the finished title, or just that one when there is no self section.
     * Example with 2 self and 3 ongoing targets: the title is at 7, offsetSelf is 4, 4+4=8 is
     * subtracted, so position 8 gives index 0.
     */
    public int getFinishedPosition(int p) {
        if (p <= getFinishedHeaderPosition())
            return -1;
        int offsetSelf = selfDisciplineTargets.size() > 0 ? (selfDisciplineTargets.size() + 1) + 1 : 1;
        return p - (ongoingTargets.size() > 0 ? (offsetSelf + (ongoingTargets.size() + 1)) : offsetSelf);
    }

    /**
     * Index into ongoingTargets: subtracts the self section (rows plus title) and the ongoing
     * title. Returns -1 at or before the ongoing title and for finished positions. With 2 self
     * targets the offset is 3, the ongoing title sits at 3, and position 4 gives index 0.
     */
    public int getOngoingPosition(int p) {
        int offset = getSelfDisciplineCount();
        if (p <= offset)
            return -1;
        if (!isFinishedPosition(p))
            return p - 1 - offset;
        return -1;
    }

    @Override
    public int getItemCount() {
        // Each non-empty list adds its rows plus one title; an empty list adds nothing, not even a
        // title. For example, 2 self, 0 ongoing and 4 finished give 3 + 0 + 5 = 8.
        int count = 0;
        if (CollectionUtil.size(selfDisciplineTargets) > 0)
            count += selfDisciplineTargets.size() + 1;
        if (CollectionUtil.size(ongoingTargets) > 0)
            count += ongoingTargets.size() + 1;
        if (CollectionUtil.size(finishedTargets) > 0)
            count += finishedTargets.size() + 1;
        return count;
    }

    // 100-102 are target rows, 200-202 are the matching section titles
    @Override
    public int getItemViewType(int position) {
        // When present, the self section takes positions 0..S with its title at 0. The ongoing
        // title sits at offset (0 without a self section) with rows up to offset+O. Everything
        // else is the finished section, whose title is at getFinishedHeaderPosition().
        if (selfDisciplineTargets.size() > 0 && position <= selfDisciplineTargets.size())
            return position != 0 ? 102 : 202;
        int offset = getSelfDisciplineCount();
        if (ongoingTargets.size() > 0 && position <= ongoingTargets.size() + offset)
            return position != offset ? 101 : 200;
        return position != getFinishedHeaderPosition() ? 100 : 201;
    }

    /**
     * Returns position - 1 for self rows. It only has meaning once isSelfDisciplinePosition has
     * accepted the position, as onBindViewHolder checks first.
     */
    public int getSelfDisciplinePosition(int position) {
        if (position > getSelfDisciplineCount())
            return -1;
        if (!isFinishedPosition(position))
            return position - 1;
        return -1;
    }

    /**
     * Counts the rows before the finished section, which is also where the finished title sits;
     * for example, 2 self and 3 ongoing give 3 + 4 = 7.
     */
    public int getFinishedHeaderPosition() {
        return (selfDisciplineTargets.size() > 0 ? 1 : 0) + selfDisciplineTargets.size() + (ongoingTargets.size() > 0 ? 1 : 0) + ongoingTargets.size();
    }

    /**
     * Rows taken by the self section including its title, or 0 when the list is empty.
     */
    public int getSelfDisciplineCount() {
        return (selfDisciplineTargets.size() > 0 ? 1 : 0) + selfDisciplineTargets.size();
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        // Rebinds all rows so the read-only mode also reaches rows already on screen.
        notifyDataSetChanged();
    }

    /**
     * Unlike setDisplayMode this does not notify, so rows already bound keep their old edit state
     * until they are rebound.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Only ongoing rows can match. The check uses ==, so only the exact instance returned by
     * TargetSaver.getDefault() counts. It expects the position of an ongoing row, not a title.
     */
    public boolean isDefaultTarget(int position) {
        if (isFinishedPosition(position))
            return false;
        if (isSelfDisciplinePosition(position))
            return false;
        TargetSaver targetSaver = ongoingTargets.get(getOngoingPosition(position));
        return targetSaver == TargetSaver.getDefault();
    }

    public boolean isFinishedPosition(int position) {
        return position > getFinishedHeaderPosition();
    }

    public boolean isSelfDisciplinePosition(int position) {
        // True only for self rows 1..S; position 0 is the self title and is excluded.
        return selfDisciplineTargets.size() > 0 && position <= selfDisciplineTargets.size() && position > 0;
    }

    /**
     * Stores the three lists as given and rebinds everything; an empty list hides both its rows
     * and its title.
     */
    public void setTargets(@NonNull List<TargetSaver> selfDisciplineTargets, @NonNull List<TargetSaver> ongoingTargets, @NonNull List<TargetSaver> finishedTargets) {
        this.selfDisciplineTargets = selfDisciplineTargets;
        this.ongoingTargets = ongoingTargets;
        this.finishedTargets = finishedTargets;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For a row, the section is tested in this order: self-discipline, then finished, then
        // ongoing. The entry of that list is then bound.
        if (holder instanceof DefaultViewHolder) {
            DefaultViewHolder itemViewHolder = (DefaultViewHolder) holder;
            if (isSelfDisciplinePosition(position)) {
                int selfDisciplineTargetIndex = getSelfDisciplinePosition(position);
                itemViewHolder.bind(selfDisciplineTargets.get(selfDisciplineTargetIndex), position == selectedPosition, editMode);
            } else if (isFinishedPosition(position)) {
                int finishedIndex = getFinishedPosition(position);
                // Finished targets are always bound unselected.
                itemViewHolder.bind(finishedTargets.get(finishedIndex), false, editMode);
            } else {
                int ongoingIndex = getOngoingPosition(position);
                itemViewHolder.bind(ongoingTargets.get(ongoingIndex), position == selectedPosition, editMode);
            }
            // Applied after bind, so read-only mode hides the selection marker that bind may have
            // shown and drops the tap listener.
            if (displayMode == 1) {
                itemViewHolder.selectTag.setVisibility(View.GONE);
                itemViewHolder.setClickListener(null);
            } else {
                itemViewHolder.setClickListener(clickListener);
            }
        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            // 200 is the ongoing title (sectionTitle or the default label), 202 the
            // self-discipline title, and any other title type the finished one.
            if (getItemViewType(position) == 200) {
                titleHolder.bindTitle(TextUtils.isEmpty(sectionTitle) ? "进行中" : sectionTitle);
            } else if (getItemViewType(position) == 202) {
                titleHolder.bindTitle("自律目标");
            } else {
                titleHolder.bindTitle("已达成");
            }
        }
    }

    public static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final View selectTag;
        public final View doneView;
        public TextView daysText;
        public OnItemClickListener clickListener;
        public TextView descText;
        public HintTextView hintTextView;
        public CircleProgressBar progressBar;

        public DefaultViewHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            hintTextView = itemView.findViewById(R.id.terget_content);
            daysText = itemView.findViewById(R.id.target_days);
            selectTag = itemView.findViewById(R.id.select_tag);
            doneView = itemView.findViewById(R.id.target_done);
            descText = itemView.findViewById(R.id.desc);
            progressBar = itemView.findViewById(R.id.circle);
        }

        /**
         * Draws one target in one of two styles. Self-discipline targets show start and end dates,
         * a usage limit and a progress ring averaged from their scores. Other targets show a
         * description, a date and either a done mark or a day count. The visibility of descText,
         * progressBar, daysText and doneView is set on both paths, so a holder recycled from the
         * other style keeps no stale views.
         */
        public void bind(TargetSaver target, boolean selected, boolean editMode) {
            // The sign of this count picks the message below: 0 shows today, a positive count
            // shows days remaining and a negative one shows days passed, both printed as absolute
            // values.
            long days = TimeUtil.daysBetweenStrings(TimeUtil.getTodayDateString(), target.getSince());
            if (target.getSelfDisciplineTarget()) {
                descText.setVisibility(View.VISIBLE);
                if (editMode)
                    progressBar.setVisibility(View.GONE);
                else
                    progressBar.setVisibility(View.VISIBLE);
                hintTextView.setHintSize(12);
                hintTextView.setMsgSize(12);
                hintTextView.setHintMargin(0);
                daysText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                descText.setPadding(0, 0, 0, 0);
                // An index of 0 writes no number prefix.
                if (target.getSelfDisciplineIndex() != 0)
                    descText.setText(target.getSelfDisciplineIndex() + ".");
                hintTextView.setGravity(Gravity.LEFT);
                hintTextView.setMsg("From \t" + target.getStartDate());
                hintTextView.setHint("To \t\t\t" + target.getSince());
                hintTextView.setHintColor(hintTextView.getResources().getColor(R.color.new_ui_setting_text_black_text));
                daysText.setVisibility(View.VISIBLE);
                doneView.setVisibility(View.GONE);
                ArrayList<String> highlights = new ArrayList<>();
                ArrayList<Integer> colors = new ArrayList<>();
                // Converts millis to whole minutes by integer division before formatting; for
                // example, 5,400,000 ms becomes 90 minutes.
                String hoursMinutes = TimeUtil.formatHoursMinutes((int) (target.getSelfDisciplineMillis() / (1000 * 60)));
                String targetText = "玩机少于" + hoursMinutes;
                // highlights and colors are parallel lists. Their single entry pairs the duration
                // text with the accent color, and the span helper also receives a bold typeface
                // and an 18 dp size.
                highlights.add(hoursMinutes);
                colors.add(itemView.getResources().getColor(R.color.colorAccent));
                daysText.setText(StringUtil.setTypefaceSpans(
                        targetText,
                        highlights,
                        colors,
                        Typeface.DEFAULT_BOLD
                        , (int) ScreenUtil.dpToPx(18)
                ));

                List<SelfDisciplineScore> selfDisciplineScore = target.getSelfDisciplineScore();
                // Truncated integer mean of the score percents: 80, 65 and 90 give 235 / 3 = 78. A
                // null or empty list leaves the count at 0, the count check skips the division,
                // and the ring shows 0.
                int totalPercent = 0;
                int count = 0;
                if (!CollectionUtil.isEmpty(selfDisciplineScore))
                    for (SelfDisciplineScore item : selfDisciplineScore) {
                        count++;
                        totalPercent += item.percent;
                    }
                if (count != 0) {
                    totalPercent = totalPercent / count;
                }
                progressBar.setProgress(totalPercent);
                // The ring color comes from the same average through the usage card's color
                // mapping.
                progressBar.setProgressColor(UsageStatisticsTodayCard.parseUsageColor(totalPercent));
            } else {
                descText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                hintTextView.setHintSize(12);
                hintTextView.setMsgSize(16);
                daysText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                hintTextView.setHintColor(hintTextView.getResources().getColor(R.color.new_ui_setting_text_light_grey));
                hintTextView.setMsg(target.getDescription());
                hintTextView.setHint(target.getSince());
                // Finished targets show the done mark in place of a day count.
                if (target.getFinish()) {
                    daysText.setVisibility(View.GONE);
                    doneView.setVisibility(View.VISIBLE);
                } else {
                    daysText.setVisibility(View.VISIBLE);
                    doneView.setVisibility(View.GONE);
                    if (days == 0) {
                        daysText.setText(Html.fromHtml("<font size=33 color=\"#009688\"><b><big><big><big><big>" + daysText.getContext().getString(R.string.target_today) + "</big></big></big></big></b></font>"));
                    } else if (days > 0) {
                        daysText.setText(Html.fromHtml(daysText.getContext().getString(R.string.target_remain_days, "<font size=33 color=\"#009688\"><b><big><big><big><big>" + Math.abs(days) + "</big></big></big></big></b></font>")));
                    } else {
                        daysText.setText(Html.fromHtml(daysText.getContext().getString(R.string.target_passed_days, "<font size=33 color=\"#FF5435\"><b><big><big><big><big>" + Math.abs(days) + "</big></big></big></big></b></font>")));
                    }
                }
            }
            if (selected)
                selectTag.setVisibility(View.VISIBLE);
            else
                selectTag.setVisibility(View.GONE);
        }

        public void setClickListener(OnItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION while the list is updating,
            // and that value is passed on unchanged. A null listener, as set in read-only mode,
            // ignores the tap.
            if(clickListener != null)
                clickListener.onItemClick(getAdapterPosition());
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public CardDividerBinding binding;

        public TitleViewHolder(final View itemView) {
            super(itemView);
            // Binds the divider layout inside the title row and hides its hint icon once, at
            // creation.
            binding = CardDividerBinding.bind(itemView.findViewById(R.id.divider_layout));
            binding.hintIcon.setVisibility(View.GONE);
        }

        public void bindTitle(String text) {
            binding.dividerTitle.setText(text);
        }
    }

    /**
     * Receives the flat adapter position, so the adapter's position helpers are needed to turn it
     * into a list entry.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setSectionTitle(String title) {
        this.sectionTitle = title;
        // Rebinds so the ongoing title shows the new text.
        notifyDataSetChanged();
    }

    public void setClickListener(OnItemClickListener clickListener) {
        // Reaches each row only when it is next bound.
        this.clickListener = clickListener;
    }
}
