package app.shared;

import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.situation.SituationScore;

import java.util.List;

/**
 * 名单类设置（白名单、黑名单、分类、页面卸载名单、白噪音名单）的共同部分：名称、创建序号、
 * 类型名，以及名单里的包名或高级设置。
 */
public interface ComparableWhiteList {

    String getName();

    void setName(String name);

    Long getCreateId();

    /**
     * The kind of list, as shown to the user.
     */
    String getTypeName();

    String getObjectId();

    /**
     * The package names in the list.
     */
    List<String> convertToList();

    /**
     * The per-app settings in the list, or null for lists that have none.
     */
    List<MonitorBlackListSaver.AdvancedBlackSetting> convertToAdvancedSetting();

    /**
     * How much stricter this list is than the other one; each kind of list reads the two flags
     * in its own way.
     */
    SituationScore compareStrick(ComparableWhiteList other, boolean flag1, boolean flag2);
}
