/*
 * Describes a stored payment card as Gson reads it, and turns raw fields into typed values: the
 * expiry string becomes a Calendar, and the integer type code is mapped onto a card type by
 * ordinal. Equality and hashing use only the last four digits, the type code and the expiry
 * string, so paymentMethod never affects them.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Objects

class CreditCardData : Serializable {
	@SerializedName("CreditCardLastFour") var creditCardLastFour: String? = null
	@SerializedName("CreditCardType") var creditCardType = 0
	@SerializedName("ExpiryDate") var expiryDate: String? = null
	@SerializedName("PaymentMethod") var paymentMethod: PaymentMethod? = null
	/**
	 * Marked transient so that both Gson and Java serialisation skip the formatter, which expects
	 * text in year-month-day hour:minute form.
	 */
	@Transient
	private val DATE_PARSER = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
	val creditCardExpiryDate: Calendar
		get() {
			val cal = Calendar.getInstance()
			try {
				// A null or unparseable expiry throws here and is swallowed, which leaves the
				// Calendar at the current time.
				cal.time = DATE_PARSER.parse(expiryDate)
			} catch (ignored: Exception) {
			}
			return cal
		}
	val creditCardDataCardType: CardTypes
		get() {
			// Card type codes outside the known range fall back to NONE
			var result = CardTypes.NONE
			try {
				// Code 3 selects AMEX by ordinal, while -1 or 7 throw and keep NONE.
				result = CardTypes.values()[creditCardType]
			} catch (ignored: Exception) {
			}
			return result
		}

	override fun equals(o: Any?): Boolean {
		return when {
			this === o -> true
			o == null || CreditCardData::class.java != o.javaClass -> false
			else -> {
				val that = (o as CreditCardData)
				!(creditCardType != that.creditCardType || creditCardLastFour != that.creditCardLastFour || expiryDate != that.expiryDate)
			}
		}
	}

	override fun hashCode(): Int {
		return Objects.hash(creditCardLastFour, creditCardType, expiryDate)
	}

	enum class PaymentMethod {
		Deferred, PayOnBooking, PayOnComplete
	}

	/**
	 * cv2Length is the security-code digit count for each type: 4 for AMEX, 3 for the other cards,
	 * and 0 for NONE.
	 */
	enum class CardTypes(val cv2Length: Int) {
		NONE(0),
		MASTERCARD(3),
		VISA(3),
		AMEX(4),
		DISCOVER(3),
		MAESTRO(3),
		VISA_ELECTRON(3)

	}
}
