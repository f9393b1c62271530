/*
 * Generic RecyclerView adapter for situations taken from a SituationManager, with an optional
 * header row, an optional footer row and an empty-state row. The constructor, reload and refresh
 * call provider.load() and then take the store's items, and also collect scheduled reserve
 * settings into reserveSavers. getItemCount and getItemViewType map adapter positions onto these
 * rows, and onBindViewHolder subtracts one when a header exists. Each normal row's switch passes
 * through delay-task and punishment checks and the listener before the toggled item is saved back
 * to the store. setContext must be called before views are created, because inflation uses
 * context.
 */
package com.pl.getaway.situation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.baseCard.BaseSituationSettingCard;
import com.pl.getaway.databinding.ItemSituationListNormalBinding;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;

import app.shared.CheckedChangeListener;
import app.shared.CollectionUtil;
import app.shared.PunishState;
import app.shared.SituationManager;
import app.shared.ToastUtil;
import app.shared.ToastUtil2;

import java.util.HashMap;
import java.util.List;

/**
 * 这些场景的显示列表
 */
public abstract class BaseSituationAdapter<S extends SituationItem> extends RecyclerView.Adapter {

    /**
     * Keyed by getDbId and holding only settings where getSilent() is false. It is rebuilt from
     * scratch on every load.
     */
    public HashMap<Long, ReserveSettingSaver> reserveSavers;
    public Context context;
    public View headerView;
    public View footerView;
    public List<S> situations;
    public BaseSituationSettingCard card;
    public SituationListener listener;
    /**
     * provider.load() runs before getStore().getAll() in loadSituations, so the list always
     * reflects a fresh load.
     */
    public SituationManager<S> provider;

    /**
     * Loads data at once, so the provider must be usable here. context is still null at this point
     * and is supplied later through setContext.
     */
    public BaseSituationAdapter(BaseSituationSettingCard card, SituationManager<S> provider) {
        this.card = card;
        this.provider = provider;
        loadSituations();
        loadReserveSettings();
    }

    /**
     * Refreshes the whole list, not a single row, and does nothing when the position is at or
     * beyond getItemCount.
     */
    public final void refreshAt(int position){
        if (position < getItemCount())
            notifyDataSetChanged();
    }

    /**
     * Refuses the delete when the item has a scheduled reserve setting whose getToState is true
     * and DelayTaskUtil does not allow the task. The view is passed so the refusal message can be
     * shown against it.
     */
    public void deleteItem(int position, View view) {

        int p = position;
        // Indices below 0 or at or beyond the list size show a "failed, try again" toast instead
        // of deleting.
        if (p >= 0 && situations.size() > p) {
            S situationItem = situations.get(position);
            ReserveSettingSaver reserveSettingSaver = ReserveSettingSaver.loadScheduledDbReserveSetting(situationItem.getHandlerSaver().getClass().getName(), situationItem.getHandlerSaver().getId());
            if (null != reserveSettingSaver) {
                if (reserveSettingSaver.getToState() && !DelayTaskUtil.checkCanRunTask(view, "已设置【定时开启任务】，不能删除，请先取消再操作"))
                    return;
            }
            ToastUtil2.showToast(R.string.detail_set_delete);
            if (situations.size() == 1)
                notifyDataSetChanged();
            else
                refreshAt(position);
            provider.getStore().delete(situations.get(position));
        } else {
            ToastUtil2.showToastText(context.getString(R.string.failed_please_try_again));
        }
    }

    /**
     * Returns 0 before situations is loaded. getSize computes the same value.
     */
    public int getCount() {
        return situations != null ? situations.size() : 0;
    }

    public int getSize() {
        return situations != null ? situations.size() : 0;
    }

    /**
     * Returns null when the list is not loaded or the position is at or beyond its size.
     */
    public S getSituation(int position) {
        if (situations != null && position < situations.size())
            return situations.get(position);
        return null;
    }

    public void loadSituations() {
        provider.load();
        situations = provider.getStore().getAll();
    }

    /**
     * Queries by the class name of the first item's handler saver and uses the result for the
     * whole list, so all items are expected to share one handler saver class. An empty list leaves
     * the map empty.
     */
    public void loadReserveSettings() {
        reserveSavers = new HashMap<>();
        if (!CollectionUtil.isEmpty(situations)) {
            List<ReserveSettingSaver> savers = ReserveSettingSaver
                    .loadScheduledDbReserveSettingForClass(situations.get(0).getHandlerSaver().getClass().getName());
            for (ReserveSettingSaver saver : savers) {
                if (!saver.getSilent()) {
                    reserveSavers.put(saver.getDbId(), saver);
                }
            }
        }
    }

    /**
     * Each call also reports the raw situation count to the listener. With 3 situations, a footer
     * and a header the total is 3+1+1=5. With 0 situations the footer is not counted, the empty
     * row adds 1 and the header adds 1, giving 2.
     */
    @Override
    public int getItemCount() {
        int count = getCount();
        if (null != listener)
            listener.onCountChanged(count);
        if (footerView != null && count > 0)
            count++;
        if (count == 0)
            count++;
        if (headerView != null) {
            count += 1;
        }
        return count;
    }

    /**
     * The empty check comes before the footer check, so an empty list yields header (if any) plus
     * one empty row and never a footer.
     */
    @Override
    public int getItemViewType(int position) {
        // Header
        if (headerView != null && position == 0) {
            return HEADER_VIEW;
        } else if (getSize() == 0) {
            return EMPTY_VIEW;
        }
        // Footer
        if (footerView != null && position == getItemCount() - 1) {
            return FOOTER_VIEW;
        }
        // Normal
        return NORMAL_VIEW;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only normal rows bind data. Header, footer and empty rows show their views as given.
        if (holder instanceof BaseSituationAdapter.NormalViewHolder) {
            int p = position;
            if (headerView != null) {
                p = position - 1;
            }
            bindNormalViewHolder((NormalViewHolder) holder, p);
        }
    }

    /**
     * Forwards long clicks to the listener and returns false, so the event is not consumed.
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public SituationItemViewModel viewModel;
        public SwitchCompat switchView;
        public View contentView;

        public NormalViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) listener.onItemLongClick(v);
                    return false;
                }
            });
        }

        /**
         * Must follow construction before any binding, because bindNormalViewHolder uses viewModel
         * and switchView. createNormalViewHolder calls it.
         */
        public void bindBinding(ItemSituationListNormalBinding binding) {
            viewModel = new SituationItemViewModel();
            contentView = binding.root;
            switchView = binding.toggleSwitch;
            binding.setViewModel(viewModel);
        }
    }

    /**
     * position here is an index into situations that has already been shifted for the header.
     */
    public void bindNormalViewHolder(final BaseSituationAdapter<S>.NormalViewHolder holder, final int position) {
        if (position >= situations.size())
            return;
        holder.viewModel.weekdayText.set(situations.get(position).getWeekdayDescribe());
        holder.viewModel.startTime.set(situations.get(position).getStart());
        holder.viewModel.endTime.set(situations.get(position).getEnd());
        holder.viewModel.position.set(position);
        // The old listener is removed first, so restoring the switch from data on a recycled
        // holder does not fire that row's previous handler.
        holder.switchView.setOnCheckedChangeListener(null);
        holder.switchView.setChecked(situations.get(position).isIsusing());
        holder.viewModel.enabled.set(situations.get(position).isIsusing());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener)
                    listener.onItemClick(v, position, situations.get(position));
            }
        });
        holder.switchView.setOnCheckedChangeListener(new CheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning a row off is reverted when DelayTaskUtil.canRunTask refuses.
                if (!isChecked && !DelayTaskUtil.canRunTask(buttonView)){
                    holder.switchView.setChecked(!isChecked);
                    return;
                }
                // During punishment, any change is reverted when modifying is forbidden. Otherwise
                // switching off is always refused, and the first switch-on sets ignoreChanges,
                // reverts the switch and opens a confirmation that is handed this listener.
                if (PunishState.isInPunish()) {
                    if (PunishState.isModifyForbidden()) {
                        // 不允许设定
                        ToastUtil.show(buttonView, R.string.detail_set_edit_in_punish_not_allow_modify);
                        holder.switchView.setChecked(!isChecked);
                        return;
                    } else {
                        if (!isChecked) {
                            ToastUtil.show(buttonView, R.string.detail_set_set_in_punish_can_not_modify);
                            holder.switchView.setChecked(!isChecked);
                            return;
                        } else if (!ignoreChanges && isChecked) {
                            ignoreChanges = true;
                            holder.switchView.setChecked(!isChecked);
                            BaseSituationSettingCard.showEnableConfirm((AppCompatActivity) BaseSituationAdapter.this.context, buttonView, this);
                            return;
                        }
                    }
                }
                // 没有惩罚模式干扰，可以正常进行设置
                if (position >= situations.size())
                    return;
                // Acts only when the switch differs from the stored state. If onItemToggle returns
                // true the change is vetoed: switch, item and view model go back to the old value
                // held in shouldDisable. For example, an item that is on and switched off stays
                // on.
                if (situations.get(position).isIsusing() != isChecked) {
                    if (null != listener) {
                        boolean shouldDisable = situations.get(position).isIsusing();
                        if (listener.onItemToggle(situations.get(position), position, buttonView, isChecked)) {
                            buttonView.setChecked(shouldDisable);
                            situations.get(position).setIsUsing(shouldDisable);
                            holder.viewModel.enabled.set(shouldDisable);
                            return;
                        }
                    }
                    // An accepted toggle updates the item and its view model and is saved through
                    // the provider's store.
                    situations.get(position).setIsUsing(isChecked);
                    holder.viewModel.enabled.set(isChecked);
                    provider.getStore().save(situations.get(position));
                }
            }
        });
    }

    /**
     * The binding root is passed as the holder's item view, and bindBinding is called at once so
     * the holder is ready for binding.
     */
    public RecyclerView.ViewHolder createNormalViewHolder(ViewGroup parent, final int itemType) {
        ItemSituationListNormalBinding binding = ItemSituationListNormalBinding.inflate(LayoutInflater.from(context), parent, false);
        NormalViewHolder normalViewHolder = new NormalViewHolder((ViewGroup) binding.getRoot());
        normalViewHolder.bindBinding(binding);
        return normalViewHolder;
    }

    /**
     * Does the same as refresh: reloads situations and reserve settings and then redraws every
     * row.
     */
    public void reload() {
        loadSituations();
        loadReserveSettings();
        notifyDataSetChanged();
    }

    public void refresh() {
        loadSituations();
        loadReserveSettings();
        notifyDataSetChanged();
    }

    public void setListener(SituationListener<S> listener) {
        this.listener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Accepts only the first footer and returns false when one is already set.
     */
    public boolean addFooter(View footer) {
        if (footerView == null) {
            footerView = footer;
            notifyDataSetChanged();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does not notify the adapter, so the header shows up only at the next full refresh or layout.
     */
    public void setHeader(View header) {
        headerView = header;
    }

    public void setShowEmpty(boolean showEmpty){
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder.
     */
    protected static final int NORMAL_VIEW = 1;
    protected static final int HEADER_VIEW = 0;
    protected static final int FOOTER_VIEW = 2;
    protected static final int EMPTY_VIEW = 3;

    /**
     * Header and footer holders wrap the single stored views directly.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW)
            return new HeaderViewHolder(headerView);
        if (viewType == FOOTER_VIEW)
            return new FooterViewHolder(footerView);
        if (viewType == EMPTY_VIEW)
            return new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.card_situation_setting_empty_stub, parent, false));
        return createNormalViewHolder(parent, viewType);
    }

    /**
     * onItemToggle returns true to veto a switch change. onCountChanged is called from every
     * getItemCount.
     */
    public interface SituationListener<S extends SituationItem> {

        boolean onItemToggle(S situationItem, int position, View view, boolean checked);

        void onItemLongClick(View v);

        void onItemClick(View v, int position, S situationItem);

        void onCountChanged(int count);
    }
}
