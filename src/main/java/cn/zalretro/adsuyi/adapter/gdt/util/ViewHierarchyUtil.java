package cn.zalretro.adsuyi.adapter.gdt.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Looks for a platform container around or inside an ad container.
 */
public class ViewHierarchyUtil {

    /**
     * @return index 0: the view to wrap (the ad container itself); index 1: the nearest view of
     * containerClass, first the container and its ancestors, then its descendants, or null.
     */
    public static ViewGroup[] findContainers(ViewGroup adContainer, Class<?> caller, Class<? extends ViewGroup> containerClass) {
        ViewGroup found = null;
        ViewParent p = adContainer;
        while (p instanceof ViewGroup) {
            if (containerClass.isInstance(p)) {
                found = (ViewGroup) p;
                break;
            }
            p = p.getParent();
        }
        if (found == null) {
            found = findChild(adContainer, containerClass);
        }
        return new ViewGroup[]{adContainer, found};
    }

    public static ViewGroup findChild(ViewGroup parent, Class<? extends ViewGroup> containerClass) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (containerClass.isInstance(child)) {
                return (ViewGroup) child;
            }
            if (child instanceof ViewGroup) {
                ViewGroup inner = findChild((ViewGroup) child, containerClass);
                if (inner != null) return inner;
            }
        }
        return null;
    }
}
