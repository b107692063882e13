/*
 * Uploads a passenger profile image. perform passes the Bitmap itself as the request body and also
 * stores it in a parameters Bundle under THUMB, so the result object can hand back the same image
 * through bitmap. The reply's Info and Content fields, matched in either capitalisation, decide
 * isSuccess.
 */
package com.ralvirex.premiumapp3.feed

import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Bundle

import app.api.ApiEndpoints
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.utils.Tasks

import com.google.gson.annotations.SerializedName

class UploadPassengerImage : BaseClass() {
    @SerializedName(value = "Info", alternate = ["info"])
    var info: BaseResult.Info? = null

    @SerializedName(value = "Content", alternate = ["content"])
    var content: Boolean = false

    override val isSuccess: Boolean get() {
        // All three must hold: content is true, info is present, and info reports an OK status. A
        // missing Content key leaves the default false.
        return content && info != null && info!!.isStatusOK
    }

    companion object {
        const val THUMB = "thumb"

        fun perform(thumb: Bitmap): AsyncTask<Void, Void, Tasks.Result<UploadPassengerImage>> {
            val params = Bundle().apply {
                // The image is stored as a Parcelable so the bitmap getter can read it back from
                // parameters.
                putParcelable(THUMB, thumb)
            }
            return Tasks.Builder(UploadPassengerImage::class.java)
                .setUrl(ApiEndpoints.passengerProfileImage)
                .setBody(thumb)
                .setParameters(params)
                .execute()
        }
    }

    // BUNDLE PARAMETERS
    val bitmap: Bitmap?
        get() = parameters.getParcelable(THUMB)
}
