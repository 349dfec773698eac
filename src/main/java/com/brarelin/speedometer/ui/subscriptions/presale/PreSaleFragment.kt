/*
 * Shows a pre-sale subscription screen with four fixed benefit rows, a buy button priced from the
 * first loaded product, and the purchase flow. onViewCreated gets the view model from the injected
 * factory, starts billing with a purchase callback, requests products, and wires two views to buy
 * the first product. initUiStates copies each loaded product list into viewModel.productList,
 * which the click handlers read, so taps before a ProductsState arrives do nothing. A finished
 * purchase is posted to the main thread, saved through savePurchases, logged to analytics, and
 * then the host activity shows its after-sale screen.
 */
package com.brarelin.speedometer.ui.subscriptions.presale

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
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.orhanobut.hawk.Hawk
import com.brarelin.speedometer.R
import com.brarelin.speedometer.base.BaseUiState
import com.brarelin.speedometer.base.ProductsState
import com.brarelin.speedometer.databinding.FragmentPresaleBinding
import com.brarelin.speedometer.ui.subscriptions.SubscriptionActivity
import com.android.billingclient.api.Purchase
import dagger.android.support.AndroidSupportInjection
import kotlinx.coroutines.launch
import javax.inject.Inject

class PreSaleFragment : Fragment() {

    /**
     * Read once on first use. It is empty when there are no arguments or no such key. It prefixes
     * the analytics event, so a tag of "settings" logs "settings-PURCHASE".
     */
    val analTag: String by lazy {
        arguments?.getString(ANAL_TAG, "").orEmpty()
    }

    companion object {
        const val ANAL_TAG = "ANAL_TAG"
        const val ROUTE_TAG = "ROUTE_TAG"
        const val ANAL_VALUE = "PURCHASE"

        /**
         * The tag is kept in the fragment arguments, so it is still there when the system
         * recreates the fragment.
         */
        fun newInstance(analyticsTag: String = ""): PreSaleFragment {
            return PreSaleFragment().apply {
                arguments = bundleOf(ANAL_TAG to analyticsTag)
            }
        }

        const val TAG = "PreSaleFragment"
    }

    private lateinit var binding: FragmentPresaleBinding
    lateinit var viewModel: PreSaleViewModel

    @Inject
    lateinit var vmFactory: PreSaleViewModel.Factory

    /**
     * Created with the fragment, not the view. A recreated view reuses this adapter, and setData
     * replaces its rows.
     */
    var adapter = SubscriptionRecyclerAdapter(arrayListOf())

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so vmFactory is set before onViewCreated builds
        // the view model.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentPresaleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the same view model and its productList outlive view
        // recreation.
        viewModel = ViewModelProvider(this, vmFactory).get(PreSaleViewModel::class.java)
        binding.apply {
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            adapter.setData(
                mutableListOf(
                    SubsDescriptionItem(
                        R.drawable.ic_ads,
                        getString(R.string.subs_descr_1)
                    ),
                    SubsDescriptionItem(
                        R.drawable.ic_map,
                        getString(R.string.subs_descr_2)
                    ),
                    SubsDescriptionItem(
                        R.drawable.ic_stats,
                        getString(R.string.subs_descr_4)
                    ),
                    SubsDescriptionItem(
                        R.drawable.ic_email,
                        getString(R.string.subs_descr_5)
                    )
                )
            )
            // Rebinds every row after the list is replaced.
            adapter.notifyDataSetChanged()

            // Starts collecting product states before billing and the product request are started
            // below.
            initUiStates()
            // The isAdded check and the post to the main looper let savePurchases and
            // requireContext run on the UI thread, and only while the fragment is attached.
            viewModel.initNewBilling(requireActivity()) { purchase ->
                if (isAdded) {
                    Handler(Looper.getMainLooper()).post {
                        savePurchases(purchase)

                        val firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
                        firebaseAnalytics.logEvent("$analTag-$ANAL_VALUE", null)
                    }
                }
            }

            viewModel.getProductListFlow()

            startButton.setOnClickListener {
                // Buys only when the list is non-null and non-empty. If newBillingManager is null,
                // the tap does nothing.
                if (viewModel.productList != null && viewModel.productList?.isNotEmpty() == true) {
                    viewModel.productList?.get(0)
                        ?.let { viewModel.newBillingManager?.doPurchase(requireActivity(), it, null) }
                }
            }

            // The label starts the same purchase of the first product as startButton.
            proModeLabel.setOnClickListener {
                if (viewModel.productList != null && viewModel.productList?.isNotEmpty() == true) {
                    viewModel.productList?.get(0)
                        ?.let { viewModel.newBillingManager?.doPurchase(requireActivity(), it, null) }
                }
            }
        }
    }

    // Collects product states while the fragment is at least CREATED
    private fun initUiStates() {
        lifecycleScope.launch {
            // Collection is cancelled when the lifecycle drops below CREATED and starts again when
            // it returns.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.productsUiState.collect { state ->
                    when (state) {
                        is BaseUiState.LoadingState -> {
                            Log.e("BaseUiState", "LoadingState")
                        }

                        is BaseUiState.ContentState<*> -> {
                            when (state) {
                                is ProductsState -> {
                                    Log.e("BaseUiState", "ClientCreateState")
                                    // A null content list leaves productList as it was. An empty
                                    // list is stored, but the button text stays unchanged.
                                    val productsList = state.content

                                    productsList?.let {
                                        viewModel.productList = productsList.toMutableList()
                                        if (productsList.isNotEmpty()) {
                                            binding.apply {
                                                // Joins the buy string and the first product's
                                                // one-time price, so "Buy" and "$2.99" become "Buy
                                                // $2.99".
                                                startButton.text =
                                                    getString(R.string.buy) + " " + productsList[0].oneTimePurchaseOfferDetails?.formattedPrice
                                            }
                                        }
                                    }
                                }

                                else -> {
                                    // Any ContentState that is not a ProductsState only shows a
                                    // generic toast.
                                    Toast.makeText(
                                        requireContext(),
                                        "Something went wrong",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }

                        is BaseUiState.ErrorState -> {
                            Log.e("BaseUiState", "ErrorState")
                            // Shows the exception message, which may be null.
                            Toast.makeText(
                                requireContext(),
                                state.exception?.message,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        // A null state is ignored, so the flow can emit null with no effect on the
                        // screen.
                        null -> {}
                    }
                }
            }
        }
    }

    private fun savePurchases(purchase: Purchase?) {
        // Replaces whatever was stored under "PURCHASES" with a one-item list. A null purchase is
        // stored as a list holding null.
        Hawk.put("PURCHASES", listOf(purchase))
        try {
            // The device ANDROID_ID is the id under which the purchase is saved.
            val androidId = Settings.Secure.getString(
                requireActivity().contentResolver,
                Settings.Secure.ANDROID_ID
            )
            Log.e("androidId", androidId)
            purchase?.let {
                // Observed with the fragment as owner. Each emission logs success or reports the
                // error to Crashlytics, then switches to the after-sale screen whatever the
                // outcome.
                viewModel.savePurchaseById(purchase, androidId).observe(this) {
                    if (it?.data != null) {
                        Log.e("Firestore saving", androidId)
                    }
                    it?.error?.let {
                        it.printStackTrace()
                        FirebaseCrashlytics.getInstance().recordException(it)
                    }

                    (activity as SubscriptionActivity).showAfterSaleFragment()
                }
            } ?: kotlin.run {
                (activity as SubscriptionActivity).showAfterSaleFragment()
            }
        } catch (e: Exception) {
            // Any exception in this block, for example from requireActivity, still moves on to the
            // after-sale screen. The cast requires the host to be a SubscriptionActivity.
            e.printStackTrace()
            (activity as SubscriptionActivity).showAfterSaleFragment()
        }
    }
}
