/*
 * Shows the locally stored points history as a divided list and explains the figures through a
 * help dialog. onCreate sets up the status bar, toolbar and list, then creates the loading dialog
 * and starts the load. The load reads every saved record in a Callable through the RxUtils IO/main
 * transformer. The list then goes to onHistoryLoaded, which hands it to the adapter, redraws the
 * rows and closes the dialog. The help menu item opens a notice dialog whose neutral button opens
 * the points rules.
 */
package com.pl.getaway.component.Activity.points;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.DividerItemDecoration;
import com.pl.getaway.component.fragment.me.PointsCard;
import com.pl.getaway.databinding.ActivityPointHistoryBinding;
import com.pl.getaway.db.PointsHistorySaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.RxUtils;

import app.shared.DensityUtil;
import app.shared.LoadingDialog;
import app.shared.StatusBarUtil;

import io.reactivex.Observable;

import java.util.List;

public class PointHistoryActivity extends BaseActivity {

    private ActivityPointHistoryBinding binding;
    private LoadingDialog loadingDialog;
    private PointHistoryAdapter adapter;

    /**
     * Wraps the static loader so the lambda in loadHistoryAsync can return it from a Callable; any
     * exception it throws goes to the Observable instead of being caught here.
     */
    private static List<PointsHistorySaver> queryPointHistory() throws Exception {
        return PointsHistorySaver.loadAllPointHistory();
    }


    /**
     * Replaces the adapter's whole list and redraws every row, since setPoints itself does not
     * notify the RecyclerView; the dialog shown in loadHistoryAsync is closed here.
     */
    private void onHistoryLoaded(List<PointsHistorySaver> pointsHistorySavers) {
        adapter.setPoints(pointsHistorySavers);
        adapter.notifyDataSetChanged();
        loadingDialog.dismiss();
    }

    /**
     * 启动加载
     */
    private void loadHistoryAsync() {
        // The dialog is shown before subscribing, so it is already visible when the result arrives
        // and onHistoryLoaded dismisses it.
        loadingDialog.show();
        Observable.fromCallable(() -> {
                    return queryPointHistory();
                })
                .compose(RxUtils.observableIoMainTransformer())
                .subscribe(RxUtils.createOnNext(pointsHistorySavers -> onHistoryLoaded(pointsHistorySavers)));
    }


    private void setupRecyclerView() {
        adapter = new PointHistoryAdapter(this);
        binding.pointHistoryList.setLayoutManager(new LinearLayoutManager(this));
        final DividerItemDecoration itemDecoration = new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.situation_divider));
        // One dp converted to pixels and truncated by the int cast, for example 2.75 px on a 2.75
        // density screen becomes a 2 px divider.
        itemDecoration.setDividerSize((int) DensityUtil.dp2px(1.0F));
        binding.pointHistoryList.addItemDecoration(itemDecoration);
        binding.pointHistoryList.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(
                this,
                (ViewGroup) getWindow().getDecorView(), true,
                R.color.new_ui_status_bar);
        binding = ActivityPointHistoryBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The adapter must exist before loadHistoryAsync, and the loading dialog must exist before
        // it because the load calls show() right away; reordering these three calls would hit null
        // fields.
        setupRecyclerView();
        loadingDialog = new LoadingDialog(this);
        loadHistoryAsync();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_help_menu, menu);
        tintToolbar(this, binding.toolbar);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the help item is handled and consumed here; every other item, such as the home-up
        // arrow, falls through to the base class.
        if (id == R.id.action_help) {
            // The positive button only closes the dialog, and the neutral button opens the points
            // rules. The message warns that history is not uploaded automatically, that balances
            // are for reference only, and that balances from older versions appear as 0.
            DialogUtil.showCallbackDialogForActivity(this, new DialogUtil.DefaultDialogCallback() {

                @Override
                public void onNeutralClick() {
                    PointsCard.showPointsRuler(PointHistoryActivity.this);
                }

                @Override
                public String getPositiveText() {
                    return getString(R.string.confirm_known);
                }

                @Override
                public String getNeutralText() {
                    return getString(R.string.get_point);
                }

                @Override
                public String getMessage() {
                    return "注意：\n" +
                            "1、积分历史记录不会自动上传到云端，因此无法展示所有历史数据，如果需要手动保存到云端，请前往【统计功能设置】->【同步历史数据】\n\n" +
                            "2、积分结余和锁定积分结余仅供参考\n\n" +
                            "3、由于历史版本未记录积分结余，因此统一显示为0，请不要在意";
                }
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
