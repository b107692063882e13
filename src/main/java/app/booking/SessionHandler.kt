/*
 * Holds the signed-in user's session state in one singleton and reacts to account, sign-in and
 * payment-method results delivered through the event bus. Each subscribed handler branches on the
 * result's Tasks.State, updates the shared fields, the auth token and the stored preferences, then
 * starts follow-up requests or builds UI events. Payment methods go through a loop: reading
 * paymentMethodContents may call refreshPaymentMethods, and the GetPaymentMethods result comes
 * back to handleGetPaymentMethods, which stores it in memory and under "PAYMENT_METHODS" in
 * preferences. Sign-in paths set the token and userProfile before calling completeSignIn, which
 * dereferences the profile.
 */
package app.booking

import android.content.Context
import android.os.Bundle

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_LOGIN_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.feed.ChangePassword
import com.ralvirex.premiumapp3.feed.CheckLoyaltyTransactionCache
import com.ralvirex.premiumapp3.feed.ConfirmValidationCode
import com.ralvirex.premiumapp3.feed.ConfirmValidationCodeForEmail
import com.ralvirex.premiumapp3.feed.DeletePaymentMethod
import com.ralvirex.premiumapp3.feed.FirebaseFetchToken
import com.ralvirex.premiumapp3.feed.GetMyProfile
import com.ralvirex.premiumapp3.feed.GetPasswordValidationRegex
import com.ralvirex.premiumapp3.feed.GetPaymentMethods
import com.ralvirex.premiumapp3.feed.Login
import com.ralvirex.premiumapp3.feed.Register
import com.ralvirex.premiumapp3.feed.RegisterDeviceForToken
import com.ralvirex.premiumapp3.feed.SaveAccount
import com.ralvirex.premiumapp3.feed.SaveCreditCard
import com.ralvirex.premiumapp3.feed.SaveTalroNoCreditCardUsingToken
import com.ralvirex.premiumapp3.feed.SaveMyPosCreditCardUsingToken
import com.ralvirex.premiumapp3.feed.SaveProfile
import com.ralvirex.premiumapp3.feed.SendPasswordEmail
import com.ralvirex.premiumapp3.feed.SetDefaultPaymentMethod
import com.ralvirex.premiumapp3.feed.UnRegisterDeviceForToken
import com.ralvirex.premiumapp3.feed.UploadPassengerImage
import com.ralvirex.premiumapp3.feed.ValidateAccount
import com.ralvirex.premiumapp3.feed.ValidateEmailAddress
import com.ralvirex.premiumapp3.feed.ValidateTelephone
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsResult
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.feeddata.UserProfile
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.PlaceBookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.VehicleController
import com.ralvirex.premiumapp3.utils.Tasks
import com.bugsee.library.Bugsee
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.talrono.judokit.android.Judo
import com.talrono.judokit.android.api.model.BasicAuthorization
import com.talrono.judokit.android.model.Reference
import com.zcars.oldham.R

import org.greenrobot.eventbus.Subscribe

import app.animation.EventBus
import app.events.AddressEvent
import app.events.BlankSignal
import app.events.ChangePasswordError
import app.events.DefaultPaymentEvent
import app.events.EmailEvent
import app.events.EmailValidation
import app.events.PasswordSendResponse
import app.events.PasswordValidation
import app.events.PaymentMethodsUpdatedEvent
import app.events.PostRequest
import app.events.RegisterResponse
import app.events.ReloadSignal
import app.events.ResumeSignal
import app.events.RetrySignal
import app.events.SetDefaultPaymentErrorEvent
import app.events.SyncSignal
import app.events.TelephoneValidation
import app.events.TextEvent
import app.events.TitledMessage
import app.events.TokenEvent
import app.events.ToggleEvent
import app.events.VisibilityEvent
import app.events.VisibilityUpdate
import app.events.CloseSignal

import java.util.ArrayList
import java.util.Calendar

import kotlin.Pair

@Suppress("UNUSED")
object SessionHandler {
	/**
	 * Null means no session; the name getters, updateProfile defaults and identifyUserForReporting
	 * all use !! on it and throw while it is null.
	 */
	var userProfile : UserProfile? = null
	var judo : Judo? = null
	/**
	 * The Calendar is the time of the last fetch attempt or load, not of the last successful
	 * fetch, because the getter stamps it before any request returns.
	 */
	var paymentMethodsCache : Pair<GetPaymentMethodsResult?, Calendar?>? = null
	var cardFlowPending = false// forces a refresh on the next payment methods read
	/**
	 * Set from the login or profile payload when the app version is out of date, and cleared on
	 * sign-out.
	 */
	var upgradeUrl : String? = null
	/**
	 * Read and cleared only by the Talrono token-card handler, which pops the back stack once when
	 * it is set.
	 */
	var popBackStackPending = false
	
	/**
	 * This is a getter, so each read builds a new authorization from the current settings values.
	 */
	val createBasicAuthorization get() = BasicAuthorization.Builder()
		.setApiToken(SettingsManager.settings.translatedSettings.judoToken)
		.setApiSecret(SettingsManager.settings.translatedSettings.judoSecret)
		.build()
	
	/**
	 * When consumerReference is null, the profile's userId is used instead, which throws if no one
	 * is signed in. The payment reference is only set when one is given, otherwise the builder
	 * keeps its own default.
	 */
	fun createJudoReference(consumerReference : String?, paymentReference : String?) =
		Reference.Builder()
			.setConsumerReference(consumerReference ?: userProfile!!.userId.toString())
			.apply {
				if (paymentReference != null)
					setPaymentReference(paymentReference)
			}
			.build()
	
	/**
	 * Reading this property has side effects. It may start a server refresh and may load the cache
	 * from preferences, so it is not a plain field read.
	 */
	val paymentMethodContents : ArrayList<GetPaymentMethodsContent>?
		get() {
			// Check for update if signed in and older than a minute
			if (userProfile != null && isSignedIn) {
				// A null timestamp makes before() yield null, and null != false is true, so an
				// empty cache always refreshes. Example: stamped at 10:00:30 and read at 10:01:10,
				// the cutoff is 10:00:10, so there is no refresh. Read at 10:01:40, the cutoff is
				// 10:00:40, so it refreshes.
				if (cardFlowPending || paymentMethodsCache?.second?.before(Calendar.getInstance().apply {
						add(Calendar.MINUTE, -1)
					}) != false) {
					// Stamp the cache so the next check waits another minute
					paymentMethodsCache = Pair(paymentMethodsCache?.first, Calendar.getInstance())
					// The request is asynchronous, so this read still returns the old list. The
					// new one arrives via handleGetPaymentMethods, and refreshPaymentMethods also
					// clears cardFlowPending.
					refreshPaymentMethods()
				}
			}
			
			// Load from cache if not in memory
			if (paymentMethodsCache?.first == null) AppPreferences2.readObject("PAYMENT_METHODS", GetPaymentMethodsResult::class.java)?.also {
				paymentMethodsCache = Pair(it, Calendar.getInstance())
			}
			
			// Null when neither memory nor preferences hold a result.
			return paymentMethodsCache?.first?.content
		}
	
	val firstName get() = userProfile!!.firstName
	val lastName get() = userProfile!!.lastName
	
	/**
	 * Returns null for a null method, a null id, no cached contents or no matching id. The lookup
	 * goes through paymentMethodContents, so it can trigger a refresh.
	 */
	fun findPaymentMethodContent(paymentMethod : PaymentMethod?) =
		paymentMethod?.paymentMethodId?.let { paymentMethodId ->
			paymentMethodContents?.firstOrNull {
				it.paymentMethodId == paymentMethodId
			}
		}
	
	val telephone get() = userProfile!!.telephone
	/**
	 * Both a profile and Tasks' own logged-in check are required, so a profile without a token
	 * does not count as signed in.
	 */
	val isSignedIn : Boolean get() = userProfile != null && Tasks.isLoggedIn()
	
	/**
	 * The defaults are evaluated from userProfile at call time, so omitting them while signed out
	 * throws. The outcome is handled in handleSaveProfile.
	 */
	fun updateProfile(
		email : String? = userProfile!!.userName,
		firstName : String? = userProfile!!.firstName,
		lastName : String? = userProfile!!.lastName,
		telephone : String? = userProfile!!.telephone,
		countryId : String? = userProfile!!.countryId,
		password : String? = null,
		validationToken : String? = null
	) = SaveProfile.perform(email, firstName, lastName, telephone, countryId, password, validationToken)
	
	/**
	 * In this and every handler below, states other than SUCCESS, NO_NETWORK and FAILED fall into
	 * an empty branch and are ignored.
	 */
	@Subscribe
	fun handleChangePassword(result : ChangePassword) {
		when (result.state) {
			Tasks.State.SUCCESS -> BlankSignal()
			// Both failure kinds map to the same event, which carries whether the server rejected
			// the current password.
			Tasks.State.NO_NETWORK, Tasks.State.FAILED -> ChangePasswordError(result.isIncorrectPassword)
			else -> {}
		}
	}
	
	@Subscribe
	fun handleConfirmValidationCode(result : ConfirmValidationCode) {
		when (result.state) {
			// The payload is only read on success, because failure branches may not have one.
			Tasks.State.SUCCESS -> TokenEvent(result.payload.content)
			
			Tasks.State.NO_NETWORK,
			Tasks.State.FAILED -> ToggleEvent(result.isIncorrectCode())
			
			else -> {}
		}
	}
	
	@Subscribe
	fun handleConfirmValidationCodeForEmailCode(result : ConfirmValidationCodeForEmail) {
		when (result.state) {
			Tasks.State.SUCCESS -> EmailEvent(result.payload.content)
			
			Tasks.State.NO_NETWORK,
			Tasks.State.FAILED -> VisibilityEvent(result.isIncorrectCode())
			
			else -> {}
		}
	}
	
	@Subscribe
	fun handleDeletePaymentMethod(result : DeletePaymentMethod) {
		when (result.state) {
			// The stored list is loaded first so the removal also applies when memory is empty.
			// The trimmed list is then persisted, the event fires with the local list at once, and
			// a server refresh follows to re-sync.
			Tasks.State.SUCCESS -> {
				val paymentMethodId = result.payload.content.paymentMethodId
				loadPaymentMethodsFromCache()
				paymentMethodsCache?.first?.content?.removeAll { it.paymentMethodId == paymentMethodId }
				AppPreferences2.saveObject("PAYMENT_METHODS", paymentMethodsCache?.first)
				refreshPaymentMethods()
				PaymentMethodsUpdatedEvent()
			}
			
			// On failure the list is re-fetched so the shown cards match the server.
			Tasks.State.NO_NETWORK, Tasks.State.FAILED -> refreshPaymentMethods()
			
			else -> {}
		}
	}
	
	@Subscribe
	fun handleFirebaseFetchToken(result : FirebaseFetchToken) {
		// Nothing happens unless a session exists. register=false acts as sign-out.
		if (isSignedIn) {
			if (result.register) {
				result.deviceToken?.let { RegisterDeviceForToken.perform(it) }
			} else {
				// The unregister request starts before the auth token and profile are cleared
				// below.
				result.deviceToken?.let { UnRegisterDeviceForToken.perform(it) }
				
				Bugsee.clearAllAttributes()
				Tasks.authToken = null
				AppPreferences2.autoLoginToken = ""
				upgradeUrl = null
				judo = null
				paymentMethodsCache = null
				userProfile = null
				popBackStackPending = false
				
				// Controller state tied to the user is reset so the next session starts empty.
				PlaceBookingController.instance.reset()
				EventDispatcher.clear()
				CheckLoyaltyTransactionCache.clearCache()
				BookingController.reset()
				LocationController.reset()
				VehicleController.clearCapSpecifications()
				
				AddressController.pickupAddress = null
				AddressController.favouriteAddresses = null
				
				ImageController.passengerImage = null
				
				ServiceController.registered = false
				ServiceController.termsAccepted = false
				ServiceController.updateUiState()
			}
		}
	}
	
	@Subscribe
	fun handleGetMyProfile(getMyProfile : GetMyProfile) {
		// This is set for every state, including the ignored ones.
		ServiceController.registered = true
		val bundle = Bundle()
		
		var updateDemand = false
		when (getMyProfile.state) {
			Tasks.State.SUCCESS -> getMyProfile.payload.run {
				Calendar.getInstance().let {
					AppPreferences2.setPassengerImageDate(it)
					// The profile is read from the payload here because run's receiver exposes it
					// unqualified.
					getMyProfile.payload.profile.setLastEventUpdate(-1)
				}
				// The token comes from the stored auto-login value, not from the payload.
				Tasks.authToken = AppPreferences2.autoLoginToken
				userProfile = profile
				// This throws if the returned profile has no userName.
				AppPreferences2.selectUserPreferences(userProfile!!.userName!!)
				completeSignIn(true)
			}
			
			Tasks.State.NO_NETWORK, Tasks.State.FAILED -> {
				// The stored token is wiped only when a payload exists and does not flag an
				// outdated version. With no payload, for example when there is no network, the
				// token is kept and the method logged is "AUTO".
				if (getMyProfile.isPayloadInitialised && !getMyProfile.payload.isVersionOutOfDate) {
					AppPreferences2.autoLoginToken = ""
					Tasks.authToken = null
				}
				
				updateDemand = getMyProfile.isPayloadInitialised && getMyProfile.payload.isVersionOutOfDate
				ServiceController.updateRequired = updateDemand
				if (updateDemand) {
					upgradeUrl = getMyProfile.payload.url
					bundle.putBoolean("success", false)
					bundle.putString("method", "AUTO_UPGRADE")
				} else {
					bundle.putBoolean("success", false)
					bundle.putString("method", "AUTO")
				}
				
				ApplicationInstance.analytics.logEvent("login", bundle)
				ServiceController.updateUiState()
			}
			
			else -> {}
		}
	}
	
	@Subscribe
	fun handleGetPasswordValidationRules(result : GetPasswordValidationRegex) {
		when (result.state) {
			// On failure, null rules are still delivered with the email, so listeners can go on
			// without rules.
			Tasks.State.SUCCESS -> PasswordValidation(result.payload.content, result.email)
			Tasks.State.NO_NETWORK, Tasks.State.FAILED -> PasswordValidation(null, result.email)
			else -> {}
		}
	}
	
	@Subscribe
	fun handleGetPaymentMethods(result : GetPaymentMethods) {
		// Failures change nothing. The getter's earlier stamp then makes the next automatic retry
		// wait a minute.
		if (result.state == Tasks.State.SUCCESS) {
			paymentMethodsCache = Pair(result.payload, Calendar.getInstance())
			AppPreferences2.saveObject("PAYMENT_METHODS", paymentMethodsCache?.first)
			
			if (result.is3dsCheck) {
				val showProgress = EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
				
				// Without a card id, an empty TextEvent is built. With one, cardFlowPending forces
				// the next read to re-fetch before the default-payment dialog is shown.
				if (!result.hasCreditCardId()) TextEvent(null)
				
				else {
					cardFlowPending = true
					PresentationController.showDefaultPaymentDialog(result.creditCardId)
				}
			}
			
			PaymentMethodsUpdatedEvent(result.isUpdateCards)
		}
	}
	
	fun refreshPaymentMethods(
		type : GetPaymentMethods.Type = GetPaymentMethods.Type.GET_LIST,
		paymentMethodId : Long? = null
	) {
		// This is cleared before sending, so only a later handler setting it again can bypass the
		// one-minute wait.
		cardFlowPending = false
		GetPaymentMethods.perform(type, paymentMethodId)
	}
	
	@Subscribe
	fun handleLogin(loginParam : Login) {
		val autoLogin = loginParam.isAutoSignIn
		ServiceController.registered = true
		
		when (loginParam.state) {
			Tasks.State.SUCCESS -> loginParam.payload.run {
				// On success the stored username and password are blanked, leaving only the token
				// for later auto sign-in.
				AppPreferences2.autoLoginPreferences.edit().putString("AUTOLOGIN_PASSWORD_KEY", "").apply()
				AppPreferences2.autoLoginPreferences.edit().putString("AUTOLOGIN_USERNAME_KEY", "").apply()
				// This throws if the payload has no token.
				AppPreferences2.autoLoginToken = content.token!!
				Calendar.getInstance().let {
					AppPreferences2.setPassengerImageDate(it)
					content.profile?.setLastEventUpdate(-1)
				}
				Tasks.authToken = content.token
				userProfile = content.profile
				AppPreferences2.selectUserPreferences(userProfile!!.userName!!)
				// Must run after userProfile is set, since completeSignIn reads the profile.
				completeSignIn(autoLogin)
				// Only a manual sign-in gets a response event. Here this is the payload, through
				// run.
				if (!autoLogin) EVENT_LOGIN_RESPONSE(this)
			}
			
			Tasks.State.NO_NETWORK, Tasks.State.FAILED -> {
				// Only a manual sign-in has a progress view to dismiss.
				if (!autoLogin) EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
				
				// Credentials and token are kept when the version is out of date or when no
				// payload arrived.
				if (loginParam.isPayloadInitialised && !loginParam.payload.isVersionOutOfDate) {
					AppPreferences2.autoLoginPreferences.edit().putString("AUTOLOGIN_PASSWORD_KEY", "").apply()
					AppPreferences2.autoLoginPreferences.edit().putString("AUTOLOGIN_USERNAME_KEY", "").apply()
					Tasks.authToken = null
				}
				
				val updateDemand = loginParam.isPayloadInitialised && loginParam.payload.isVersionOutOfDate
				
				ServiceController.updateRequired = updateDemand
				val bundle = Bundle()
				if (updateDemand) {
					upgradeUrl = loginParam.payload.url
					bundle.putBoolean("success", false)
					// The method labels are: auto and outdated gives AUTO_UPGRADE, manual and
					// outdated gives SIGN_IN_UPGRADE, auto gives AUTO, manual gives SIGN_IN.
					bundle.putString("method", if (autoLogin) "AUTO_UPGRADE" else "SIGN_IN_UPGRADE")
				} else {
					bundle.putBoolean("success", false)
					bundle.putString("method", if (autoLogin) "AUTO" else "SIGN_IN")
				}
				ApplicationInstance.analytics.logEvent("login", bundle)
				ServiceController.updateUiState()
				
				// Null is sent when no payload was initialised, such as a network failure.
				if (!autoLogin) EVENT_LOGIN_RESPONSE(if (loginParam.isPayloadInitialised) loginParam.payload else null)
			}
			
			else -> {}
		}
	}
	
	@Subscribe
	fun handleRegister(result : Register) {
		val bundle = Bundle()
		when (result.state) {
			// This throws on a success without a payload.
			Tasks.State.SUCCESS -> result.payload!!.run {
				ServiceController.registered = true
				ServiceController.termsAccepted = true
				AppPreferences2.autoLoginToken = content.token!!
				// Inside run, an unqualified userProfile resolves through the payload receiver
				// first. The qualified name on the assignment below targets this object's field.
				userProfile?.setLastEventUpdate(-1)
				Tasks.authToken = content.token
				SessionHandler.userProfile = userProfile
				AppPreferences2.selectUserPreferences(SessionHandler.userProfile!!.userName!!)
				identifyUserForReporting()
				AppPreferences2.isDeliveryHintDisplayed = true
				
				bundle.putBoolean("success", true)
				bundle.putString("method", "REGISTER")
				ApplicationInstance.analytics.logEvent("sign_up", bundle)
				// Checked after the token and profile are set just above, so the device registers
				// only when both are present.
				if (isSignedIn) FirebaseFetchToken.perform(true)
				BookingManager.refreshBookings(true, false)
				RegisterResponse(result.payload, true)
			}
			
			Tasks.State.NO_NETWORK, Tasks.State.FAILED -> {
				ServiceController.registered = false
				bundle.putBoolean("success", false)
				bundle.putString("method", "REGISTER")
				ApplicationInstance.analytics.logEvent("sign_up", bundle)
				RegisterResponse(result.payload, false)
			}
			
			else -> {}
		}
	}
	
	@Subscribe
	fun handleSaveAccount(result : SaveAccount) {
		// The progress view is dismissed for every state, including the ignored ones.
		EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
		
		when (result.state) {
			Tasks.State.SUCCESS -> {
				cardFlowPending = true
				// cardFlowPending makes the next payment-methods read fetch the new account before
				// the dialog's choice is applied.
				PresentationController.showDefaultPaymentDialog(
					result.payload.paymentMethodId,
					PaymentMethod.PaymentType.PERSONAL_ACCOUNT
				)
			}
			
			Tasks.State.NO_NETWORK, Tasks.State.FAILED -> ResumeSignal()
			
			else -> {}
		}
	}
	
	@Subscribe
	fun handleSaveCreditCard(result : SaveCreditCard) {
		when (result.state) {
			Tasks.State.SUCCESS -> {
				if (result.has3DS) {
					// On a 3DS card the request details are passed on, and the progress view stays
					// up because the card is not yet confirmed.
					PostRequest(result.url, result.body, result.cardId)
				} else {
					val cardId = result.cardId
					EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
					cardFlowPending = true
					PresentationController.showDefaultPaymentDialog(cardId)
				}
			}
			
			Tasks.State.NO_NETWORK, Tasks.State.FAILED -> {
				val messages = result.payload?.info?.messages
				// Only the first server message's details are shown. Null when there are none.
				val message = if (!messages.isNullOrEmpty()) result.payload!!.info.messages!![0].details else null
				EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
				TextEvent(message)
			}
			
			else -> {}
		}
	}

	// Handles the payment methods when user added a Talrono credit card
	@Subscribe
	fun handleSaveTalroNoCreditCardUsingToken(result : SaveTalroNoCreditCardUsingToken) {
		EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

		// Any exception from popping is swallowed, so a missing or stopped activity does not break
		// the handler.
		fun pop() {
			try {
				ApplicationInstance.logMessage("popBackStack")
				PresentationController.activity.supportFragmentManager.popBackStack()
			} catch (ignored : Exception) {}
		}

		when (result.state) {
			Tasks.State.SUCCESS -> {
				cardFlowPending = true
				// The flag is consumed so the back stack is popped at most once per pending
				// request.
				if (popBackStackPending) {
					popBackStackPending = false
					pop()
				}
				PresentationController.showDefaultPaymentDialog(result.payload.content!!)
			}

			Tasks.State.NO_NETWORK, Tasks.State.FAILED -> {
				// Cleared on failure too, so a stale flag cannot pop on a later success.
				popBackStackPending = false
				AddressEvent()
			}

			else -> {}
		}
	}
	
	// Shows an error when adding a myPos credit card failed
	@Subscribe
	fun handleSaveMyPosCreditCard(result : CloseSignal) {
		// CloseSignal is also what handleSaveMyPosCreditCardUsingToken builds on failure, and this
		// shows the fixed failure message.
		TitledMessage(
			R.string.custom_credit_card_failed_to_add,
			R.string.error_check_and_try_again
		)
	}
	
	// Handles the payment methods when user added a myPos credit card
	@Subscribe
	fun handleSaveMyPosCreditCardUsingToken(result : SaveMyPosCreditCardUsingToken) {
		EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
		
		when (result.state) {
			Tasks.State.SUCCESS -> {
				cardFlowPending = true
				PresentationController.showDefaultPaymentDialog(result.payload.content!!)
			}
			
			Tasks.State.NO_NETWORK, Tasks.State.FAILED -> CloseSignal()
			
			else -> {}
		}
	}
	
	@Subscribe
	fun handleSaveProfile(result : SaveProfile) {
		when (result.state) {
			Tasks.State.SUCCESS -> {
				// Move prefs to user specific location
				with(AppPreferences2) {
					// Example: userName "a@b" gives the per-user file "USER-a@b". It is cleared
					// and then refilled from the current preferences.
					val sharedPreferences = ApplicationInstance.context.getSharedPreferences(
						"USER-${result.userName!!}",
						Context.MODE_PRIVATE
					)
					
					with(sharedPreferences.edit().clear()) {
						preferences?.all?.iterator()?.forEach {
							// Only String, Int, Boolean, Long and Float values are copied. Any
							// other value type is not carried over.
							when (val value = it.value) {
								is String -> putString(it.key, value)
								is Int -> putInt(it.key, value)
								is Boolean -> putBoolean(it.key, value)
								is Long -> putLong(it.key, value)
								is Float -> putFloat(it.key, value)
							}
						}
						apply()
					}
					
					// When it is a different file, the old file is emptied, so the values live only
					// in the per-user file.
					if (preferences !== sharedPreferences) preferences?.edit()?.clear()?.apply()
					// Later AppPreferences2 reads and writes go to the per-user file.
					preferences = sharedPreferences
				}
				
				// Update this object for anything else querying the profile
				userProfile!!.apply {
					firstName = result.firstName
					lastName = result.lastName
					userName = result.userName
					telephone = result.telephone
					countryId = result.countryId
				}
				
				RetrySignal()
			}
			
			// Failure reports whether the email is taken and whether the password was wrong.
			Tasks.State.NO_NETWORK, Tasks.State.FAILED -> VisibilityUpdate(result.isEmailInUse, result.isIncorrectPassword)
			
			else -> {}
		}
	}
	
	@Subscribe
	fun handleSendPasswordEmail(result : SendPasswordEmail) {
		when (result.state) {
			Tasks.State.SUCCESS -> PasswordSendResponse(true, false)
			Tasks.State.NO_NETWORK, Tasks.State.FAILED -> PasswordSendResponse(
				false,
				result.isNoAccountWithEmail
			)
			
			else -> {}
		}
	}
	
	@Subscribe
	fun handleSetDefaultPaymentMethod(result : SetDefaultPaymentMethod) {
		EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
		when (result.state) {
			Tasks.State.SUCCESS -> {
				// The list is re-fetched on both outcomes, so the shown default matches the server
				// either way.
				refreshPaymentMethods();
				DefaultPaymentEvent()
			}
			
			Tasks.State.NO_NETWORK, Tasks.State.FAILED -> {
				refreshPaymentMethods();
				SetDefaultPaymentErrorEvent()
			}
			
			else -> {}
		}
	}
	
	@Subscribe
	fun handleUploadPassengerImage(result : UploadPassengerImage) {
		// Every other state, including ones the other handlers ignore, leads to ReloadSignal.
		if (result.state == Tasks.State.SUCCESS) {
			AppPreferences2.setPassengerImageDate(Calendar.getInstance())
			ImageController.passengerImage = result.bitmap
			SyncSignal()
		} else ReloadSignal()
	}
	
	@Subscribe
	fun handleValidateAccount(result : ValidateAccount) {
		when (result.state) {
			// A valid account is saved next. All three fields must be non-null or this throws. The
			// result comes back to handleSaveAccount.
			Tasks.State.SUCCESS -> SaveAccount.perform(
				result.accountId!!,
				result.password!!,
				result.accountName!!
			)
			
			Tasks.State.NO_NETWORK, Tasks.State.FAILED -> ResumeSignal()
			
			else -> {}
		}
	}
	
	@Subscribe
	fun handleValidateEmailAddress(result : ValidateEmailAddress) {
		when (result.state) {
			Tasks.State.SUCCESS -> EmailValidation(result.payload.content, result.email)
			// Content is passed on failure only if it was set, otherwise null.
			Tasks.State.FAILED, Tasks.State.NO_NETWORK -> EmailValidation(
				if (result.isContentInitialised()) result.payload.content else null,
				result.email
			)
			
			else -> {}
		}
	}
	
	@Subscribe
	fun handleValidateTelephone(result : ValidateTelephone) {
		when (result.state) {
			// All three states produce the same event, and listeners read the outcome from the
			// payload.
			Tasks.State.SUCCESS, Tasks.State.FAILED, Tasks.State.NO_NETWORK -> TelephoneValidation(
				result.payload, result.telephone, result.countryId
			)
			
			else -> {}
		}
	}
	
	/**
	 * Same fallback as the getter, but with no staleness check and no server refresh.
	 */
	fun loadPaymentMethodsFromCache() {
		if (paymentMethodsCache?.first == null)
			AppPreferences2.readObject("PAYMENT_METHODS", GetPaymentMethodsResult::class.java)?.also {
				paymentMethodsCache = Pair(it, Calendar.getInstance())
			}
	}
	
	/**
	 * Requires a non-null userProfile, because identifyUserForReporting dereferences it.
	 */
	fun completeSignIn(autoLogin : Boolean) {
		identifyUserForReporting()
		val bundle = Bundle()
		bundle.putBoolean("success", true)
		bundle.putString("method", if (autoLogin) "AUTO" else "SIGN_IN")
		ApplicationInstance.analytics.logEvent("login", bundle)
		if (isSignedIn) FirebaseFetchToken.perform(true)
		BookingManager.refreshBookings(true, false)
		EventDispatcher.scheduleDispatch()
		ServiceController.updateUiState()
	}
	
	fun identifyUserForReporting() {
		Bugsee.setAttribute("Name", this.userProfile!!.fullName);
		Bugsee.setEmail(this.userProfile!!.userName);
		FirebaseCrashlytics.getInstance().apply {
			setUserId(userProfile!!.userId.toString())
			// An empty string is used when the userName is null.
			setCustomKey("EMAIL", userProfile!!.userName ?: "")
			setCustomKey("FULL_NAME", userProfile!!.fullName)
		}
	}
	
	/**
	 * Runs on the first access of the object, so no handler receives results until something
	 * touches SessionHandler.
	 */
	init {
		EventBus.register(this)
	}
}
