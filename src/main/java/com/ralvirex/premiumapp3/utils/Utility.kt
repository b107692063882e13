package com.ralvirex.premiumapp3.utils

import android.content.res.Resources
import app.api.ApiEndpoints
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.graphics.ColorUtils
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import android.util.Patterns
import java.security.MessageDigest
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency

object Utility {
    /**
     * Density-independent pixels to pixels at the display's density.
     */
    fun dpToPx(dp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics)

    /**
     * The price in the device locale's currency format, e.g. GBP 12.5 in en_GB gives "£12.50". A
     * null, empty or unknown currency code gives "".
     */
    @JvmStatic
    fun formatCurrency(currency: String?, price: Double): String {
        if (currency.isNullOrEmpty()) return ""
        return try {
            NumberFormat.getCurrencyInstance().apply { this.currency = Currency.getInstance(currency) }.format(price)
        } catch (e: IllegalArgumentException) {
            ""
        }
    }

    /** The card payment provider named by the app settings; none when the name is unknown. */
    enum class CreditCardProvider { Custom, TalroNo, myPOS, none }

    /** Whether card payments ask for the card's CV2. */
    enum class CreditCardSecurityType { CV2, None }

    /** True for a text that is set and not blank. */
    @JvmStatic
    fun hasValue(text: CharSequence?): Boolean = !text.isNullOrBlank()

    /** True for a well-formed e-mail address. */
    @JvmStatic
    fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    /** True for a phone number: digits with optional +, spaces, dashes and brackets, 7 to 15 digits. */
    @JvmStatic
    fun isValidTelephone(telephone: CharSequence): Boolean =
        Patterns.PHONE.matcher(telephone.trim()).matches() && telephone.count { it.isDigit() } in 7..15

    /** The MD5 digest of the text's UTF-8 bytes as lower-case hex (the password hash the API takes). */
    @JvmStatic
    fun getMD5String(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

    /** True for a null or empty text. */
    fun isEmpty(text: String?): Boolean = text.isNullOrEmpty()

    /** The optional fields of the custom card form, each selected by its key in the app settings. */
    enum class CreditCardFields(val key: String) { NAME("Name"), ADDRESS("Address"), POSTCODE("Postcode"), COUNTRY("Country") }

    /**
     * The myPOS key as the payment session takes it. It stays as the configuration pack gives it:
     * nothing is decoded here, and the payment session stand-in never signs with it.
     */
    @JvmStatic
    fun decodeKey(key: String): String = key

    /** Hides the soft keyboard from the window that holds the view. */
    @JvmStatic
    fun hideKeyboard(view: View) {
        view.context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Pixels to density-independent pixels at the display's density. */
    @JvmStatic
    fun toDp(px: Int): Float = px / Resources.getSystem().displayMetrics.density

    /** Points as shown to the user: up to two decimals, e.g. 1.5 and 12. */
    @JvmStatic
    fun getDecimalFormat(): DecimalFormat = DecimalFormat("#,##0.##")

    /** The card as shown on a booking, from its last four digits. */
    @JvmStatic
    fun formatCardNumber(lastFour: String?): String = "**** " + (lastFour ?: "")

    /** The icon text of a card brand (e.g. "VISA"); other brands get the plain card icon. */
    @JvmStatic
    fun getCardTypeIcon(cardType: String?): String = when (cardType?.uppercase()?.replace(' ', '_')) {
        "VISA" -> RalvirexIcons.Icon.aci_visa
        "MASTERCARD" -> RalvirexIcons.Icon.aci_mastercard
        "AMEX" -> RalvirexIcons.Icon.aci_amex
        "MAESTRO" -> RalvirexIcons.Icon.aci_maestro
        else -> RalvirexIcons.Icon.aci_credit_card
    }.formattedName

    /** The icon text of a payment type. */
    @JvmStatic
    fun getPaymentTypeIcon(type: PaymentMethod.PaymentType?): String = when {
        type == null -> RalvirexIcons.Icon.aci_credit_card
        type.isCash -> RalvirexIcons.Icon.aci_cash
        type.isApplePay() -> RalvirexIcons.Icon.aci_apple_pay
        type.isAccount || type == PaymentMethod.PaymentType.PAYPAL -> RalvirexIcons.Icon.aci_wallet
        else -> RalvirexIcons.Icon.aci_credit_card
    }.formattedName

    /** The icon text of a payment method: with cardBrand, a card shows its brand's icon. */
    @JvmStatic
    fun getPaymentIconText(item: GetPaymentMethodsContent, cardBrand: Boolean): String {
        val card = item.creditCardData
        return if (cardBrand && card != null) getCardTypeIcon(card.creditCardDataCardType.name) else getPaymentTypeIcon(item.paymentType)
    }

    /** True when text in the first colour on the second (made opaque) is below WCAG AA contrast, 4.5:1. */
    @JvmStatic
    fun isContrastRatioBelow(foreground: Int, background: Int): Boolean =
        ColorUtils.calculateContrast(foreground, ColorUtils.setAlphaComponent(background, 255)) < 4.5

    /** Stops an animation still running on the view. */
    @JvmStatic
    fun clearView(view: View) {
        view.clearAnimation()
    }

    /** Focuses the view and shows the soft keyboard for it. */
    @JvmStatic
    fun showKeyboard(view: View) {
        view.requestFocus()
        view.context.getSystemService(InputMethodManager::class.java)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * The link that lets someone else follow a booking, on the API's host; null without a
     * reference.
     */
    @JvmStatic
    fun getShareLink(reference: String?): String? =
        if (reference.isNullOrEmpty()) null
        else Uri.parse(ApiEndpoints.buildUrl("TrackBooking")).buildUpon().appendQueryParameter("reference", reference).build().toString()
}
