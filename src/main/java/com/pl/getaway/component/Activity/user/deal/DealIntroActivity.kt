/*
 * Lists intro entries for the two deal types. A tapped entry opens its own intro layout through
 * IntroLauncher, with a matching title. An entry whose feature flag is off is hidden, together
 * with a view the two entries share.
 */
package com.pl.getaway.component.Activity.user.deal

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.pl.getaway.component.Activity.BaseActivity
import com.pl.getaway.getaway.fast.R
import app.shared.FeatureFlags
import app.shared.IntroLauncher
import app.shared.StatusBarUtil

class DealIntroActivity : BaseActivity() {

    /**
     * Each click handler pairs a title string with the layout to show. The two handlers differ
     * only in those two resources.
     */
    private fun onMakeDealClick(v: View) {
        val title = getString(R.string.intro_make_deal)
        IntroLauncher.show(this, title, R.layout.activity_make_deal_intro)
    }


    private fun onBreakDealClick(v: View) {
        val title = getString(R.string.intro_break_deal)
        IntroLauncher.show(this, title, R.layout.activity_break_deal_intro)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarColor(
            this,
            window.decorView as ViewGroup,
            true,
            R.color.new_ui_status_bar
        )
        setContentView(R.layout.activity_deal_intro)
        val toolbar: Toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The !! operators rely on setSupportActionBar with a toolbar having set a non-null action
        // bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(R.string.about_deal)

        val introA = findViewById<View>(R.id.make_deal_intro)
        introA.setOnClickListener(this::onMakeDealClick)

        val introB = findViewById<View>(R.id.break_deal_intro)
        introB.setOnClickListener(this::onBreakDealClick)

        // deal_intro_a_0_5 is hidden when either flag is off, so it shows only when both deal
        // types are enabled. For example, make on and break off hides it.
        if(!FeatureFlags.makeDealEnabled) {
            introA.visibility = View.GONE
            findViewById<View>(R.id.deal_intro_a_0_5).visibility = View.GONE
        }
        if(!FeatureFlags.breakDealEnabled) {
            introB.visibility = View.GONE
            findViewById<View>(R.id.deal_intro_a_0_5).visibility = View.GONE
        }
    }
}
