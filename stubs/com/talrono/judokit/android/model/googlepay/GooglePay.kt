// Stand-in for the Judo card-payment SDK's Google Pay options (com.talrono.judokit.android.model.googlepay):
// plain values for GooglePayConfiguration; nothing here talks to Google Pay.
package com.talrono.judokit.android.model.googlepay

import java.io.Serializable

enum class GooglePayAddressFormat { MIN }

enum class GooglePayEnvironment { TEST, PRODUCTION }

enum class GooglePayPriceStatus { ESTIMATED, FINAL }

class GooglePayBillingAddressParameters(val format: GooglePayAddressFormat, val isPhoneNumberRequired: Boolean) : Serializable

class GooglePayShippingAddressParameters(val isPhoneNumberRequired: Boolean) : Serializable
