/*
 * Shows a post-purchase stats screen with four animated number counters, a list of most-used
 * routes, and review and contact actions. onCreate injects the view-model factory, which
 * onViewCreated needs to build the view model. onViewCreated then observes the route list and the
 * full-stats LiveData and pushes each non-null payload into the adapter or the counters. Tapping a
 * counter opens an info sheet that reads the view model's cached fullStat. Every time the view is
 * created, a launch counter kept in Hawk is advanced, and the review dialog is shown on the third
 * view.
 */
package com.brarelin.speedometer.ui.subscriptions.aftersale

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.core.app.ShareCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.orhanobut.hawk.Hawk
import com.brarelin.speedometer.R
import com.brarelin.speedometer.databinding.FragmentAftesaleBinding
import com.brarelin.speedometer.features.reviews.InAppReviewHelper
import com.brarelin.speedometer.ui.main.InfoBottomFragment
import com.brarelin.speedometer.ui.routes.details.RouteDetailsFragment
import com.robinhood.ticker.TickerUtils

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

class AfterSaleFragment : Fragment() {

    lateinit var viewModel: AfterSaleViewModel

    private lateinit var binding: FragmentAftesaleBinding

    @Inject
    lateinit var vmFactory: AfterSaleViewModel.Factory

    /**
     * Item taps open RouteDetailsFragment as a dialog. A null item returns from the lambda, so
     * nothing is shown.
     */
    var adapter = MostRouteRecyclerAdapter(ArrayList(), itemClick = {
        requireActivity().supportFragmentManager.let { fragmentManager ->
            RouteDetailsFragment.newInstance(
                it ?: return@MostRouteRecyclerAdapter,
                true
            )
                .show(fragmentManager, RouteDetailsFragment.TAG)
        }
    })

    companion object {
        const val TAG = "AfterSaleFragment"
        fun newInstance() = AfterSaleFragment()
        const val ROUTE_TAG = "ROUTE_TAG"
        const val LAUNCH_AFTER_PURCHASE_COUNT = "LAUNCH_AFTER_PURCHASE_COUNT"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so vmFactory is set before the fragment restores
        // state and before onViewCreated reads it.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAftesaleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the same view model instance is returned while the fragment
        // lives, including across configuration changes.
        viewModel = ViewModelProvider(this, vmFactory).get(AfterSaleViewModel::class.java)
        // Giving each ticker the digit list lets setText(..., true) roll each digit toward its new
        // value instead of swapping the whole text.
        binding.maxText.setCharacterLists(TickerUtils.provideNumberList())
        binding.avText.setCharacterLists(TickerUtils.provideNumberList())
        binding.routesText.setCharacterLists(TickerUtils.provideNumberList())
        binding.distanceText.setCharacterLists(TickerUtils.provideNumberList())

        binding.maxText.typeface =
                ResourcesCompat.getFont(requireContext(), R.font.exo_regular)
        binding.avText.typeface =
                ResourcesCompat.getFont(requireContext(), R.font.exo_regular)
        binding.routesText.typeface =
                ResourcesCompat.getFont(requireContext(), R.font.exo_regular)
        binding.distanceText.typeface =
                ResourcesCompat.getFont(requireContext(), R.font.exo_regular)


        // Emissions whose data is null are ignored. Each non-null list replaces the adapter data
        // wholesale and replays the fall-down layout animation on the rows.
        viewModel.mostRoutesLiveData.observe(this, {
            it?.data?.let { data ->
                binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
                binding.recyclerView.adapter = adapter
                adapter.data = data
                adapter.notifyDataSetChanged()
                val controller =
                        AnimationUtils.loadLayoutAnimation(
                                requireContext(),
                                R.anim.layout_fall_down
                        )
                binding.recyclerView.layoutAnimation = controller
                binding.recyclerView.scheduleLayoutAnimation()
            }
        })

        // Each stat is handed to its ticker with animation enabled, so values roll from whatever
        // the ticker last showed.
        viewModel.getFullStats().observe(this, {
            it?.data?.let { stat ->
                binding.maxText.setText(stat.maxSpeed, true)
                binding.avText.setText(stat.averageSpeed, true)
                binding.routesText.setText(stat.routes, true)
                binding.distanceText.setText(stat.distance, true)
            }
        })

        binding.routesContainer.setOnClickListener {
            // The sheet text is the value followed by a description. If fullStat is null, the
            // string template inserts the literal text null.
            InfoBottomFragment.newInstance("${viewModel.fullStat?.routes} - ${getString(R.string.routes_full_stat)}")
                    .show(requireActivity().supportFragmentManager, InfoBottomFragment.TAG)
        }

        binding.maxContainer.setOnClickListener {
            InfoBottomFragment.newInstance("${viewModel.fullStat?.maxSpeed} - ${getString(R.string.max_full_stat)}")
                    .show(requireActivity().supportFragmentManager, InfoBottomFragment.TAG)
        }
        binding.avContainer.setOnClickListener {
            InfoBottomFragment.newInstance("${viewModel.fullStat?.averageSpeed} - ${getString(R.string.av_full_stat)}")
                    .show(requireActivity().supportFragmentManager, InfoBottomFragment.TAG)
        }
        binding.distanceContainer.setOnClickListener {
            InfoBottomFragment.newInstance("${viewModel.fullStat?.distance} - ${getString(R.string.distance_full_stat)}")
                    .show(requireActivity().supportFragmentManager, InfoBottomFragment.TAG)
        }

        binding.reviewContainer.setOnClickListener {
           // Any error reported by the review flow is only logged.
           InAppReviewHelper.reviewApp(requireContext(), requireActivity()) {
                Log.e("InAppReviewHelper", it.toString())
            }
        }
        binding.contactContainer.setOnClickListener {
            sendEmail()
        }
        // These lines attach an empty list up front so the RecyclerView has a layout manager and
        // adapter before the first route data arrives.
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        showRateDialog()
    }

    private fun showRateDialog() {
        // Example: the first view reads 0 and stores 1, and the second reads 1 and stores 2. The
        // third reads 2, shows the dialog, and stores 3, so the dialog appears only once.
        val launchCount = Hawk.get(LAUNCH_AFTER_PURCHASE_COUNT, 0)
        if (launchCount == 2) {
            InAppReviewHelper.showReviewDialog(requireContext(), requireActivity()) {
                Log.e("InAppReviewHelper", it.toString())
            }
        }
        Hawk.put(LAUNCH_AFTER_PURCHASE_COUNT, Hawk.get(LAUNCH_AFTER_PURCHASE_COUNT, 0) + 1)
    }

    private fun openOtherChooser() {
        try {
            // Opens a chooser for a plain-text share addressed to support, with the app name and
            // pro mode in the subject. Any failure is printed and otherwise ignored.
            ShareCompat.IntentBuilder.from(activity as Activity)
                    .setType("text/plain")
                    .addEmailTo("support@mail.example")
                    .setSubject(getString(R.string.app_name) + " (" + getString(R.string.pro_mode) + ")")
                    .setChooserTitle(getString(R.string.mail_client))
                    .startChooser()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openAppInGooglePlay() {
        try {
            // Tries the store app's market scheme first. If no activity handles it, the web
            // listing for the same package id is opened instead.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.brarelin.speedometer")))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                    Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.brarelin.speedometer")
                    )
            )
        }
    }

    private fun sendEmail() {
        try {
            // ACTION_SENDTO with a bare mailto: URI limits handlers to email apps, while the
            // recipient and subject travel as extras.
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " (" + getString(R.string.pro_mode) + ")")
            }
            // When the fragment is detached, activity is null and nothing is started. A missing
            // mail app raises an exception that the catch below prints.
            activity?.startActivity(intent)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
