/*
 * Acts as the callback for a chosen payment method. It stores the method in BookingController,
 * clears promo and loyalty state when discounts are unsupported, then either requests travel
 * programs or refreshes the booking, and finally closes the given fragment through onBackPressed.
 */
package com.ralvirex.premiumapp3.ui.fragments

import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.services.BookingController
import app.booking.SettingsManager
import app.booking.screen.SelectPaymentFragment

class SelectPaymentUpdateUI1(val fragment: SelectPaymentFragment) :
    Function1<GetPaymentMethodsContent, Unit> {

    override fun invoke(method: GetPaymentMethodsContent) {
        // paymentType is read before and after the new method is stored, and any vehicle
        // specification refresh happens in between.
        val previousPaymentType = BookingController.paymentType
        BookingController.selectedPaymentMethod = method
        if (SettingsManager.getVehicleSpecificationById(BookingController.vehicleSpecificationId) == null) {
            BookingController.refreshVehicleSpecification()
        }
        val currentPaymentType = BookingController.paymentType
        val supportsDiscount = BookingController.supportsDiscounts()
        if (supportsDiscount == false) {
            BookingController.isLoyaltyCode = false
            BookingController.bookingPromoCode = null
        }
        if (BookingController.isTravelAccountSelected && !BookingController.hasTravelPrograms) {
            BookingController.requestTravelPrograms()
        } else {
            // For example, switching to a method of another payment type sets needsRefresh to
            // true, while another method of the same type leaves it false.
            BookingController.needsRefresh = (previousPaymentType != currentPaymentType)
            BookingController.refreshBookingState()
        }
        fragment.onBackPressed()
    }
}
