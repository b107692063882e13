/*
 * Sends a profile update and reads back its outcome. perform puts the new details, password and
 * validation token into the request body, and puts only the names, user name, telephone and
 * country into a separate parameters bundle under the keys the getters read. The response fills
 * payload. isSuccess, isEmailInUse and isIncorrectPassword each check that payload is initialized
 * before reading it, so none of them throws when no response was parsed.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle
import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.SaveProfileResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class SaveProfile : BaseClass() {
    /* Result Payload */
    @SerializedName("SaveProfileResult")
    lateinit var payload: SaveProfileResult

    /* Task fields */
    val userName: String?
        get() = parameters.getString(USERNAME)

    val firstName: String?
        get() = parameters.getString(FIRST_NAME)

    val lastName: String?
        get() = parameters.getString(LAST_NAME)

    val telephone: String?
        get() = parameters.getString(TELEPHONE)

    val countryId: String?
        get() = parameters.getString(COUNTRY_ID)

    /**
     * True only when the content flag is set and the status is not a warning, so a warning with
     * content true still counts as failure.
     */
    override val isSuccess: Boolean get() =
        ::payload.isInitialized &&
                payload.content &&
                !payload.isStatusWarning

    /**
     * Only the first message is compared. Messages [warning004, warning001] give false here and
     * true for isIncorrectPassword, and a null or empty message list gives false for both.
     */
    val isEmailInUse: Boolean
        get() {
            var result = false
            if (::payload.isInitialized && payload.isStatusWarning) {
                if (payload.info.messages?.isNotEmpty() == true &&
                    EMAIL_ERROR_CODE == payload.info.messages?.get(0)?.code
                ) {
                    result = true
                }
            }
            return result
        }

    val isIncorrectPassword: Boolean
        get() {
            var result = false
            if (::payload.isInitialized && payload.isStatusWarning) {
                if (payload.info.messages?.isNotEmpty() == true &&
                    PASSWORD_ERROR_CODE == payload.info.messages?.get(0)?.code
                ) {
                    result = true
                }
            }
            return result
        }

    companion object {
        private const val USERNAME = "userName"
        private const val TELEPHONE = "telephone"
        private const val COUNTRY_ID = "countrycode"
        private const val FULL_NAME = "fullName"
        private const val FIRST_NAME = "firstName"
        private const val LAST_NAME = "lastName"
        private const val OLD_PASSWORD = "oldPassword"
        private const val VALIDATION_TOKEN = "validationToken"
        private const val EMAIL_ERROR_CODE = "warning001"
        private const val PASSWORD_ERROR_CODE = "warning004"

        fun perform(
            username: String?,
            firstName: String?,
            lastName: String?,
            telephone: String?,
            countryId: String?,
            password: String?,
            validationToken: String?
        ): AsyncTask<Void, Void, Tasks.Result<SaveProfile>> {
            val body = Bundle()
            body.putString(USERNAME, username)
            // A null name is written by String.format as the text null, so firstName null and
            // lastName Smith send fullName "null Smith".
            body.putString(FULL_NAME, String.format("%s %s", firstName, lastName))
            body.putString(FIRST_NAME, firstName)
            body.putString(LAST_NAME, lastName)
            body.putString(TELEPHONE, telephone)
            body.putString(COUNTRY_ID, countryId)
            // The password goes under the oldPassword key. Like the validation token, it is left
            // out of parameters, so no getter can read it back.
            body.putString(OLD_PASSWORD, password)
            body.putString(VALIDATION_TOKEN, validationToken)

            val parameters = Bundle()
            parameters.putString(FIRST_NAME, firstName)
            parameters.putString(LAST_NAME, lastName)
            parameters.putString(USERNAME, username)
            parameters.putString(TELEPHONE, telephone)
            parameters.putString(COUNTRY_ID, countryId)

            return Tasks.Builder(SaveProfile::class.java)
                .setUrl(ApiEndpoints.saveProfile)
                .setBody(body)
                .setParameters(parameters)
                .execute()
        }
    }
}
