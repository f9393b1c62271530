/*
 * Click handler shared by the statistics cards: when the fragment has a callback, it passes on the
 * fragment's time label text, its selected days and the load task's filtered punish records; with
 * no callback a click does nothing.
 */
package com.pl.getaway.component.fragment.statistics;

import android.view.View;

public class CardClickListener implements View.OnClickListener {
    public final PunishLoadTask loadTask;

    public CardClickListener(PunishLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void onClick(View v) {
      PunishJobStatisticsFragment punishJobStatisticsFragment = loadTask.fragment;
      if(punishJobStatisticsFragment.callback != null) {
          punishJobStatisticsFragment.callback.onDataChanged(loadTask.fragment.timeView.getText().toString(),
                  punishJobStatisticsFragment.selectedDays,
                  loadTask.punishSavers);
      }
    }
}
