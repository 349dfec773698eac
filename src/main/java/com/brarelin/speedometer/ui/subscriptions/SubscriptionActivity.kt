/*
 * Hosts one of two subscription screens in R.id.container, chosen from the extras that getIntent
 * writes. When the pro flag is true it shows the after-sale screen. Otherwise it logs a Firebase
 * event named by the analytics tag and shows the pre-sale list with that tag. onCreate has no
 * savedInstanceState check, so recreation replaces the fragment again and logs the event again.
 */
package com.brarelin.speedometer.ui.subscriptions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.brarelin.speedometer.R
import com.brarelin.speedometer.ui.subscriptions.aftersale.AfterSaleFragment
import com.brarelin.speedometer.ui.subscriptions.subscription.SubscriptionsFragment

class SubscriptionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription)

        // The expression is a nullable Boolean, so only an explicit true picks after-sale; false
        // or a missing intent goes to pre-sale.
        when (intent?.getBooleanExtra(IS_PRO_VERSION, false)) {
            true -> showAfterSaleFragment()
            else -> showPreSaleFragment(intent?.getStringExtra(ANAL_TAG) ?: "")
        }
    }

    private fun showPreSaleFragment(analTag: String) {
        // The tag is used as the event name itself, with no parameters; a missing extra gives an
        // empty name.
        FirebaseAnalytics.getInstance(this).logEvent(analTag, null)
        SubscriptionsFragment.newInstance(analTag).let {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in, R.anim.slide_out)
                .replace(R.id.container, it, SubscriptionsFragment.TAG)
                .commit()
        }
    }

    /**
     * This path runs without custom animations.
     */
    fun showAfterSaleFragment() {
        AfterSaleFragment.newInstance().let {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, it, AfterSaleFragment.TAG)
                .commit()
        }
    }

    companion object {
        const val IS_PRO_VERSION = "IS_PRO_VERSION"
        const val ANAL_TAG = "ANAL_TAG"

        /**
         * With both defaults the activity opens the pre-sale screen with an empty analytics tag.
         */
        fun getIntent(context: Context, isProVersion: Boolean = false, analyticsTag: String = "") =
            Intent(context, SubscriptionActivity::class.java)
                .apply {
                    putExtra(IS_PRO_VERSION, isProVersion)
                    putExtra(ANAL_TAG, analyticsTag)
                }
    }
}
