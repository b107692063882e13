/*
 * Sets the rotation of the date-time icon to each value; does nothing without a binding.
 */
package com.ralvirex.premiumapp3.ui.fragments

class DateTimeRotateAnimation(private val fragment: BookingFragment) : (Float) -> Unit {
    override fun invoke(value: Float) {
        fragment.binding?.datetimeIcon?.rotation = value
    }
}
