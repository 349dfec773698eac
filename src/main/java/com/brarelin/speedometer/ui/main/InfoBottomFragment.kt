/*
 * Shows a bottom sheet with a title and an OK button that dismisses it. newInstance stores the
 * title in the argument bundle. onCreateView inflates the binding, and onViewCreated then reads
 * the title back and wires the button. The binding therefore exists before it is used.
 */
package com.brarelin.speedometer.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.brarelin.speedometer.databinding.FragmentInfoBottomBinding
import java.text.SimpleDateFormat
import java.util.Locale

class InfoBottomFragment : BottomSheetDialogFragment() {
    private lateinit var binding: FragmentInfoBottomBinding
    var title: String? = null

    var selectFromContactsClick: () -> Unit = {}
    var createClientClick: () -> Unit = {}

    var simpleDateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
    var timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentInfoBottomBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing TITLE key gives the empty default. Null arguments leave title null, which the
        // TextView shows as blank.
        title = arguments?.getString(TITLE, "")
        binding.titleText.text = title
        binding.okButton.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        const val TAG = "InfoBottomFragment"
        const val TITLE = "TITLE"
        fun newInstance(title: String) = InfoBottomFragment().apply {
            arguments = bundleOf(TITLE to title)
        }
    }

}
