package com.ralvirex.premiumapp3.services.data

/**
 * A card typed into the custom (Sage) card form, sent by SaveCreditCard. Fields the form hides stay
 * null; the country code is always set.
 */
class CustomCreditCardData {
    var creditCardNumber: String? = null
    var creditCardTypeName: String? = null
    var cvcCode: String? = null
    var expirationMonth: String? = null
    var expirationYear: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var address1: String? = null
    var address2: String? = null
    var countryCode: String = ""
    var state: String? = null
    var city: String? = null
    var postcode: String? = null
    var idNumber: String? = null
}
