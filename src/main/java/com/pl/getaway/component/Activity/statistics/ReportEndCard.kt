/*
 * A card that inflates view_report_end into itself. When it is created from code with a callback,
 * tapping anywhere on the card runs that callback.
 */
package com.pl.getaway.component.Activity.statistics

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.shared.CallableTask
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard
import com.pl.getaway.getaway.fast.R

class ReportEndCard : AbsFrameLayoutCard {

    var alreadyStart = false

    /**
     * Only this code-facing constructor wires the tap callback. The XML constructors leave the
     * card without a click action until setShareClickListener is called.
     */
    constructor(context: Context, func0: CallableTask<Void?>) : super(context) {
        initView(context)
        setShareClickListener(func0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    ) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView(context)
    }

    fun initView(context: Context) {
        cardContext = context
        LayoutInflater.from(context).inflate(R.layout.view_report_end, this, true)
        // refresh has an empty body here, so this call only meets the base card's contract.
        this.refresh()
    }

    fun setShareClickListener(func0: CallableTask<Void?>) {
        // The listener is set on the whole card, so any tap on its area calls func0.
        setOnClickListener { v -> func0.call() }
    }

    override fun refresh() {

    }
}
