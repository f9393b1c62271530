/*
 * Shows each punish situation as a RecyclerView row and lets the user switch it on or off. Each
 * row shows the time range, the weekday text, an optional name, the total or interval play and
 * punish values, a priority label, any reservation and a switch. The current punish situation id
 * and the membership flag are read in reload and then used while rows are bound. A switch change
 * can be blocked by DelayTaskUtil or by PunishState, or vetoed by the listener; otherwise it is
 * saved through the provider's DAO.
 */
package com.pl.getaway.situation.punish;

import android.graphics.Paint;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.baseCard.BaseSituationSettingCard;
import com.pl.getaway.databinding.ItemPunishSituationListNormalBinding;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.db.situation.PunishHandlerSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.BaseSituationAdapter;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.WePayManager;

import app.shared.AidlProvider;
import app.shared.CheckedChangeListener;
import app.shared.DensityUtil;
import app.shared.FeatureFlags;
import app.shared.PunishSituationManager;
import app.shared.PunishState;
import app.shared.TimeUtil;
import app.shared.ToastUtil;

public class PunishSituationAdapter extends BaseSituationAdapter<PunishSituationHandler> {
    /**
     * Membership flag, read in the constructor and again in reload. When it is false, rows with a
     * priority or with both punish modes are shown as invalid.
     */
    public boolean canModify;
    /**
     * Id of the situation the service reports as currently punishing; -1 means none. A row whose
     * saver id matches it shows the selected mark.
     */
    public long punishSituationId = -1;
    public AidlProvider punishService;

    public PunishSituationAdapter(BaseSituationSettingCard card, PunishSituationManager provider) {
        super(card, provider);
        // Holds the host activity only when it implements AidlProvider; otherwise it is null.
        punishService = (AidlProvider) (DensityUtil.getActivity(card) instanceof AidlProvider ? DensityUtil.getActivity(card) : null);
        canModify = WePayManager.getInstance().isMember();
    }

    @Override
    public RecyclerView.ViewHolder createNormalViewHolder(ViewGroup parent, int itemType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        ItemPunishSituationListNormalBinding binding = ItemPunishSituationListNormalBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false);
        ViewGroup v = (ViewGroup) binding.getRoot();
        NormalViewHolder holder = new NormalViewHolder(v);
        holder.bindViews(binding);
        return holder;
    }

    @Override
    public void bindNormalViewHolder(BaseSituationAdapter.NormalViewHolder holder, int position) {
        NormalViewHolder viewHolder = (NormalViewHolder) holder;
        // Skips positions that are past the end of the list, so a stale position leaves the row
        // unbound instead of throwing.
        if (position >= situations.size())
            return;
        if (FeatureFlags.DEBUG) {
            viewHolder.itemView.findViewById(R.id.item_root).setBackgroundResource(R.color.usage_statistics_green);
        }
        final PunishSituationHandler handler = situations.get(position);
        PunishHandlerSaver handlerSaver = (PunishHandlerSaver) handler.getHandlerSaver();
        if (handlerSaver != null && handlerSaver.getId() == punishSituationId)
            viewHolder.selectedMarkView.setVisibility(View.VISIBLE);
        else
            viewHolder.selectedMarkView.setVisibility(View.GONE);

        // The "start-end" range goes into the model's weekDay field and the weekday description
        // goes into its start field.
        String timeDes = handler.getStart() + "-" + handler.getEnd();
        viewHolder.viewModel.weekDay.set(timeDes);
        viewHolder.viewModel.start.set(handler.getWeekdayDescribe());
        // An empty or null name also clears the model text, so a recycled row does not show the
        // previous name.
        if (TextUtils.isEmpty(handler.getName())) {
            viewHolder.viewModel.name.set("");
            viewHolder.nameView.setVisibility(View.GONE);
        } else {
            viewHolder.nameView.setVisibility(View.VISIBLE);
            viewHolder.viewModel.name.set(handler.getName());
        }
        if (handler.isUseTotalPunishTime()) {
            viewHolder.viewModel.punish.set("累计可以玩机" + handler.getTotalInterval() + context.getString(R.string.unite_min));
            viewHolder.totalView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.totalView.setVisibility(View.GONE);
        }
        // This is true only when interval mode is off and total mode is on. With interval mode on,
        // or with both modes off, the interval and punish views stay visible.
        boolean isEmptyInterval = !handler.isUseIntervalPunishTime() && (handler.isUseTotalPunishTime() || handler.isUseIntervalPunishTime());
        if (isEmptyInterval) {
            viewHolder.intervalView.setVisibility(View.GONE);
            viewHolder.punishView.setVisibility(View.GONE);
        } else {
            viewHolder.viewModel.end.set("玩机" + handler.getInterval() + context.getString(R.string.unite_min));
            viewHolder.intervalView.setVisibility(View.VISIBLE);
            viewHolder.punishView.setVisibility(View.VISIBLE);
            // A punish value of "0" shows the reset hint instead of a minute count.
            if (handler.getPunish().equals("0"))
                viewHolder.viewModel.interval.set(context.getString(R.string.punish_reset_hint));
            else
                viewHolder.viewModel.interval.set("屏保" + handler.getPunish() + context.getString(R.string.unite_min));
        }
        // Non-members cannot use priorities or combined interval/total modes
        boolean canOccupy = !(!canModify && (handler.getPriority() != 0 || (handler.isUseIntervalPunishTime() && handler.isUseTotalPunishTime())));
        if (canOccupy) {
            // Clearing the paint flags removes any strike-through left from an earlier binding of
            // this recycled view.
            viewHolder.priorityView.getPaint().setFlags(0);
            viewHolder.priorityView.setText("P " + handler.getPriority());
            viewHolder.priorityView.setTextColor(context.getResources().getColor(R.color.secondary_text));
        } else {
            viewHolder.priorityView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.priorityView.setTextColor(context.getResources().getColor(R.color.text_color_import));
            viewHolder.priorityView.setText("已失效" + (handler.getPriority() == 0 ? "" : " P " + handler.getPriority()));
        }
        viewHolder.viewModel.priority.set(position);
        // 强行第一次绑定时不触发开关状态本身的监听事件，只改变状态
        viewHolder.switchView.setOnCheckedChangeListener(null);
        viewHolder.switchView.setChecked(handler.isIsusing());
        viewHolder.viewModel.using.set(handler.isIsusing());
        // A reservation is shown only when the map has a non-null entry under the saver id; its
        // text gives the target state and the formatted date and time.
        if (reserveSavers.containsKey(handler.getHandlerSaver().getId())) {
            ReserveSettingSaver reserveSaver = reserveSavers.get(handler.getHandlerSaver().getId());
            if (reserveSaver != null) {
                viewHolder.reserveView.setVisibility(View.VISIBLE);
                long time = reserveSaver.getMillis();
                viewHolder.reserveView.setText("已预约" + (reserveSaver.getToState() ? "开启时间" : "关闭时间") + "\n" + TimeUtil.formatDate(time) + " " + TimeUtil.formatTimeInZone(time));
            } else
                viewHolder.reserveView.setVisibility(View.GONE);
        } else
            viewHolder.reserveView.setVisibility(View.GONE);
        // The click and toggle callbacks capture the position and handler from this binding.
        viewHolder.rootView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onItemClick(v, position, handler);
                    }
                });
        viewHolder.switchView.setOnCheckedChangeListener(
                new CheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only switching off is throttled. When DelayTaskUtil refuses, the switch
                        // is flipped back and nothing is saved.
                        boolean noConfirmChecked = !isChecked;
                        if (noConfirmChecked && !DelayTaskUtil.canRunTask(buttonView)) {
                            viewHolder.switchView.setChecked(!isChecked);
                            return;
                        }
                        // During a punish, edits may be forbidden outright, switching off is
                        // refused, or switching on first needs confirmation. Each path reverts the
                        // switch and returns.
                        if (PunishState.isInPunish()) {
                            if (PunishState.isEditForbidden()) {
                                ToastUtil.show(buttonView, R.string.detail_set_edit_in_punish_not_allow_modify);
                                viewHolder.switchView.setChecked(!isChecked);
                                return;
                            } else if (!isChecked) {
                                ToastUtil.show(buttonView, R.string.detail_set_set_in_punish_can_not_modify);
                                viewHolder.switchView.setChecked(!isChecked);
                                return;
                            } else if (!ignoreChanges && isChecked) {
                                // ignoreChanges is set before the revert and the dialog. While it
                                // stays true, a later enable skips this prompt branch.
                                ignoreChanges = true;
                                viewHolder.switchView.setChecked(!isChecked);
                                BaseSituationSettingCard.showEnableConfirm((AppCompatActivity) PunishSituationAdapter.this.context, buttonView, this);
                                return;
                            }
                        }
                        // The list may have shrunk since this row was bound, so the captured
                        // position is checked again.
                        if (position >= PunishSituationAdapter.this.situations.size())
                            return;
                        // No work is done when the handler already has the requested state.
                        if (handler.isIsusing() == isChecked)
                            return;
                        if (null != PunishSituationAdapter.this.listener) {
                            boolean oldCheck = handler.isIsusing();
                            // A true result means the listener vetoed the change. The switch, the
                            // handler and the model are then restored to the old value and nothing
                            // is saved.
                            boolean disableToEnable = PunishSituationAdapter.this.listener.onItemToggle(handler, position, buttonView, isChecked);
                            if (disableToEnable) {
                                buttonView.setChecked(oldCheck);
                                handler.setIsUsing(oldCheck);
                                viewHolder.viewModel.using.set(oldCheck);
                                return;
                            }
                        }
                        handler.setIsUsing(isChecked);
                        // 修改视图状态
                        viewHolder.viewModel.using.set(isChecked);
                        // The handler is saved only after its in-memory state and the model agree
                        // on the new value.
                        PunishSituationAdapter.this.provider.getDao().save(handler);
                        // Only enabling asks the card to check the service; disabling does not.
                        if (isChecked)
                            PunishSituationAdapter.this.card.checkServiceEnabled();
                    }
                });
    }

    @Override
    public void reload() {
        try {
            // Without a binder the id becomes -1. A RemoteException leaves the previous id in
            // place.
            punishSituationId = punishService.getAidl() == null ? -1:punishService.getAidl().getCurrentPunishSituationId();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        canModify = WePayManager.getInstance().isMember();
        // The id and the membership flag are refreshed before super.reload, so anything it
        // triggers sees current values.
        super.reload();
    }

    /**
     * Holds the views of one row plus its own view model. bindViews must run before the holder is
     * bound, or these fields are null.
     */
    public class NormalViewHolder extends BaseSituationAdapter.NormalViewHolder {
        public SwitchCompat switchView;
        public TextView priorityView;
        public View selectedMarkView;
        public TextView nameView;
        public TextView punishView;
        public TextView intervalView;
        public TextView totalView;
        public TextView reserveView;
        public PunishSituationItemViewModel viewModel;
        public View rootView;

        public NormalViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
        }

        /**
         * Maps the binding's generic views to their roles here; for example, the divider is used
         * as the selected mark. Binding the new model keeps the data-bound text in step with the
         * setters in bindNormalViewHolder.
         */
        public void bindViews(ItemPunishSituationListNormalBinding binding) {
            viewModel = new PunishSituationItemViewModel();
            RelativeLayout rootLayout = binding.rootLayout;
            switchView = binding.enableSwitch;
            priorityView = binding.firstText;
            nameView = binding.titleText;
            punishView = binding.actionText;
            totalView = binding.statusText;
            reserveView = binding.secondText;
            intervalView = binding.subtitleText;
            selectedMarkView = binding.divider;
            binding.setModel(viewModel);
        }

    }
}
