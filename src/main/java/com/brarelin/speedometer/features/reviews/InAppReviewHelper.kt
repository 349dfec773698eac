package com.brarelin.speedometer.features.reviews

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import com.brarelin.speedometer.R
import com.brarelin.speedometer.databinding.DialogRateBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.play.core.review.ReviewManagerFactory

object InAppReviewHelper {

    /**
     * Asks Google Play for the in-app review flow. The callback gets true when the flow ran to its
     * end (Play does not tell whether a review was left) and false when Play could not show it,
     * as where the Play Store is missing.
     */
    fun reviewApp(context: Context, activity: Activity, callback: (Boolean) -> Unit) {
        val manager = ReviewManagerFactory.create(context)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                manager.launchReviewFlow(activity, request.result).addOnCompleteListener { flow ->
                    callback(flow.isSuccessful)
                }
            } else {
                request.exception?.printStackTrace()
                callback(false)
            }
        }
    }

    /**
     * Shows the rate dialog: rate leads to the in-app review and reports its outcome; a problem
     * opens an e-mail to support and, like closing the dialog, reports false.
     */
    fun showReviewDialog(context: Context, activity: Activity, callback: (Boolean) -> Unit) {
        val binding = DialogRateBinding.inflate(LayoutInflater.from(activity))
        val dialog = MaterialAlertDialogBuilder(activity, R.style.AlertDialogTheme)
            .setView(binding.root)
            .setOnCancelListener { callback(false) }
            .create()
        binding.rateButton.setOnClickListener {
            dialog.dismiss()
            reviewApp(context, activity, callback)
        }
        binding.problemButton.setOnClickListener {
            dialog.dismiss()
            sendEmail(context, activity)
            callback(false)
        }
        dialog.show()
    }

    private fun sendEmail(context: Context, activity: Activity) {
        try {
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
                putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
            }
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
