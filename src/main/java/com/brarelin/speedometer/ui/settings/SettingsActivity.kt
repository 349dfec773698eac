/*
 * Shows the settings list and hands back to the caller whether anything changed. onCreate must
 * inject before the view model is built, because the lateinit vmFactory is only set by
 * AndroidInjection. Tapping a METRICS row opens a bottom sheet. The unit chosen there comes back
 * as a fragment result keyed by MetricsBottomFragment.TAG and is passed to updateMetrics. Back
 * press and toolbar navigation both end in finishWithResult, which returns
 * viewModel.areSettingsUpdated.
 */
package com.brarelin.speedometer.ui.settings

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.brarelin.beauty.ui.settings.SettingsViewModel
import com.brarelin.speedometer.R
import com.brarelin.speedometer.databinding.ActivitySettingsBinding
import com.brarelin.speedometer.ui.main.LocationService
import com.brarelin.speedometer.ui.routes.full_map.fixSystemBarsInsets
import com.brarelin.speedometer.ui.settings.metrics.MetricsBottomFragment
import dagger.android.AndroidInjection
import javax.inject.Inject

class SettingsActivity : AppCompatActivity() {

  private lateinit var binding: ActivitySettingsBinding

  @Inject
  lateinit var vmFactory: SettingsViewModel.Factory

  lateinit var viewModel: SettingsViewModel

  /**
   * Rows open a bottom sheet tagged MetricsBottomFragment.TAG; its chosen unit returns through the
   * fragment result listener set up in initViews.
   */
  private val adapter: SettingsAdapter = SettingsAdapter(mutableListOf()) {
    when (it.settings) {
      Settings.METRICS -> MetricsBottomFragment.newInstance()
                 .show(supportFragmentManager, MetricsBottomFragment.TAG)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    AndroidInjection.inject(this)
    binding = ActivitySettingsBinding.inflate(layoutInflater)
    setContentView(binding.root)
    fixSystemBarsInsets()
    viewModel = ViewModelProvider(this, vmFactory)[SettingsViewModel::class.java]
    initViews()
    getSettings()
  }

  /**
   * Each emission replaces the adapter's whole list and rebinds every row, since
   * notifyDataSetChanged gives no finer change information.
   */
  private fun getSettings() {
    viewModel.settings.observe(this) {
      adapter.data = it
      adapter.notifyDataSetChanged()
    }
  }

  private fun initViews() {
    adapter.data = mutableListOf()
    binding.menuRecyclerView.layoutManager = LinearLayoutManager(this)
    binding.menuRecyclerView.adapter = adapter
    // The callback is enabled from the start, so the system back press no longer finishes the
    // activity directly and always goes through finishWithResult to set the result extra.
    val callback = object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        finishWithResult()
      }
    }
    onBackPressedDispatcher.addCallback(this, callback)
    setSupportActionBar(binding.appToolbar.containerToolbar)
    binding.appToolbar.toolbarLayout.title = getString(R.string.settings)
    // Navigation goes through the dispatcher rather than calling finish, so it reaches the same
    // callback and result.
    binding.appToolbar.containerToolbar.setNavigationOnClickListener {
      onBackPressedDispatcher.onBackPressed()
    }

    // The sheet must set its result under TAG and store the LocationService.Unit in the bundle
    // under that same key. The listener is tied to this activity's lifecycle.
    supportFragmentManager.setFragmentResultListener(
      MetricsBottomFragment.TAG,
      this
    ) { _, bundle ->
      val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        bundle.getSerializable(
          MetricsBottomFragment.TAG,
          LocationService.Unit::class.java
        )
      } else {
        @Suppress("DEPRECATION")
        bundle.getSerializable(MetricsBottomFragment.TAG) as LocationService.Unit
      }
      // If the value is null, !! throws, so the sheet must always include the unit.
      viewModel.updateMetrics(result!!)
      getSettings()
    }
  }

  /**
   * The caller reads this flag through SettingsActivityContract.ARE_SETTINGS_UPDATED.
   */
  fun finishWithResult() {
    val intent = Intent()
    intent.putExtra(
      SettingsActivityContract.ARE_SETTINGS_UPDATED,
      viewModel.areSettingsUpdated
    )
    setResult(Activity.RESULT_OK, intent)
    finish()
  }
}
