/*
 * Defines the request builder and response model for saving a card tokenised by the judokit SDK.
 * perform takes a payment Receipt, splits the card's end date into month and year, formats the
 * creation time if there is one, and posts these with the consumer and card tokens to the
 * saveTalroNoCreditCardUsingToken endpoint. Success requires a parsed payload with a non-null,
 * non-zero content.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle
import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.SaveTalroNoCreditCardUsingTokenResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import com.talrono.judokit.android.api.model.response.Receipt
import java.text.SimpleDateFormat
import java.util.Locale

class SaveTalroNoCreditCardUsingToken : BaseClass() {
  @SerializedName("SaveTalroNoCreditCardUsingTokenResult")
  lateinit var payload: SaveTalroNoCreditCardUsingTokenResult

  companion object {
    private val EXPIRATION_MONTH = "expirationMonth"
    private val EXPIRATION_YEAR = "expirationYear"
    private val JUDO_TYPE = "judoType"
    private val CURRENCY = "currency"
    private val CONSUMER_TOKEN = "consumerToken"
    private val CONSUMER_REFERENCE = "consumerReference"
    private val CREATED_AT = "createdAt"
    private val CREDITCARD_TOKEN = "creditCardToken"
    private val CREDITCARD_NUMBER = "creditCardNumber"
    private val DESCRIPTION = "description"
    private val POSTCODE = "postcode"
    private val DATE_FORMAT_STRING = "yyyy-MM-dd HH:mm:ss.SSS"

    fun perform(receipt: Receipt): AsyncTask<Void, Void, Tasks.Result<SaveTalroNoCreditCardUsingToken>> {
      val body = Bundle()
      body.putString(CURRENCY, receipt.currency)
      // consumer and cardDetails are dereferenced with !!, so a receipt missing either one throws
      // here before any request is sent.
      body.putString(CONSUMER_TOKEN, receipt.consumer!!.consumerToken)
      body.putString(CONSUMER_REFERENCE, receipt.consumer!!.yourConsumerReference)
      body.putString(CREDITCARD_TOKEN, receipt.cardDetails!!.token)

      // endDate is split as two-digit month then two-digit year. For example, "0827" gives month
      // "08" and year "2027". A string shorter than four characters throws
      // StringIndexOutOfBoundsException.
      body.putString(
          EXPIRATION_MONTH, receipt.cardDetails!!.endDate.substring(0, 2))
      body.putString(EXPIRATION_YEAR, "20${receipt.cardDetails!!.endDate.substring(2, 4)}")
      val createdAt = receipt.createdAt
      // When createdAt is null the key is omitted. Otherwise it is formatted with milliseconds,
      // for example "2024-03-05 14:07:09.123", in the device's default time zone.
      if (createdAt != null) {
        val sdf = SimpleDateFormat(DATE_FORMAT_STRING, Locale.UK)
        body.putString(CREATED_AT, sdf.format(createdAt))
      }
      body.putString(CREDITCARD_NUMBER, receipt.cardDetails!!.lastFour)
      // The card type enum is sent using its toString form.
      body.putString(JUDO_TYPE, receipt.cardDetails!!.type.toString())
      body.putString(DESCRIPTION, "")
      body.putString(POSTCODE, "")

      return Tasks.Builder<SaveTalroNoCreditCardUsingToken>(SaveTalroNoCreditCardUsingToken::class.java)
          .setUrl(ApiEndpoints.saveTalroNoCreditCardUsingToken)
          .setBody(body)
          .execute()
    }
  }

  override val isSuccess: Boolean get() {
    if (!this::payload.isInitialized) {
      return false
    }
    // A missing or zero id counts as failure.
    val result: Long? = payload.content
    return result != null && result != 0L
  }
}
