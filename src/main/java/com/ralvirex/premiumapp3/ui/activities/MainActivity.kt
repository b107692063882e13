/*
 * Hosts the app's main screen and turns shared controller state into what the user sees. Event-bus
 * handlers are live between onStart and onStop. handleUIStateResponse reads
 * ServiceController.currentState and swaps fragments, the splash overlay and the drawer for each
 * state, recording the result in screen so a repeated state does not redo that work.
 * updateNavigationUi keeps the status bar, the drawer lock and the animated navigation button in
 * step with the last EVENT_SET_ACTION_BAR_TITLE. A booking id taken from a launch or new intent is
 * held until the MAIN state opens it, and the splash overlay fades out once both the map and the
 * current location report ready.
 */
package com.ralvirex.premiumapp3.ui.activities

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.NotificationManager
import android.content.Intent
import android.content.IntentSender
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.ralvirex.premiumapp3.ApplicationInstance
import app.databinding.MainScreenBinding
import app.events.ActivityEvent
import app.events.CountEvent
import app.events.BookingSelection
import app.events.ClearSignal
import app.events.CloseSignal
import app.events.DismissSignal
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import app.events.EmailChangedEvent
import app.events.HideSignal
import app.events.NavigationFabEvent
import app.events.PauseSignal
import app.events.PermissionActionEvent
import app.events.ResetSignal
import app.events.TitledMessage
import com.ralvirex.premiumapp3.feed.AppPreferences
import com.ralvirex.premiumapp3.feed.CheckLoyaltyTransactionCache
import com.ralvirex.premiumapp3.feed.GetFavouriteAddresses
import com.ralvirex.premiumapp3.feed.GetRecentAddresses
import com.ralvirex.premiumapp3.feed.IsPremiumAppV4EnabledInRegistration
import com.ralvirex.premiumapp3.feed.SaveMyPosCreditCardUsingToken
import payments.sdk.core.StoredCard
import com.ralvirex.premiumapp3.feeddata.BookingContent
import app.animation.EventBus
import app.animation.IdleAnimationListener
import app.booking.AppPreferences2
import app.booking.BookingManager
import app.booking.EventDispatcher
import app.booking.NetworkMonitor
import app.booking.ServiceStarter
import app.booking.SessionHandler
import app.booking.SettingsManager
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.PermissionsController
import com.ralvirex.premiumapp3.services.PlaceBookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.VehicleController
import com.ralvirex.premiumapp3.ui.controls.NavigationButtonFadeInListener
import com.ralvirex.premiumapp3.ui.controls.NavigationButtonFadeOutListener
import com.ralvirex.premiumapp3.ui.controls.NavigationButtonScaleInListener
import com.ralvirex.premiumapp3.ui.controls.NoInternetSnackBar
import com.ralvirex.premiumapp3.ui.dialogs.CallBookingDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.CancelBookingDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.PermissionScreen
import com.ralvirex.premiumapp3.ui.dialogs.PromoAppliedDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.RateBookingDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.RemovePromoDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.RemoveRewardDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.RewardAppliedDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.RewardsInfoDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.RideOnUsDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.AppNotEnabledFragment
import app.booking.screen.BaseFragment
import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment
import com.ralvirex.premiumapp3.ui.fragments.MapViewFragment
import com.ralvirex.premiumapp3.ui.fragments.VersionUpdateFragment
import app.ui.signup.LandingPageFragment
import com.ralvirex.premiumapp3.utils.DrawerManager
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.tasks.OnSuccessListener
import com.google.android.play.core.tasks.TaskExecutors
import com.zcars.oldham.R

import org.greenrobot.eventbus.Subscribe

/**
 * onCreate makes this activity the one that PresentationController.activity and
 * PermissionsController.activity refer to; onDestroy clears only the permissions reference and the
 * shared drawer manager.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Drawable state sets for the navigation icon. Each pairs state_arrow with state_close, and a
     * negative id marks that state as off, so NONE has neither state on, ARROW has only the arrow
     * and CLOSE has only the close state.
     */
    companion object {
        @JvmField
        val MENU_STATE_NONE: IntArray = intArrayOf(-R.attr.state_arrow, -R.attr.state_close)
        @JvmField
        val MENU_STATE_ARROW: IntArray = intArrayOf(R.attr.state_arrow, -R.attr.state_close)
        @JvmField
        val MENU_STATE_CLOSE: IntArray = intArrayOf(-R.attr.state_arrow, R.attr.state_close)
    }

    /**
     * Records the last screen that handleUIStateResponse built. Comparing a new state against it
     * lets a repeated state skip the pop-and-show work. The value is saved across recreation under
     * ScreenCreated.
     */
    enum class Screen {
        StartingScreen,
        UpdateRequired,
        SplashScreen,
        MainScreen,
        LandingPage,
        GoogleDialog,
        AppNotEnabledScreen
    }

    /**
     * Latest title event. It drives the menu icon, the drawer lock and the visibility of the
     * navigation card in updateNavigationUi. Null means the navigation button is reset and the
     * drawer is locked closed.
     */
    private var actionBarTitle: EVENT_SET_ACTION_BAR_TITLE? = null
    /**
     * Booking to open after a notification launch. It is set by handleIntent or by restored state
     * and set back to null once the MAIN state has navigated to it.
     */
    private var bookingId: Int? = null
    /**
     * True when the launching intent's action asks for the rating view. It is passed to
     * navigateToBooking together with bookingId and cleared at the same time.
     */
    private var showRating: Boolean = false
    /**
     * Stays true from handleIntent, when a booking id was present, until the first
     * BookingSelection or CountEvent arrives. It is also saved and restored across recreation.
     */
    private var loadingFromNotification: Boolean = false
    /**
     * Set by ClearSignal. The splash fade starts only when this flag and currentLocationReady are
     * both true and the drawer is visible; whichever signal arrives second triggers it.
     */
    private var mapReady: Boolean = false
    /**
     * Set by HideSignal and reset to false on each entry into MainScreen, so the fade waits for a
     * new location signal. mapReady is not reset there.
     */
    private var currentLocationReady: Boolean = false
    /**
     * Makes startFadeInAnimation run at most once per MainScreen entry, even when the readiness
     * handlers and the delayed call from onLoadFinished all fire.
     */
    private var fadeInStarted: Boolean = false
    /**
     * Indefinite snack bar built in onCreate and set to null in onDestroy. checkConnectivity shows
     * or dismisses it.
     */
    private var noInternetSnackBar: NoInternetSnackBar? = null
    lateinit var binding: MainScreenBinding
    /**
     * Card returned by the activity started with request code 2. onActivityResult runs before
     * onResume, so the card is held here until onResume handles it.
     */
    private var storedCardModel: StoredCard? = null
    /**
     * Status from that same result, -2 when the extra is missing. onResume saves the card only for
     * status 0, then clears both fields.
     */
    private var storedCardStatus: Int? = null
    /**
     * Starts as StartingScreen, so the first STARTING state neither pops the back stack nor shows
     * the loading screen again.
     */
    private var screen: Screen? = Screen.StartingScreen

    /**
     * Whether the navigation button should be scaled in. It is set by NavigationFabEvent and saved
     * across recreation.
     */
    private var showNavigationFab: Boolean = true

    /**
     * Current dimmer state. Starting as dismissed means a first dismiss event is ignored and back
     * presses are handled. Any other status makes onBackPressed do nothing.
     */
    private var dimmerStatus: EVENT_PROGRESS_VIEW.Status? = EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS

    /**
     * Created in onCreate. onResume dereferences it with !!, which relies on onCreate having run
     * first.
     */
    private var appUpdateManager: AppUpdateManager? = null

    /**
     * Reads booking_id, notes whether the action requests a rating, then removes the extras so a
     * second read of the same Intent finds no booking id. With an id, it sets
     * loadingFromNotification and asks BookingManager to refresh that booking; the handleBooking
     * handlers end the wait.
     */
    private fun handleIntent(intent: Intent) {
        // A missing extra gives null, and any non-Int value fails the cast.
        bookingId = intent.getSerializableExtra("booking_id") as Int?
        showRating = "event_rate_booking" == intent.action
        intent.removeExtra("booking_id")
        intent.removeExtra("event_type")
        intent.removeExtra("event_rate_booking")
        // Without an id, loadingFromNotification keeps its earlier value and no refresh is
        // started.
        if (bookingId != null) {
            loadingFromNotification = true
            BookingManager.refreshBooking(bookingId!!)
        }
    }

    /**
     * Keeps the snack bar in line with NetworkMonitor.connected: it is shown while offline and
     * dismissed once online. The isShownOrQueued checks stop it from being queued twice or
     * dismissed when it is absent. onStart constructs a DismissSignal, the event type this handler
     * takes.
     */
    @Subscribe
    fun checkConnectivity(@Suppress("UNUSED_PARAMETER") event: DismissSignal?) {
        if (!NetworkMonitor.connected) {
            if (!noInternetSnackBar!!.isShownOrQueued()) {
                noInternetSnackBar!!.show()
            }
        } else {
            if (noInternetSnackBar!!.isShownOrQueued()) {
                noInternetSnackBar!!.dismiss()
            }
        }
    }

    /**
     * Stores the title and reapplies the navigation UI. A null event takes the branch that resets
     * the button and locks the drawer.
     */
    @Subscribe
    fun handleActionBarTitleChange(eventSetActionBarTitle: EVENT_SET_ACTION_BAR_TITLE?) {
        actionBarTitle = eventSetActionBarTitle
        updateNavigationUi()
    }

    /**
     * Both overloads end the notification wait the first time either BookingSelection or
     * CountEvent arrives, then ask ServiceController to recompute the UI state so the held-back
     * MAIN handling can run. Later events do nothing while the flag is false.
     */
    @Subscribe
    fun handleBooking(@Suppress("UNUSED_PARAMETER") selection: BookingSelection?) {
        if (loadingFromNotification) {
            loadingFromNotification = false
            ServiceController.updateUiState()
        }
    }

    /**
     * Same behaviour as the BookingSelection overload, so whichever event arrives first releases
     * the wait.
     */
    @Subscribe
    fun handleBooking(@Suppress("UNUSED_PARAMETER") refreshed: CountEvent?) {
        if (loadingFromNotification) {
            loadingFromNotification = false
            ServiceController.updateUiState()
        }
    }

    /**
     * HideSignal marks the current location as ready. Map readiness comes from handleMapReady. If
     * the drawer is showing and the map is ready, the overlay fade starts here.
     */
    @Subscribe
    fun handleCurrentLocationReady(@Suppress("UNUSED_PARAMETER") event: HideSignal) {
        currentLocationReady = true
        if (binding.drawer.visibility == View.VISIBLE && mapReady) {
            startFadeInAnimation()
        }
    }

    /**
     * Shows or hides the toast view according to the event's visible flag.
     */
    @Subscribe
    fun handleHideToast(showToast: EmailChangedEvent) {
        binding.toastView.animateVisibility(showToast.visible)
    }

    /**
     * ClearSignal marks the map as ready. This mirrors handleCurrentLocationReady, so the fade
     * starts from whichever of the two arrives last.
     */
    @Subscribe
    fun handleMapReady(@Suppress("UNUSED_PARAMETER") event: ClearSignal) {
        mapReady = true
        if (binding.drawer.visibility == View.VISIBLE && currentLocationReady) {
            startFadeInAnimation()
        }
    }

    /**
     * Toggles the contentFrame dimmer. The status comparison drops a repeated event so a running
     * animation is not restarted. Statuses other than show and dismiss are stored and still block
     * back presses, but change nothing on screen.
     */
    @Subscribe
    fun handleProgressSpinner(event: EVENT_PROGRESS_VIEW) {
        val status = event.progressViewStatus
        if (dimmerStatus != status) {
            dimmerStatus = status
            when (status) {
                EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW -> {
                    // Made visible before the animation starts so the 250 ms fade-in can be seen.
                    binding.contentFrame.visibility = View.VISIBLE
                    // Fades the panel in from fully transparent.
                    val showAnimation = AlphaAnimation(0f, 1f)
                    showAnimation.interpolator = DecelerateInterpolator()
                    showAnimation.duration = 250
                    binding.contentFrame.startAnimation(showAnimation)
                }
                EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS -> {
                    // Starts from the frame's current alpha and runs for 500 ms, twice the show
                    // time, with an accelerating curve.
                    val preloaderHideAnimation = AlphaAnimation(binding.contentFrame.alpha, 0f)
                    preloaderHideAnimation.interpolator = AccelerateInterpolator()
                    preloaderHideAnimation.duration = 500
                    preloaderHideAnimation.setAnimationListener(object : IdleAnimationListener() {
                        override fun onAnimationEnd(animation: Animation) {
                            // The frame is set to GONE only while registrationChecked is true,
                            // which onStart sets and onStop clears. Otherwise it keeps its
                            // visibility after the fade.
                            if (ServiceController.registrationChecked) {
                                binding.contentFrame.visibility = View.GONE
                            }
                        }
                    })
                    binding.contentFrame.startAnimation(preloaderHideAnimation)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Stores the flag and reapplies the UI. updateNavigationUi scales the button in when the flag
     * is true and resets it when false, but only while a title is set and its mode is not NONE.
     */
    @Subscribe
    fun handleShowNavigationFab(eventNavigationFab: NavigationFabEvent) {
        this.showNavigationFab = eventNavigationFab.visible
        updateNavigationUi()
    }

    /**
     * Expects a non-null event; the !! throws otherwise.
     */
    @Subscribe
    fun handleShowToast(toastEvent: TitledMessage?) {
        binding.toastView.showEvent(toastEvent!!)
    }

    /**
     * Acts only while registrationChecked is true, which is between onStart and onStop. For each
     * state it rebuilds the screen only when screen differs, then always refreshes the navigation
     * UI. Every handled state except MAIN also stops location updates.
     */
    @Subscribe
    fun handleUIStateResponse(@Suppress("UNUSED_PARAMETER") pauseSignal: PauseSignal?) {
        if (ServiceController.registrationChecked) {
            val uiState = ServiceController.currentState
            ApplicationInstance.logMessage("State: $uiState")
            when (uiState) {
                ServiceController.UIState.STARTING -> {
                    if (screen != Screen.StartingScreen) {
                        screen = Screen.StartingScreen
                        // A back stack pop can throw, for instance after state has been saved. The
                        // exception is ignored so the screen change still goes ahead.
                        try {
                            ApplicationInstance.logMessage("popAllAndSplashFragments")
                            PresentationController.activity.supportFragmentManager.popBackStackImmediate(null, 1)
                        } catch (ignored: Exception) {
                        }
                        // The overlay is left at alpha 0 with the drawer hidden until a later
                        // state replaces it.
                        showLoadingScreen()
                    }
                    updateNavigationUi()
                    LocationController.removeLocationUpdates()
                }
                // Like STARTING, but the loading row also fades in over 250 ms before the overlay
                // is shown.
                ServiceController.UIState.BOUNCE -> {
                    if (screen != Screen.SplashScreen) {
                        screen = Screen.SplashScreen
                        try {
                            ApplicationInstance.logMessage("popAllAndSplashFragments")
                            PresentationController.activity.supportFragmentManager.popBackStackImmediate(null, 1)
                        } catch (ignored: Exception) {
                        }
                        // Alpha is set to 0 before VISIBLE so the row does not flash at full
                        // opacity before the animator starts.
                        binding.loadingRow.root.alpha = 0f
                        binding.loadingRow.root.visibility = View.VISIBLE
                        ObjectAnimator.ofFloat(binding.loadingRow.root, View.ALPHA, 0f, 1f).apply {
                            duration = 250
                        }.start()
                        showLoadingScreen()
                    }
                    updateNavigationUi()
                    LocationController.removeLocationUpdates()
                }
                ServiceController.UIState.MAIN -> {
                    // While a notification booking is still loading, the MAIN state is ignored.
                    // BookingSelection or CountEvent clears the flag and triggers
                    // updateUiState again.
                    if (!loadingFromNotification) {
                        // Entering MainScreen clears fadeInStarted and currentLocationReady, so
                        // the splash fade can run again and waits for a new HideSignal.
                        if (screen != Screen.MainScreen) {
                            screen = Screen.MainScreen
                            fadeInStarted = false
                            currentLocationReady = false
                            try {
                                ApplicationInstance.logMessage("popAllAndSplashFragments")
                                PresentationController.activity.supportFragmentManager.popBackStackImmediate(null, 1)
                            } catch (ignored: Exception) {
                            }
                            // First upcoming booking, or an ongoing one that is not a pre-booking
                            var future: BookingContent? = null
                            // Because && binds tighter than ||, an upcoming booking counts even
                            // when it is a pre-booking, while an ongoing one counts only when it
                            // is not. The first match in BookingManager.bookings order wins.
                            for (bookingContent in BookingManager.bookings) {
                                if (BookingManager.isUpcoming(bookingContent) || !bookingContent.isPreBook && BookingManager.isOngoing(bookingContent)) {
                                    future = bookingContent
                                    break
                                }
                            }
                            // Collects every booking flagged isCurrent. The list is used only when
                            // no notification booking or future booking is opened.
                            val currentList = ArrayList<BookingContent>()
                            for (bookingContent in BookingManager.bookings) {
                                if (bookingContent.isCurrent) {
                                    currentList.add(bookingContent)
                                }
                            }
                            // With nothing to open, the splash branding runs. Any booking id,
                            // future booking or current booking takes the else branch.
                            if (bookingId == null && future == null && currentList.isEmpty()) {
                                var mainScreenNavigationDone = false
                                // The header variant runs when the logo image is disabled and the
                                // logo variant when it is enabled. Both require the overlay to be
                                // visible, and mainScreenNavigationDone lets at most one of them
                                // run.
                                if (binding.overlayFrame.visibility == View.VISIBLE) {
                                    val settings = SettingsManager.settings
                                    if (!settings.getTranslatedSettings().isStartupLogoImageEnabled) {
                                        // Shadow radius 25 with a 33 px downward offset on both
                                        // header lines.
                                        binding.header.firstText.setShadowLayer(25f, 0f, 33f, -7829368)
                                        binding.header.secondText.setShadowLayer(25f, 0f, 33f, -7829368)
                                        binding.header.secondText.text = settings.getTranslatedSettings().appTagLine
                                        binding.header.root.visibility = View.VISIBLE
                                        binding.loadingRow.root.visibility = View.GONE
                                        binding.animation.visibility = View.VISIBLE
                                        binding.animation.addAnimatorListener(SplashEndListener())
                                        val valueAnimator = ObjectAnimator.ofFloat(binding.overlayFrame, View.ALPHA, 0f, 1f)
                                        valueAnimator.duration = 250
                                        valueAnimator.addUpdateListener(SplashFadeListener(0, valueAnimator, this))
                                        valueAnimator.addListener(object : Animator.AnimatorListener {
                                            override fun onAnimationCancel(animator: Animator) {}
                                            // The animation view starts playing only after the
                                            // overlay has finished fading in to full alpha.
                                            override fun onAnimationEnd(animator: Animator) {
                                                binding.animation.playAnimation()
                                                binding.loadingRow.root.visibility = View.GONE
                                            }
                                            override fun onAnimationRepeat(animator: Animator) {}
                                            override fun onAnimationStart(animator: Animator) {}
                                        })
                                        valueAnimator.start()
                                        mainScreenNavigationDone = true
                                    }
                                }
                                // Reached only when the first block did not run. With the overlay
                                // visible, that means the logo image is enabled.
                                if (!mainScreenNavigationDone && binding.overlayFrame.visibility == View.VISIBLE) {
                                    val settings = SettingsManager.settings
                                    if (settings.getTranslatedSettings().isStartupLogoImageEnabled) {
                                        // The startup logo and tag line are shown in the location
                                        // pin while the overlay fades in.
                                        binding.locationPin.pinIcon.setImageBitmap(ImageController.getStartupLogoBitmap())
                                        binding.locationPin.pinLabel.text = settings.getTranslatedSettings().appTagLine
                                        binding.locationPin.root.visibility = View.VISIBLE
                                        val splashFadeAnimator = ObjectAnimator.ofFloat(binding.overlayFrame, View.ALPHA, 0f, 1f)
                                        splashFadeAnimator.duration = 250
                                        splashFadeAnimator.addUpdateListener(SplashFadeListener(1, splashFadeAnimator, this))
                                        splashFadeAnimator.addListener(object : Animator.AnimatorListener {
                                            override fun onAnimationCancel(animator: Animator) {}
                                            override fun onAnimationEnd(animator: Animator) {
                                                // Constructs ActivityEvent with true, the flag that
                                                // onLoadFinished reads as active to choose the
                                                // fading path.
                                                ActivityEvent(true)
                                                binding.loadingRow.root.visibility = View.GONE
                                            }
                                            override fun onAnimationRepeat(animator: Animator) {}
                                            override fun onAnimationStart(animator: Animator) {}
                                        })
                                        splashFadeAnimator.start()
                                        mainScreenNavigationDone = true
                                    }
                                }
                                // With the overlay hidden, neither splash variant runs, and false
                                // makes onLoadFinished hide the overlay without a fade.
                                if (!mainScreenNavigationDone) {
                                    ActivityEvent(false)
                                }
                            } else {
                                // Passes false so onLoadFinished reveals the drawer and hides the
                                // overlay at once, before the booking screen opens.
                                ActivityEvent(false)
                                var pushedToFragment = false
                                // The notification booking is opened when there is no future
                                // booking or when the future booking is that same booking. For
                                // example, bookingId 7 with a future booking 9 opens 9, and
                                // bookingId 7 with future 7 navigates to 7 with showRating.
                                if (bookingId != null && (future == null || future.bookingId == bookingId)) {
                                    PresentationController.navigateToBooking(BookingManager.findBooking(bookingId!!), showRating, "CurrentLocationFragment")
                                    pushedToFragment = true
                                }
                                if (!pushedToFragment) {
                                    // Reached with a future booking, or with no booking id, no
                                    // future booking and a non-empty current list. So the
                                    // empty-list case does not occur here.
                                    if (future != null) {
                                        PresentationController.openBookingScreen(future, "CurrentLocationFragment")
                                    } else if (!currentList.isEmpty()) {
                                        // One current booking opens directly; two or more show
                                        // BookingListFragment.
                                        if (currentList.size == 1) {
                                            PresentationController.openBookingScreen(currentList[0], "CurrentLocationFragment")
                                        } else {
                                            BookingListFragment.show()
                                        }
                                    }
                                }
                            }
                            // Consumed on either branch, so returning to MAIN or recreating the
                            // activity does not reopen the booking.
                            bookingId = null
                            showRating = false
                        } else if (bookingId != null) {
                            BookingController.reset()
                            PlaceBookingController.instance.reset()
                            PresentationController.popToHomeFragment()
                            PresentationController.navigateToBooking(BookingManager.findBooking(bookingId!!), showRating, "CurrentLocationFragment")
                            bookingId = null
                            showRating = false
                        }
                        updateNavigationUi()
                    }
                }
                // Replaces all fragments with the version update screen and shows content
                // directly, skipping the splash overlay.
                ServiceController.UIState.UPDATE_REQUIRED -> {
                    if (screen != Screen.UpdateRequired) {
                        screen = Screen.UpdateRequired
                        PresentationController.popAllFragments()
                        PresentationController.showFragment(VersionUpdateFragment(), "VersionUpdateFragment")
                        showContent()
                    }
                    updateNavigationUi()
                    LocationController.removeLocationUpdates()
                }
                // Clears the back stack, asks PresentationController for the Google dialog and
                // shows content. updateNavigationUi keeps the status bar dark in this state.
                ServiceController.UIState.UPDATE_GOOGLE -> {
                    if (screen != Screen.GoogleDialog) {
                        screen = Screen.GoogleDialog
                        try {
                            ApplicationInstance.logMessage("popAllAndSplashFragments")
                            PresentationController.activity.supportFragmentManager.popBackStackImmediate(null, 1)
                        } catch (ignored: Exception) {
                        }
                        PresentationController.showGoogleDialog()
                        showContent()
                    }
                    updateNavigationUi()
                    LocationController.removeLocationUpdates()
                }
                // Replaces all fragments with the landing page for sign-up or login and shows
                // content directly.
                ServiceController.UIState.REGISTRATION_OR_LOGIN -> {
                    if (screen != Screen.LandingPage) {
                        screen = Screen.LandingPage
                        PresentationController.popAllFragments()
                        PresentationController.showFragment(LandingPageFragment(), "LandingPageFragment")
                        showContent()
                    }
                    updateNavigationUi()
                    LocationController.removeLocationUpdates()
                }
                // Replaces all fragments with the not-enabled screen. Like the other states except
                // MAIN, it stops location updates.
                ServiceController.UIState.APP_NOT_ENABLED -> {
                    if (screen != Screen.AppNotEnabledScreen) {
                        screen = Screen.AppNotEnabledScreen
                        PresentationController.popAllFragments()
                        PresentationController.showFragment(AppNotEnabledFragment(), "AppNotEnabledFragment")
                        showContent()
                    }
                    updateNavigationUi()
                    LocationController.removeLocationUpdates()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Recomputes the status bar style, drawer lock and navigation button from
     * ServiceController.currentState, actionBarTitle and showNavigationFab. It is called after
     * title and FAB events, on UI state changes and on every back stack change.
     */
    private fun updateNavigationUi() {
        val uiState = ServiceController.currentState
        // The status bar is dark in UPDATE_GOOGLE, or when the drawer is open in MAIN, and light
        // otherwise.
        if (uiState != ServiceController.UIState.UPDATE_GOOGLE) {
            if (binding.drawer.isDrawerOpen(GravityCompat.START) && uiState == ServiceController.UIState.MAIN) {
                setDarkStatusBar()
            } else {
                setLightStatusBar()
            }
        } else {
            setDarkStatusBar()
        }
        when (uiState) {
            // Loading states show no navigation and keep the drawer locked closed; nothing after
            // this runs for them.
            ServiceController.UIState.STARTING, ServiceController.UIState.BOUNCE -> {
                binding.navigationButton.reset()
                binding.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                return
            }
            else -> {
            }
        }
        if (actionBarTitle != null) {
            // Burger mode takes priority over the navigation mode. Burger mode shows no arrow or
            // close state, CLOSE shows the close state and any other mode shows the arrow.
            val menuState = if (actionBarTitle!!.isBurgerMode()) {
                MENU_STATE_NONE
            } else if (actionBarTitle!!.navigationMode == EVENT_SET_ACTION_BAR_TITLE.NavigationMode.CLOSE) {
                MENU_STATE_CLOSE
            } else {
                MENU_STATE_ARROW
            }
            binding.navigationButton.baseView.navigationIcon.setImageState(menuState, true)
            val drawerManager = PresentationController.drawerManager
            // The drawer can be opened only in burger mode. The lock is applied through
            // PresentationController.drawerManager, which onStart points at binding.drawer and
            // onDestroy sets to null.
            if (actionBarTitle!!.isBurgerMode()) {
                if (drawerManager != null) {
                    drawerManager.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                }
            } else {
                if (drawerManager != null) {
                    drawerManager.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                }
            }
            // NONE resets the button and skips the fade and scale steps, so showNavigationFab has
            // no effect in this mode.
            if (actionBarTitle!!.navigationMode == EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE) {
                binding.navigationButton.reset()
                return
            }
            val navigationButton = binding.navigationButton
            if (actionBarTitle!!.titleVisible) {
                // Fade the navigation card in
                if (!navigationButton.isFadingIn && (navigationButton.isFadedOut || navigationButton.isFadingOut)) {
                    val runningFade = navigationButton.fadeAnimatorSet
                    if (runningFade != null && runningFade.isRunning) {
                        runningFade.cancel()
                    }
                    // A button that cannot animate jumps straight to the shown end state, with all
                    // fade flags cleared and alpha set to 1.
                    if (!navigationButton.isAnimatable()) {
                        navigationButton.isFadingOut = false
                        navigationButton.isFadingIn = false
                        navigationButton.isFadedOut = false
                        navigationButton.baseView.navigationCardLayout.alpha = 1f
                    } else {
                        // The flags are set before start so a second call during the 150 ms fade
                        // sees isFadingIn and does nothing.
                        navigationButton.isFadingIn = true
                        navigationButton.isFadingOut = false
                        val fadeAnimator = ObjectAnimator.ofFloat(navigationButton.baseView.navigationCardLayout, View.ALPHA, 0f, 1f)
                        val fadeSet = AnimatorSet()
                        navigationButton.fadeAnimatorSet = fadeSet
                        fadeSet.duration = 150
                        fadeSet.interpolator = FastOutSlowInInterpolator()
                        fadeSet.play(fadeAnimator)
                        fadeSet.addListener(NavigationButtonFadeInListener(navigationButton))
                        fadeSet.start()
                    }
                }
            } else {
                // Fade the navigation card out
                if (!navigationButton.isFadingOut && (!navigationButton.isFadedOut || navigationButton.isFadingIn)) {
                    val runningFade = navigationButton.fadeAnimatorSet
                    if (runningFade != null && runningFade.isRunning) {
                        runningFade.cancel()
                    }
                    if (navigationButton.isAnimatable()) {
                        navigationButton.isFadingOut = true
                        navigationButton.isFadingIn = false
                        val fadeAnimator = ObjectAnimator.ofFloat(navigationButton.baseView.navigationCardLayout, View.ALPHA, 1f, 0f)
                        val fadeSet = AnimatorSet()
                        navigationButton.fadeAnimatorSet = fadeSet
                        fadeSet.duration = 150
                        fadeSet.interpolator = FastOutSlowInInterpolator()
                        fadeSet.playSequentially(fadeAnimator)
                        fadeSet.addListener(NavigationButtonFadeOutListener(navigationButton))
                        fadeSet.start()
                    } else {
                        navigationButton.isFadingOut = false
                        navigationButton.isFadingIn = false
                        navigationButton.isFadedOut = true
                        navigationButton.baseView.navigationCardLayout.alpha = 0f
                    }
                }
            }
            if (this.showNavigationFab) {
                // Scale the navigation button in
                if (!navigationButton.isScaleShowing && (navigationButton.isScaleHidden || navigationButton.isScaleHiding)) {
                    val runningScale = navigationButton.scaleAnimatorSet
                    if (runningScale != null && runningScale.isRunning) {
                        runningScale.cancel()
                    }
                    if (navigationButton.isAnimatable()) {
                        navigationButton.isScaleShowing = true
                        navigationButton.isScaleHiding = false
                        val scaleXAnimator = ObjectAnimator.ofFloat(navigationButton, View.SCALE_X, 0f, 1f)
                        val scaleYAnimator = ObjectAnimator.ofFloat(navigationButton, View.SCALE_Y, 0f, 1f)
                        val alphaAnimator = ObjectAnimator.ofFloat(navigationButton, View.ALPHA, 0f, 1f)
                        val scaleSet = AnimatorSet()
                        navigationButton.scaleAnimatorSet = scaleSet
                        scaleSet.duration = 150
                        scaleSet.interpolator = FastOutSlowInInterpolator()
                        scaleSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator)
                        scaleSet.addListener(NavigationButtonScaleInListener(navigationButton))
                        scaleSet.start()
                    } else {
                        navigationButton.isScaleHiding = false
                        navigationButton.isScaleShowing = false
                        navigationButton.isScaleHidden = false
                        navigationButton.alpha = 1f
                        navigationButton.scaleX = 1f
                        navigationButton.scaleY = 1f
                        navigationButton.visibility = View.VISIBLE
                    }
                }
            } else {
                // When the FAB flag is off, the same reset is used as for NONE.
                binding.navigationButton.reset()
            }
        } else {
            // With no title event yet, the button is reset and the drawer locked closed, matching
            // the loading states.
            binding.navigationButton.reset()
            binding.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
    }

    /**
     * Handles three request codes. 9000 clears playServicesStatus and recomputes the UI state. 543
     * with result 1 opens SessionHandler.upgradeUrl. 2 with result -1 stores the card result for
     * onResume.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        ApplicationInstance.logMessage("onActivityResult: MainActivity")
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 9000) {
            ServiceController.playServicesStatus = null
            ServiceController.updateUiState()
        }
        if (requestCode == 543 && resultCode == 1) {
            try {
                // Any exception from parsing the URL or starting the activity is swallowed. The
                // context's startActivity needs the new-task flag added here.
                val playStoreIntent = Intent("android.intent.action.VIEW")
                playStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                playStoreIntent.data = Uri.parse(SessionHandler.upgradeUrl)
                ApplicationInstance.context.startActivity(playStoreIntent)
            } catch (ignored: Exception) {
            }
        }
        if (requestCode == 2 && resultCode == -1) {
            // A missing intent or a missing status extra gives -2, which onResume treats as
            // failure.
            storedCardStatus = if (intent != null) intent.getIntExtra("status", -2) else -2
            storedCardModel = if (intent != null) intent.getParcelableExtra("stored_card") else null
        }
    }

    /**
     * Does nothing while the dimmer is in any state other than dismissed. Otherwise it closes the
     * first open overlay in a fixed order: the tagged call dialog, then the id-based dialogs, then
     * the drawer. Only when all are closed does the press reach the current fragment or the back
     * stack.
     */
    override fun onBackPressed() {
        if (dimmerStatus == EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS) {
            // This fragment is looked up by tag with a nullable cast, so its absence falls
            // through. The later lookups are by id.
            val callBookingDialogFragment = PresentationController.fragmentManager.findFragmentByTag("CallBookingDialogFragment") as PermissionScreen?
            if (callBookingDialogFragment != null && callBookingDialogFragment.isVisible) {
                callBookingDialogFragment.dismiss()
            } else {
                // Found by id with a non-null cast, so this fragment, like each dialog below, must
                // exist in the current layout.
                val customMessageDialogFragment = PresentationController.fragmentManager.findFragmentById(R.id.customMessageDialogFragment) as CustomMessageDialogFragment
                val customMessageDialogState = customMessageDialogFragment.dialogState
                // SHOWING counts as open, so a back press during the show animation also hides the
                // dialog.
                if (customMessageDialogState == CustomMessageDialogFragment.DialogState.SHOWN || customMessageDialogState == CustomMessageDialogFragment.DialogState.SHOWING) {
                    customMessageDialogFragment.hideDialog(CustomMessageDialogFragment.Action.Back)
                } else {
                    val cancelBookingDialogFragment = PresentationController.fragmentManager.findFragmentById(R.id.cancelBookingDialogFragment) as CancelBookingDialogFragment
                    if (cancelBookingDialogFragment.isShown()) {
                        cancelBookingDialogFragment.hide()
                    } else {
                        val callBookingDialogFragment2 = PresentationController.fragmentManager.findFragmentById(R.id.callBookingDialogFragment) as CallBookingDialogFragment
                        if (callBookingDialogFragment2.isShown()) {
                            callBookingDialogFragment2.hide()
                        } else {
                            val rateBookingDialogFragment = PresentationController.fragmentManager.findFragmentById(R.id.rateBookingDialogFragment) as RateBookingDialogFragment
                            if (rateBookingDialogFragment.isShown()) {
                                rateBookingDialogFragment.hide()
                            } else {
                                val rewardsInfoDialogFragment = PresentationController.fragmentManager.findFragmentById(R.id.rewardsInfoDialogFragment) as RewardsInfoDialogFragment
                                if (rewardsInfoDialogFragment.isShown()) {
                                    rewardsInfoDialogFragment.hide()
                                } else {
                                    val rideOnUsDialogFragment = PresentationController.fragmentManager.findFragmentById(R.id.rideOnUsDialogFragment) as RideOnUsDialogFragment
                                    if (rideOnUsDialogFragment.isShown()) {
                                        rideOnUsDialogFragment.hide()
                                    } else {
                                        val removeRewardDialogFragment = PresentationController.fragmentManager.findFragmentById(R.id.removeRewardDialogFragment) as RemoveRewardDialogFragment
                                        if (removeRewardDialogFragment.isShown()) {
                                            removeRewardDialogFragment.hide()
                                        } else {
                                            val removePromoDialogFragment = PresentationController.fragmentManager.findFragmentById(R.id.removePromoDialogFragment) as RemovePromoDialogFragment
                                            if (removePromoDialogFragment.isShown()) {
                                                removePromoDialogFragment.hide()
                                            } else {
                                                val rewardAppliedDialogFragment = PresentationController.fragmentManager.findFragmentById(R.id.rewardAppliedDialogFragment) as RewardAppliedDialogFragment
                                                if (rewardAppliedDialogFragment.isShown()) {
                                                    rewardAppliedDialogFragment.hide()
                                                } else {
                                                    val promoAppliedDialogFragment = PresentationController.fragmentManager.findFragmentById(R.id.promoAppliedDialogFragment) as PromoAppliedDialogFragment
                                                    if (promoAppliedDialogFragment.isShown()) {
                                                        promoAppliedDialogFragment.hide()
                                                    } else {
                                                        val drawerManager = PresentationController.drawerManager
                                                        // An open drawer is closed and the press stops
                                                        // there; the fragment below gets no back event.
                                                        if (drawerManager != null && drawerManager.drawerState == DrawerManager.DrawerOpenedClosedState.OPEN) {
                                                            drawerManager.closeDrawer()
                                                            return
                                                        }
                                                        // A BaseFragment in the container handles back
                                                        // itself. Any other fragment, or an empty container,
                                                        // pops the back stack.
                                                        if (PresentationController.fragmentManager.findFragmentById(R.id.fragmentContainer) is BaseFragment<*>) {
                                                            val baseFragment = PresentationController.fragmentManager.findFragmentById(R.id.fragmentContainer) as BaseFragment<*>?
                                                            baseFragment?.onBackPressed()
                                                        } else {
                                                            PresentationController.fragmentManager.popBackStack()
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes one of two paths. A restore, with saved state and play services already checked,
     * reloads this activity's fields and shows content. A fresh start resets the shared
     * controllers, starts preloads, schedules ServiceStarter and handles the launch intent. Both
     * paths then add the map fragment if it is missing and wire the navigation button, drawer,
     * insets and in-app update check.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // A saved bundle arriving while playServicesChecked is false is emptied before
        // super.onCreate can restore fragments from it. It also sends this call down the
        // fresh-start branch below.
        if (!ServiceController.playServicesChecked && savedInstanceState != null) {
            savedInstanceState.clear()
        }
        ApplicationInstance.logMessage("onCreate: MainActivity")
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Set before any fragment work, because the code below reaches the fragment manager
        // through PresentationController.activity.
        PresentationController.activity = this
        PermissionsController.activity = this
        binding = MainScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The snack bar is attached to the coordinator with a custom layout, no padding and
        // indefinite duration, so it stays until checkConnectivity dismisses it.
        val snackBarParent: ViewGroup = binding.coordinator
        val snackBarContent = LayoutInflater.from(snackBarParent.context).inflate(R.layout.no_internet_snack_bar, snackBarParent, false)
        val snackBar = NoInternetSnackBar(snackBarParent, snackBarContent, NoInternetSnackBar.ContentCallback(snackBarContent))
        snackBar.view.setPadding(0, 0, 0, 0)
        snackBar.setDuration(BaseTransientBottomBar.LENGTH_INDEFINITE)
        noInternetSnackBar = snackBar

        // Restore path. The keys match onSaveInstanceState, and showContent reveals the drawer
        // without replaying the splash.
        if (savedInstanceState != null && ServiceController.playServicesChecked) {
            screen = savedInstanceState.getSerializable("ScreenCreated") as Screen?
            showNavigationFab = savedInstanceState.getBoolean("SHOW_NAVIGATION_FAB")
            dimmerStatus = savedInstanceState.getSerializable("DIMMER_LOADING_STATUS") as EVENT_PROGRESS_VIEW.Status?
            actionBarTitle = savedInstanceState.getSerializable("ACTION_BAR_TITLE") as EVENT_SET_ACTION_BAR_TITLE?
            bookingId = savedInstanceState.getSerializable("NOTIFICATION_BOOKING_ID") as Int?
            showRating = savedInstanceState.getBoolean("NOTIFICATION_SHOW_RATING")
            loadingFromNotification = savedInstanceState.getBoolean("NOTIFICATION_LOADING")
            showContent()
        } else {
            // Set first so that a later recreation with a saved bundle takes the restore path.
            ServiceController.playServicesChecked = true
            try {
                ApplicationInstance.logMessage("popAllAndSplashFragments")
                PresentationController.activity.supportFragmentManager.popBackStackImmediate(null, 1)
            } catch (ignored: Exception) {
            }
            // Fresh start: clear state left over from a previous session
            Tasks.pendingTask = null
            ServiceController.currentState = ServiceController.UIState.STARTING
            ServiceController.updateRequired = false
            ServiceController.loggedIn = false
            ServiceController.bounceRequired = false
            ServiceController.playServicesStatus = null
            ServiceController.registered = false
            ServiceController.termsAccepted = false
            ServiceController.appNotEnabled = false
            SessionHandler.upgradeUrl = null
            Tasks.authToken = null
            SessionHandler.userProfile = null
            ServiceController.registrationPending = false
            PlaceBookingController.instance.reset()
            // Bookings and cached data are dropped so the first MAIN state sees only what is
            // loaded in this session.
            BookingManager.bookings.clear()
            CheckLoyaltyTransactionCache.clearCache()
            BookingController.reset()
            LocationController.reset()
            VehicleController.reset()
            VehicleController.currentSpecificationId = BookingController.vehicleSpecificationId
            AddressController.pickupAddress = null
            AddressController.setTrackingEnabled(true)
            AddressController.recentAddresses = null
            AddressController.recentAddressesForLocation = null
            AddressController.favouriteAddresses = null
            AddressController.lastSearchLocation = null
            ImageController.passengerImage = null
            ImageController.overlayBitmap = null
            AppPreferences.perform(AppPreferences2.lastModified)
            IsPremiumAppV4EnabledInRegistration.perform()
            // Handler() binds to this thread's looper, so ServiceStarter runs on the main thread
            // 5000 ms later.
            Handler().postDelayed(ServiceStarter, 5000)
            // The launch intent is handled only on a fresh start. On restore, bookingId and the
            // related flags come from the bundle instead.
            handleIntent(intent)
        }

        ApplicationInstance.logMessage("Show: MapViewFragment")
        // The map fragment survives recreation in the fragment manager, so it is added only when
        // no fragment has that tag.
        if (PresentationController.activity.supportFragmentManager.findFragmentByTag("MapViewFragment") == null) {
            val fragmentTransaction = PresentationController.activity.supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.fragmentContainerBase, MapViewFragment(), "MapViewFragment")
            fragmentTransaction.commit()
        }

        binding.navigationButton.reset()
        // A scrim colour of 0 leaves the content behind the open drawer undimmed.
        binding.drawer.setScrimColor(0)
        // In burger mode the button opens the drawer. In any other mode it acts as a back press
        // and goes through the same dialog-first chain.
        binding.navigationButton.setOnClickListener(View.OnClickListener {
            if (actionBarTitle != null && actionBarTitle!!.isBurgerMode()) {
                val drawerManager = PresentationController.drawerManager
                if (drawerManager != null) {
                    drawerManager.drawerLayout.openDrawer(GravityCompat.START)
                }
            } else {
                onBackPressed()
            }
        })
        supportFragmentManager.addOnBackStackChangedListener {
            updateNavigationUi()
        }
        binding.drawer.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            // lastState starts at 0, and the status bar is touched only when the drawer state
            // changes. Dragging or settling forces a dark bar; at rest, the open or closed
            // position chooses dark or light.
            private var lastState: Int = 0

            override fun onDrawerStateChanged(newState: Int) {
                if (newState != lastState) {
                    if (newState != DrawerLayout.STATE_DRAGGING && newState != DrawerLayout.STATE_SETTLING) {
                        if (binding.drawer.isDrawerOpen(GravityCompat.START)) {
                            setDarkStatusBar()
                        } else {
                            setLightStatusBar()
                        }
                    } else {
                        setDarkStatusBar()
                    }
                }
                lastState = newState
            }
        })
        // mutate keeps this tint from affecting other users of the same drawable. An int colour of
        // -1 with SRC_IN tints the spinner opaque white.
        val progressDrawable = binding.progress.indeterminateDrawable.mutate()
        progressDrawable.setColorFilter(PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN))
        binding.progress.indeterminateDrawable = progressDrawable
        ViewCompat.setOnApplyWindowInsetsListener(binding.coordinator, object : OnApplyWindowInsetsListener {
            override fun onApplyWindowInsets(view: View, windowInsetsCompat: WindowInsetsCompat): WindowInsetsCompat {
                // Stores the insets for other code, moves the toast and the navigation button
                // below the top inset, then constructs ResetSignal. The insets are returned
                // unconsumed so child views still receive them.
                PresentationController.windowInsets = windowInsetsCompat
                binding.toastView.setPadding(0, windowInsetsCompat.systemWindowInsetTop, 0, 0)
                binding.navigationButton.translationY = windowInsetsCompat.systemWindowInsetTop.toFloat()
                ResetSignal()
                return windowInsetsCompat
            }
        })
        appUpdateManager = AppUpdateManagerFactory.create(this)
        val appUpdateInfoTask = appUpdateManager!!.appUpdateInfo
        // On success, starts an update flow of type 1 with request code 542 when availability is 2
        // and type 1 is allowed. A failure to send the intent is ignored.
        appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, OnSuccessListener { appUpdateInfo: AppUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(1)) {
                try {
                    appUpdateManager!!.startUpdateFlowForResult(appUpdateInfo, 1, this@MainActivity, 542)
                } catch (ignored: IntentSender.SendIntentException) {
                }
            }
        })
    }

    /**
     * Always clears the activity-bound references. Booking state and the registration flags are
     * reset only when the activity is finishing, not on a configuration change.
     */
    override fun onDestroy() {
        ApplicationInstance.logMessage("onDestroy: MainActivity")
        binding.animation.cancelAnimation()
        PermissionsController.activity = null
        PresentationController.drawerManager = null
        if (isFinishing) {
            PlaceBookingController.instance.reset()
            BookingController.reset()
            ServiceController.registered = false
            ServiceController.termsAccepted = false
        }
        super.onDestroy()
        // Released after super.onDestroy. The handler that uses it is registered only between
        // onStart and onStop.
        noInternetSnackBar = null
    }

    /**
     * Last step of the MAIN path. It loads addresses, starts location updates, reveals the drawer
     * and shows CurrentLocationFragment. If active and both readiness flags are set, the overlay
     * fades now; if active without them, it fades after 2500 ms anyway; if not active, the overlay
     * is hidden without animation.
     */
    @Subscribe
    fun onLoadFinished(eventLoadFinished: ActivityEvent) {
        GetRecentAddresses.perform()
        GetFavouriteAddresses.perform()
        LocationController.requestLocationUpdates()
        binding.drawer.visibility = View.VISIBLE
        binding.loadingRow.root.visibility = View.GONE
        PresentationController.showFragment(CurrentLocationFragment(), "CurrentLocationFragment")
        if (eventLoadFinished.active && mapReady && currentLocationReady) {
            startFadeInAnimation()
        } else if (eventLoadFinished.active) {
            // If a readiness handler starts the fade during this wait, fadeInStarted turns the
            // delayed call into a no-op.
            binding.root.postDelayed(object : Runnable {
                override fun run() {
                    startFadeInAnimation()
                }
            }, 2500)
        } else {
            binding.overlayFrame.visibility = View.GONE
        }
    }

    /**
     * Runs handleIntent and then recomputes the UI state, so a notification tapped while on
     * MainScreen goes through the bookingId branch of MAIN.
     */
    override fun onNewIntent(intent: Intent) {
        ApplicationInstance.logMessage("onNewIntent: MainActivity")
        super.onNewIntent(intent)
        handleIntent(intent)
        ServiceController.updateUiState()
    }

    override fun onPause() {
        ApplicationInstance.logMessage("onPause: MainActivity")
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // requestCode is used as an index into PermissionsController.Modules, so requests must use
        // a module's ordinal; a code outside that range throws. Only the first result is checked,
        // and nothing happens when it is not 0.
        val modules = PermissionsController.Modules.values()[requestCode]
        if (grantResults.isNotEmpty() && grantResults[0] == 0) {
            PermissionActionEvent(modules)
        }
    }

    /**
     * Restarts an update flow when availability reports 3, then consumes any stored card result
     * delivered to onActivityResult.
     */
    override fun onResume() {
        ApplicationInstance.logMessage("onResume: MainActivity")
        super.onResume()
        appUpdateManager!!.appUpdateInfo.addOnSuccessListener(TaskExecutors.MAIN_THREAD, OnSuccessListener { appUpdateInfo: AppUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == 3) {
                try {
                    appUpdateManager!!.startUpdateFlowForResult(appUpdateInfo, 1, this@MainActivity, 542)
                } catch (ignored: IntentSender.SendIntentException) {
                }
            }
        })
        if (storedCardStatus != null) {
            val status = storedCardStatus
            val storedCard = storedCardModel
            // Status 0 with a card shows the dimmer and saves the card under the session's first
            // and last names. Any other status, or a missing card, constructs CloseSignal.
            if (status == 0 && storedCard != null) {
                EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
                SaveMyPosCreditCardUsingToken.perform(storedCard, SessionHandler.firstName, SessionHandler.lastName)
            } else {
                CloseSignal()
            }
            // Both fields are cleared so a single result is handled once, even across several
            // resumes.
            storedCardStatus = null
            storedCardModel = null
        }
    }

    /**
     * Saves the fields that the restore path in onCreate reads back; the keys must match on both
     * sides.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        bundle.putSerializable("ScreenCreated", screen)
        bundle.putBoolean("SHOW_NAVIGATION_FAB", this.showNavigationFab)
        bundle.putSerializable("DIMMER_LOADING_STATUS", dimmerStatus)
        bundle.putSerializable("ACTION_BAR_TITLE", actionBarTitle)
        bundle.putSerializable("NOTIFICATION_BOOKING_ID", bookingId)
        bundle.putBoolean("NOTIFICATION_SHOW_RATING", showRating)
        bundle.putBoolean("NOTIFICATION_LOADING", loadingFromNotification)
        super.onSaveInstanceState(bundle)
    }

    /**
     * Registers for events before anything below runs, so the DismissSignal and any events raised
     * by updateUiState reach this activity. It also rebinds the shared DrawerManager to this
     * activity's drawer, clears all notifications, and starts network monitoring and event
     * dispatch.
     */
    override fun onStart() {
        ApplicationInstance.logMessage("onStart: MainActivity")
        super.onStart()
        EventBus.register(this)
        val drawer = binding.drawer
        if (PresentationController.drawerManager == null) {
            PresentationController.drawerManager = DrawerManager()
        }
        val drawerManager = PresentationController.drawerManager!!
        drawerManager.drawerLayout = drawer
        // Removing before adding means repeated onStart calls leave exactly one drawer listener
        // attached.
        drawer.removeDrawerListener(drawerManager)
        drawerManager.drawerLayout.addDrawerListener(drawerManager)
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        // Enables handleUIStateResponse and allows the dimmer to set contentFrame to GONE.
        ServiceController.registrationChecked = true
        NetworkMonitor.isMonitoring = true
        // Queues message 3 on the retry handler after 10000 ms. onStop removes messages 1, 2 and
        // 3.
        NetworkMonitor.retryHandler.sendEmptyMessageDelayed(3, 10000)
        NetworkMonitor.scheduleNetworkCheck()
        DismissSignal()
        EventDispatcher.scheduleDispatch()
        ServiceController.updateUiState()
    }

    /**
     * Undoes onStart. It disables UI state handling, stops network monitoring and clears its
     * pending messages, stops location updates and dispatch messages, then unregisters from the
     * bus.
     */
    override fun onStop() {
        ApplicationInstance.logMessage("onStop: MainActivity")
        ServiceController.registrationChecked = false
        NetworkMonitor.isMonitoring = false
        val networkHandler = NetworkMonitor.retryHandler
        networkHandler.removeMessages(2)
        networkHandler.removeMessages(1)
        networkHandler.removeMessages(3)
        LocationController.removeLocationUpdates()
        val dispatchHandler = EventDispatcher.dispatchHandler
        dispatchHandler.removeMessages(2)
        dispatchHandler.removeMessages(1)
        EventBus.unregister(this)
        super.onStop()
    }

    /**
     * On API 23 and above, clears bit 0x2000 of the coordinator's systemUiVisibility. Below 23,
     * both status bar methods set the same translucent black colour.
     */
    private fun setDarkStatusBar() {
        if (Build.VERSION.SDK_INT >= 23) {
            binding.coordinator.systemUiVisibility = binding.coordinator.systemUiVisibility and 0x2000.inv()
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black_transparent80))
        }
    }

    /**
     * On API 23 and above, sets bit 0x2000, which setDarkStatusBar clears. Below 23 the result
     * matches the dark variant.
     */
    private fun setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= 23) {
            binding.coordinator.systemUiVisibility = binding.coordinator.systemUiVisibility or 0x2000
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black_transparent80))
        }
    }

    /**
     * Shows the drawer and hides the overlay and loading row with no animation. The overlay's
     * translation and alpha are reset for a later showLoadingScreen or fade.
     */
    private fun showContent() {
        binding.overlayFrame.translationY = 0f
        binding.overlayFrame.alpha = 0f
        binding.loadingRow.root.visibility = View.GONE
        binding.overlayFrame.visibility = View.GONE
        binding.drawer.visibility = View.VISIBLE
    }

    /**
     * Shows the overlay at alpha 0 and hides the drawer. The MAIN splash animators later fade the
     * overlay up to 1.
     */
    private fun showLoadingScreen() {
        binding.overlayFrame.translationY = 0f
        binding.overlayFrame.alpha = 0f
        binding.overlayFrame.visibility = View.VISIBLE
        binding.drawer.visibility = View.GONE
    }

    /**
     * Slides the overlay up 100 px while fading it out over 250 ms, after a 250 ms delay, then
     * sets it to GONE. For example, at an animated value of 0.4 the overlay sits at translationY
     * -40 with alpha 0.6.
     */
    private fun startFadeInAnimation() {
        // Setting the flag before starting means any further trigger during or after the animation
        // does nothing until MAIN resets it.
        if (!fadeInStarted) {
            fadeInStarted = true
            val splashFadeValueAnimator = ValueAnimator.ofFloat(0f, 1f)
            splashFadeValueAnimator.addUpdateListener(ValueAnimator.AnimatorUpdateListener {
                binding.overlayFrame.translationY = (it.animatedValue as Float) * -100f
                binding.overlayFrame.alpha = 1 - (it.animatedValue as Float)
            })
            splashFadeValueAnimator.addListener(SplashAnimationListener())
            splashFadeValueAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    binding.overlayFrame.visibility = View.GONE
                }
                override fun onAnimationRepeat(animator: Animator) {}
                override fun onAnimationStart(animator: Animator) {}
            })
            splashFadeValueAnimator.duration = 250
            splashFadeValueAnimator.startDelay = 250
            splashFadeValueAnimator.start()
        }
    }
}
