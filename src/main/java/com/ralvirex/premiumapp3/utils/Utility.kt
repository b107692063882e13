package com.ralvirex.premiumapp3.utils

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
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

    /** Focuses the view and shows the soft keyboard for it. */
    @JvmStatic
    fun showKeyboard(view: View) {
        view.requestFocus()
        view.context.getSystemService(InputMethodManager::class.java)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
