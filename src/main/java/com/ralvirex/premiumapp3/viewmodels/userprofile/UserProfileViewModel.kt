/*
 * Backs the profile screen: on start it copies session fields into LiveData when signed in and
 * asks for the profile image. loadProfileImage uses the image cached in ImageController or
 * requests a load. Later events update the image: ProfileImageEvent sets profileImage from its
 * bitmap, ProfileBitmapEvent copies the cached image into loadedBitmap, and a SyncSignal repeats
 * the load. A ReloadSignal fires imageErrorEvent and picks an error message.
 */
package com.ralvirex.premiumapp3.viewmodels.userprofile

import app.extensions.trigger

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import app.booking.SessionHandler
import app.events.ActionBarEvent
import app.events.ProfileBitmapEvent
import app.events.ProfileImageEvent
import app.events.ReloadSignal
import app.events.ResetSignal
import app.events.SyncSignal
import app.events.TitledMessage
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.zcars.oldham.R
import org.greenrobot.eventbus.Subscribe

class UserProfileViewModel : BaseViewModel(), LifecycleObserver {

    val insetPadding = MutableLiveData<Int>()
    val profileImage = MutableLiveData<Bitmap>()
    /**
     * Filled only by onBitmapLoaded, separately from profileImage.
     */
    val loadedBitmap = MutableLiveData<Bitmap>()
    val imageErrorEvent = MutableLiveData<Unit>()

    val fullName = MutableLiveData<String>()
    val emailAddress = MutableLiveData<String>()
    val lastName = MutableLiveData<String>()
    val userName = MutableLiveData<String>()
    val mobileNumber = MutableLiveData<String>()

    @Subscribe
    fun handleEventInset(@SuppressWarnings("UnusedParameters") ignored: ResetSignal?) {
        if (PresentationController.windowInsets != null) {
            insetPadding.value = PresentationController.windowInsets!!.systemWindowInsetTop
        }
    }

    @Subscribe
    fun handleProfileImage(profileImage: ProfileImageEvent) {
        this.profileImage.value = profileImage.bitmap
    }

    @Subscribe
    fun handleSendPassengerImageDataError(reloadSignal: ReloadSignal?) {
        // imageErrorEvent fires first, then error_profile_image is chosen as the message.
        imageErrorEvent.trigger()
        TitledMessage(R.string.error_profile_image,
                R.string.error_check_and_try_again)
    }

    @Subscribe
    fun handleSendPassengerImageDataResponse(passengersInfoResponse: SyncSignal?) {
        // A SyncSignal reruns the cache-or-load path, so the view picks up the new image.
        loadProfileImage()
    }

    fun loadProfileImage() {
        // Signed out fires imageErrorEvent without touching ImageController.
        if (SessionHandler.isSignedIn) {
            val image = ImageController.passengerImage
            // A cached image is published at once; otherwise only a load is requested and
            // profileImage is left unchanged here.
            if (image != null)
                profileImage.value = image
            else
                ImageController.loadPassengerImage()
        } else {
            imageErrorEvent.trigger()
        }
    }

    @Subscribe
    fun onBitmapLoaded(@SuppressWarnings("UnusedParameters") ignored: ProfileBitmapEvent?) {
        // Reads the cached image rather than the event payload; a null cache fires
        // imageErrorEvent.
        val bitmap = ImageController.passengerImage
        if (bitmap != null)
            loadedBitmap.value = bitmap
        else
            imageErrorEvent.trigger()
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartView() {
        handleEventInset(null)
        EVENT_SET_ACTION_BAR_TITLE(false)
        ActionBarEvent(false)


        // When signed out the text fields are left unset, but the image load below still runs and
        // fires imageErrorEvent.
        if (SessionHandler.isSignedIn) {
            fullName.value = SessionHandler.userProfile!!.fullName
            emailAddress.value = SessionHandler.firstName
            lastName.value = SessionHandler.lastName
            userName.value = SessionHandler.userProfile!!.userName
            mobileNumber.value = SessionHandler.telephone
        }
        loadProfileImage()
    }

}
