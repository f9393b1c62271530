/*
 * Fills the tab with three statistics cards, one per job type, each given a TypeProvider that
 * supplies its type key, palette and title texts. The provider builds each title from the name,
 * the total and the unit.
 */
package com.pl.getaway.component.fragment.usage;

import com.pl.getaway.component.Activity.statistics.StatisticsCardWithType;
import com.pl.getaway.component.fragment.BaseRecyclerFragment;

/**
 * The "任务统计" tab: the last seven days of pomodoro, phone monitoring and sleep jobs, one chart
 * each; a tap on a chart opens that type's job statistics.
 */
public class UsageJobFragment extends BaseRecyclerFragment {
    @Override
    public void initViews() {
        cards.add(new StatisticsCardWithType(getActivity(), new TypeProvider("statistics_type_pomodoro",
                StatisticsCardWithType.paletteGreen, "番茄工作", "个番茄")));
        cards.add(new StatisticsCardWithType(getActivity(), new TypeProvider("statistics_type_punish",
                StatisticsCardWithType.paletteRed, "监督玩机", "分钟监督")));
        cards.add(new StatisticsCardWithType(getActivity(), new TypeProvider("statistics_type_sleep",
                StatisticsCardWithType.paletteOrange, "睡眠计划", "次睡眠")));
    }

    /**
     * Its fields are set once in the constructor; the colors array is the palette constant passed
     * in.
     */
    public static class TypeProvider implements StatisticsCardWithType.CardDataProvider {
        public final String type;
        public final String[] colors;
        public final String name;
        public final String unit;

        public TypeProvider(String type, String[] colors, String name, String unit) {
            this.type = type;
            this.colors = colors;
            this.name = name;
            this.unit = unit;
        }

        @Override
        public String[] getColors() {
            return colors;
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public String getEmptyTitle() {
            // Used when there is nothing to count, for example "睡眠计划：近7天暂无记录".
            return name + "：近7天暂无记录";
        }

        @Override
        public String getTitle(int totalNumber) {
            // For example, name "番茄工作", total 3 and unit "个番茄" give "番茄工作：近7天共3个番茄".
            return name + "：近7天共" + totalNumber + unit;
        }
    }
}
