package app.shared;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.component.fragment.punish.app.AppMonitorSimpleModeSituationSettingCard;
import com.pl.getaway.databinding.CardPunishAppMonitorSearchBinding;

/**
 * Header of the app monitor job list: a search box that filters the situations of the setting
 * card, and a row that switches the card between the task list and the grouping by app.
 */
public class AppMonitorHeaderCard extends AbsFrameLayoutCard {
    public CardPunishAppMonitorSearchBinding binding;
    public AppMonitorSimpleModeSituationSettingCard settingCard;

    public AppMonitorHeaderCard(Context context, AppMonitorSimpleModeSituationSettingCard settingCard) {
        super(context);
        this.settingCard = settingCard;
        initView(context);
    }

    public final void initView(Context context) {
        binding = CardPunishAppMonitorSearchBinding.inflate(LayoutInflater.from(context), this, true);
        binding.searchEt.setHint("可以搜索APP名");
        binding.searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while there is text; every change filters the list.
                binding.searchDelete.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                settingCard.filterApps(s.toString());
            }
        });
        binding.searchDelete.setOnClickListener(this::clearSearch);
        binding.sortLayout.setOnClickListener(this::switchSortType);
        refresh();
    }

    private void clearSearch(View view) {
        binding.searchEt.setText("");
    }

    private void switchSortType(View view) {
        settingCard.setSortTypeApp(!settingCard.sortTypeApp);
        refresh();
    }

    @Override
    public void refresh() {
        binding.sortTv.setText(settingCard.sortTypeApp ? "按APP分组" : "按任务排列");
    }
}
