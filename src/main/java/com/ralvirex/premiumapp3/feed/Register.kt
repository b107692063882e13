/*
 * Creates an account: perform posts the name, email, plain and hashed passwords, phone number,
 * country code, validation token and a fixed app version, and copies only the email and hashed
 * password into parameters. Unlike the other requests here, payload is nullable rather than
 * lateinit, so isSuccess uses safe calls instead of isInitialized.
 */
package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import android.os.Bundle

import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.RegisterResult
import com.ralvirex.premiumapp3.utils.Tasks

import com.google.gson.annotations.SerializedName

class Register : BaseClass() {

    @SerializedName("RegisterResult")
    var payload: RegisterResult? = null

    /**
     * Both getters read parameters under the body's key names, so password returns the value
     * perform received as password (the hashed one), not clearPassword.
     */
    val password: String get() = parameters.getString(PASSWORD_HASH, "")
    val userName: String get() = parameters.getString(EMAIL_ADDRESS, "")

    /**
     * Elvis binds tighter than &&, so this reads as (content set, else false) and (status
     * successful, else false); a null payload gives false.
     */
    override val isSuccess: Boolean get() = payload?.isContentInitialised ?: false && payload?.isStatusSuccessful ?: false

    companion object {

        private const val FULLNAME = "fullName"
        private const val EMAIL_ADDRESS = "email"
        private const val CLEAR_PASSWORD = "clearPassword"
        private const val PASSWORD_HASH = "password"
        private const val TELEPHONE_NUMBER = "phoneNo"
        private const val COUNTRY_ID = "countrycode"
        private const val VALIDATION_TOKEN = "validationToken"
        private const val APP_VERSION = "appVersion"

        fun perform(fullName: String,
                    email: String,
                    clearPassword: String,
                    password: String,
                    phoneNo: String,
                    countryId: String,
                    token: String
        ): AsyncTask<Void, Void, Tasks.Result<Register>> {

            val body = Bundle().apply {
                putString(FULLNAME, fullName)
                putString(EMAIL_ADDRESS, email)
                putString(CLEAR_PASSWORD, clearPassword)
                putString(PASSWORD_HASH, password)
                putString(TELEPHONE_NUMBER, phoneNo)
                putString(COUNTRY_ID, countryId)
                putString(VALIDATION_TOKEN, token)
                putString(APP_VERSION, "33.5.30.6938")
            }
            val parameters = Bundle().apply {
                putString(EMAIL_ADDRESS, email)
                putString(PASSWORD_HASH, password)
            }

            return Tasks.Builder(Register::class.java).setUrl(ApiEndpoints.register).setBody(body).setParameters(parameters).execute()
        }
    }
}
