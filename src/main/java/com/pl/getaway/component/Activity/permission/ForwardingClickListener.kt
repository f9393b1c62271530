/*
 * Wraps another click listener and passes each click, with its view, straight through to it.
 */
package com.pl.getaway.component.Activity.permission

import android.view.View

class ForwardingClickListener(
    private val listener: View.OnClickListener
) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.onClick(v)
    }
}
