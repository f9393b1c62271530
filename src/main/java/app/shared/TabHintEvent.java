/*
 * Carries the pages whose tab should show a hint dot, and records which of them have already shown
 * it.
 */
package app.shared;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签提示的事件：fragmentClasses 中的页面在标签上显示提示点
 */
public class TabHintEvent {
    public List<Class> fragmentClasses;
    public List<Class> shownClasses = new ArrayList<>();

    public void markShown(Class fragmentClass) {
        if (!shownClasses.contains(fragmentClass)) {
            shownClasses.add(fragmentClass);
        }
    }
}
