package com.pl.getaway.view;

import android.text.TextUtils;
import android.view.View;

import com.pl.getaway.getaway.fast.R;

public class ShowAllAppsClickListener implements View.OnClickListener {
    public final PunishView$16 dialog;

    public ShowAllAppsClickListener(PunishView$16 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (dialog.adapter == null) {
            dialog.punishView.toaster.showText("正在加载~");
            return;
        }
        if (id == R.id.show_all_apps) {
            PunishView$16.setEditEnabled(dialog, !PunishView$16.getEditEnabled(dialog));
            String selectedIntro = dialog.punishView.context.getString(R.string.open_selected);
            String tip = PunishView$16.getEditEnabled(dialog) ? selectedIntro + "\n" + dialog.punishView.context.getString(R.string.show_all_apps_can_not_open) : selectedIntro + "\n" + dialog.punishView.context.getString(R.string.show_can_open_apps);

            PunishView$16.getSaverNameView(dialog).setText(PunishView$16.getSaverName(dialog));
            if (TextUtils.isEmpty(PunishView$16.getSaverName(dialog)) || !PunishView$16.getEditEnabled(dialog))
                PunishView$16.getSaverNameView(dialog).setVisibility(View.GONE);
            else
                PunishView$16.getSaverNameView(dialog).setVisibility(View.VISIBLE);
            PunishView$16.getSelectedAppView(dialog).setText(tip);
            dialog.adapter.setShowAllApps(PunishView$16.getEditEnabled(dialog));
        }
    }
}
