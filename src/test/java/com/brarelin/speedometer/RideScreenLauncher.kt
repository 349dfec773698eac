/*
 * Launches the ride screen through RideHost and prints its title. It then walks the view tree
 * depth first from the decor view, printing the text of each shown TextView or TickerView,
 * prefixed with its resource entry name when the view has an id.
 */
package com.brarelin.speedometer

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.robinhood.ticker.TickerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Starts the app as its launcher icon would and prints what the ride screen shows. */
@RunWith(RobolectricTestRunner::class)
class RideScreenLauncher {

    @Test
    fun start() {
        val activity = RideHost.launch().get()
        println("== ${activity.title} ==")
        show(activity.window.decorView)
    }

    private fun show(view: View) {
        // isShown is false when any ancestor is hidden, so returning here skips the whole hidden
        // subtree.
        if (!view.isShown) return
        val text = when (view) {
            is TextView -> view.text
            is TickerView -> view.text
            else -> null
        }
        if (!text.isNullOrBlank()) {
            // getResourceEntryName needs a real id, so views without one print their text with no
            // name.
            val name = if (view.id == View.NO_ID) "" else view.resources.getResourceEntryName(view.id) + ": "
            println("$name$text")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i))
    }
}
