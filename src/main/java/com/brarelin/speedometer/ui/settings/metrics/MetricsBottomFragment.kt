/*
 * Shows a bottom sheet where the user picks kilometres or miles per hour and reports that choice
 * as a fragment result. Each button dismisses the sheet, then sends a bundle to the parent
 * fragment manager under the request key TAG, with a LocationService.Unit value stored under that
 * same TAG key. A listener registered there for TAG reads the unit back from the bundle.
 */
package com.brarelin.speedometer.ui.settings.metrics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.brarelin.speedometer.databinding.FragmentMetricsBottomBinding
import com.brarelin.speedometer.ui.main.LocationService

class MetricsBottomFragment : BottomSheetDialogFragment() {
    /**
     * Set in onCreateView, so it may only be read from onViewCreated onward.
     */
    private lateinit var binding: FragmentMetricsBottomBinding
    var kphClick: () -> Unit = {}
    var mphClick: () -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMetricsBottomBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sending the result after dismiss still reaches the parent manager's listener, since
        // setFragmentResult runs in the same click and targets the parent fragment manager.
        binding.kphButton.setOnClickListener {
            dismiss()
            setFragmentResult(
                TAG,
                bundleOf(TAG to LocationService.Unit.KMP)
            )
        }

        binding.mphButton.setOnClickListener {
            dismiss()
            setFragmentResult(
                TAG,
                bundleOf(TAG to LocationService.Unit.MPH)
            )
        }
    }

    companion object {
        const val CLIENT_TAG = "CLIENT_TAG"
        const val TAG = "MetricsBottomFragment"

        fun newInstance(): MetricsBottomFragment = MetricsBottomFragment()
    }
}
