package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.feeddata.BookingContent

/**
 * Call booking content vendor or default vendor if not supplied.
 *
 * @param booking booking to call vendor for.
 */
class CallVendorAction(private val booking: BookingContent?) : () -> Unit
{
	// Uses callVendor, which falls back to the default telephone number.
	override fun invoke()
	{
		PresentationController.callVendor(booking)
	}
}
