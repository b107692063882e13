package com.ralvirex.premiumapp3.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zcars.oldham.R

import app.booking.LoyaltyController
import app.booking.SettingsManager
import app.databinding.RewardsInfoDialogBinding

/**
 * Shows the loyalty description with one button, tinted in the loyalty colour, that closes the
 * dialog.
 */
class RewardsInfoDialogFragment : CustomDialogFragment<RewardsInfoDialogBinding?>(), View.OnClickListener {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RewardsInfoDialogBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * data is ignored, and this always returns true.
     */
    override fun bindData(data: Any?): Boolean {

        val bind = binding!!

        bind.rewardsInfoDialogMainHolder.visibility = View.VISIBLE

        bind.rewardsInfoDialogDescription.text = LoyaltyController.loyaltyDescription
        bind.rewardsInfoDialogBtn.setCardBackgroundColor(SettingsManager.loyaltyColour2)
        bind.rewardsInfoDialogBtn.setOnClickListener(this)

        return true
    }

    override fun onClick(view: View) {

        binding?.let { bind ->
            when (view) {
                // This button is the only registered listener, so it is the only way out through
                // onClick.
                bind.rewardsInfoDialogBtn -> hide()
            }
        }
    }
}
