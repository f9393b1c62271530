/*
 * Stores the index of each newly selected ViewPager page in the activity's pendingPage field.
 * Scroll progress and scroll state changes are ignored.
 */
package com.pl.getaway.component.Activity.permission

import androidx.viewpager.widget.ViewPager

class PageChangeListener(private val activity: CheckPermissionActivity) :
    ViewPager.OnPageChangeListener {
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int,
    ) {
    }

    override fun onPageSelected(position: Int) {
        activity.pendingPage = position
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

}
