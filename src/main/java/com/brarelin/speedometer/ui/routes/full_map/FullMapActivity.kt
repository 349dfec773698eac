/*
 * Shows one recorded route full-screen. The activity reads a RouteUiModel from the intent that
 * getIntent builds and hosts a FullMapFragment for it in R.id.container. After the layout and
 * fragment are set up, an Activity extension pads the decor view by the system-bar insets. That
 * padding is applied only on API 35 and later.
 */
package com.brarelin.speedometer.ui.routes.full_map

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.WindowInsets
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import com.brarelin.speedometer.R
import com.brarelin.speedometer.models.RouteUiModel

class FullMapActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_map)
        showFullMapFragment()
        fixSystemBarsInsets()
    }

    /**
     * The typed getParcelableExtra is used on API 33 and later, and the untyped one below that. If
     * the intent has no route, nothing is added and the container stays empty. The fragment is
     * always created with isPro true.
     */
    fun showFullMapFragment() {
        val route = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(ROUTE_TAG, RouteUiModel::class.java)
        } else {
            intent.getParcelableExtra<RouteUiModel>(ROUTE_TAG)
        }
        if (route != null) {
            val fragment = FullMapFragment.newInstance(route, true)
            this.supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment, FullMapFragment.TAG)
                .commit()
        }
    }

    companion object {
        const val TAG = "FullMapActivity"
        const val ROUTE_TAG = "ROUTE_TAG"
        const val IS_PRO_TAG = "IS_PRO_TAG"

        /**
         * showFullMapFragment reads the route back under the same ROUTE_TAG key, so the activity
         * must be launched with this intent.
         */
        fun getIntent(context: Context, route: RouteUiModel) =
            Intent(context, FullMapActivity::class.java).apply {
                putExtra(ROUTE_TAG, route)
            }
    }
}

fun Activity.fixSystemBarsInsets() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        // Lets the window extend under the system bars, so the listener below pads the decor view
        // to keep content clear of them.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        val paddingTop = window.decorView.paddingTop
        val paddingBottom = window.decorView.paddingBottom

        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { v, insets ->
            val systemStatusBar = window.decorView.rootWindowInsets?.getInsets(WindowInsets.Type.systemBars())

            // Bar heights are added to the view's padding from before the first dispatch, so a
            // repeated dispatch does not add them again, and 0 is added while root insets are
            // null. Example: padding 0 and a 63 px status bar give top 63.
            val top = paddingTop + (systemStatusBar?.top ?: 0)
            val bottom = paddingBottom + (systemStatusBar?.bottom ?: 0)
            // Horizontal padding is set to 0, and the black background fills the padded bar areas.
            v.setPadding(0, top, 0, bottom)
            v.setBackgroundColor(Color.BLACK)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }
}
