package com.pl.getaway.view;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.punish.SelectedListAdcanceSettingAdapterInPunish;
import com.pl.getaway.component.baseCard.DividerItemDecoration;
import com.pl.getaway.getaway.fast.R;

import java.util.List;

/**
 * 选择要打开的Activity
 */
class PunishView$19 extends SimpleDialog.Builder {

    public RecyclerView appList;
    public SelectedListAdcanceSettingAdapterInPunish adapter;
    public ImageButton editButton;
    public TextView titleView;

    public final PunishView punishView;
    public final List resolveInfos;
    public final ApplicationInfo appInfo;

    public PunishView$19(PunishView punishView, int layoutId, List resolveInfos, ApplicationInfo appInfo) {
        super(layoutId);
        this.punishView = punishView;
        this.resolveInfos = resolveInfos;
        this.appInfo = appInfo;
    }

    @Override
    public void onBuildDone(Dialog dialog) {
        dialog.layoutParams(-1, -2);
        dialog.contentMargin(0);
        // The list is ready at build time, so the loading indicator shared with the whitelist
        // layout is hidden at once.
        dialog.findViewById(R.id.loading_white_list).setVisibility(View.GONE);
        appList = (RecyclerView) dialog.findViewById(R.id.selectedApp);
        appList.setVisibility(View.VISIBLE);
        titleView = (TextView) dialog.findViewById(R.id.selectedApp_tv);
        editButton = (ImageButton) dialog.findViewById(R.id.edit_button);
        // The shared layout's title view is reused to show the chooser prompt instead.
        titleView.setText(R.string.open_selected);
        editButton.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(punishView.context, LinearLayoutManager.VERTICAL, false);
        appList.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(punishView.context, 1);
        dividerItemDecoration.setDrawable(punishView.context.getResources().getDrawable(R.drawable.situation_divider));
        appList.addItemDecoration(dividerItemDecoration);
        adapter = new SelectedListAdcanceSettingAdapterInPunish(punishView.context);
        adapter.setResolveInfos(resolveInfos);
        adapter.setListener(new ResolveItemListener(this));
        appList.setAdapter(adapter);
    }

    @Override
    public void onPositiveActionClicked(DialogFragment fragment) {
        this.punishView.onClosed();
    }

    @Override
    public void onNegativeActionClicked(DialogFragment fragment) {
        this.punishView.onClosed();
    }
}
