/*
 * Drives screen navigation for one FragmentActivity. It swaps fragments in the fragment container,
 * pops the back stack to named entries or rebuilds it around the home fragment, and launches
 * dialer, browser, card-entry and Google Play screens. Most methods read the shared activity
 * field, directly or through fragmentManager, so it must be assigned before they are called.
 * Booking navigation runs from navigateToBooking through popToHomeFragment into openBookingScreen,
 * which fills PlaceBookingController's shared state before showing the place-booking screen. Many
 * launches swallow their exceptions rather than reporting them.
 */
package com.ralvirex.premiumapp3.services

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.feed.SetDefaultPaymentMethod
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.feeddata.PaymentMethod.PaymentType.PERSONAL_ACCOUNT
import com.ralvirex.premiumapp3.feeddata.PaymentMethod.PaymentType.CREDIT_CARD
import com.ralvirex.premiumapp3.services.PlaceBookingController.BookingState
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment
import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment
import com.ralvirex.premiumapp3.ui.fragments.RateBookingFragment
import com.ralvirex.premiumapp3.utils.DrawerManager
import com.ralvirex.premiumapp3.utils.Utility.CreditCardProvider
import com.fenlalio.mobilepaymentssdk.StoreCardActivity
import com.google.android.gms.common.GoogleApiAvailability
import com.zcars.oldham.R
import app.animation.EventBus
import app.events.CloseSignal
import app.events.ConfirmDialogParams
import app.events.DefaultPaymentEvent
import app.events.StateChangedEvent
import app.booking.AppPreferences2
import app.booking.SessionHandler
import app.booking.SettingsManager
import app.booking.BookingManager.isOngoing
import app.booking.BookingManager.isUpcoming
import com.ralvirex.premiumapp3.ui.dialogs.PermissionScreen
import app.extensions.isNullOrZero
import androidx.core.view.WindowInsetsCompat
import app.booking.screen.BaseFragment
import app.booking.screen.BookingDetailsFragment
import app.booking.screen.PlaceBookingScreenFragment
import app.ui.signup.AddMyPosCardFragment
import app.ui.signup.JudoAddCardFragment
import app.ui.signup.ProfileImageFragment
import app.ui.signup.SageCardFragment
import java.io.File
import java.util.Calendar
import java.util.Locale

object PresentationController {
	/**
	 * Accessing this before assignment throws UninitializedPropertyAccessException, and the same
	 * applies to fragmentManager, which reads it on every access.
	 */
	lateinit var activity: FragmentActivity
	var windowInsets: WindowInsetsCompat? = null
	var drawerManager: DrawerManager? = null

	val fragmentManager: FragmentManager
		get() = activity.supportFragmentManager

	/**
	 * Pops back to the CurrentLocationFragment, or pops all fragments and adds it as new root if it isn't in the back stack.
	 */
	fun popToHomeFragment()
	{
		try
		{
			ApplicationInstance.logMessage("popToHomeFragment")
			//If Home fragment is in the back stack, pop back to it, otherwise pop everything then add Home fragment
			if (hasFragmentByTag("CurrentLocationFragment"))
			{
				// Flag 0 pops every entry above the named one but keeps that entry. The pop is
				// asynchronous.
				fragmentManager.popBackStack("CurrentLocationFragment", 0)
			}
			else
			{
				// The immediate, inclusive pop with a null name empties the whole stack
				// synchronously. That way the transaction added next becomes the new root and is
				// not caught by the pop.
				fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
				showFragment(CurrentLocationFragment(), "CurrentLocationFragment")
			}
		}
		catch (ignore: Exception)
		{
		}
	}

	/**
	 * Goes to the booking screen in the correct state or booking list if there's no booking, suggests rating for a completed booking
	 *
	 * @param bookingContent the booking to display
	 * @param isCompleted    if the booking was just completed (suggest rating)
	 */
	fun navigateToBooking(bookingContent: BookingContent?, isCompleted: Boolean, popToTag: String)
	{
		// Resetting to home first means the booking screen opened next is stacked on top of the
		// home fragment.
		popToHomeFragment()

		if (bookingContent != null)
		{
			openBookingScreen(bookingContent, popToTag)

			// A rating prompt needs all three checks: the booking is neither upcoming nor ongoing,
			// and the caller says it just completed. The prompt is recorded in preferences before
			// the rating screen opens.
			if (!isUpcoming(bookingContent) && !isOngoing(bookingContent) && isCompleted)
			{
				AppPreferences2.setRatingPrompted(bookingContent.bookingId)
				RateBookingFragment.openForBooking(bookingContent.bookingId)
			}
		}
		//If no booking, show booking list
		else
		{
			BookingListFragment.show()
		}
	}

	/**
	 * Pop all fragments from the fragment manager back stack.
	 */
	fun popAllFragments()
	{
		try
		{
			ApplicationInstance.logMessage("popAllAndSplashFragments")
			fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
		}
		catch (ignore: Exception)
		{
		}
	}

	/**
	 * Call vendor specified in booking or default vendor if not supplied.
	 *
	 * @param booking booking content containing vendor details to call.
	 */
	fun callVendor(booking: BookingContent?)
	{
		// isNullOrEmpty is true for a null receiver, so a null booking also dials the default
		// number. The !! below is only reached with a non-null booking that has a non-empty phone.
		if (booking?.vendorPhone.isNullOrEmpty())
		{
			dialNumber()
		}
		else
		{
			dialNumber(booking!!.vendorPhone)
		}
	}

	/**
	 * Dial passed or default phone number, ask for permission if we don't have it.
	 */
	fun dialNumber(number: String? = SettingsManager.telephone)
	{
		// A null or empty number, including an empty SettingsManager.telephone, does nothing at
		// all.
		if (!number.isNullOrEmpty())
		{
			try
			{
				val intent = Intent(Intent.ACTION_DIAL)
				// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
				// non-Activity context.
				intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
				intent.data = Uri.parse("tel:$number")
				ApplicationInstance.context.startActivity(intent)
			}
			catch (e: SecurityException)
			{
				// A SecurityException from the dial attempt is turned into a request for the
				// MakeCall permission module. Any other failure is dropped.
				PermissionsController.requestModule(PermissionsController.Modules.MakeCall, true)
			}
			catch (ignore: Exception)
			{
			}

		}
	}

	fun <T : Fragment?> findFragmentByTag(fragmentTag: String): T?
	{
		// The cast is unchecked, so a T that does not match the stored fragment fails with
		// ClassCastException at the caller's use site, not here.
		return fragmentManager.findFragmentByTag(fragmentTag) as T?
	}

	fun hasFragmentByTag(fragmentTag: String): Boolean
	{
		return findFragmentByTag<Fragment>(fragmentTag) != null
	}

	/**
	 * Pop to back stack state set by specified fragment tag.
	 *
	 * @param tag fragment tag to pop to.
	 */
	fun popBackStack(tag: String)
	{
		try
		{
			ApplicationInstance.logMessage(String.format("popBackStack: %s", tag))

			//If targeting home fragment, pop to it or add it again as root
			if (tag == "CurrentLocationFragment")
			{
				popToHomeFragment()
			}
			else
			{
				val manager = fragmentManager
				manager.popBackStack(tag, 0)
			}
		}
		catch (ignore: Exception)
		{
		}
	}

	fun showFragment(fragment: BaseFragment<*>, fragmentTag: String, args: Bundle = Bundle(), transitionName: String? = null, thumb: View? = null)
	{
		ApplicationInstance.logMessage("Show: $fragmentTag")

		val transaction = fragmentManager.beginTransaction()

		// A shared-element transition needs both values. The name is also passed in the arguments
		// under PARAM_TRANSITION_NAME for the new fragment to read.
		if (transitionName != null && thumb != null)
		{
			transaction.addSharedElement(thumb, transitionName)
			args.putString("PARAM_TRANSITION_NAME", transitionName)
		}

		fragment.arguments = args

		// The back-stack entry uses the same tag as the fragment, which is what lets
		// popBackStack(tag) and hasFragmentByTag find it later.
		transaction.addToBackStack(fragmentTag)
		transaction.replace(R.id.fragmentContainer, fragment, fragmentTag)
		// commit() is asynchronous, so the fragment is not yet findable by tag right after this
		// returns.
		transaction.commit()
	}

	fun showPaymentScreen(add: Boolean, default: Boolean, popToTag: String)
	{
		if (add)
		{
			// This requires SessionHandler.userProfile to be set, or it throws
			// NullPointerException. Users who cannot pay by card, or whose provider is unmatched,
			// get ProfileImageFragment instead.
			if (SessionHandler.userProfile!!.canPayCreditCard)
			{
				when (SettingsManager.creditCardProvider)
				{
					CreditCardProvider.TalroNo -> JudoAddCardFragment.launch(true, false, popToTag)
					CreditCardProvider.myPOS    -> showFragment(AddMyPosCardFragment(), "AddMyPosCardFragment")
					CreditCardProvider.Custom   -> SageCardFragment.newInstance(true, false)
					else                        -> ProfileImageFragment.show()
				}
			}
			else
			{
				ProfileImageFragment.show()
			}
		}
		else
		{
			// Editing an existing card follows the same provider branching, except that myPOS
			// opens the SDK activity. Any other provider shows nothing.
			when (SettingsManager.creditCardProvider)
			{
				CreditCardProvider.TalroNo -> JudoAddCardFragment.launch(false, default, popToTag)
				CreditCardProvider.myPOS    -> showStoreCardActivity()
				CreditCardProvider.Custom   -> SageCardFragment.newInstance(false, default)
				else                        -> {}
			}
		}
	}

	fun showStoreCardActivity()
	{
		try
		{
			// A failure anywhere from reading the payment settings to starting the activity falls
			// through to the catch, which only constructs a CloseSignal.
			val paymentDetail = SettingsManager.settings.translatedSettings.paymentDetails

			val mIntent = Intent(activity, StoreCardActivity::class.java)
			mIntent.putExtra("verification_amount", paymentDetail.testTransactionAmount)
			mIntent.putExtra("without_custom_name", true)
			mIntent.putExtra("auto_reverse", true)
			// The result comes back to the activity's onActivityResult with request code 2.
			activity.startActivityForResult(mIntent, 2)
		}
		catch (ae: Exception)
		{
			CloseSignal()
		}
	}


	/** Open Place booking, booking confirmation or booking details screen depending on booking content  */
	fun openBookingScreen(mBooking: BookingContent?, popToTag: String)
	{
		// A null booking opens no screen.
		if (mBooking != null)
		{
			if (isUpcoming(mBooking))
			{
				// The check keeps the controller registered on the EventBus at most once across
				// repeated openings.
				if (!EventBus.isRegistered(PlaceBookingController.instance))
				{
					EventBus.register(PlaceBookingController.instance)
				}

				PlaceBookingController.booking = mBooking
				PlaceBookingController.showDeferredWarning = mBooking.showDeferredWarning()
				if (PlaceBookingController.showDeferredWarning)
				{
					PlaceBookingController.formattedPreAuthPrice = mBooking.formattedPreAuthPrice
				}

				//Both deadlines are 30 seconds after the booking date
				PlaceBookingController.transactionDeadline = mBooking.utcBookingDate
				PlaceBookingController.transactionDeadline!!.add(Calendar.SECOND, 30)

				PlaceBookingController.cancelDeadline = mBooking.utcBookingDate
				PlaceBookingController.cancelDeadline!!.add(Calendar.SECOND, 30)

				if (mBooking.isBookedInGhost)
				{
					// For a ghost booking, a current time past cancelDeadline gives TimeToCancel,
					// otherwise HoldTight. Polling is scheduled in both cases.
					PlaceBookingController.bookingState = if (Calendar.getInstance().after(PlaceBookingController.cancelDeadline)) BookingState.TimeToCancel else BookingState.HoldTight
					PlaceBookingController.instance.schedulePoll()
				}
				else
				{
					val now = Calendar.getInstance()

					// For other bookings, a time past transactionDeadline goes straight to the
					// timeout state without scheduling. Otherwise a transaction check is
					// scheduled.
					if (now.after(PlaceBookingController.transactionDeadline))
					{
						PlaceBookingController.bookingState = BookingState.TimeoutTransactionStatus
					}
					else
					{
						PlaceBookingController.bookingState = BookingState.CheckingTransactionStatus
						PlaceBookingController.instance.scheduleTransactionCheck()
					}
				}

				// The booking, deadlines and state are all set before this event and the fragment
				// are created, so both see the final controller state.
				StateChangedEvent()
				PresentationController.showFragment(PlaceBookingScreenFragment(), "PlaceBookingFragment")
			}
			else if (isOngoing(mBooking))
			{
				// The third argument is the inverse of isPreBook.
				BookingConfirmationFragment.showBooking(mBooking.bookingId, false, !mBooking.isPreBook, popToTag)
			}
			else
			{
				BookingDetailsFragment.show(mBooking.bookingId, popToTag)
			}
		}
	}

	fun showCallBookingDialog(save: Boolean)
	{
		ApplicationInstance.logMessage("Show: CallBookingDialogFragment")
		val dialog = PermissionScreen()
		val bundle = Bundle()
		val ctx = activity
		val fullFileName = "profilePicture"
		val path = ctx.filesDir
		// Every file in filesDir whose name starts with profilePicture is deleted before a fresh
		// file name is picked.
		for (file in path.listFiles())
		{
			if (file.name.startsWith(fullFileName))
			{
				file.delete()
			}
		}
		var image: File = File(path, String.format("%s.jpg", fullFileName))
		run {
			var index: Byte = 1
			// This only loops while a candidate exists but is not writable. For example, index 1
			// gives profilePicture001.jpg, then 002, stopping before index reaches 127.
			while (index < 127 && image.exists() && !image.canWrite())
			{
				image = File(path, String.format(Locale.ENGLISH, "%s%03d.jpg", fullFileName, index))
				index++
			}
		}

		// The file is exposed as a content URI through the FileProvider authority given here, and
		// the dialog receives it under URI_KEY.
		val uriForFile = FileProvider.getUriForFile(ctx, "com.zcars.oldham", image)
		bundle.putParcelable("URI_KEY", uriForFile)
		bundle.putBoolean("SAVE_KEY", save)
		dialog.arguments = bundle

		dialog.show(fragmentManager, "CallBookingDialogFragment")
	}

	fun openUrlInBrowser(url: String)
	{
		//Open in a custom tab, fall back to a plain browser intent
		val builder = CustomTabsIntent.Builder()
		// OR-ing in the top byte forces full alpha on the colour. For example, 0x00336699 becomes
		// 0xFF336699, so the toolbar colour is opaque.
		val color = SettingsManager.secondaryColour or 0xFF000000.toInt()
		builder.setDefaultColorSchemeParams(CustomTabColorSchemeParams.Builder().setToolbarColor(color).build())
		val customTabsIntent = builder.build()
		try
		{
			customTabsIntent.launchUrl(activity, Uri.parse(url))
		}
		catch (e1: Exception)
		{
			// If the custom tab cannot be launched, a plain ACTION_VIEW intent is tried. A second
			// failure is dropped silently.
			try
			{
				val intent = Intent(Intent.ACTION_VIEW)
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				intent.data = Uri.parse(url)
				activity.startActivity(intent)
			}
			catch (ignore: Exception)
			{
			}

		}
	}


	fun showDefaultPaymentDialog(paymentId: Long, type: PaymentMethod.PaymentType = CREDIT_CARD)
	{
		// The prompt is skipped only for credit cards. During pending registration it is skipped
		// when the user cannot pay cash. Otherwise it is skipped when no cached method is both in
		// use and default, or when the cache or its content is null. Other payment types always
		// prompt.
		val skipPrompt = type == CREDIT_CARD &&
				(if (ServiceController.registrationPending) !SessionHandler.userProfile!!.canPayCash
				else SessionHandler.paymentMethodsCache?.first?.content?.none { it.isInUse && it.isDefault } ?: true)

		//Show prompt to set a new default
		if (!skipPrompt)
		{
			val title = R.string.default_payment_dialog_title
			val description = when (type)
			{
				CREDIT_CARD -> R.string.default_payment_dialog_description_card
				PERSONAL_ACCOUNT -> R.string.default_payment_dialog_description_account
				else        -> R.string.default_payment_dialog_description
			}

			// Confirming shows the progress view and sends the new default through
			// SetDefaultPaymentMethod. Cancelling raises DefaultPaymentEvent, the same event the
			// no-prompt path raises.
			ConfirmDialogParams(title, description, style = CustomMessageDialogFragment.DialogStyle.TWO_ICON, purpose = CustomMessageDialogFragment.DialogPurpose.REQUEST,
					onConfirm = {
						val paymentMethod = PaymentMethod(paymentId, type)
						EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
						SetDefaultPaymentMethod.perform(paymentMethod)
					},
					onCancel = { DefaultPaymentEvent() })
		}
		//Set default without prompting
		else
		{
			DefaultPaymentEvent()
		}
	}

	/**
	 * Shows Google Play services' own prompt for the status found by ServiceController; its result
	 * comes back to the activity with request code 9000.
	 */
	fun showGoogleDialog()
	{
		val availability = GoogleApiAvailability.getInstance()
		// getErrorDialog returns null when the status has no resolution dialog, and the safe call
		// then shows nothing.
		availability.getErrorDialog(activity, availability.isGooglePlayServicesAvailable(activity), 9000)?.show()
	}

	/**
	 * Open the booking point delivery URL in browser, with the current lat, lng when known.
	 */
	fun openDeliveryPointUrl()
	{
		var url: String = SettingsManager.settings.translatedSettings.bookingPointDeliveryUrl
		val lastLatLng = LocationController.getLastLatLng()
		// Coordinates are appended only when isNullOrZero is false. For example, a base URL with
		// lat 51.5 and lng -2.1 becomes base?lat=51.5&lng=-2.1.
		if (!lastLatLng.isNullOrZero())
		{
			val builder = StringBuilder(url).append('?')
					.append("lat=")
					.append(lastLatLng!!.latitude)
					.append('&')
					.append("lng=")
					.append(lastLatLng.longitude)
			url = builder.toString()
		}

		// The URL goes through the same custom-tab launch with browser fallback as any other.
		openUrlInBrowser(url)
	}
}
