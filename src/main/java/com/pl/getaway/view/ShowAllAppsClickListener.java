/*
 * Handles the show-all-apps button of the white-list dialog: each click flips edit mode, then
 * rewrites the hint text, the saver name view and the adapter's display flag to match the new
 * state, all read back through PunishView.WhiteListDialogBuilder's static accessors.
 */
package com.pl.getaway.view;

import android.text.TextUtils;
import android.view.View;

import com.pl.getaway.getaway.fast.R;

public class ShowAllAppsClickListener implements View.OnClickListener {
    public final PunishView.WhiteListDialogBuilder dialog;

    public ShowAllAppsClickListener(PunishView.WhiteListDialogBuilder dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Until the adapter exists every click only shows a loading toast, so edit mode never
        // flips while the list is still loading.
        if (dialog.adapter == null) {
            dialog.punishView.toaster.showText("正在加载~");
            return;
        }
        if (id == R.id.show_all_apps) {
            PunishView.WhiteListDialogBuilder.setEditEnabled(dialog, !PunishView.WhiteListDialogBuilder.getEditEnabled(dialog));
            String selectedIntro = dialog.punishView.context.getString(R.string.open_selected);
            // The hint is the same intro line plus a second line chosen by the new edit state.
            String tip = PunishView.WhiteListDialogBuilder.getEditEnabled(dialog) ? selectedIntro + "\n" + dialog.punishView.context.getString(R.string.show_all_apps_can_not_open) : selectedIntro + "\n" + dialog.punishView.context.getString(R.string.show_can_open_apps);

            PunishView.WhiteListDialogBuilder.getSaverNameView(dialog).setText(PunishView.WhiteListDialogBuilder.getSaverName(dialog));
            // The saver name is shown only when a name exists and edit mode is now on.
            if (TextUtils.isEmpty(PunishView.WhiteListDialogBuilder.getSaverName(dialog)) || !PunishView.WhiteListDialogBuilder.getEditEnabled(dialog))
                PunishView.WhiteListDialogBuilder.getSaverNameView(dialog).setVisibility(View.GONE);
            else
                PunishView.WhiteListDialogBuilder.getSaverNameView(dialog).setVisibility(View.VISIBLE);
            PunishView.WhiteListDialogBuilder.getSelectedAppView(dialog).setText(tip);
            // The adapter's flag follows the new edit state, so list and hint change together.
            dialog.adapter.setShowSelected(PunishView.WhiteListDialogBuilder.getEditEnabled(dialog));
        }
    }
}
