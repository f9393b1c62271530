package com.pl.getaway.component.Activity.monitorlist;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.appmonitor.AppMonitorSituation;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;

import app.shared.Callback;
import app.shared.Predicate;

import java.util.List;

/**
 * Pairs an installed app with its own blacklist setting so both can travel together through a
 * Parcel or a dialog callback.
 */
public class ApplicationInfoWrap implements Parcelable {
    public ApplicationInfo appInfo;
    public MonitorBlackListSaver.AdvancedBlackSetting advancedSetting;

    public ApplicationInfoWrap() {

    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other swaps appInfo and advancedSetting on restore.
     */
    public ApplicationInfoWrap(Parcel in) {
        appInfo = in.readParcelable(ApplicationInfo.class.getClassLoader());
        advancedSetting = in.readParcelable(MonitorBlackListSaver.AdvancedBlackSetting.class.getClassLoader());
    }

    public static final Creator<ApplicationInfoWrap> CREATOR = new Creator<ApplicationInfoWrap>() {
        @Override
        public ApplicationInfoWrap createFromParcel(Parcel in) {
            return new ApplicationInfoWrap(in);
        }

        @Override
        public ApplicationInfoWrap[] newArray(int size) {
            return new ApplicationInfoWrap[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either field may be null here; writeParcelable accepts null and the reading constructor
        // restores it as null.
        dest.writeParcelable(appInfo, flags);
        dest.writeParcelable(advancedSetting, flags);
    }

    /**
     * Receives the edited setting together with the apps it was applied to, or a dismissal when
     * the dialog closes without confirming.
     */
    public interface AdvancedSettingCallback {
        void onConfirm(List<ApplicationInfoWrap> list, MonitorBlackListSaver.AdvancedBlackSetting setting);

        void onDismiss();
    }

    /**
     * Same as AdvancedSettingCallback, plus onTryOpen for the neutral try-open button that only
     * the punish dialog shows.
     */
    public interface PunishSettingCallback {
        void onConfirm(List<ApplicationInfoWrap> list, MonitorBlackListSaver.AdvancedBlackSetting setting);

        void onTryOpen();

        void onDismiss();
    }

    /**
     * parentSetting seeds the dialog and allowDelete is passed on to the builder; the fragment is
     * shown with a null tag, so repeated calls stack dialogs.
     */
    public static void showAdvancedSettingDialog(BaseActivity activity, MonitorBlackListSaver.AdvancedBlackSetting parentSetting, boolean allowDelete, List<ApplicationInfoWrap> appsToSet, AdvancedSettingCallback callback) {
        final Dialog.Builder builder = new ApplicationInfoWrap$2(activity, appsToSet, parentSetting, callback, allowDelete);
        builder
                .positiveAction(activity.getString(R.string.confirm))
                .negativeAction(activity.getString(R.string.cancel))
                .contentView(R.layout.dialog_monitor_black_advance_setting);
        DialogFragment.newInstance(builder).show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Uses the same layout as the advanced dialog but adds a neutral try-open action routed to
     * PunishSettingCallback.onTryOpen.
     */
    public static void showPunishSettingDialog(BaseActivity activity, MonitorBlackListSaver.AdvancedBlackSetting parentSetting, boolean allowDelete, List<ApplicationInfoWrap> appsToSet, PunishSettingCallback callback) {
        final Dialog.Builder builder = new ApplicationInfoWrap$4(activity, appsToSet, parentSetting, callback, allowDelete);
        builder
            .positiveAction(activity.getString(R.string.confirm))
            .negativeAction(activity.getString(R.string.cancel))
            .neutralAction(activity.getString(R.string.punish_white_list_try_open))
            .contentView(R.layout.dialog_monitor_black_advance_setting);
        DialogFragment.newInstance(builder).show(activity.getSupportFragmentManager(), null);
    }

    /**
     * allowModify is a predicate on the situation, passed to the builder together with
     * allowDelete; onDismiss is handed to the builder as well.
     */
    public static void showIndividualSettingDialog(BaseActivity activity, AppMonitorSituation situation, List<ApplicationInfoWrap> savedAppsToSet, Predicate<AppMonitorSituation, Boolean> allowModify, boolean allowDelete, Callback onDismiss) {
        final Dialog.Builder builder = new ApplicationInfoWrap$3(activity, savedAppsToSet, allowDelete, situation, allowModify, onDismiss);
        builder.positiveAction(activity.getString(R.string.confirm_save))
                .negativeAction(activity.getString(R.string.cancel))
                .contentView(R.layout.dialog_monitor_black_list_advance_setting_individual);
        DialogFragment.newInstance(builder).show(activity.getSupportFragmentManager(), null);
    }
}
