/*
 * Exposes "Content" read-only; Gson still sets it by reflection despite the private setter.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

class RegisterDeviceResult : BaseResult() {
    @SerializedName("Content")
    var isSuccessfulRegister = false
        private set
}
