package app.shared

import android.content.Context
import android.content.Intent
import com.pl.getaway.component.Activity.user.deal.IntroDetailActivity

/**
 * Opens an intro page: IntroDetailActivity shows the given layout under the given title.
 */
object IntroLauncher {
    @JvmStatic
    fun show(context: Context, title: String, layoutId: Int) {
        val intent = Intent(context, IntroDetailActivity::class.java)
        intent.putExtra("show_intro_title", title)
        intent.putExtra("show_intro_layout", layoutId)
        context.startActivity(intent)
    }
}
