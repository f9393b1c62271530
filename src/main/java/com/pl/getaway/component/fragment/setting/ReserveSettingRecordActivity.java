/*
 * Lists the stored reserve settings in a RecyclerView and shows an empty layout when there are
 * none. onCreate builds the view, adapter and loading dialog, then loads. reload() shows the
 * dialog, reads the savers from ReserveSettingSaver with the current showAll flag through an
 * RxUtils transformer, and hands the list to showSettings. showSettings swaps between the empty
 * and list views, feeds the adapter and closes the dialog. One menu action toggles showAll and
 * reloads; another shows a help dialog.
 */
package com.pl.getaway.component.fragment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.databinding.ActivityReserveSettingRecordBinding;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.RxUtils;

import io.reactivex.Observable;
import app.shared.LoadingDialog;
import app.shared.CollectionUtil;
import app.shared.StatusBarUtil;

import java.util.List;

public class ReserveSettingRecordActivity extends BaseActivity {
  public ActivityReserveSettingRecordBinding binding;
  public ReserveSettingRecordAdapter adapter;
  public LoadingDialog loadingDialog;
  /**
   * Passed to loadAllReserveSettingSavers; it starts false and the show-all menu item flips it.
   */
  public boolean showAll = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtil.setupStatusBar(this, (ViewGroup) getWindow().getDecorView(), true, R.color.new_ui_status_bar);
    binding = ActivityReserveSettingRecordBinding.inflate(LayoutInflater.from(this));
    setContentView(binding.getRoot());
    setSupportActionBar(binding.toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // The adapter and the loading dialog must exist before reload(), which uses both.
    setupRecyclerView();
    loadingDialog = new LoadingDialog(this);
    reload();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.activity_reserve_setting_menu, menu);
    tintToolbar(this, binding.toolbar);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    if (menuItem.getItemId() == R.id.action_show_all) {
      // This branch falls through to the superclass call rather than returning true.
      showAll = !showAll;
      reload();
    } else if (menuItem.getItemId() == R.id.action_help) {
      // Shows fixed help text with a single acknowledge button.
      DialogUtil.showCallbackDialog(this,
          new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getMessage() {
              return "注意：\n" +
                  "此处统一展示所有已经设置好的【定时开启/关闭功能】，方便查看和调整   \n\n" +
                  "PS：高级会员才可设置/修改，但预定好日期后，即使会员失效也会执行    \n\n" +
                  "PSPS：定时关闭功能的设置不会同步到云端";
            }

            @Override
            public String getPositiveText() {
              return getString(R.string.confirm_known);

            }
          });
      return true;
    }
    return super.onOptionsItemSelected(menuItem);
  }

  public final void setupRecyclerView() {
    adapter = new ReserveSettingRecordAdapter(this);
    binding.reserveSettingList.setLayoutManager(new LinearLayoutManager(this));
    binding.reserveSettingList.setAdapter(adapter);
  }

  public final void reload() {
    loadingDialog.show();
    // The load runs through Observable with RxUtils.contextTransformer() applied, and the result is
    // delivered to showSettings. The loading dialog is dismissed only in showSettings, so if the
    // load fails it stays on screen.
    Observable.fromCallable(this::loadReserveSettings)
        .compose(RxUtils.<List<ReserveSettingSaver>>observableIoMainTransformer())
        .subscribe(RxUtils.createOnNext(result -> {
          showSettings(result);
        }));
  }

  private void showSettings(List<ReserveSettingSaver> reserveSettingSavers) {
    // When CollectionUtil.isEmpty reports no settings, the empty layout replaces the list; the
    // result is handed to the adapter in both cases.
    if (CollectionUtil.isEmpty(reserveSettingSavers)) {
      binding.emptyLayout.setVisibility(View.VISIBLE);
      binding.reserveSettingList.setVisibility(View.GONE);
    } else {
      binding.emptyLayout.setVisibility(View.GONE);
      binding.reserveSettingList.setVisibility(View.VISIBLE);
    }
    adapter.setSettingSavers(reserveSettingSavers);
    // Redraws all rows after the new list is handed to the adapter.
    adapter.notifyDataSetChanged();
    loadingDialog.dismiss();
  }

  /**
   * Runs inside fromCallable, so an exception thrown here goes into the Rx chain rather than to
   * the caller of reload().
   */
  private List<ReserveSettingSaver> loadReserveSettings() throws Exception {
    return ReserveSettingSaver.loadAllReserveSettingSavers(showAll);
  }
}
