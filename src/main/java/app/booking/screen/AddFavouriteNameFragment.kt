/*
 * A screen where the user types a name for the address held in AddressSelection.pickupAddress and
 * saves it as a custom favourite. onCreateView builds the binding by hand, and onViewCreated wires
 * a text watcher, the editor action and the confirm card. Tapping confirm or pressing IME Done
 * calls saveFavourite, which passes the pickup address and the trimmed name to AddressController.
 * The outcome arrives later as a FavouriteChange event through an EventBus subscription. On
 * success the selection is cleared and the back stack pops to a tag from the arguments; on failure
 * a titled message is built.
 */
package app.booking.screen

import android.os.Bundle
import android.text.Editable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feed.SaveFavourite
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText
import com.google.android.material.card.MaterialCardView
import com.zcars.oldham.R
import org.greenrobot.eventbus.Subscribe
import app.animation.EmptyTextWatcher
import app.booking.AddressSelection
import app.booking.SettingsManager
import app.databinding.EditCardBinding
import app.events.ActionBarEvent
import app.events.EmailChangedEvent
import app.events.FavouriteChange
import app.events.ResetSignal
import app.events.TitledMessage

/**
 * The fragment listens both for editor actions on the name field and for clicks on the confirm
 * card, so both routes reach saveFavourite.
 */
class AddFavouriteNameFragment : BaseFragment<EditCardBinding>(), TextView.OnEditorActionListener,
    View.OnClickListener {

    override fun getScreenName(): String {
        return "AddFavouriteNameFragment"
    }

    /**
     * Enter and reenter share one set: the title and the field slide in from the top and the
     * confirm card from the bottom, each over 350 ms after a 350 ms delay. Exit and return reverse
     * this with no delay and an accelerating interpolator.
     */
    override fun setupTransitions() {
        val enterSet = TransitionSet()
            .addTransition(
                Slide(Gravity.TOP)
                    .addTarget(R.id.nameTitle)
                    .addTarget(R.id.favouriteName)
                    .setDuration(350)
                    .setStartDelay(350)
                    .setInterpolator(DecelerateInterpolator())
            )
            .addTransition(
                Slide(Gravity.BOTTOM)
                    .addTarget(R.id.favouriteNameConfirm)
                    .setDuration(350)
                    .setStartDelay(350)
                    .setInterpolator(DecelerateInterpolator())
            )
        setEnterTransition(enterSet)
        setReenterTransition(enterSet)

        val exitSet = TransitionSet()
            .addTransition(
                Slide(Gravity.TOP)
                    .addTarget(R.id.nameTitle)
                    .addTarget(R.id.favouriteName)
                    .setDuration(350)
                    .setInterpolator(AccelerateInterpolator())
            )
            .addTransition(
                Slide(Gravity.BOTTOM)
                    .addTarget(R.id.favouriteNameConfirm)
                    .setDuration(350)
                    .setInterpolator(AccelerateInterpolator())
            )
        setExitTransition(exitSet)
        setReturnTransition(exitSet)
    }

    override fun onBackPressed() {
        // Acts only while visible. Clearing pickupAddress drops the address that was waiting to be
        // named, and any exception from popBackStack is swallowed.
        if (isVisible) {
            hideKeyboard()
            AddressSelection.pickupAddress = null

            try {
                ApplicationInstance.logMessage("popBackStack")
                PresentationController.activity.supportFragmentManager.popBackStack()
            }
            catch (e : Exception) { }
        }
    }

    /**
     * Runs on each ResetSignal and once from onViewCreated with null. It pads the root's top by
     * the system window top inset and does nothing while the binding or the insets are absent.
     */
    @Subscribe
    fun handleEventInset(signal: ResetSignal?) {
        if (binding != null && PresentationController.windowInsets != null) {
            binding!!.root.setPadding(0, PresentationController.windowInsets!!.systemWindowInsetTop, 0, 0)
        }
    }

    /**
     * Handles the reply to saveFavourite. The waiting-progress dismiss event is built first, so
     * both outcomes end the wait.
     */
    @Subscribe
    fun handleSaveFavouriteResponse(saveFavouriteResponse: FavouriteChange) {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

        if (saveFavouriteResponse.favourite) {
            AddressSelection.clearSelection()
            // The POP_TO_TAG argument must be present; the !! throws NullPointerException when it
            // is missing.
            PresentationController.popBackStack(argsOrEmpty.getString("POP_TO_TAG")!!)
        } else {
            TitledMessage(R.string.add_favourite_failed, R.string.add_favourite_failed_msg, R.color.red, 5000)
        }
    }

    override fun onClick(v: View?) {
        if (binding != null && v == binding!!.favouriteNameConfirm) {
            saveFavourite()
        }
    }

    /**
     * Finds the three required views in a fixed order and throws with the resource name of the
     * first one missing. The inflated root must be a RelativeLayout, or the cast in the binding
     * constructor fails.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.favourite_name, container, false)

        val favouriteName: CardViewEditText?
        val confirm: MaterialCardView?
        val nameTitle: TextView?
        favouriteName = root.findViewById(R.id.favouriteName)
        val missingId: Int
        if (favouriteName == null) {
            missingId = R.id.favouriteName
        } else {
            confirm = root.findViewById(R.id.favouriteNameConfirm)
            if (confirm == null) {
                missingId = R.id.favouriteNameConfirm
            } else {
                nameTitle = root.findViewById(R.id.nameTitle)
                if (nameTitle == null) {
                    missingId = R.id.nameTitle
                } else {
                    binding = EditCardBinding(root as RelativeLayout, favouriteName, confirm, nameTitle)
                    return binding!!.root
                }
            }
        }

        val resId = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resId")
    }

    /**
     * Only IME_ACTION_DONE saves, and only while confirm is enabled. Returning false for every
     * other case leaves the action to the default handling.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        when(actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                if (binding!!.favouriteNameConfirm.isEnabled) {
                    saveFavourite()
                    return true
                }
            }
        }

        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        handleEventInset(null)

        // Confirm is enabled at full alpha only when the field holds more than one character. For
        // example, "H" (length 1) keeps it disabled at 0.5 alpha, while "Ho" (length 2) enables
        // it.
        binding!!.favouriteName.customTextWatcher = object : EmptyTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                EmailChangedEvent(true)
                if (binding!!.favouriteName.length > 1) {
                    binding!!.favouriteNameConfirm.isEnabled = true
                    binding!!.favouriteNameConfirm.alpha = 1.0f
                } else {
                    binding!!.favouriteNameConfirm.isEnabled = false
                    binding!!.favouriteNameConfirm.alpha = 0.5f
                }
            }
        }

        binding!!.favouriteName.setCustomEditorAction(this)

        binding!!.favouriteNameConfirm.setCardBackgroundColor(SettingsManager.primaryColour)
        binding!!.favouriteNameConfirm.setOnClickListener(this)
        // Starts disabled and faded to match the empty field, because the watcher runs only once
        // the text changes.
        binding!!.favouriteNameConfirm.isEnabled = false
        binding!!.favouriteNameConfirm.alpha = 0.5f
        // The first constructor parameter keeps its default value
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        ActionBarEvent(false)
    }

    /**
     * Builds the progress-waiting show event, then sends the pickup address under the Custom
     * category with the AddCustom action. The name is trimmed first, so "  Home " is sent as
     * "Home".
     */
    fun saveFavourite() {
        hideKeyboard()
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        AddressController.saveFavouriteAddress(
            AddressSelection.pickupAddress,
            FavouriteAddress.Category.Custom,
            (binding!!.favouriteName.text as CharSequence).trim().toString(),
            SaveFavourite.Action.AddCustom
        )
    }
}
