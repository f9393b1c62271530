/*
 * Shows a list of app-monitor situations in a RecyclerView, either as one row per situation or as
 * one card per monitored package. setItems and loadSituations choose the data (the caller's list,
 * or everything in the provider's DAO), and regroup turns it into the packageNames/packageGroups
 * index and may narrow it to one searched package. getItemViewType maps normal rows to 100 or 101,
 * createNormalViewHolder inflates the matching binding, and bindNormalViewHolder sends each holder
 * to the package or situation binder. refresh asks the monitor service which settings are in
 * effect right now, and both binders read that set for the running flag. Turning a row's switch on
 * or off passes punish-mode checks and a listener veto before the change is saved through the DAO.
 */
package com.pl.getaway.situation.appmonitor;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.monitorlist.MonitorBlackListActivity;
import com.pl.getaway.component.baseCard.BaseSituationSettingCard;
import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.component.fragment.labs.filternotice.FilterNoticeGlobalSettingCard;
import com.pl.getaway.component.fragment.labs.vpn.VPNGlobalSettingCard;
import com.pl.getaway.databinding.ItemAppMonitorSituationListNormalBinding;
import com.pl.getaway.databinding.ItemAppMonitorSituationListNormalSortTypeAppBinding;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.db.situation.AppMonitorHandlerSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.monitor.AppUsageWrapper;
import com.pl.getaway.situation.BaseSituationAdapter;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.util.WePayManager;

import app.shared.AdvancedMonitorManager;
import app.shared.AidlProvider;
import app.shared.AlarmHelper;
import app.shared.AppConfig;
import app.shared.CheckedChangeListener;
import app.shared.CollectionUtil;
import app.shared.DensityUtil;
import app.shared.TimeUtil;
import app.shared.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class AppMonitorSituationAdapter extends BaseSituationAdapter<AppMonitorSituation> {
    /**
     * List given to setItems. When it is null, setItems and loadSituations read every situation
     * from the provider's DAO instead.
     */
    public List<AppMonitorSituation> sourceList;
    /**
     * Holds a package name, not free text. When it is non-empty, regroup builds the package groups
     * even without groupByPackage and replaces situations with the group whose key equals it
     * exactly.
     */
    public String searchText;
    /**
     * Decides whether getCount counts packages or situations and whether normal rows get view type
     * 100 or 101.
     */
    public boolean groupByPackage;
    /**
     * Set only when the activity holding the card implements AidlProvider. When it is null,
     * refresh leaves effectAppPackages empty, so no running flag is ever shown.
     */
    public AidlProvider monitorService;
    /**
     * Width in pixels given to each package card: the screen width minus 48dp, converted to px,
     * then split into four. For example, a 408dp screen gives 360dp, so each card is 90dp wide,
     * truncated to an int.
     */
    public int itemWidth;

    /**
     * Settings that the monitor service reports as active right now, rebuilt by refresh. Matching
     * a situation against it uses AdvancedBlackSetting's equals and hashCode.
     */
    public HashSet<MonitorBlackListSaver.AdvancedBlackSetting> effectAppPackages = new HashSet<>();

    public AppMonitorSituationAdapter(BaseSituationSettingCard card, AdvancedMonitorManager provider) {
        super(card, provider);
        // The activity is looked up twice: once for the type check and once for the cast.
        monitorService = DensityUtil.getActivity(card) instanceof AidlProvider ? (AidlProvider) DensityUtil.getActivity(card) : null;
        WePayManager.getInstance().isMember();
        // The 48dp subtraction and the 4f divisor set the card width used by bindPackageHolder.
        itemWidth = (int) (DensityUtil.dpToPx(DensityUtil.getScreenWidthDp(DensityUtil.getActivity(card)) - 48) / 4f);
    }

    /**
     * Both this method and loadSituations must end with regroup, so the package index and any
     * search filter match the new list.
     */
    public void setItems(List<AppMonitorSituation> list_situations) {
        sourceList = list_situations;
        if (sourceList == null) {
            situations = provider.getDao().getAll();
        } else {
            situations = sourceList;
        }
        regroup();
    }

    public void setGroupByPackage(boolean isGroupByPackage) {
        this.groupByPackage = isGroupByPackage;
        regroup();
    }

    public void setSearchText(String searchTextInput) {
        searchText = searchTextInput;
        regroup();
    }

    /**
     * Does nothing unless grouping or a search is active and the list is non-empty. In that case
     * packageNames and packageGroups keep their earlier values, which are null before the first
     * build. Otherwise it rebuilds both, with packages in first-seen order. For example,
     * situations for A, B, A give packageNames [A, B] and A's group of two. The names are then
     * sorted by category and label when there is no search, or the list is narrowed when there is
     * one.
     */
    public final void regroup() {
        if (groupByPackage || !TextUtils.isEmpty(searchText)) {
            if (!CollectionUtil.isEmpty(situations)) {
                packageNames = new ArrayList<>();
                packageGroups = new HashMap<>();
                for (AppMonitorSituation appMonitorSituation : situations) {
                    // A situation's package name is its grouping key, so situations that share a
                    // package land in one group.
                    String packageName = appMonitorSituation.getAdvancedBlackSetting().packageName;
                    if (packageGroups.containsKey(packageName)) {
                        packageGroups.get(packageName).add(appMonitorSituation);
                    } else {
                        // This local list shadows the situations field: the new group gets its own
                        // list, and the adapter's list is left as it is.
                        List<AppMonitorSituation> situations = new ArrayList<>();
                        situations.add(appMonitorSituation);
                        packageGroups.put(packageName, situations);
                        packageNames.add(packageName);
                    }
                }
                // Sorting only happens without a search. A failure in the comparator is only
                // logged, and packageNames keeps whatever order it has at that point.
                if (TextUtils.isEmpty(searchText)) {
                    try {
                        Collections.sort(packageNames, new Comparator<String>() {
                            @Override
                            public int compare(String o1, String o2) {
                                return MonitorBlackListActivity.compareByCategoryAndLabel(0, o1, o2);
                            }
                        });
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    // The field now holds only that package's group. If no situation uses the
                    // searched name it becomes null, and getCount returns 0 in list mode.
                    // packageNames still lists every package, unsorted.
                    situations = packageGroups.get(searchText);
                }
            }
        }
    }

    @Override
    public int getCount() {
        // In grouped mode each position is a package index, not a situation index. Whichever list
        // applies, a null list gives 0.
        if (groupByPackage) {
            if (packageNames != null) {
                return packageNames.size();
            }
        } else {
            if (situations != null) {
                return situations.size();
            }
        }
        return 0;
    }

    @Override
    public void loadSituations() {
        // The provider is reloaded first, then the same source choice as setItems is made.
        // sourceList, when set, still wins over the DAO.
        provider.load();
        if (sourceList == null) {
            situations = provider.getDao().getAll();
        } else {
            situations = sourceList;
        }
        regroup();
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        // Type 1 from the base adapter marks a normal row. It is split into 100 (one card per
        // package) or 101 (one row per situation); createNormalViewHolder relies on exactly
        // these two values.
        if (type == 1) {
            type = groupByPackage ? 100 : 101;
        }
        return type;
    }

    @Override
    public void bindNormalViewHolder(BaseSituationAdapter.NormalViewHolder viewHolder, int position) {
        if (viewHolder instanceof NormalAppViewHolder) {
            bindPackageHolder((NormalAppViewHolder) viewHolder, position);
        } else {
            bindAppHolder(viewHolder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder createNormalViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 100) {
            ItemAppMonitorSituationListNormalSortTypeAppBinding listNormalSortTypeAppBinding = ItemAppMonitorSituationListNormalSortTypeAppBinding.inflate(LayoutInflater.from(context), parent, false);
            View itemView = listNormalSortTypeAppBinding.getRoot();
            holder = new NormalAppViewHolder(itemView);
            ((NormalAppViewHolder) holder).bindBinding(listNormalSortTypeAppBinding);
        } else {
            ItemAppMonitorSituationListNormalBinding situationListNormalBinding = ItemAppMonitorSituationListNormalBinding.inflate(LayoutInflater.from(context), parent, false);
            View itemView = situationListNormalBinding.getRoot();
            holder = new NormalViewHolder(itemView);
            ((NormalViewHolder) holder).bindBinding(situationListNormalBinding);
        }
        return holder;
    }

    public AppMonitorSituation getItem(int position) {
        // Returns null for a null list or a position past its end. It always indexes situations,
        // even when groupByPackage is on.
        return (situations != null && situations.size() > position) ? situations.get(position) : null;
    }

    /**
     * Built only by regroup, and null until the first grouped or searched build of a non-empty
     * list.
     */
    public Map<String, List<AppMonitorSituation>> packageGroups = null;
    public List<String> packageNames = null;

    /**
     * Fills one package card: icon, label, number of situations in the group, and whether any of
     * them is running now.
     */
    public void bindPackageHolder(NormalAppViewHolder holder, int position) {
        // Guards against a position past the current package list, for example after a regroup
        // shrank it.
        if (position >= packageNames.size())
            return;
        if (AppConfig.isUsageStatisticsTheme) {
            holder.itemView.findViewById(R.id.item_root).setBackgroundResource(R.color.usage_statistics_blue);
        }
        // 设置CardView的宽度
        ViewGroup.LayoutParams params = holder.binding.cardView.getLayoutParams();
        // The width is written into the card's existing layout params.
        params.width = itemWidth;

        final String packageName = packageNames.get(position);
        String appName = AppListHelper.getAppLabel(context, packageName);
        Drawable icon = AppListHelper.getAppIcon(context, packageName);
        holder.binding.appIcon.setImageDrawable(icon);
        holder.binding.situationInfoName.setText(appName);
        // For a group of three situations the text carries the number 3, which applyNumberSpans
        // colours with the accent colour.
        String count = "已设 " + packageGroups.get(packageName).size() + " 条监督";
        holder.binding.situationCount.setText(StringUtil.applyNumberSpans(count,
                context.getResources().getColor(R.color.new_ui_accent_color),
                Typeface.DEFAULT));
        // The flag is shown if at least one situation in the group is enabled, can act now, and
        // has its setting in effectAppPackages. The loop stops at the first match.
        boolean hasRunningFlag = false;
        for (AppMonitorSituation situation : packageGroups.get(packageName)) {
            if (situation.isIsusing() && situation.canHandleNow() && effectAppPackages.contains(situation.advancedBlackSetting)) {
                hasRunningFlag = true;
                break;
            }
        }
        if (hasRunningFlag) {
            holder.binding.runningFlag.setVisibility(View.VISIBLE);
        } else {
            holder.binding.runningFlag.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The click hands over the package index and the group's first situation.
                    // Every group built by regroup holds at least one entry.
                    listener.onItemClick(v, position, packageGroups.get(packageName).get(0));
                }
            }
        });
    }

    /**
     * Fills one situation row. The shared display work goes to bindItemView, and this method adds
     * the running flag, the reservation note, the click handler and the toggle handler.
     */
    public void bindAppHolder(BaseSituationAdapter.NormalViewHolder viewHolder, final int position) {
        final NormalViewHolder holder = (NormalViewHolder) viewHolder;
        if (position >= situations.size())
            return;
        if (AppConfig.isUsageStatisticsTheme) {
            holder.itemView.findViewById(R.id.item_root).setBackgroundResource(R.color.usage_statistics_blue);
        }
        final AppMonitorSituation situation = situations.get(position);
        final AppMonitorHandlerSaver handlerSaver = (AppMonitorHandlerSaver) situation.getHandlerSaver();
        final ItemAppMonitorSituationListNormalBinding binding = holder.binding;
        // bindItemView removes any old checked listener before it sets the switch state. The
        // listener below is attached only after that, so binding a recycled row never fires a
        // toggle.
        bindItemView(context, situation, binding, true);
        // Same running rule as the package card, applied to this one situation.
        if (situation.isIsusing() && situation.canHandleNow() && effectAppPackages.contains(situation.advancedBlackSetting)) {
            binding.runningFlag.setVisibility(View.VISIBLE);
        } else {
            binding.runningFlag.setVisibility(View.GONE);
        }
        // Reservations are keyed by the handler saver's id. The null check also hides the note
        // when the map holds the key with a null value.
        if (reserveSavers.containsKey(situation.getHandlerSaver().getId())) {
            ReserveSettingSaver savedSaver = reserveSavers.get(situation.getHandlerSaver().getId());
            if (savedSaver != null) {
                binding.reserveSettingText.setVisibility(View.VISIBLE);
                long ms = savedSaver.getMillis();
                // The text says whether the reservation turns the situation on (getToState true)
                // or off, followed by the formatted date and time of getMillis.
                binding.reserveSettingText.setText("已预约" + (savedSaver.getToState() ? "开启时间" : "关闭时间") + "\n"
                        + TimeUtil.formatDate(ms) + " " + TimeUtil.formatTime(ms));
            } else {
                binding.reserveSettingText.setVisibility(View.GONE);
            }
        } else {
            binding.reserveSettingText.setVisibility(View.GONE);
        }
        // The click reports the position and situation captured when this row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position, situation);
                }
            }
        });
        binding.situationCheck.setOnCheckedChangeListener(new CheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning on always goes ahead. Turning off goes ahead only if
                // DelayTaskUtil.canRunTask allows it for this button. Otherwise the else branch at
                // the end flips the switch back.
                if (isChecked || DelayTaskUtil.canRunTask(buttonView)) {
                    // While monitoring is running: if isNotModifyingInPunish is true, every change
                    // is refused with a toast; otherwise turning off is refused and turning on
                    // must be confirmed.
                    if (AlarmHelper.isMonitoring()) {
                        if (AlarmHelper.isNotModifyingInPunish()) {
                            ToastUtil.show(buttonView, R.string.detail_set_edit_in_punish_not_allow_modify);
                            binding.situationCheck.setChecked(!isChecked);
                            return;
                        } else {
                            if (!isChecked) {
                                ToastUtil.show(buttonView, R.string.detail_set_set_in_punish_can_not_modify);
                                binding.situationCheck.setChecked(!isChecked);
                                return;
                            } else {
                                // The first attempt to turn on sets ignoreChanges, flips the
                                // switch back, and hands this same listener to showEnableConfirm.
                                // While ignoreChanges is true, a later turn-on skips this step and
                                // goes on to the save path.
                                if (!ignoreChanges && isChecked) {
                                    ignoreChanges = true;
                                    binding.situationCheck.setChecked(!isChecked);
                                    BaseSituationSettingCard.showEnableConfirm((AppCompatActivity) AppMonitorSituationAdapter.this.context, buttonView, this);
                                    return;
                                }
                            }
                        }
                    }
                    // Checked again because the list may have shrunk since the bind. The equality
                    // return also stops the repeat calls that the setChecked lines below cause
                    // from saving twice.
                    if (position >= situations.size()) return;
                    if (situation.isIsusing() == isChecked) return;
                    // 切换状态
                    if (listener != null) {
                        boolean oldValue = situation.isIsusing();
                        // A true return from onItemToggle vetoes the change. The button, the model
                        // and the bound switch are then all set back to the old state.
                        if (listener.onItemToggle(situation, position, buttonView, isChecked)) {
                            //回调拦截修改
                            buttonView.setChecked(oldValue);
                            situation.setIsUsing(oldValue);
                            binding.situationCheck.setChecked(oldValue);
                            return;
                        }
                    }
                    // 修改标识
                    situation.setIsUsing(isChecked);
                    // 修改按钮状态
                    binding.situationCheck.setChecked(isChecked);
                    // 保存修改
                    provider.getDao().save(situation);
                    // Only turning a situation on triggers the service-enabled check on the card.
                    if (isChecked) {
                        // 检查服务状态
                        card.checkServiceEnabled();
                    }
                } else {
                    // Turning off that DelayTaskUtil did not allow is undone here.
                    binding.situationCheck.setChecked(!isChecked);
                }
            }
        });
    }

    /**
     * Holder for a single-situation row. contentView is pointed at the row's itemRoot so the base
     * holder has its content view.
     */
    public class NormalViewHolder extends BaseSituationAdapter.NormalViewHolder {
        public ItemAppMonitorSituationListNormalBinding binding;

        public NormalViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public void bindBinding(ItemAppMonitorSituationListNormalBinding binding) {
            this.contentView = binding.itemRoot;
            this.binding = binding;
        }
    }

    /**
     * Holder for a package card. Here contentView is the whole inflated root.
     */
    public class NormalAppViewHolder extends BaseSituationAdapter.NormalViewHolder {
        public ItemAppMonitorSituationListNormalSortTypeAppBinding binding;

        public NormalAppViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public void bindBinding(ItemAppMonitorSituationListNormalSortTypeAppBinding binding) {
            this.contentView = binding.getRoot();
            this.binding = binding;
        }
    }

    @Override
    public void refresh() {
        WePayManager.getInstance().isMember();
        // The set starts from an empty array, so a missing service or a RemoteException simply
        // clears effectAppPackages instead of keeping stale entries. It is refilled before
        // super.refresh so the rebinds see the current set.
        AppUsageWrapper[] allEffectPackages = new AppUsageWrapper[0];
        try {
            if (monitorService != null) {
                // The service call is skipped when getAidl returns null, so the empty array from
                // above is kept.
                if (monitorService.getAidl()!=null)
                allEffectPackages = monitorService.getAidl().getEffectAppMonitor();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        effectAppPackages.clear();
        // A null result from the service is treated like an empty one.
        if (allEffectPackages != null) {
            for (AppUsageWrapper appUsageWrapper : allEffectPackages) {
                effectAppPackages.add(appUsageWrapper.advancedBlackSetting);
            }
        }
        // super.refresh runs last so that the rows it triggers read the refreshed set.
        super.refresh();
    }

    /**
     * Static so other screens can reuse it, passing false to hide the switch. The row shows time
     * and weekdays, the app, one rule summary, and network and notification hints. The hints
     * depend on global VPN and notice settings and on whether any rule detail line is shown
     * (hasDetailTime).
     */
    public static void bindItemView(Context context, AppMonitorSituation situation, ItemAppMonitorSituationListNormalBinding binding, boolean checkBoxEnabled) {
        // Start and end are joined with a hyphen, for example a start of 08:00 and an end of 12:00
        // give "08:00-12:00".
        String time = situation.getStart() + "-" + situation.getEnd();
        binding.situationInfoWeek.setText(situation.getWeekdayDescribe());
        MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting = situation.getAdvancedBlackSetting();
        // A missing setting is replaced by a default-constructed one, so every field read below
        // still works. The label and icon then come from the default package name.
        if (advancedBlackSetting == null) {
            advancedBlackSetting = new MonitorBlackListSaver.AdvancedBlackSetting();
        }
        String appName = AppListHelper.getAppLabel(context, advancedBlackSetting.packageName);
        Drawable icon = AppListHelper.getAppIcon(context, advancedBlackSetting.packageName);
        binding.appIcon.setImageDrawable(icon);
        binding.situationInfoName.setText(appName);
        binding.situationInfoTime.setText(time);
        MonitorBlackListSaver.AdvancedBlackSetting finalAdvancedBlackSetting = advancedBlackSetting;
        // A long press shows the category bubble only when the package name is a category name. It
        // always returns true, so the press is consumed either way.
        binding.appInfoLayout.setOnLongClickListener((v) -> {
            //检查是否为分类
            if (AppCategoryHelper.isCategoryName(finalAdvancedBlackSetting.packageName)) {
                AppCategoryHelper.showCategoryBubble(context, finalAdvancedBlackSetting.packageName, binding.appIcon, null);
            }
            return true;
        });
        // 完全禁止、不监督或不消耗监督时间时，不显示跟随使用限制的联网/通知提示
        boolean hasDetailTime = true;
        // The checks run in priority order: forbiden, then whiteList, then whiteListRecoverTime.
        // Each of these three hides every limit line and leaves hasDetailTime true.
        if (advancedBlackSetting.forbiden) {//完全禁止
            binding.situationForbidden.setVisibility(View.VISIBLE);
            binding.situationInterval.setVisibility(View.GONE);
            binding.situationTotalInterval.setVisibility(View.GONE);
            binding.situationAllDayInterval.setVisibility(View.GONE);
            binding.situationWhite.setVisibility(View.GONE);
            binding.situationDoNotCostJob.setVisibility(View.GONE);
        } else if (advancedBlackSetting.whiteList) {//不监督
            binding.situationForbidden.setVisibility(View.GONE);
            binding.situationInterval.setVisibility(View.GONE);
            binding.situationTotalInterval.setVisibility(View.GONE);
            binding.situationAllDayInterval.setVisibility(View.GONE);
            binding.situationWhite.setVisibility(View.VISIBLE);
            binding.situationWhite.setText("不监督，不影响监督任务");

            binding.situationDoNotCostJob.setVisibility(View.GONE);
        } else if (advancedBlackSetting.whiteListRecoverTime) {//不监督
            binding.situationForbidden.setVisibility(View.GONE);
            binding.situationInterval.setVisibility(View.GONE);
            binding.situationTotalInterval.setVisibility(View.GONE);
            binding.situationAllDayInterval.setVisibility(View.GONE);
            binding.situationWhite.setVisibility(View.VISIBLE);
            binding.situationWhite.setText("不监督，恢复监督任务玩机时间");
            binding.situationDoNotCostJob.setVisibility(View.GONE);
        } else {
            // In the limit branch, hasDetailTime becomes true only if at least one of the lines
            // below is shown.
            hasDetailTime = false;
            binding.situationForbidden.setVisibility(View.GONE);
            binding.situationWhite.setVisibility(View.GONE);
            if (advancedBlackSetting.secondsInARow > 0) {
                hasDetailTime = true;
                binding.situationInterval.setVisibility(View.VISIBLE);
                // For example, 60 seconds of use and 30 seconds of rest give "每使用60秒，休息30秒".
                StringBuilder time2before = new StringBuilder("每使用" + advancedBlackSetting.secondsInARow + "秒，休息" + advancedBlackSetting.secondsRestInARow + "秒");
                binding.situationInterval.setText(time2before.toString());
            } else {
                binding.situationInterval.setVisibility(View.GONE);
            }
            // need_paren actually controls the "/" separator. 30 minutes and 5 launches give
            // "时间段内累计使用30分钟/5次", and 5 launches alone give "时间段内累计使用5次".
            if (advancedBlackSetting.thisMonitorUsageMin > 0 || advancedBlackSetting.thisMonitorStartTimes > 0) {
                hasDetailTime = true;
                binding.situationTotalInterval.setVisibility(View.VISIBLE);
                boolean need_paren = false;
                StringBuilder time2before = new StringBuilder("时间段内累计使用");
                if (advancedBlackSetting.thisMonitorUsageMin > 0) {
                    need_paren = true;
                    time2before.append(advancedBlackSetting.thisMonitorUsageMin).append("分钟");
                }
                if (advancedBlackSetting.thisMonitorStartTimes > 0) {
                    time2before.append(need_paren ? "/" : "").append(advancedBlackSetting.thisMonitorStartTimes).append("次");
                }
                binding.situationTotalInterval.setText(time2before.toString());
            } else {
                binding.situationTotalInterval.setVisibility(View.GONE);
            }
            // Same layout as the block above, using the whole-day minutes and today's launch
            // count.
            if (advancedBlackSetting.allDayUsageMin > 0 || advancedBlackSetting.todayStartTimes > 0) {
                hasDetailTime = true;
                binding.situationAllDayInterval.setVisibility(View.VISIBLE);
                boolean need_paren = false;
                StringBuilder time2before = new StringBuilder("全天累计使用");
                if (advancedBlackSetting.allDayUsageMin > 0) {
                    need_paren = true;
                    time2before.append(advancedBlackSetting.allDayUsageMin).append("分钟");
                }
                if (advancedBlackSetting.todayStartTimes > 0) {
                    time2before.append(need_paren ? "/" : "").append(advancedBlackSetting.todayStartTimes).append("次");
                }
                binding.situationAllDayInterval.setText(time2before.toString());
            } else {
                binding.situationAllDayInterval.setVisibility(View.GONE);
            }
            if (advancedBlackSetting.doNotCostMonitorTime) {
                hasDetailTime = true;
                binding.situationDoNotCostJob.setVisibility(View.VISIBLE);
            } else {
                binding.situationDoNotCostJob.setVisibility(View.GONE);
            }
        }
        // Network hint. In fully custom mode it is always shown, with this app's own choice. In
        // global-forbidden mode it is always shown, with the easy-mode wording. Otherwise it is
        // shown only on rows with no detail line. When the VPN switch is off the text notes that
        // network blocking is not on.
        if (VPNGlobalSettingCard.isBothModesCustom()) {
            binding.vpnSetting.setVisibility(View.VISIBLE);
            if (advancedBlackSetting.effect_in_vpn) {//联网也禁止
                binding.vpnSetting.setText("禁止联网" + (VPNGlobalSettingCard.isVpnSwitchOn() ? "" : "（屏蔽联网未开启）"));
            } else if (advancedBlackSetting.effect_in_vpn_follow_forbidden) {
                binding.vpnSetting.setText("联网跟随使用限制" + (VPNGlobalSettingCard.isVpnSwitchOn() ? "" : "（屏蔽联网未开启）"));
            } else {
                binding.vpnSetting.setText("允许联网");
            }
        } else {
            if (VPNGlobalSettingCard.isGlobalForbidden()) {
                if (advancedBlackSetting.effect_in_vpn) {
                    binding.vpnSetting.setVisibility(View.VISIBLE);
                    String content = VPNGlobalSettingCard.isVpnSwitchOn() ? "（简易模式下联网跟随使用限制）" : "（屏蔽联网未开启）";
                    binding.vpnSetting.setText("禁止联网" + content);
                } else if (advancedBlackSetting.effect_in_vpn_follow_forbidden) {
                    String content = VPNGlobalSettingCard.isVpnSwitchOn() ? "" : "（屏蔽联网未开启）";
                    binding.vpnSetting.setVisibility(View.VISIBLE);
                    binding.vpnSetting.setText("联网跟随使用限制" + content);
                } else {
                    String content = VPNGlobalSettingCard.isVpnSwitchOn() ? "（简易模式、跟随使用限制）" : "（屏蔽联网未开启）";
                    binding.vpnSetting.setVisibility(View.VISIBLE);
                    binding.vpnSetting.setText("禁止联网" + content);
                }
            } else {
                // hasDetailTime is true for forbidden and unmonitored rows and for any row showing
                // a limit line, so only rows with none of these reach the visible branches.
                if (!hasDetailTime && advancedBlackSetting.effect_in_vpn) {//联网也禁止
                    binding.vpnSetting.setVisibility(View.VISIBLE);
                    binding.vpnSetting.setText("禁止联网" + (VPNGlobalSettingCard.isVpnSwitchOn() ? "" : "（屏蔽联网未开启）"));
                } else if (!hasDetailTime && advancedBlackSetting.effect_in_vpn_follow_forbidden) {
                    String content = VPNGlobalSettingCard.isVpnSwitchOn() ? "" : "（屏蔽联网未开启）";
                    binding.vpnSetting.setVisibility(View.VISIBLE);
                    binding.vpnSetting.setText("联网跟随使用限制" + content);
                } else {
                    binding.vpnSetting.setVisibility(View.GONE);
                }
            }
        }
        // Notification hint, built the same way as the network hint. Advanced mode always shows
        // this app's choice, easy mode always shows it with the easy-mode wording, and otherwise
        // only rows with no detail line show it.
        if (FilterNoticeGlobalSettingCard.isAdvancedModeActive()) {
            binding.filterNoticeSetting.setVisibility(View.VISIBLE);
            if (advancedBlackSetting.effect_in_filter_notice) {
                String content = FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() ? "" : "（屏蔽通知未开启）";
                binding.filterNoticeSetting.setText("禁止发通知" + content);
            } else if (advancedBlackSetting.effect_in_filter_notice_follow_forbidden) {//屏蔽通知跟随使用限制
                String content =FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() ? "" : "（屏蔽通知未开启）";
                binding.filterNoticeSetting.setText("屏蔽通知跟随使用限制" + content);
            } else {
                binding.filterNoticeSetting.setText("允许发通知");
            }
        } else {
            if (FilterNoticeGlobalSettingCard.isEasyModeEnabled()) {
                if (advancedBlackSetting.effect_in_filter_notice) {
                    String content = FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() ? "（简易模式下屏蔽通知跟随使用限制）" : "（屏蔽通知未开启）";
                    binding.filterNoticeSetting.setVisibility(View.VISIBLE);
                    binding.filterNoticeSetting.setText("禁止发通知" + content);
                } else if (advancedBlackSetting.effect_in_filter_notice_follow_forbidden) {
                    String content = FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() ? "" : "（屏蔽通知未开启）";
                    binding.filterNoticeSetting.setVisibility(View.VISIBLE);
                    binding.filterNoticeSetting.setText("屏蔽通知跟随使用限制" + content);
                } else {
                    String content = FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() ? "（简易模式、跟随使用限制）" : "（屏蔽通知未开启）";
                    binding.filterNoticeSetting.setVisibility(View.VISIBLE);
                    binding.filterNoticeSetting.setText("禁止发通知" + content);
                }
            } else {
                if (!hasDetailTime && advancedBlackSetting.effect_in_filter_notice) {
                    binding.filterNoticeSetting.setVisibility(View.VISIBLE);
                    binding.filterNoticeSetting.setText("禁止发通知" + (FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() ? "" : "（屏蔽通知未开启）"));
                } else if (!hasDetailTime && advancedBlackSetting.effect_in_filter_notice_follow_forbidden) {
                    String content = FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() ? "" : "（屏蔽通知未开启）";
                    binding.filterNoticeSetting.setVisibility(View.VISIBLE);
                    binding.filterNoticeSetting.setText("屏蔽通知跟随使用限制" + content);
                } else {
                    binding.filterNoticeSetting.setVisibility(View.GONE);
                }
            }
        }
        // Removing the old listener first keeps a recycled row's previous handler from firing, and
        // from saving the wrong situation, when the new state is applied.
        binding.situationCheck.setOnCheckedChangeListener(null);
        binding.situationCheck.setChecked(situation.isIsusing());
        binding.situationCheck.setChecked(situation.isIsusing());
        // Callers that pass false get a read-only row with the switch hidden.
        if (checkBoxEnabled) {
            binding.situationCheck.setVisibility(View.VISIBLE);
        } else {
            binding.situationCheck.setVisibility(View.GONE);
        }
    }
}
