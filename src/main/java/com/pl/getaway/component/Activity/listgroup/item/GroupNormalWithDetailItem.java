/*
 * Renders one list group (a ComparableWhiteList) as a row: its name and installed app labels, a
 * selection control, and, when an app's advanced setting and ApplicationInfo are supplied, up to
 * eight lines describing how that app is limited. The constructor captures all display state and
 * bindViewHolder only reads it, apart from one write back into the advanced setting. Binding
 * writes into a NormalViewHolder, so the row view must come from inflateItemView and the holder
 * from createViewHolder. Black list or white list wording is picked by comparing the item's type
 * name with a string resource, and clicks go to an optional listener.
 */
package com.pl.getaway.component.Activity.listgroup.item;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.pl.getaway.component.Activity.listgroup.BaseListGroupAdapter;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.fragment.labs.filternotice.FilterNoticeGlobalSettingCard;
import com.pl.getaway.component.fragment.labs.vpn.VPNGlobalSettingCard;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.db.setting.PunishWhiteListSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppListHelper;

import app.shared.CollectionUtil;
import app.shared.ComparableWhiteList;
import app.shared.ListItem;

import java.util.List;

/**
 * Generic over the list type so getData and the listener callbacks hand back the same concrete
 * list object that was passed in.
 */
public class GroupNormalWithDetailItem<T extends ComparableWhiteList> implements ListItem {
    private Context context;
    /**
     * Drives the checked state of both the radio button and the checkbox, whichever one is
     * visible.
     */
    private boolean selected = false;
    /**
     * Checked before multiSelect: when true the radio is hidden and the checkbox visibility is
     * left as the layout or an earlier bind set it.
     */
    private boolean hideRadio = false;
    private boolean multiSelect = false;
    private T item;
    /**
     * Only its FLAG_SYSTEM bit is read, and a null value hides the whole app detail block just as
     * a null advancedSetting does.
     */
    private ApplicationInfo appInfo;
    /**
     * Per-app rules; its packageName selects the icon and label shown, and the white list summary
     * may set its whiteList flag to true.
     */
    private MonitorBlackListSaver.AdvancedBlackSetting advancedSetting;
    /**
     * May be null, in which case clicks are consumed but not reported.
     */
    private ItemActionListener listener;

    /**
     * Stores the references as given without checks; a null item only fails later, when
     * bindViewHolder calls convertToList on it.
     */
    public GroupNormalWithDetailItem(Context context, T item, ApplicationInfo appInfo, MonitorBlackListSaver.AdvancedBlackSetting advancedSetting, boolean hideRadio, boolean multiSelect, boolean selected, ItemActionListener listener) {
        this.context = context;
        this.item = item;
        this.appInfo = appInfo;
        this.advancedSetting = advancedSetting;
        this.hideRadio = hideRadio;
        this.multiSelect = multiSelect;
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    public T getData() {
        return item;
    }

    @Override
    public int getItemViewType(int level) {
        // The same view type for every level, so the adapter must map this value to
        // inflateItemView and createViewHolder.
        return 5;
    }

    @Override
    public void bindViewHolder(BaseListGroupAdapter.GroupViewHolder holder, int level) {
        // The holder must have been built by createViewHolder; any other GroupViewHolder subclass
        // throws ClassCastException here.
        NormalViewHolder viewHolder = (NormalViewHolder) holder;
        // Package names of the apps in the group; each one is resolved to a display label below.
        List<String> listOfApp = item.convertToList();

        String nameTag = item.getName();
        StringBuilder stringBuilder = new StringBuilder();
        // The header is the list name in grey, larger text followed by a colon, and it is omitted
        // when the name is null or empty.
        if (!TextUtils.isEmpty(nameTag)) {
            stringBuilder.append("<font color=\"#666666\"><big>" + nameTag + ": </big></font>");
        }
        // Labels are joined inside parentheses with the ideographic comma; for example, packages
        // resolving to A and B build "(A、B、" before the trailing separator is removed.
        if (!CollectionUtil.isEmpty(listOfApp)) {
            stringBuilder.append("(");
            for (String packageName : listOfApp) {
                try {
                    // A package that is no longer installed throws NameNotFoundException and is
                    // simply skipped, so only installed apps appear in the text.
                    stringBuilder.append(AppListHelper.getAppLabelOrThrow(context, packageName));
                    stringBuilder.append("、");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // 去掉末尾多余的分隔符
            int index = stringBuilder.lastIndexOf("、");
            // Removes the last separator, turning "(A、B、" into "(A、B)" in the example above.
            if (index >= 0 && index < stringBuilder.length())
                stringBuilder.deleteCharAt(index);
            stringBuilder.append(")");
        } else if (item.getTypeName().equals(GetAwayApplication.getInstance().getString(R.string.title_monitor_black_list))) {
            stringBuilder.append(context.getString(R.string.all_app_normal_monitor));
        } else {
            stringBuilder.append(context.getString(R.string.empty_list_group_item_content));
        }
        // The builder holds HTML font and big tags, so it is rendered with Html.fromHtml rather
        // than set as plain text.
        viewHolder.descText.setText(Html.fromHtml(stringBuilder.toString()));
        // Three display modes: no control, a checkbox for multi-select, or a radio button for
        // single select.
        if (hideRadio) {
            viewHolder.selectedRadio.setVisibility(View.GONE);
        } else if (multiSelect) {
            viewHolder.selectedRadio.setVisibility(View.GONE);
            viewHolder.multiSelectBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedRadio.setVisibility(View.VISIBLE);
            viewHolder.multiSelectBox.setVisibility(View.GONE);
        }
        // Both controls are set on every bind, so whichever one is visible, including after a mode
        // switch on a recycled row, shows the current state.
        viewHolder.selectedRadio.setChecked(selected);
        viewHolder.multiSelectBox.setChecked(selected);

        // Listeners are reattached on every bind, so a recycled row reports this item and not the
        // one it showed before.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GroupNormalWithDetailItem.this.listener != null) {
                    GroupNormalWithDetailItem.this.listener.onItemClick(GroupNormalWithDetailItem.this.item);
                }
            }
        });
        // level is captured from this bind call; returning true consumes the long press so no
        // ordinary click follows it.
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (GroupNormalWithDetailItem.this.listener != null) {
                    GroupNormalWithDetailItem.this.listener.onItemLongClick(GroupNormalWithDetailItem.this.item, level);
                }
                return true;
            }
        });

        // The detail block needs both values; if either is missing it is hidden in the final else
        // branch.
        if (advancedSetting != null && appInfo != null) {
            viewHolder.monitorAppItem.setVisibility(View.VISIBLE);
            // The icon and label come from advancedSetting.packageName, not from appInfo; a null
            // icon leaves the ImageView's current drawable in place.
            Drawable drawable = AppListHelper.getAppIcon(context, advancedSetting.packageName);
            if (drawable != null)
                viewHolder.appIcon.setImageDrawable(drawable);
            viewHolder.appNameText.setText(AppListHelper.getAppLabel(context, advancedSetting.packageName));
            // Same type-name test as the empty-list text above; any item that fails it is handled
            // as a white list and must be a PunishWhiteListSaver.
            boolean isBlackList = item.getTypeName().equals(GetAwayApplication.getInstance().getString(R.string.title_monitor_black_list));
            if (isBlackList) {
                if (advancedSetting == null) {
                    viewHolder.blackDesc1.setVisibility(View.VISIBLE);
                    viewHolder.blackDesc2.setVisibility(View.GONE);
                    viewHolder.blackDesc3.setVisibility(View.GONE);
                    viewHolder.blackDesc4.setVisibility(View.GONE);
                    viewHolder.blackDesc5.setVisibility(View.GONE);
                    viewHolder.blackDesc6.setVisibility(View.GONE);
                    viewHolder.blackDesc1.setText("普通监督使用，跟随监督任务");
                } else {
                    // 黑名单
                    boolean allSet = false;
                    // Rows 1 to 6 are hidden first so only the rules set below show on a recycled
                    // row; rows 7 and 8 are set by the network and notification sections.
                    viewHolder.blackDesc1.setVisibility(View.GONE);
                    viewHolder.blackDesc2.setVisibility(View.GONE);
                    viewHolder.blackDesc3.setVisibility(View.GONE);
                    viewHolder.blackDesc4.setVisibility(View.GONE);
                    viewHolder.blackDesc5.setVisibility(View.GONE);
                    viewHolder.blackDesc6.setVisibility(View.GONE);
                    // The exemption and forbid flags are checked in order and the first one that
                    // is true wins; each fills only row 1 and sets allSet, and the usage limits
                    // are then not shown.
                    if (advancedSetting.whiteList) { // 不监督
                        allSet = true;
                        viewHolder.blackDesc1.setVisibility(View.VISIBLE);
                        viewHolder.blackDesc1.setText("不监督（使用时不恢复玩机时间）");
                    } else if (advancedSetting.whiteListRecoverTime) { // 不监督恢复玩机时间
                        allSet = true;
                        viewHolder.blackDesc1.setVisibility(View.VISIBLE);
                        viewHolder.blackDesc1.setText("不监督（使用时恢复玩机时间）");
                    } else if (advancedSetting.forbiden) { //禁止使用
                        allSet |= true;
                        viewHolder.blackDesc1.setVisibility(View.VISIBLE);
                        viewHolder.blackDesc1.setText("禁止使用");
                    } else {
                        // A value of zero or less means the rule is unset. For example, 600 with a
                        // rest of 300 reads as "each time, 600 seconds in a row, then rest 300
                        // seconds".
                        if (advancedSetting.secondsInARow > 0) { // 连续n秒
                            allSet |= true;
                            viewHolder.blackDesc1.setVisibility(View.VISIBLE);
                            viewHolder.blackDesc1.setText("每次，连续使用" + advancedSetting.secondsInARow + "秒，休息" + advancedSetting.secondsRestInARow + "秒");
                        }
                        // Each positive limit gets its own row, 2 to 5, so several limits can show
                        // at once.
                        if (advancedSetting.thisMonitorUsageMin > 0) { // 当前监督
                            allSet |= true;
                            viewHolder.blackDesc2.setVisibility(View.VISIBLE);
                            viewHolder.blackDesc2.setText("当前监督任务，累计" + advancedSetting.thisMonitorUsageMin + "分钟");
                        }
                        if (advancedSetting.thisMonitorStartTimes > 0) { // 当前监督
                            allSet |= true;
                            viewHolder.blackDesc3.setVisibility(View.VISIBLE);
                            viewHolder.blackDesc3.setText("当前监督任务，使用" + advancedSetting.thisMonitorStartTimes + "次");
                        }
                        if (advancedSetting.allDayUsageMin > 0) { // 当天，累计时间
                            allSet |= true;
                            viewHolder.blackDesc4.setVisibility(View.VISIBLE);
                            viewHolder.blackDesc4.setText("当天，累计" + advancedSetting.allDayUsageMin + "分钟");
                        }
                        if (advancedSetting.todayStartTimes > 0) { // 当天，使用次数
                            allSet |= true;
                            viewHolder.blackDesc5.setVisibility(View.VISIBLE);
                            viewHolder.blackDesc5.setText("当天，使用" + advancedSetting.todayStartTimes + "次");
                        }

                        // 补充消耗的玩机时间
                        if (!advancedSetting.doNotCostMonitorTime) { // 消耗玩机时间
                            viewHolder.blackDesc6.setVisibility(View.VISIBLE);
                            viewHolder.blackDesc6.setText("消耗监督任务的玩机时间");
                        } else {
                            viewHolder.blackDesc6.setVisibility(View.VISIBLE);
                            viewHolder.blackDesc6.setText("不消耗监督任务的玩机时间");
                            allSet |= true;
                        }
                    }

                    // 补充VPN/监督任务
                    if (VPNGlobalSettingCard.isJobVpnForced()) {
                        if (advancedSetting.effect_in_vpn) { // 禁止联网
                            String suffix = VPNGlobalSettingCard.isVpnSwitchOn() ? "需结合任务设置" : "屏蔽联网未开启";
                            viewHolder.blackDesc7.setVisibility(View.VISIBLE);
                            viewHolder.blackDesc7.setText("禁止联网（" + suffix + "）");
                        } else if (advancedSetting.effect_in_vpn_follow_forbidden) {
                            String suffix = VPNGlobalSettingCard.isVpnSwitchOn() ? "需结合任务设置" : "屏蔽联网未开启";
                            viewHolder.blackDesc7.setVisibility(View.VISIBLE);
                            viewHolder.blackDesc7.setText("联网跟随使用限制（" + suffix + "）");
                        } else {
                            String suffix = VPNGlobalSettingCard.isVpnSwitchOn() ? "（需结合任务设置）" : "";
                            viewHolder.blackDesc7.setVisibility(View.VISIBLE);
                            viewHolder.blackDesc7.setText("允许联网" + suffix);
                        }
                    } else {
                        // When it is not forced, easy mode with the VPN switch on overrides the
                        // per-app flags. Otherwise a blocking line appears only when allSet is
                        // false, and if no case matches, row 7 keeps its previous content.
                        if (VPNGlobalSettingCard.isVpnSwitchOn() && VPNGlobalSettingCard.isForbiddenByMode()) {
                            viewHolder.blackDesc7.setVisibility(View.VISIBLE);
                            viewHolder.blackDesc7.setText("允许联网（简易模式、跟随使用限制）");
                        } else if (!allSet && advancedSetting.effect_in_vpn) {
                            String suffix = VPNGlobalSettingCard.isVpnSwitchOn() ? "需结合任务设置" : "屏蔽联网未开启";
                            viewHolder.blackDesc7.setVisibility(View.VISIBLE);
                            viewHolder.blackDesc7.setText("禁止联网（" + suffix + "）");
                        } else if (!allSet && advancedSetting.effect_in_vpn_follow_forbidden) {
                            String suffix = VPNGlobalSettingCard.isVpnSwitchOn() ? "需结合任务设置" : "屏蔽联网未开启";
                            viewHolder.blackDesc7.setVisibility(View.VISIBLE);
                            viewHolder.blackDesc7.setText("联网跟随使用限制（" + suffix + "）");
                        }
                    }
                    // Notifications follow the same pattern as networking on row 8: advanced mode
                    // always shows the per-app choice, easy mode with filtering on shows a fixed
                    // line, and otherwise blocking shows only when allSet is false.
                    if (FilterNoticeGlobalSettingCard.isAdvancedModeActive()) { // 进阶模式
                        if (advancedSetting.effect_in_filter_notice) { // 禁止发通知
                            String suffix = FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() ? "需结合任务设置" : "屏蔽通知未开启";
                            viewHolder.blackDesc8.setVisibility(View.VISIBLE);
                            viewHolder.blackDesc8.setText("禁止发通知（" + suffix + "）");
                        } else if (advancedSetting.effect_in_filter_notice_follow_forbidden) {
                            String suffix = FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() ? "需结合任务设置" : "屏蔽通知未开启";
                            viewHolder.blackDesc8.setVisibility(View.VISIBLE);
                            viewHolder.blackDesc8.setText("屏蔽通知跟随使用限制（" + suffix + "）");
                        } else {
                            String suffix = FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() ? "（需结合任务设置）" : "";
                            viewHolder.blackDesc8.setVisibility(View.VISIBLE);
                            viewHolder.blackDesc8.setText("允许发通知" + suffix);
                        }
                    } else if (FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() && FilterNoticeGlobalSettingCard.isEasyModeActive()) {
                        viewHolder.blackDesc8.setVisibility(View.VISIBLE);
                        viewHolder.blackDesc8.setText("允许发通知（简易模式、跟随使用限制）");
                    } else if (!allSet && advancedSetting.effect_in_filter_notice) { // 禁止发通知
                        String suffix = FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() ? "需结合任务设置" : "屏蔽通知未开启";
                        viewHolder.blackDesc8.setVisibility(View.VISIBLE);
                        viewHolder.blackDesc8.setText("禁止发通知（" + suffix + "）");
                    } else if (!allSet && advancedSetting.effect_in_filter_notice_follow_forbidden) {
                        String suffix = FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() ? "需结合任务设置" : "屏蔽通知未开启";
                        viewHolder.blackDesc8.setVisibility(View.VISIBLE);
                        viewHolder.blackDesc8.setText("屏蔽通知跟随使用限制（" + suffix + "）");
                    }
                }
            } else {
                // 白名单
                boolean limitOther = false;
                boolean showSummary = false;
                boolean noStricMode = true;
                boolean noStricModeForUtils = true;
                // Hard cast: on this path the item must be a PunishWhiteListSaver; its defaults
                // decide which per-app flag means allowed below.
                boolean appDefaultVpnConnectable = ((PunishWhiteListSaver) item).getAppDefaultVpnConnectable();
                boolean appDefaultFilterNotice = ((PunishWhiteListSaver) item).getAppDefaultFilterNotice();

                // All eight rows are reset because the white list path uses every one of them:
                // limits, warnings, network and notifications.
                viewHolder.blackDesc1.setVisibility(View.GONE);
                viewHolder.blackDesc2.setVisibility(View.GONE);
                viewHolder.blackDesc3.setVisibility(View.GONE);
                viewHolder.blackDesc4.setVisibility(View.GONE);
                viewHolder.blackDesc5.setVisibility(View.GONE);
                viewHolder.blackDesc6.setVisibility(View.GONE);
                viewHolder.blackDesc7.setVisibility(View.GONE);
                viewHolder.blackDesc8.setVisibility(View.GONE);

                // The exemption sets limitOther, which keeps showSummary false in every branch
                // below, so row 1 keeps this text.
                if (advancedSetting == null || advancedSetting.whiteList) { // 不做限制
                    limitOther |= true;
                    viewHolder.blackDesc1.setVisibility(View.VISIBLE);
                    viewHolder.blackDesc1.setText("不做限制，可以任意使用");
                } else {
                    // White list limits use rows 1, 2, 4 and 5; rows 1 to 4 may later be reused
                    // for warnings when no limit is set.
                    if (advancedSetting.secondsInARow > 0) { // 连续n秒
                        limitOther |= true;
                        viewHolder.blackDesc1.setVisibility(View.VISIBLE);
                        viewHolder.blackDesc1.setText("连续使用" + advancedSetting.secondsInARow + "秒，休息" + advancedSetting.secondsRestInARow + "秒");
                    }
                    if (advancedSetting.thisMonitorUsageMin > 0) { // 屏保中
                        limitOther |= true;
                        viewHolder.blackDesc2.setVisibility(View.VISIBLE);
                        viewHolder.blackDesc2.setText("每次屏保中，累计" + advancedSetting.thisMonitorUsageMin + "分钟");
                    }
                    if (advancedSetting.allDayUsageMin > 0) { // 屏保中
                        limitOther |= true;
                        viewHolder.blackDesc4.setVisibility(View.VISIBLE);
                        viewHolder.blackDesc4.setText("当天所有屏保中，累计" + advancedSetting.allDayUsageMin + "分钟");
                    }
                    if (advancedSetting.allDayUsageMinIncludeNonWhite > 0) { // 包括非白名单使用
                        limitOther |= true;
                        viewHolder.blackDesc5.setVisibility(View.VISIBLE);
                        viewHolder.blackDesc5.setText("当天，累计" + advancedSetting.allDayUsageMinIncludeNonWhite + "分钟");
                    }
                }

                // 补充VPN描述
                if (!VPNGlobalSettingCard.isWhitelistForced()) {
                    if (VPNGlobalSettingCard.isWhitelistForbidden() && VPNGlobalSettingCard.isVpnSwitchOn()) {
                        viewHolder.blackDesc6.setVisibility(View.VISIBLE);
                        viewHolder.blackDesc6.setText("允许联网（简易模式、跟随使用限制）");
                    } else if (!limitOther) {
                        showSummary = true;
                        if (advancedSetting.effect_in_vpn_follow_forbidden) {
                            // 跟随限制，但没有其他限制，设置无效
                            noStricMode = false;
                            viewHolder.blackDesc1.setVisibility(View.VISIBLE);
                            viewHolder.blackDesc1.setText("联网跟随使用限制但不生效，请重新设置");
                            viewHolder.blackDesc2.setVisibility(View.VISIBLE);
                            viewHolder.blackDesc2.setText("或检查【屏蔽联网】的设置");
                        } else if (!(appDefaultVpnConnectable ? advancedSetting.effect_in_vpn_white_list_forbidden_connect : !advancedSetting.effect_in_vpn)) {
                            // 允许联网，但不会生效
                            noStricMode = false;
                            viewHolder.blackDesc1.setVisibility(View.VISIBLE);
                            viewHolder.blackDesc1.setText("允许联网但不生效，请重新设置");
                            viewHolder.blackDesc2.setVisibility(View.VISIBLE);
                            viewHolder.blackDesc2.setText("或检查【屏蔽联网】的设置");
                        }
                    }
                } else {
                    // When white list networking is forced, row 6 always states the network rule,
                    // and noStricMode becomes false, so any summary shown reads as forbidden use.
                    if (advancedSetting.effect_in_vpn_follow_forbidden) {
                        String suffix = VPNGlobalSettingCard.isVpnSwitchOn() ? "（需结合任务设置）" : "（屏蔽联网未开启）";
                        viewHolder.blackDesc6.setVisibility(View.VISIBLE);
                        viewHolder.blackDesc6.setText("联网跟随使用限制" + suffix);
                    } else if (appDefaultVpnConnectable ? !advancedSetting.effect_in_vpn_white_list_forbidden_connect : advancedSetting.effect_in_vpn) {
                        String suffix = VPNGlobalSettingCard.isVpnSwitchOn() ? "（需结合任务设置）" : "";
                        viewHolder.blackDesc6.setVisibility(View.VISIBLE);
                        viewHolder.blackDesc6.setText("允许联网" + suffix);
                    } else {
                        String suffix = VPNGlobalSettingCard.isVpnSwitchOn() ? "需结合任务设置" : "屏蔽联网未开启";
                        viewHolder.blackDesc6.setVisibility(View.VISIBLE);
                        viewHolder.blackDesc6.setText("禁止联网（" + suffix + "）");
                    }
                    // A summary is shown only when no usage limit is set.
                    showSummary = !limitOther;
                    noStricMode = false;
                }

                // 补充阻止通知的描述
                if (!FilterNoticeGlobalSettingCard.isWhitelistAdvancedMode()) {
                    if (FilterNoticeGlobalSettingCard.isWhitelistEasyMode() && FilterNoticeGlobalSettingCard.isFilterNoticeEnabled()) {
                        viewHolder.blackDesc7.setVisibility(View.VISIBLE);
                        viewHolder.blackDesc7.setText("允许通知（简易模式、跟随使用限制）");
                    } else if (!limitOther) {
                        showSummary = true;
                        if (advancedSetting.effect_in_filter_notice_follow_forbidden) {
                            // 跟随限制，但没有其他限制，设置无效
                            noStricModeForUtils = false;
                            viewHolder.blackDesc3.setVisibility(View.VISIBLE);
                            viewHolder.blackDesc3.setText("屏蔽通知跟随使用限制但不生效，请重新设置");
                            viewHolder.blackDesc4.setVisibility(View.VISIBLE);
                            viewHolder.blackDesc4.setText("或检查【屏蔽通知】的设置");
                        } else if (appDefaultFilterNotice ? !advancedSetting.effect_in_filter_notice_white_list_forbidden_connect : advancedSetting.effect_in_filter_notice) {
                            // 允许通知，但不会生效
                            noStricModeForUtils = false;
                            viewHolder.blackDesc3.setVisibility(View.VISIBLE);
                            viewHolder.blackDesc3.setText("允许通知但不生效，请重新设置");
                            viewHolder.blackDesc4.setVisibility(View.VISIBLE);
                            viewHolder.blackDesc4.setText("或检查【屏蔽通知】的设置");
                        }
                    }
                } else {
                    // In forced mode row 7 always states the notification rule, and
                    // noStricModeForUtils becomes false regardless of the choice.
                    if (advancedSetting.effect_in_filter_notice_follow_forbidden) {
                        String suffix = FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() ? "（需结合任务设置）" : "（屏蔽通知未开启）";
                        viewHolder.blackDesc7.setVisibility(View.VISIBLE);
                        viewHolder.blackDesc7.setText("屏蔽通知跟随使用限制" + suffix);
                    } else if (appDefaultFilterNotice ? !advancedSetting.effect_in_filter_notice_white_list_forbidden_connect : advancedSetting.effect_in_filter_notice) {
                        String suffix = FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() ? "（需结合任务设置）" : "";
                        viewHolder.blackDesc7.setVisibility(View.VISIBLE);
                        viewHolder.blackDesc7.setText("允许通知" + suffix);
                    } else {
                        String suffix = FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() ? "需结合任务设置" : "屏蔽通知未开启";
                        viewHolder.blackDesc7.setVisibility(View.VISIBLE);
                        viewHolder.blackDesc7.setText("禁止通知（" + suffix + "）");
                    }
                    if (!limitOther) {
                        showSummary = true;
                    }
                    noStricModeForUtils = false;
                }
                // The summary overwrites row 1, replacing any network warning placed there while
                // its second line on row 2 stays. For example, follow-limits with no other limit
                // ends as "forbidden to use" with row 2 still visible.
                if (showSummary) {
                    if (noStricMode && noStricModeForUtils) {
                        viewHolder.blackDesc1.setVisibility(View.VISIBLE);
                        viewHolder.blackDesc1.setText("不做限制，可以任意使用");
                        // This writes into the advancedSetting object held by this item, so on the
                        // next bind the whiteList check above takes the exemption path.
                        advancedSetting.whiteList = true;
                    } else {
                        viewHolder.blackDesc1.setVisibility(View.VISIBLE);
                        viewHolder.blackDesc1.setText("禁止使用");
                    }
                }
            }
            // Tests the system flag bit to label the app as a system or user app, for both list
            // kinds.
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                viewHolder.appNameDescribe.setText(R.string.system_app);
            } else {
                viewHolder.appNameDescribe.setText(R.string.user_app);
            }
        } else {
            // Rows without app details collapse the whole block, so stale details from a recycled
            // row are not shown.
            viewHolder.monitorAppItem.setVisibility(View.GONE);
        }
    }


    /**
     * The field above stores this listener as a raw type, so the item passed to the callbacks is
     * not type-checked against T.
     */
    public interface ItemActionListener<T extends ComparableWhiteList> {
        void onItemClick(T item);

        void onItemLongClick(T item, int level);
    }

    /**
     * Pairs with inflateItemView: the view must come from that layout, or the view lookups in
     * NormalViewHolder find nothing.
     */
    public static BaseListGroupAdapter.GroupViewHolder createViewHolder(View itemView) {
        return new NormalViewHolder(itemView);
    }

    public static View inflateItemView(ViewGroup parent) {
        // Inflated with the parent's context for its theme, and not attached, so the list
        // container adds the view itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_normal_with_detail, parent, false);
    }

    /**
     * Looks up every child view once, when the holder is created, so binding only sets text,
     * visibility and state.
     */
    public static class NormalViewHolder extends BaseListGroupAdapter.GroupViewHolder {
        public TextView descText;
        public AppCompatRadioButton selectedRadio;
        /**
         * Hidden in the constructor and never touched during binding; selection uses selectedRadio
         * and multiSelectBox instead.
         */
        public CheckBox selectedCheckBox;
        public CheckBox multiSelectBox;

        public View monitorAppItem;
        public TextView appNameDescribe;
        public TextView appNameText;
        public ImageView appIcon;
        public TextView blackDesc1;
        public TextView blackDesc2;
        public TextView blackDesc3;
        public TextView blackDesc4;
        public TextView blackDesc5;
        public TextView blackDesc6;
        public TextView blackDesc7;
        public TextView blackDesc8;

        public NormalViewHolder(View itemView) {
            super(itemView);
            descText = (TextView) itemView.findViewById(R.id.desc);
            selectedRadio = itemView.findViewById(R.id.is_selected);
            multiSelectBox = itemView.findViewById(R.id.multy_selected);
            monitorAppItem = itemView.findViewById(R.id.item_monitor_black_app_list);
            // The detail block's background is cleared so it draws over the row's own background.
            monitorAppItem.setBackground(null);
            appNameText = itemView.findViewById(R.id.app_name);
            appIcon = itemView.findViewById(R.id.app_icon);
            appNameDescribe = itemView.findViewById(R.id.app_name_describe);
            blackDesc1 = itemView.findViewById(R.id.black_desc_1);
            blackDesc2 = itemView.findViewById(R.id.black_desc_2);
            blackDesc3 = itemView.findViewById(R.id.black_desc_3);
            blackDesc4 = itemView.findViewById(R.id.black_desc_4);
            blackDesc5 = itemView.findViewById(R.id.black_desc_5);
            blackDesc6 = itemView.findViewById(R.id.black_desc_6);
            blackDesc7 = itemView.findViewById(R.id.black_desc_7);
            blackDesc8 = itemView.findViewById(R.id.black_desc_8);

            // Hidden once here; bindViewHolder never changes its visibility.
            selectedCheckBox = itemView.findViewById(R.id.is_selected_cb);
            selectedCheckBox.setVisibility(View.GONE);
        }
    }
}
