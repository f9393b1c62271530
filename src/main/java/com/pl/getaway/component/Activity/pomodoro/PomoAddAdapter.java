/*
 * Feeds a swipe-menu RecyclerView from a PomoAddBean, turning each pomo into an add, work or rest
 * row by its type, with icon, length, name and, when showTime is on, a start-end clock span.
 * Binding reads the public flags and start time, so the setters that change them call
 * notifyDataSetChanged to redraw every row. Taps and long presses go to a PomoItemListener, split
 * by row kind, with the bound position and pomo. While applyDefaultNames finds all names the same,
 * rows show localized default names and the stored names are overwritten to match.
 */
package com.pl.getaway.component.Activity.pomodoro;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.StringUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import app.shared.DensityUtil;

public class PomoAddAdapter extends SwipeMenuAdapter<PomoAddAdapter.PomoViewHolder> {
    public PomoAddBean bean;
    public PomoItemListener listener;
    /**
     * -1 means no row is highlighted; onBindViewHolder compares it with each bound position to
     * pick the background.
     */
    public int selectedPosition = -1;
    /**
     * Recomputed by applyDefaultNames; while true, work and rest rows show the localized default
     * names instead of pomo.getName().
     */
    public boolean useDefaultNames = true;
    public boolean showTime = false;
    /**
     * With startMinute, the clock time at which the first row starts; read only while showTime is
     * true.
     */
    public int startHour;
    public int startMinute;
    /**
     * Paddings are converted from dp to pixels once per adapter: the add icon gets 4dp top and
     * bottom, work and rest icons 12dp top and 4dp bottom.
     */
    public int addIconPadding = (int) DensityUtil.dpToPxRound(4f);
    public int iconPaddingTop = (int) DensityUtil.dpToPxRound(12f);
    public int iconPaddingBottom = (int) DensityUtil.dpToPxRound(4f);

    public PomoAddAdapter(PomoAddBean bean, PomoItemListener listener) {
        this.bean = bean;
        this.listener = listener;
        // Needs a non-null bean, since applyDefaultNames dereferences it; getItemCount's null
        // check only matters if bean is set to null later.
        applyDefaultNames();
    }

    @Override
    public View onCreateContentView(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself while the parent still
        // supplies layout params.
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pomo_add, viewGroup, false);
    }

    public void removeItem(int position) {
        // Only marks the position as selected and rebinds every row; the bean's list is not
        // changed here.
        setSelectedPosition(position);
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts every pomo, add rows included.
        return bean == null ? 0 : bean.getPomos().size();
    }

    @Override
    public void onBindViewHolder(PomoViewHolder holder, final int position) {
        final PomoAddBean.Pomo pomo = bean.getPomos().get(position);
        // Every bind sets the background, so a recycled row never keeps another position's
        // highlight.
        if (selectedPosition == position)
            holder.root.setBackgroundResource(R.drawable.tf_rect_rounded_light_shape);
        else
            holder.root.setBackgroundResource(R.drawable.tf_rect_rounded_light);

        if (pomo.getType() == 0) {
            // 加号的item
            if (showTime) {
                holder.time.setVisibility(View.VISIBLE);
                // Blank text clears any span left on a recycled work or rest row.
                holder.time.setText("");
            } else {
                holder.time.setVisibility(View.GONE);
            }

            // The add icon is wrapped and tinted with the accent color on each bind.
            Drawable wrappedDrawable = DrawableCompat.wrap(holder.icon.getResources().getDrawable(R.drawable.ic_selection_add));
            DrawableCompat.setTint(wrappedDrawable, holder.icon.getResources().getColor(R.color.new_ui_accent_color));
            holder.icon.setImageDrawable(wrappedDrawable);
            holder.icon.setPadding(0, addIconPadding, 0, addIconPadding);
            holder.length.setVisibility(View.GONE);
            holder.name.setVisibility(View.GONE);

            if (listener != null) {
                // position is the final value captured at bind time; because changes here call
                // notifyDataSetChanged, rows are rebound and the captured value is refreshed.
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onAddClick(view, position);
                    }
                });
                holder.root.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        listener.onAddLongClick(view, position);
                        // Returning true consumes the long press, so the click listener does not
                        // also fire.
                        return true;
                    }
                });
            }
        } else if (pomo.getType() == 1) {
            // 工作的item
            if (showTime) {
                // 先进行开始时间叠加
                int totalMinute = startHour * 60 + startMinute;
                // The start minute is the configured start plus the durations of every earlier
                // row, add rows included. Example: start 9:30 gives 570, earlier rows of 25 and 5
                // minutes bring it to 600, shown as 10:00.
                for (int i = 0; i < position; i++) {
                    totalMinute += bean.getPomos().get(i).getTimeMin();
                }
                // 再进行结束时间叠加
                int endTime = totalMinute + pomo.getTimeMin() - 1;
                holder.time.setVisibility(View.VISIBLE);
                // The end minute is inclusive, hence the -1: a 25-minute row starting at 600 ends
                // at 624, 10:24. Hours wrap with % 24, so a 25-minute row from 23:50 (1430) ends
                // at 1454, shown with hour 0 and minute 14.
                holder.time.setText(StringUtil.formatTimePair(totalMinute / 60 % 24, totalMinute % 60) + "-" + StringUtil.formatTimePair(endTime / 60 % 24, endTime % 60));
            } else {
                holder.time.setVisibility(View.GONE);
            }
            holder.length.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.drawable.ic_pomo_work);
            holder.icon.setPadding(0, iconPaddingTop, 0, iconPaddingBottom);
            // Length text is the duration followed by the localized minute unit.
            holder.length.setText(pomo.getTimeMin() + holder.root.getContext().getString(R.string.unite_min));
            // Only the displayed text switches to the default name; the pomo's stored name is not
            // touched here.
            if (useDefaultNames) {
                holder.name.setText(holder.root.getContext().getString(R.string.default_work_pomo_name));
            } else {
                holder.name.setText(pomo.getName());
            }

            if (listener != null) {
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onWorkClick(view, position, pomo);
                    }
                });
                holder.root.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        listener.onWorkLongClick(view, position, pomo);
                        return true;
                    }
                });
            }
        } else if (pomo.isRest()) {
            // 休息的item
            if (showTime) {
                // 先进行开始时间叠加
                int totalMinute = startHour * 60 + startMinute;
                // Same cumulative timing as the work branch: the row starts after all earlier
                // rows' durations and ends one minute before its own length runs out.
                for (int i = 0; i < position; i++) {
                    totalMinute += bean.getPomos().get(i).getTimeMin();
                }
                // 再进行结束时间叠加
                int endTime = totalMinute + pomo.getTimeMin() - 1;
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(StringUtil.formatTimePair(totalMinute / 60 % 24, totalMinute % 60) + "-" + StringUtil.formatTimePair(endTime / 60 % 24, endTime % 60));
            } else {
                holder.time.setVisibility(View.GONE);
            }
            holder.length.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.drawable.ic_pomo_rest);
            holder.icon.setPadding(0, iconPaddingTop, 0, iconPaddingBottom);
            holder.length.setText(pomo.getTimeMin() + holder.root.getContext().getString(R.string.unite_min));
            if (useDefaultNames) {
                holder.name.setText(holder.root.getContext().getString(R.string.default_rest_pomo_name));
            } else {
                holder.name.setText(pomo.getName());
            }

            if (listener != null) {
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onRestClick(view, position, pomo);
                    }
                });
                holder.root.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        listener.onRestLongClick(view, position, pomo);
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public PomoViewHolder onCompatCreateViewHolder(View view, int viewType) {
        // View lookups happen once, in the holder constructor.
        return new PomoViewHolder(view);
    }

    public void applyDefaultNames() {
        // Recomputed from the bean on each call. When all names match, each pomo's stored name is
        // overwritten with the localized rest or work default, chosen by isRest, so the bean
        // agrees with what the rows show.
        useDefaultNames = bean.isAllSameName();
        if (useDefaultNames) {
            for (PomoAddBean.Pomo pomo : bean.getPomos()) {
                if (pomo.isRest()) {
                    pomo.setName(GetAwayApplication.getInstance().getString(R.string.default_rest_pomo_name));
                } else {
                    pomo.setName(GetAwayApplication.getInstance().getString(R.string.default_work_pomo_name));
                }
            }
        }
    }

    /**
     * Does not redraw; removeItem follows it with notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
        notifyDataSetChanged();
    }

    /**
     * Also turns showTime on, so setting a start time always shows the per-row spans.
     */
    public void setStartTime(int hour, int minute) {
        this.startHour = hour;
        this.startMinute = minute;
        this.showTime = true;
        notifyDataSetChanged();
    }

    /**
     * Add callbacks get only the position; work and rest callbacks also get the bound pomo.
     */
    public interface PomoItemListener {
        void onAddClick(View view, int position);

        void onWorkClick(View view, int position, PomoAddBean.Pomo pomo);

        void onRestClick(View view, int position, PomoAddBean.Pomo pomo);

        void onAddLongClick(View view, int position);

        void onWorkLongClick(View view, int position, PomoAddBean.Pomo pomo);

        void onRestLongClick(View view, int position, PomoAddBean.Pomo pomo);
    }

    /**
     * Inner holder whose views are looked up by id once from the item_pomo_add row.
     */
    public class PomoViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public ImageView icon;
        public TextView name;
        public TextView length;
        public TextView time;

        public PomoViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            icon = (ImageView) itemView.findViewById(R.id.pomo_icon);
            name = (TextView) root.findViewById(R.id.pomo_name);
            length = (TextView) root.findViewById(R.id.pomo_length);
            time = (TextView) root.findViewById(R.id.pomo_time);
        }
    }
}
