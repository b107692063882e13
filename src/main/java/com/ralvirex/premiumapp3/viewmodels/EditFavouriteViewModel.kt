/*
 * Drives the edit-favourite screen from the favourite held in AddressSelection. onStartView copies
 * that favourite's name, address and category into the LiveData fields and sets up the action bar.
 * The two bus handlers react to delete and rename results in the same way. They dismiss the
 * waiting progress, then on success pop the back stack and clear the selection, and on failure
 * raise a red titled message. AddressSelection.favouriteAddress must be set before the view
 * starts.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.content.res.ColorStateList
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feed.SaveFavourite
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.PresentationController
import com.zcars.oldham.R
import app.events.DeleteFavouriteResponse
import app.events.ActionBarEvent
import app.events.TitledMessage
import app.events.ResetSignal
import app.events.FavouriteChange
import app.booking.AddressSelection
import app.booking.SettingsManager
import org.greenrobot.eventbus.Subscribe
import kotlin.Pair

class EditFavouriteViewModel: BaseViewModel(), LifecycleObserver {

    /**
     * Top system window inset, read on start and again on each ResetSignal.
     */
    val insetHeight = MutableLiveData<Int>()
    val title = MutableLiveData<String>()
    val finishEvent = MutableLiveData<Unit>()
    val nameText = MutableLiveData<String>()
    val addressText = MutableLiveData<String>()
    val saveEnabled = MutableLiveData<Boolean>()
    /**
     * First: the settings colour list for the delete button. Second: whether the button is
     * enabled, true whenever a favourite is selected.
     */
    val deleteButtonState = MutableLiveData<Pair<ColorStateList, Boolean>>()
    /**
     * First: true only for categories other than Home and Work. Second: the title string resource.
     */
    val titleResource = MutableLiveData<Pair<Boolean, Int>>()

    @Subscribe
    fun handleDeleteFavourite(deleteFavouriteResponse: DeleteFavouriteResponse) {
        // Progress is dismissed before branching, so it clears on success and on failure alike.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        // Success leaves the screen and then clears the shared selection (a refused pop keeps
        // both, so the screen can start again); failure keeps the screen and shows a red titled
        // message.
        if (deleteFavouriteResponse.success) {
            try {
                ApplicationInstance.logMessage("popBackStack")
                PresentationController.activity.supportFragmentManager.popBackStack()
                AddressSelection.clearSelection()
            } catch(e: Exception) {}
        } else TitledMessage(R.string.delete_favourite_failed, R.string.delete_favourite_failed_msg, R.color.red, 5000)
    }

    @Subscribe
    fun handleEventInset(tick: ResetSignal?) {
        PresentationController.windowInsets?.let { windowInsets ->
            insetHeight.value = windowInsets.systemWindowInsetTop
        }
    }

    @Subscribe
    fun handleSaveFavourite(saveFavouriteResponse: FavouriteChange) {
        // Only rename results are handled here, and any other FavouriteChange action is ignored
        // without touching progress.
        if (saveFavouriteResponse.action == SaveFavourite.Action.UpdateName) {
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
            // The favourite flag serves as the success indicator for the rename.
            if (saveFavouriteResponse.favourite) {
                try {
                    ApplicationInstance.logMessage("popBackStack")
                    PresentationController.activity.supportFragmentManager.popBackStack()
                    AddressSelection.clearSelection()
                } catch(e: Exception) {}
            } else TitledMessage(R.string.update_favourite_failed, R.string.update_favourite_failed_msg, R.color.red, 5000)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartView() {
        // The handler ignores its argument, so null is passed to read the current insets at once
        // rather than waiting for a ResetSignal.
        handleEventInset(null)

        ActionBarEvent(isVisible = false)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)

        // Save starts disabled on every start.
        saveEnabled.value = false
        // Precondition: favouriteAddress must be non-null, or this line throws a
        // NullPointerException before any field after it is set.
        nameText.value = AddressSelection.favouriteAddress!!.name
        addressText.value = AddressSelection.favouriteAddress!!.addressText
        deleteButtonState.value = Pair(SettingsManager.colourStateList, AddressSelection.favouriteAddress != null)

        AddressSelection.favouriteAddress?.let {
            // Example: a Home favourite gives Pair(false, edit_home_title), and any other category
            // gives Pair(true, edit_favourite_title).
            when (it.category) {
                FavouriteAddress.Category.Home -> titleResource.value = Pair(false, R.string.edit_home_title)
                FavouriteAddress.Category.Work -> titleResource.value = Pair(false, R.string.edit_work_title)
                else -> titleResource.value = Pair(true, R.string.edit_favourite_title)
            }
        }
    }
}
