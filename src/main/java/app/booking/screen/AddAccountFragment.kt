/*
 * Screen where the user enters an account id and password and confirms them through a card that
 * acts as the button. The card becomes enabled only once both fields hold non-blank text. A click
 * hides the keyboard, shows the waiting progress and passes the trimmed values to
 * ValidateAccount.perform. The outcome comes back as event-bus events handled by the Subscribe
 * methods: success dismisses the progress and pops this screen, and the failure events pop the
 * screen and build an error message or build a one-button dialog. ResetSignal reapplies the top
 * window inset as padding.
 */
package app.booking.screen

import android.os.Bundle
import android.text.Editable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.transition.Slide
import androidx.transition.TransitionSet
import app.animation.EmptyTextWatcher
import androidx.transition.Fade
import app.booking.SettingsManager
import app.databinding.CardInputBinding
import app.events.ActionBarEvent
import app.events.ConfirmDialogParams
import app.events.DefaultPaymentEvent
import app.events.ResetSignal
import app.events.ResumeSignal
import app.events.SetDefaultPaymentErrorEvent
import app.events.TitledMessage
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feed.ValidateAccount
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.Utility
import com.zcars.oldham.R
import org.greenrobot.eventbus.Subscribe

/**
 * Screen for adding an account by its id and password.
 */
class AddAccountFragment : BaseFragment<CardInputBinding>(), View.OnClickListener {

	/**
	 * Called by the greenrobot event bus when a DefaultPaymentEvent is posted; the progress is
	 * dismissed before the pop so it does not stay on screen over the previous screen.
	 */
	@Subscribe
	fun handleAddingPaymentComplete(eventDefaultPayment: DefaultPaymentEvent) {
		// perform dismiss of progress
		EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
		// close this dialog
		try {
			ApplicationInstance.logMessage("popBackStack")
			// Any exception from logging or popping is caught and dropped, so the handler returns
			// normally; the same pattern is used in the error handler and in onBackPressed.
			PresentationController.activity.supportFragmentManager.popBackStack()
		} catch (e: Exception) {
		}
	}

	/**
	 * The parameter is nullable so that onViewCreated can call this directly with null to apply
	 * the current inset once.
	 */
	@Subscribe
	fun handleEventInset(event: ResetSignal?) {
		// This does nothing until both the view binding and the window insets exist; only the top
		// inset is used, and the other sides are set to 0.
		if (binding != null && PresentationController.windowInsets != null) {
			binding!!.root.setPadding(
					0, PresentationController.windowInsets!!.systemWindowInsetTop, 0, 0)
		}
	}

	/**
	 * On a SetDefaultPaymentErrorEvent, clears isWaiting, pops this screen and then builds a
	 * TitledMessage with the default-payment error title and text.
	 */
	@Subscribe
	fun handleSendSetDefaultPaymentMethodError(eventSetDefaultPaymentResponseError: SetDefaultPaymentErrorEvent) {
		isWaiting = false
		// close this dialog
		try {
			ApplicationInstance.logMessage("popBackStack")
			PresentationController.activity.supportFragmentManager.popBackStack()
		} catch (e: Exception) {
		}
		TitledMessage(R.string.default_payment_error_toast_title,
				R.string.default_payment_error_toast_message)
	}

	/**
	 * A ResumeSignal builds a one-button dialog description with the add-account error title,
	 * description and close label.
	 */
	@Subscribe
	fun handleValidateNonPurseBookingAccountError(eventSaveAccountError: ResumeSignal) {
		ConfirmDialogParams(
				R.string.add_account_title,
				R.string.add_account_error_dialog_description,
				R.string.add_account_error_dialog_close,
				style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON)
	}

	/**
	 * Clicks on any view other than cardView, or clicks made after the binding is gone, are
	 * ignored.
	 */
	override fun onClick(view: View) {
		if (binding != null && view == binding!!.cardView) {
			// hide keyboard
			hideKeyboard()
			EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
			// Only leading and trailing whitespace is trimmed, so " abc " is sent as "abc".
			val accountId = binding!!.nameInput.text.trim()
			val password = binding!!.emailInput.text.trim()
			ValidateAccount.perform(accountId, password)
		}
	}

	private var isWaiting = false

	override fun getScreenName(): String =
		"AddAccountFragment"

	/**
	 * The inflated layout is wrapped in CardInputBinding and stored in the shared binding field,
	 * which the handlers check for null.
	 */
	override fun onCreateView(
			inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View {
		val view = inflater.inflate(R.layout.add_account_screen, container, false)
		binding = CardInputBinding.bind(view)
		return binding!!.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Applies any inset already known, instead of waiting for the next ResetSignal.
		handleEventInset(null)
		// setup text update listeners
		binding!!.apply {
			nameInput.customTextWatcher = textWatcher
			emailInput.customTextWatcher = textWatcher
			iconText.text = RalvirexIcons.Icon.aci_tick.formattedName
		}
		// initial state
		binding!!.cardView.apply {
			// The card starts selected but disabled; textWatcher enables it once both inputs are
			// non-blank.
			isSelected = true
			isEnabled = false
			// from settings, set color for currently selected item
			setCardBackgroundColor(SettingsManager.colourStateList)
			setOnClickListener(this@AddAccountFragment)
		}
		// update confirm button text color for current theme
		binding!!.iconText.apply {
			// When white falls below the contrast threshold against the primary colour, the
			// confirm icon uses darkText instead.
			val invertColor = Utility.isContrastRatioBelow(
					ContextCompat.getColor(
							requireContext(), R.color.white), SettingsManager.primaryColour)
			if (invertColor) {
				setTextColor(
						ContextCompat.getColor(requireContext(), R.color.darkText))
			} else {
				setTextColor(
						ContextCompat.getColor(requireContext(), R.color.white))
			}
		}
		EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
		ActionBarEvent(false)
	}

	override fun onBackPressed() {
		// Nothing happens while the fragment is not visible, so a back press cannot pop the stack
		// for a hidden screen.
		if (isVisible) {
			hideKeyboard()
			try {
				ApplicationInstance.logMessage("popBackStack")
				PresentationController.activity.supportFragmentManager.popBackStack()
			} catch (e: Exception) {
			}
		}
	}

	override fun setupTransitions() {
		enterTransition = TransitionSet().apply {
			// The enter set waits 350 ms and then runs for 350 ms, so it finishes 700 ms after it
			// starts; exit runs immediately for 350 ms.
			setStartDelay(350L)
			setDuration(350L)
			setInterpolator(DecelerateInterpolator())
			addTransition(Slide(Gravity.TOP).apply {
				addTarget(R.id.addAccountTitle)
			})
			addTransition(Fade().apply {
				addTarget(R.id.addAccountId)
				addTarget(R.id.addAccountPassword)
			})
			addTransition(Slide(Gravity.BOTTOM).apply {
				addTarget(R.id.addAccountConfirmBtn)
			})
		}
		// Reenter and return reuse the same set objects as enter and exit, so a change to one also
		// changes the other.
		reenterTransition = enterTransition
		exitTransition = TransitionSet().apply {
			setDuration(350L)
			setInterpolator(AccelerateInterpolator())
			addTransition(Slide(Gravity.TOP).apply {
				addTarget(R.id.addAccountTitle)
			})
			addTransition(Fade().apply {
				addTarget(R.id.addAccountId)
				addTarget(R.id.addAccountPassword)
			})
			addTransition(Slide(Gravity.BOTTOM).apply {
				addTarget(R.id.addAccountConfirmBtn)
			})
		}
		returnTransition = exitTransition
	}

	// enables the confirm button once both inputs are filled in
	val textWatcher = object : EmptyTextWatcher() {

		// Runs after every edit of either field; text of only spaces counts as blank, so id "abc"
		// with password "  " keeps the card disabled. Enabling also sets the card clickable, while
		// disabling only clears isEnabled.
		override fun afterTextChanged(s: Editable) {
			if (binding != null &&
					!binding!!.nameInput.text.isBlank() &&
					!binding!!.emailInput.text.isBlank()) {
				binding?.apply {
					cardView.apply {
						isEnabled = true
						isClickable = true
					}
				}
			} else {
				binding?.cardView?.isEnabled = false
			}
		}

	}

}
