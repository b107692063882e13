/*
 * Defines the response model and request builder for saving a credit card with 3-D Secure. perform
 * packs the card, billing and device details into a Bundle and sends it through Tasks.Builder to
 * the createCreditCardWithThreeDSecure endpoint. The result is parsed into payload. Callers should
 * check isSuccess and has3DS before reading url, body or cardId, because those getters dereference
 * the nested result with !! and throw if any level is missing.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle
import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.SaveCreditCardResult
import com.ralvirex.premiumapp3.services.data.CustomCreditCardData
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class SaveCreditCard : BaseClass() {
  @SerializedName("CreateCreditCardWithThreeDSecureResult") var payload: SaveCreditCardResult? =
      null

  val url: String
    get() {
      // Throws a NullPointerException when there is no 3-D Secure result, so read it only after
      // has3DS returns true.
      return payload!!.content!!.threeDAuthResult!!.threeDSecurePostPage!!
    }

  val body: String
    get() {
      return payload!!.content!!.threeDAuthResult!!.payload!!
    }

  val cardId: Long
    get() {
      // This getter needs only content and creditCardId, not the 3-D Secure block, so it can be
      // read when isSuccess is true and has3DS is false.
      return payload!!.content!!.creditCardId!!
    }

  val has3DS: Boolean
    get() {
      // has3DS is true only when the save succeeded and the response carries a threeDAuthResult. A
      // failed response that still contains one reports false.
      if (isSuccess) {
        return payload?.content?.threeDAuthResult != null
      }

      return false
    }

  override val isSuccess: Boolean get() {
    return payload != null && payload!!.isSuccess
  }

  companion object {
    private val CREDIT_CARD_NUMBER = "creditCardNumber"
    private val CREDIT_CARD_TYPE = "creditCardType"
    private val CVC_CODE = "CVCCode"
    private val EXPIRATION_MONTH = "expirationMonth"
    private val EXPIRATION_YEAR = "expirationYear"
    private val FIRST_NAME = "firstName"
    private val LAST_NAME = "lastName"
    private val ADDRESS1 = "address1"
    private val ADDRESS2 = "address2"
    private val COUNTRY_CODE = "country"
    private val CITY = "city"
    private val STATE = "state"
    private val POSTCODE = "postCode"
    private val ID_NUMBER = "idNumber"
    private val BROWSER_LANGUAGE = "browserLanguage"
    private val BROWSER_TZ = "browserTZ"
    private val BROWSER_SCREEN_HEIGHT = "browserScreenHeight"
    private val BROWSER_SCREEN_WIDTH = "browserScreenWidth"
    private val BROWSER_COLOR_DEPTH = "browserColorDepth"

    fun perform(
        creditCardData: CustomCreditCardData,
        screenHeight: Int,
        screenWidth: Int
    ): AsyncTask<Void, Void, Tasks.Result<SaveCreditCard>> {

      // get locale
      val locale = Locale.getDefault()
      val language = locale.toLanguageTag()
      val timeZone = TimeUnit.MILLISECONDS
      // rawOffset is in milliseconds and ignores daylight saving, and the sign is negated. For
      // example, UTC+2 gives 7200000 ms, which becomes 120 minutes and is sent as -120.
      val timeZoneOffsetInMinutes =
          -timeZone.toMinutes(Calendar.getInstance().timeZone.rawOffset.toLong()).toInt()

      val body = Bundle()
      body.putString(CREDIT_CARD_NUMBER, creditCardData.creditCardNumber)
      body.putString(CREDIT_CARD_TYPE, creditCardData.creditCardTypeName)

      body.putString(CVC_CODE, creditCardData.cvcCode)
      body.putString(EXPIRATION_MONTH, creditCardData.expirationMonth)
      body.putString(EXPIRATION_YEAR, creditCardData.expirationYear)
      body.putString(FIRST_NAME, creditCardData.firstName)
      body.putString(LAST_NAME, creditCardData.lastName)

      body.putString(ADDRESS1, creditCardData.address1)
      body.putString(ADDRESS2, creditCardData.address2)
      body.putString(COUNTRY_CODE, creditCardData.countryCode)
      body.putString(STATE, creditCardData.state)
      body.putString(CITY, creditCardData.city)
      body.putString(POSTCODE, creditCardData.postcode)
      body.putString(ID_NUMBER, creditCardData.idNumber)

      body.putString(BROWSER_LANGUAGE, language)
      body.putInt(BROWSER_TZ, timeZoneOffsetInMinutes)
      body.putInt(BROWSER_SCREEN_HEIGHT, screenHeight)
      body.putInt(BROWSER_SCREEN_WIDTH, screenWidth)
      // The colour depth is always sent as 24, whatever the device reports.
      body.putInt(BROWSER_COLOR_DEPTH, 24)
      return Tasks.Builder<SaveCreditCard>(SaveCreditCard::class.java)
          .setUrl(ApiEndpoints.createCreditCardWithThreeDSecure)
          .setBody(body)
          .execute()
    }
  }
}
