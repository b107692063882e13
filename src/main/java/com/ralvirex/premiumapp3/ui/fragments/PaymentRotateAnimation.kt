/*
 * Sets the rotation of the payment icon to each value; does nothing without a binding.
 */
package com.ralvirex.premiumapp3.ui.fragments

class PaymentRotateAnimation(private val fragment: BookingFragment) : (Float) -> Unit {
    override fun invoke(value: Float) {
        fragment.binding?.bookingScreenPaymentIcon?.rotation = value
    }
}
