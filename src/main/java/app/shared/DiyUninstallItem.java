package app.shared;

import androidx.core.util.Pair;

import com.pl.getaway.component.fragment.labs.page.PageUninstallList;
import com.pl.getaway.db.setting.DiyUninstallSaver;

/**
 * 自定义屏蔽页面列表中的一行：一条屏蔽规则及其在当前名单中的开关状态，或按应用分组的标题行。
 */
public class DiyUninstallItem {
    public DiyUninstallSaver saver;
    /**
     * The rule's switches in the list being edited.
     */
    public PageUninstallList pageUninstall;
    /**
     * The switches as loaded, to tell whether anything was changed.
     */
    public PageUninstallList originalPageUninstall;
    public boolean isInUseByOtherComposites;

    public boolean isHeader;
    /**
     * Side-bar letter and the app label of a header row.
     */
    public Pair<String, String> header;
    public Pair<String, String> letter;
    /**
     * Position among the rule rows, from 1; header rows have none.
     */
    public int itemIndex;
    public int sortIndex;

    public DiyUninstallItem() {
    }

    /**
     * A rule row whose switches start as the saver's own, under the given list entry id.
     */
    public DiyUninstallItem(DiyUninstallSaver saver, Long id) {
        this.saver = saver;
        this.pageUninstall = PageUninstallList.convert(saver);
        this.pageUninstall.id = id;
        this.originalPageUninstall = pageUninstall.clone();
    }
}
