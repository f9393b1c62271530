package app.shared

import android.view.View
import com.pl.getaway.getaway.fast.R

/**
 * Controller of a chart card. The card's toolbar holds two buttons, help on the left and update on
 * the right; they stay disabled while the chart animates in and come back when it ends.
 */
open class ChartCardBase(card: View) {
    val leftView: View = card.findViewById(R.id.help)
    val rightView: View = card.findViewById(R.id.update)

    /**
     * Draws the chart; the subclass fills it and runs action when its animation ends.
     */
    open fun animate(action: Runnable) {
        leftView.isEnabled = false
        rightView.isEnabled = false
    }

    fun show() {
        animate(Runnable {
            leftView.isEnabled = true
            rightView.isEnabled = true
        })
    }
}
