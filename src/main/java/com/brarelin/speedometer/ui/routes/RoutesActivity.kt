/*
 * Shows the user's saved routes in a list and lets them open details or delete a route. onCreate
 * injects dependencies, builds the view model, reads the pro flag from the launching intent, then
 * observes the trip list. The list either fills the adapter or shows the empty text. The adapter's
 * first callback opens a details sheet and counts clicks toward a free-version interstitial, and
 * its second callback asks before deleting a route. Counters stored with Hawk persist across
 * launches and decide when an ad loads and when the in-app review is requested.
 */
package com.brarelin.speedometer.ui.routes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.orhanobut.hawk.Hawk
import com.brarelin.speedometer.MetricsUtils
import com.brarelin.speedometer.R
import com.brarelin.speedometer.databinding.ActivityRoutesBinding
import com.brarelin.speedometer.features.reviews.InAppReviewHelper
import com.brarelin.speedometer.models.RouteUiModel
import com.brarelin.speedometer.ui.AnalyticsConstants
import com.brarelin.speedometer.ui.HawkConstants
import com.brarelin.speedometer.ui.main.MainActivity
import com.brarelin.speedometer.ui.routes.details.RouteDetailsFragment
import dagger.android.AndroidInjection
import javax.inject.Inject

class RoutesActivity : AppCompatActivity() {

    private lateinit var binding: ActivityRoutesBinding

    @Inject
    lateinit var vmFactory: RoutesViewModel.Factory

    /**
     * Holds the interstitial from its load callback until it is shown, and is reset to null when
     * loading fails, showing fails or the ad is dismissed.
     */
    private var mInterstitialAd: InterstitialAd? = null

    lateinit var viewModel: RoutesViewModel

    /**
     * Built with an empty list when the activity is constructed; its callbacks read viewModel
     * lazily, so they rely on onCreate having assigned it before any click arrives, and null
     * routes are ignored.
     */
    var adapter = RouteRecyclerAdapter(mutableListOf(),
        {
            it?.let { route ->
                val fm = supportFragmentManager
                RouteDetailsFragment.newInstance(route, viewModel.isProVersion).show(fm, RouteDetailsFragment.TAG)
                // Every opened detail sheet increments the persisted click counter, and the ad
                // decision depends only on that counter and the pro flag.
                loadFullscreenAd()
            }
        },
        {
            it?.let { route ->
                showDeleteDialog(route)
            }
        })

    private fun showDeleteDialog(route: RouteUiModel) {
        val builder = MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme)
        builder.setTitle(R.string.delete_route)
        builder.setPositiveButton(android.R.string.ok) { di, _ ->
            di.dismiss()
            // deleteTrip returns an observable result tied to this activity's lifecycle; only a
            // result with data removes the row and recomputes the title, while an error leaves the
            // list unchanged.
            viewModel.deleteTrip(route.id).observe(this) { result ->
                result?.data?.run {
                    adapter.removeRoute(route)
                    // Adapter data is filtered to RouteUiModel so that only route rows feed the
                    // distance total in the title.
                    showOdometer(adapter.data.filterIsInstance<RouteUiModel>())
                }

                result?.error?.run {
                    printStackTrace()
                }
            }
        }
        builder.setNegativeButton(android.R.string.cancel) { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }

    companion object {
        const val IS_PRO_VERSION = "IS_PRO_VERSION"

        /**
         * isProVersion defaults to false, so callers that omit it get the free-version ad
         * behaviour.
         */
        fun getIntent(context: Context, isProVersion: Boolean = false): Intent {
            val intent = Intent(context, RoutesActivity::class.java)
            intent.putExtra(IS_PRO_VERSION, isProVersion)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidInjection.inject(this)
        binding = ActivityRoutesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel =
            ViewModelProvider(this, vmFactory).get(RoutesViewModel::class.java)

        // A missing extra or a null intent both resolve to false, meaning the free version.
        viewModel.isProVersion = intent?.getBooleanExtra(IS_PRO_VERSION, false) ?: false

        binding.routesRecyclerView.layoutManager = LinearLayoutManager(this)
        viewModel.getTrips().observe(this) {
            it.data?.run {
                if (isNotEmpty()) {
                    binding.emptyText.visibility = View.GONE
                    binding.routesRecyclerView.visibility = View.VISIBLE
                    // The adapter is attached only once a non-empty list arrives; each emission
                    // replaces its data wholesale and redraws every row.
                    binding.routesRecyclerView.adapter = adapter
                    adapter.data = toMutableList()
                    adapter.notifyDataSetChanged()
                    // The fall-down layout animation is scheduled again on every non-empty
                    // emission, not just the first.
                    val controller = AnimationUtils.loadLayoutAnimation(this@RoutesActivity, R.anim.layout_fall_down)
                    binding.routesRecyclerView.layoutAnimation = controller
                    binding.routesRecyclerView.scheduleLayoutAnimation()
                    showOdometer(filterIsInstance<RouteUiModel>())
                } else {
                    binding.emptyText.visibility = View.VISIBLE
                    binding.routesRecyclerView.visibility = View.INVISIBLE
                }
            }

            // A load error is shown the same way as an empty list.
            it.error?.run {
                binding.emptyText.visibility = View.VISIBLE
                binding.routesRecyclerView.visibility = View.INVISIBLE
            }
        }

        binding.backButton.setOnClickListener {
            finish()
        }

        showInAppReview()
    }

    private fun loadFullscreenAd() {
        // Reads the stored count with a default of 0, adds one and writes it back, so the first
        // click ever stores 1.
        Hawk.put(MainActivity.ROUTE_CLICK_COUNT, Hawk.get(MainActivity.ROUTE_CLICK_COUNT, 0) + 1);

        Log.e("loadFullscreenAd", Hawk.get(MainActivity.ROUTE_CLICK_COUNT, 0).toString() + " ")
        // Free version only: show an interstitial on every even route click after the third
        if (!viewModel.isProVersion && Hawk.get(MainActivity.ROUTE_CLICK_COUNT, 0) > 3 && Hawk.get(MainActivity.ROUTE_CLICK_COUNT, 0) % 2 == 0) {
            // For example, stored counts 4, 6 and 8 reach this point, while 1 to 3 and 5 do not;
            // the ad loads asynchronously and onAdLoaded shows it as soon as it arrives.
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.e("Routes", adError.toString())
                    mInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.e("Routes", "Ad was loaded.")
                    mInterstitialAd = interstitialAd
                    mInterstitialAd?.show(this@RoutesActivity)
                }
            })
            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    Log.e("Routes", "Ad was clicked.")
                }

                override fun onAdDismissedFullScreenContent() {
                    Log.e("Routes", "Ad dismissed fullscreen content.")
                    mInterstitialAd = null
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.e("Routes", "Ad failed to show fullscreen content.")
                    mInterstitialAd = null
                }

                override fun onAdImpression() {
                    Log.e("Routes", "Ad recorded an impression.")
                }

                override fun onAdShowedFullScreenContent() {
                    Log.e("Routes", "Ad showed fullscreen content.")
                }
            }
        }
    }

    private fun showOdometer(routes: List<RouteUiModel>) {
        // The distance text from MetricsUtils is appended to the localized title, so an empty
        // result leaves just the title followed by a space.
        val distance = MetricsUtils.getDistance(this, routes)
        val text = if (distance.isEmpty()) "" else distance
        binding.titleView.text = "${getString(R.string.routes)} $text"
    }

    private fun showInAppReview() {
        // The check reads the count before this launch is added, so a stored value of 4 means the
        // fifth opening of this screen; the callback logs its success flag as an analytics event.
        Hawk.get<Int>(HawkConstants.ROUTES_LAUNCH_COUNT, 0)?.run {
            if (this == 4) {
                InAppReviewHelper.reviewApp(this@RoutesActivity, this@RoutesActivity) {
                    Log.e("InAppReviewHelper", it.toString())
                    FirebaseAnalytics.getInstance(this@RoutesActivity)
                        .logEvent(AnalyticsConstants.IN_APP_REVIEW_ROUTES, bundleOf("is_successful" to it))
                }
            }
        }

        // Incrementing after the check means the count keeps rising past 4, so this code requests
        // the review only once.
        Hawk.put(HawkConstants.ROUTES_LAUNCH_COUNT, Hawk.get(HawkConstants.ROUTES_LAUNCH_COUNT, 0) + 1)
    }
}
