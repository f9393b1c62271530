/*
 * Combines two separate signals, the hidden state and the user-visible hint, into a single "really
 * visible" state, and calls onRealShow or onRealHide only when that combined state flips. It also
 * swaps child fragments inside a container by hiding the current child and adding or showing the
 * new one, and it tracks which child is current.
 */
package com.pl.getaway.component.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.shared.Logger;

/**
 * 想要处理hidden事件最好继承自这个，提供选中，遮盖事件的处理；
 */
public class BaseFragment extends Fragment {
    /**
     * Null means no state has been computed yet, so the first updateVisibility call always fires
     * either onRealShow or onRealHide.
     */
    public Boolean userVisible = null;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    public final void updateVisibility() {
        Boolean lastVisible = userVisible;
        // Needs both conditions, so a fragment that is not hidden but has a false hint still
        // counts as hidden. For example, a fragment in a non-selected pager tab.
        boolean visible = !isHidden() && getUserVisibleHint();
        if (visible) {
            userVisible = true;
            if (lastVisible == null || !lastVisible) {
                onRealShow();
            }
        } else {
            userVisible = false;
            if (lastVisible == null || lastVisible) {
                onRealHide();
            }
        }
    }

    public boolean isRealVisible() {
        // Before the first update (null), this reports false.
        return userVisible == null ? false : userVisible;
    }

    public void onRealHide() {
        if (Logger.isEnabled()) Logger.logTag("BaseFragment", getClass().getSimpleName() + " onRealHide");
    }

    public void onRealShow() {
        if (Logger.isEnabled()) Logger.logTag("BaseFragment", getClass().getSimpleName() + " onRealShow");
    }

    public Fragment currentChild;

    /**
     * Adds the child with its class name as tag and hides the previous child. Passing the same
     * instance again does nothing, so it is not added twice.
     */
    public void addChildFragment(int containerId, Fragment child) {
        if (currentChild == child) {
            // do nothing when adding the same child
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (currentChild != null) {
            transaction.hide(currentChild);
        }
        transaction.add(containerId, child, child.getClass().getName());
        transaction.commit();
        currentChild = child;
    }

    /**
     * Only shows a child and never adds it. Unlike addChildFragment, it commits even after state
     * has been saved.
     */
    public void showChildFragment(Fragment child) {
        if (currentChild != null && currentChild == child) {
            // do nothing when showing the current child
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (currentChild != null) {
            transaction.hide(currentChild);
        }
        transaction.show(child);
        transaction.commitAllowingStateLoss();
        currentChild = child;
    }
}
