/*
 * Runs the subscription screen: it shows a fixed list of feature items, loads subscription
 * products through the view model, writes one offer's price and period into the toolbar title,
 * buys the first product's base plan and, once a purchase arrives, saves it and moves the host
 * activity to its after-sale screen. In onViewCreated, the state collector is launched before
 * billing is set up and products are requested. Results come back through productsUiState, and the
 * collector copies them into viewModel.productList, which the buy button later reads.
 */
package com.brarelin.speedometer.ui.subscriptions.subscription

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.orhanobut.hawk.Hawk
import com.brarelin.speedometer.R
import com.brarelin.speedometer.base.BaseUiState
import com.brarelin.speedometer.base.ProductsState
import com.brarelin.speedometer.databinding.FragmentSubscriptionsBinding
import com.brarelin.speedometer.ui.AnalyticsConstants
import com.brarelin.speedometer.ui.subscriptions.SubscriptionActivity

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

import kotlinx.coroutines.launch

class SubscriptionsFragment : Fragment() {
    private lateinit var binding: FragmentSubscriptionsBinding
    lateinit var viewModel: SubscriptionsViewModel
    /**
     * Set by the injection at the start of onCreate, so it is ready when onViewCreated builds the
     * view model.
     */
    @Inject lateinit var vmFactory: SubscriptionsViewModel.Factory

    /**
     * Starts with an empty list and a click handler that does nothing; the rows are filled in
     * onViewCreated.
     */
    var adapter: SubscriptionsAdapter = SubscriptionsAdapter(mutableListOf()) {  }

    /**
     * Read from arguments, or empty when there are none. Every analytics event name is this tag, a
     * dash and a constant, so an empty tag gives names that start with "-".
     */
    val analTag by lazy {
        arguments?.getString(ANAL_TAG, "") ?: ""
    }

    companion object {
        const val ANAL_TAG = "ANAL_TAG"
        const val TAG = "SubscriptionsFragment"

        /**
         * Keeps the tag in the arguments bundle, so the lazy analTag can read it again after the
         * fragment is recreated.
         */
        fun newInstance(analyticsTag: String = "") = SubscriptionsFragment().apply {
            arguments = bundleOf(ANAL_TAG to analyticsTag)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so vmFactory is set before any later lifecycle
        // step.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
        FirebaseAnalytics.getInstance(requireContext()).logEvent("$analTag-${AnalyticsConstants.SUBS_SCREEN_SHOW}",null)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            binding = FragmentSubscriptionsBinding.inflate(inflater, container, false)
            return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment and built through the injected factory.
        viewModel = ViewModelProvider(this, vmFactory)[SubscriptionsViewModel::class.java]

        binding.appToolbar.containerToolbar.setNavigationOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Four fixed rows, each with an icon, a title and a description; only the third one passes
        // true as its last argument.
        adapter.setData(mutableListOf(
            SubsItem(
                R.drawable.ic_ads,
                getString(R.string.subs_item_title_1),
                getString(R.string.subs_item_description_1),
                false
            ),
            SubsItem(
                R.drawable.ic_map,
                getString(R.string.subs_item_title_2),
                getString(R.string.subs_item_description_2),
                false
            ),
            SubsItem(
                R.drawable.ic_pause,
                getString(R.string.subs_item_title_3),
                getString(R.string.subs_item_description_3),
                true
            ),
            SubsItem(
                R.drawable.ic_stats,
                getString(R.string.subs_item_title_4),
                getString(R.string.subs_item_description_4),
                false
            )
        ))

        // Asks the RecyclerView to rebind every row after the list has been replaced.
        adapter.notifyDataSetChanged()

        initUiStates()
        // The purchase callback is skipped if the fragment is no longer added. Otherwise the work
        // is posted to the main looper, because savePurchases observes LiveData and touches the
        // activity, and both must happen on the main thread.
        viewModel.initNewBilling(requireActivity()) { purchase ->
            if (this@SubscriptionsFragment.isAdded) {
                Handler(Looper.getMainLooper()).post {
                    savePurchases(purchase)
                    FirebaseAnalytics.getInstance(requireContext())
                        .logEvent("$analTag-${AnalyticsConstants.SUBS_SUCCESS}", null)
                }
            }
        }

        // Products come back through productsUiState, not as a return value.
        viewModel.getProductListFlow()

        binding.subsButton.setOnClickListener {
            FirebaseAnalytics.getInstance(requireContext()).logEvent("$analTag-${AnalyticsConstants.SUBS_BUTTON_CLICK}",null)
            // The tap does nothing while products have not loaded or the list is empty. Only the
            // first product can be bought.
            if (viewModel.productList != null && viewModel.productList!!.isNotEmpty()) {
                val productDetails = viewModel.productList!![0]
                // The base plan is the offer without an offer id
                val offerToken = productDetails.subscriptionOfferDetails
                    ?.firstOrNull { it.offerId.isNullOrEmpty() }?.offerToken ?: ""
                // If newBillingManager is null, the safe call makes the tap do nothing. The offer
                // token is empty when no offer lacks an offer id.
                viewModel.newBillingManager?.doPurchase(requireActivity(), productDetails, offerToken)
            }

        }
    }

    private fun initUiStates() {
        lifecycleScope.launch {
            // Collection stays active while the lifecycle is at least CREATED, and it is cancelled
            // when the fragment is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.productsUiState.collect {
                    when (it) {
                        is BaseUiState.LoadingState -> {
                            Log.e("BaseUiState", "LoadingState")
                        }

                        is BaseUiState.ContentState<*> -> {
                            when (it) {
                                is ProductsState -> {
                                    Log.e("BaseUiState", "ClientCreateState")
                                    val list: List<ProductDetails>? = it.content
                                    if (list != null) {
                                        // Stores the list that the buy button reads.
                                        viewModel.productList = list.toMutableList()

                                        var description = ""

                                        // Each offer overwrites description, so the title shows
                                        // only the last offer of the last product. For example,
                                        // with one product that has a monthly and a yearly offer,
                                        // only the yearly text remains. Each text uses the offer's
                                        // first pricing phase.
                                        for (productDetails in list) {
                                            for (item in productDetails.subscriptionOfferDetails ?: listOf()) {
                                                description = "${productDetails.name} \n" +
                                                        item.pricingPhases.pricingPhaseList.first().formattedPrice +
                                                        "/" + getPeriod(item.pricingPhases.pricingPhaseList.first().billingPeriod)
                                                Log.e("product", item.toString())

                                            }
                                        }
                                        // With an empty list or no offers, the title is set to an
                                        // empty string.
                                        binding.appToolbar.toolbarLayout.title = description
                                    }
                                }
                                else -> {
                                    // Any other content state only shows a toast.
                                    Toast.makeText(requireContext(), "Something went wrong", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                        is BaseUiState.ErrorState -> {
                            Log.e("BaseUiState", "ErrorState")
                            // The toast text is the exception message, which may be null.
                            Toast.makeText(requireContext(), it.exception?.message, Toast.LENGTH_SHORT).show()
                        }
                        null -> {}
                    }
                }
            }
        }
    }

    /**
     * Turns an ISO 8601 billing period into display text by removing the leading P and branching
     * on the last letter. "P1M" gives the short month string, "P3M" uses the month plural with 3,
     * "P2W" uses the day plural with 14, and "P1Y" uses the year plural with 1. A non-numeric
     * count such as "1Y2" in "P1Y2M" becomes quantity 0. An unknown unit returns the stripped text
     * as it is.
     */
    private fun getPeriod(billingPeriod: String, withDigit: Boolean = false): String {
        val clearPeriod = billingPeriod.uppercase().removePrefix("P")
        return when {
            clearPeriod.endsWith("Y") -> {
                val qValue = clearPeriod.removeSuffix("Y").toIntOrNull()
                // The quantity falls back to 0 but the format argument does not, so the argument
                // can be null.
                resources.getQuantityString(
                    R.plurals.subs_year_plurals, qValue ?: 0, clearPeriod.removeSuffix("Y").toIntOrNull()
                )
            }
            clearPeriod.endsWith("M") -> {
                val qValue = clearPeriod.removeSuffix("M").toIntOrNull() ?: 0
                // Only a single month with withDigit false gets the short word without a number.
                if (qValue == 1 && !withDigit) {
                    getString(R.string.month_short)
                } else {
                    resources.getQuantityString(R.plurals.subs_month_plurals, qValue, qValue)
                }
            }
            clearPeriod.endsWith("W") -> {
                val qValue = (clearPeriod.removeSuffix("W").toIntOrNull() ?: 0) * 7 //7 days in a week
                resources.getQuantityString(R.plurals.subs_day_plurals, qValue, qValue)
            }
            clearPeriod.endsWith("D") -> {
                resources.getQuantityString(
                    R.plurals.subs_day_plurals, clearPeriod.removeSuffix("D").toIntOrNull() ?: 0, clearPeriod.removeSuffix("D").toIntOrNull()
                )
            }
            else -> clearPeriod
        }
    }

    /**
     * First stores a one-element list holding the purchase under "PURCHASES", with null kept as
     * the element. It then saves the purchase remotely, keyed by the device's ANDROID_ID. The host
     * must be a SubscriptionActivity.
     */
    private fun savePurchases(purchases: Purchase?) {
        Hawk.put("PURCHASES", listOf(purchases))
        try {
            val androidId: String = Settings.Secure.getString(requireActivity().contentResolver, Settings.Secure.ANDROID_ID)
            Log.e("androidId", androidId)
            purchases?.let { purchase ->
                viewModel.savePurchaseById(purchase, androidId)
                    .observe(this@SubscriptionsFragment) {
                        if(it?.data != null){
                            Log.e("Firestore saving", androidId)
                        }

                        // Save errors are printed and sent to Crashlytics, but they do not stop
                        // the move to the after-sale screen.
                        it?.error?.let { throwable ->
                            throwable.printStackTrace()
                            FirebaseCrashlytics.getInstance().recordException(throwable)
                        }
                        (activity as SubscriptionActivity).showAfterSaleFragment()
                    }
            } ?: (activity as SubscriptionActivity).showAfterSaleFragment()
        } catch (ex: Exception) {
            // If reading the id or starting the save throws, the user is still sent to the
            // after-sale screen.
            ex.printStackTrace()

            (activity as SubscriptionActivity).showAfterSaleFragment()
        }
    }
}
