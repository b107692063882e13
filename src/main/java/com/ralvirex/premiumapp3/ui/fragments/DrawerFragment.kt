/*
 * Builds and drives the side navigation drawer. onCreateView inflates the drawer layout, checks
 * that every required child view is present and wraps them in a RelativeRecyclerBinding.
 * onViewCreated then connects a DrawerMenuAdapter to the menu list and calls refreshDrawer, which
 * fills the name, version, menu entries, background image and profile picture from SessionHandler,
 * SettingsManager and ImageController. The @Subscribe handlers redraw parts of the drawer when
 * image, inset, profile or show-drawer events arrive, and onClick routes taps by matching the
 * tapped view against the binding's views. Most methods dereference binding with !!, so they
 * depend on onCreateView having already set it.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.animation.DrawerCloseRunnable
import app.booking.adapters.DrawerMenuAdapter
import app.booking.screen.BaseFragment
import app.booking.screen.MinimumRequirementsFragment
import app.databinding.RelativeRecyclerBinding
import app.events.BackgroundBitmapEvent
import app.events.ProfileBitmapEvent
import app.events.ProfileImageEvent
import app.events.ReloadSignal
import app.events.ResetSignal
import app.events.RetrySignal
import app.events.ShowDrawerEvent
import app.events.SyncSignal
import app.events.TitledMessage
import app.booking.SessionHandler
import app.booking.SettingsManager
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.feed.FirebaseFetchToken
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.PermissionsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserProfileFragment
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.google.android.material.card.MaterialCardView
import com.mikepenz.iconics.view.IconicsTextView
import com.squareup.picasso.Picasso
import com.zcars.oldham.R
import common.helpers.BindingHelper
import org.greenrobot.eventbus.Subscribe

/**
 * Serves as its own click listener, so a single onClick handles every tappable view that
 * refreshDrawer registers.
 */
class DrawerFragment : BaseFragment<RelativeRecyclerBinding>(), View.OnClickListener {
    /**
     * Created in onViewCreated and then reused; refreshDrawer clears and refills its menuItems on
     * every call.
     */
    var adapter: DrawerMenuAdapter? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is built by hand from findViewById results instead of through an inflate
        // helper, so each required view is checked one at a time below.
        val view = inflater.inflate(R.layout.navigation_drawer, container, false)
        // id of the first required view that the layout lacks
        var missingId = R.id.aboutCompany
        // Before each lookup, missingId is set to the view about to be searched for. A null result
        // leaves the run block early with missingId still naming that view, and execution falls
        // through to the exception after the block.
        run {
            val aboutCompany = view.findViewById<TextView>(R.id.aboutCompany) ?: return@run
            missingId = R.id.aboutCompanyLayout
            val aboutCompanyLayout = view.findViewById<LinearLayout>(R.id.aboutCompanyLayout) ?: return@run
            missingId = R.id.appVersion
            val appVersion = view.findViewById<TextView>(R.id.appVersion) ?: return@run
            missingId = R.id.btnBar
            val btnBar = view.findViewById<LinearLayout>(R.id.btnBar) ?: return@run
            missingId = R.id.btnCallUs
            val btnCallUs = view.findViewById<IconicsTextView>(R.id.btnCallUs) ?: return@run
            missingId = R.id.btnSignOut
            val btnSignOut = view.findViewById<TextView>(R.id.btnSignOut) ?: return@run
            missingId = R.id.drawerCard
            val drawerCard = view.findViewById<MaterialCardView>(R.id.drawerCard) ?: return@run
            missingId = R.id.drawerShadow
            val drawerShadow = view.findViewById<View>(R.id.drawerShadow) ?: return@run
            missingId = R.id.headerBackground
            val headerBackground = view.findViewById<ImageView>(R.id.headerBackground) ?: return@run
            missingId = R.id.igoIcon
            val igoIcon = view.findViewById<ImageView>(R.id.igoIcon) ?: return@run
            missingId = R.id.leftDrawer
            val leftDrawer = view.findViewById<RecyclerView>(R.id.leftDrawer) ?: return@run
            missingId = R.id.minimumRequirements
            val minimumRequirements = view.findViewById<TextView>(R.id.minimumRequirements) ?: return@run
            missingId = R.id.nameBar
            val nameBar = view.findViewById<LinearLayout>(R.id.nameBar) ?: return@run
            missingId = R.id.nameBarGradient
            val nameBarGradient = view.findViewById<View>(R.id.nameBarGradient) ?: return@run
            missingId = R.id.navigationBackground
            val navigationBackground = view.findViewById<ConstraintLayout>(R.id.navigationBackground) ?: return@run
            missingId = R.id.userFirstName
            val userFirstName = view.findViewById<TextView>(R.id.userFirstName) ?: return@run
            missingId = R.id.userInfo
            val userInfo = view.findViewById<ConstraintLayout>(R.id.userInfo) ?: return@run
            missingId = R.id.userInfoImage
            val userInfoImage = view.findViewById<ImageView>(R.id.userInfoImage) ?: return@run
            missingId = R.id.userInfoImageBlank
            val userInfoImageBlank = view.findViewById<ImageView>(R.id.userInfoImageBlank) ?: return@run
            missingId = R.id.userInfoImageContainer
            val userInfoImageContainer =
                view.findViewById<MaterialCardView>(R.id.userInfoImageContainer) ?: return@run
            missingId = R.id.viewProfile
            val viewProfile = view.findViewById<TextView>(R.id.viewProfile) ?: return@run
            // Casting the root to RelativeLayout throws ClassCastException if the layout's root is
            // a different view type.
            binding = RelativeRecyclerBinding(
                view as RelativeLayout,
                aboutCompany, aboutCompanyLayout, appVersion, btnBar, btnCallUs,
                btnSignOut, drawerCard, drawerShadow, headerBackground, igoIcon,
                leftDrawer, minimumRequirements, nameBar, nameBarGradient, navigationBackground,
                userFirstName, userInfo, userInfoImage, userInfoImageBlank, userInfoImageContainer,
                viewProfile
            )
            // Leaving from inside run means the exception below is reached only when some lookup
            // returned null.
            return binding!!.root
        }
        // For example, if userInfo is missing, missingId equals R.id.userInfo and the message
        // carries that id's full resource name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The parameter is unused, so passing null simply applies the current top inset as soon as
        // binding exists.
        handleEventInset(null)
        val context: Context = requireContext()
        adapter = DrawerMenuAdapter(context)

        // The list keeps a vertical LinearLayoutManager and has over-scroll effects turned off.
        with(binding!!) {
            val recyclerView: RecyclerView = list
            val layoutManager = LinearLayoutManager(getContext())

            recyclerView.layoutManager = layoutManager
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            recyclerView.adapter = adapter
        }
        // The adapter must be assigned before this call, because refreshDrawer fills
        // adapter!!.menuItems.
        refreshDrawer()
    }


    /**
     * When signed in, this rebuilds the whole drawer from current session and settings state. When
     * signed out, it only shows thumbnail and hides card, and it attaches no click listeners and
     * leaves the menu untouched.
     */
    fun refreshDrawer() {
        val isSignedIn = SessionHandler.isSignedIn
        if (isSignedIn) {
            updateUserImage()
            val firstName = SessionHandler.firstName.orEmpty()
            val lastName = SessionHandler.lastName.orEmpty()
            // Builds the display name. "Ann" and "Lee" give "Ann Lee", "" and "Lee" give "Lee",
            // and "Ann" and "" give "Ann", so there is never a stray space.
            val sep = StringBuilder(firstName)
            if (firstName.isNotEmpty()) sep.append(" ")
            val name: String = if (lastName.isNotEmpty()) sep.append(lastName).toString() else firstName
            binding!!.label.text = name
            BindingHelper.setIcon(RalvirexIcons.Icon.aci_phone, RalvirexIcons.Icon.aci_phone, binding!!.iconText)
            BindingHelper.addWord(binding!!.iconText, R.string.icon_word_call_us)
            // onClick compares the tapped view against these same binding views, so every view
            // added here needs a matching branch there.
            binding!!.thumbnail.setOnClickListener(this)
            binding!!.badge.setOnClickListener(this)
            binding!!.sectionLayout.setOnClickListener(this)
            binding!!.titleText.text = getString(R.string.about, getString(R.string.premium_app_name))
            if (SettingsManager.isNationalApp) {
                binding!!.imageRight.visibility = View.VISIBLE
            } else {
                binding!!.imageRight.visibility = View.GONE
            }

            // Only the label part is bolded: the span covers indices 0 to versionStr.length. With
            // a 7-character label, characters 0–6 are bold, and the space and number after them
            // are not.
            val versionStr = getString(R.string.version)
            val message =
                SpannableString(versionStr + " " + "33.5.30.6938")
            val len: Int = versionStr.length
            message.setSpan(StyleSpan(Typeface.BOLD), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding!!.subtitle.text = message
            // The list is rebuilt from the string array on every refresh, so repeated calls do not
            // produce duplicate entries.
            adapter!!.menuItems.clear()
            for ((i, item) in adapter!!.context.resources
                .getStringArray(R.array.side_menu_items).withIndex()) {
                // Entries at index 3 and index 4 appear only when their setting is on, and every
                // other index is always added. With six entries, loyalty off and onboarding on,
                // the menu shows indices 0, 1, 2, 4 and 5.
                if ((i == 4) || (i == 3)) {
                    if ((i == 4) && SettingsManager.isDriverOnboardingAvailable) {
                        adapter!!.menuItems.add(item)
                    } else if ((i == 3) && SettingsManager.isLoyaltyEnabled) {
                        adapter!!.menuItems.add(item)
                    }
                } else {
                    adapter!!.menuItems.add(item)
                }
            }
            adapter!!.notifyDataSetChanged()
            binding!!.card.setOnClickListener(this)
            binding!!.footerLayout.setOnClickListener(this)
            binding!!.priceText.setOnClickListener(this)
            binding!!.iconText.setOnClickListener(this)
            binding!!.footerText.setOnClickListener(this)

            val settings = SettingsManager.settings
            // If the overlay bitmap is already cached, it is shown at once. Otherwise the image is
            // requested from the configured URL, and nothing is shown until
            // onBackgroundBitmapLoaded runs.
            if (settings.translatedSettings.isDrawerBackgroundImageEnabled) {
                if (ImageController.overlayBitmap != null) {
                    binding!!.imageLeft.setImageBitmap(ImageController.overlayBitmap)
                    binding!!.imageLeft.visibility = View.VISIBLE
                    binding!!.divider.visibility = View.VISIBLE
                } else {
                    val backgroundImageURL = settings.translatedSettings
                        .drawerBackgroundImage
                    if (!backgroundImageURL.isNullOrEmpty()) {
                        val target = ImageController.OverlayImageTarget()
                        // Picasso holds only a weak reference to a Target, so without this strong
                        // reference the target could be garbage-collected before the load
                        // finishes.
                        ImageController.pendingTargets.add(target) // keep a reference to the target while it loads
                        Picasso.get().load(backgroundImageURL).into(target)
                    }
                }
            } else {
                binding!!.imageLeft.visibility = View.GONE
                binding!!.divider.visibility = View.GONE
            }
        } else {
            binding!!.thumbnail.visibility = View.VISIBLE
            binding!!.card.visibility = View.INVISIBLE
        }
    }

    /**
     * When signed in, this shows the cached passenger bitmap with rounded corners. If no bitmap is
     * cached yet, it starts a load and leaves the visibility of thumbnail and card unchanged. When
     * signed out, it shows thumbnail and hides card.
     */
    fun updateUserImage() {
        if (SessionHandler.isSignedIn) {
            val userImageBitmap = ImageController.passengerImage
            if (userImageBitmap != null) {
                val res = resources
                val roundedImage: RoundedBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(res, userImageBitmap)

                // The dimension resource is read in whole pixels and converted to the Float that
                // cornerRadius expects.
                val radius: Float = res.getDimensionPixelSize(R.dimen.small_corner_radius).toFloat()
                roundedImage.cornerRadius = radius
                with(binding!!) {
                    badge.setImageDrawable(roundedImage)
                    thumbnail.visibility = View.INVISIBLE
                    card.visibility = View.VISIBLE
                }
            } else {
                ImageController.loadPassengerImage()
            }
        } else {
            binding!!.apply {
                thumbnail.visibility = View.VISIBLE
                card.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Unlike updateUserImage, this does nothing if binding is null. When no bitmap is cached, it
     * falls back to the thumbnail instead of starting another load.
     */
    @Subscribe
    fun onProfileBitmapLoaded(event: ProfileBitmapEvent?) {
        if (binding != null) {
            val userImageBitmap = ImageController.passengerImage
            if (userImageBitmap != null) {
                val res = resources
                val roundedImage: RoundedBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(res, userImageBitmap)
                val radius: Float =
                    res.getDimensionPixelSize(R.dimen.small_corner_radius).toFloat()
                roundedImage.cornerRadius = radius
                with(binding!!) {
                    badge.setImageDrawable(roundedImage)
                    thumbnail.visibility = View.INVISIBLE
                    card.visibility = View.VISIBLE
                }
            } else {
                binding!!.apply {
                    thumbnail.visibility = View.VISIBLE
                    card.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Adds top padding equal to the system window's top inset so the content starts below that
     * inset. It does nothing until binding exists and PresentationController has recorded insets.
     */
    @Subscribe
    fun handleEventInset(resetSignal: ResetSignal?) {
        if ((binding != null) && (PresentationController.windowInsets != null)) {
            binding!!.contentLayout.setPadding(
                0,
                PresentationController.windowInsets!!.systemWindowInsetTop,
                0,
                0
            )
        }
    }

    /**
     * Rounds and shows the bitmap carried by the event itself rather than
     * ImageController.passengerImage, then swaps thumbnail for card.
     */
    @Subscribe
    fun handleProfileImage(profileImage: ProfileImageEvent) {
        with(profileImage.bitmap) {
            val res = resources
            val roundedImage: RoundedBitmapDrawable =
                RoundedBitmapDrawableFactory.create(res, this)

            val radius: Float = resources.getDimensionPixelSize(R.dimen.small_corner_radius).toFloat()
            roundedImage.cornerRadius = radius
            binding!!.apply {
                badge.setImageDrawable(roundedImage)
                thumbnail.visibility = View.INVISIBLE
                card.visibility = View.VISIBLE
            }
        }

    }

    /**
     * A RetrySignal triggers a full redraw, so name, menu and images are all reread from current
     * state.
     */
    @Subscribe
    fun handleSaveProfileResponse(saveProfileResponse: RetrySignal?) {
        refreshDrawer()
    }

    /**
     * A SyncSignal only reruns the profile-image step.
     */
    @Subscribe
    fun handleSendPassengerImageDataResponse(sendPassengerImageDataSuccess: SyncSignal?) {
        updateUserImage()
    }

    /**
     * Shows thumbnail and hides card, returning the header to its no-image state.
     */
    @Subscribe
    fun handleSendPassengerImageDataError(sendPassengerImageDataError: ReloadSignal?) {
        with(binding!!) {
            thumbnail.visibility = View.VISIBLE
            card.visibility = View.INVISIBLE
            TitledMessage(
                R.string.error_profile_image,
                R.string.error_check_and_try_again
            )
        }
    }

    /**
     * The drawer content is rebuilt each time it is shown, so settings and session changes since
     * the last refresh take effect.
     */
    @Subscribe
    fun handleShowDrawer(eventShowDrawer: ShowDrawerEvent) {
        refreshDrawer()
    }

    /**
     * Reads ImageController.overlayBitmap at event time rather than anything in the event. A null
     * bitmap hides both imageLeft and divider.
     */
    @Subscribe
    fun onBackgroundBitmapLoaded(backgroundBitmapLoaded: BackgroundBitmapEvent) {
        if (binding != null) {
            with(binding!!) {
                if (ImageController.overlayBitmap != null) {
                    imageLeft.setImageBitmap(ImageController.overlayBitmap)
                    imageLeft.visibility = View.VISIBLE
                    divider.visibility = View.VISIBLE
                } else {
                    imageLeft.visibility = View.GONE
                    divider.visibility = View.GONE
                }
            }
        }

    }

    override fun setupTransitions() {
    }

    override fun getScreenName(): String {
        return DrawerFragment::class.java.simpleName
    }

    /**
     * Branches are checked in a fixed order, and a view that matches none of them is ignored. A
     * tap that arrives when binding is null is also ignored.
     */
    override fun onClick(v: View?) {
        if (binding != null) {
        with(binding!!) {
        if (v == footerLayout) {
            val presentationController: PresentationController = PresentationController
            presentationController.showFragment(UserProfileFragment(), UserProfileFragment::class.java.simpleName)
        } else {
            // The drawer closes after a 250 ms delay, posted to the drawer manager's handler. The
            // token fetch runs immediately, and only when signed in.
            if (v == priceText) {
                val drawerManager = PresentationController.drawerManager
                if (drawerManager != null) {
                    drawerManager.handler.postDelayed(DrawerCloseRunnable(drawerManager), 250)
                }
                if (SessionHandler.isSignedIn) {
                    FirebaseFetchToken.perform(false)
                }
            } else {
                // Opens the dialer with the configured number and does nothing if that number is
                // null or empty.
                if (v == binding!!.iconText) {
                    val phone: String? = SettingsManager.telephone
                    if (!phone.isNullOrEmpty()) {
                        try {
                            val intent = Intent(Intent.ACTION_DIAL)
                            // The intent is started from the application context rather than an
                            // Activity, and Android requires FLAG_ACTIVITY_NEW_TASK in that case.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.data = Uri.parse("tel:$phone")
                            ApplicationInstance.context.startActivity(intent)
                        } catch (e1: SecurityException) {
                            PermissionsController.requestModule(PermissionsController.Modules.MakeCall, true)
                        } catch (ignored: Exception) {
                        }
                    }
                } else {
                    // Both the thumbnail and the badge open the same call-booking dialog with
                    // true.
                    if (v == thumbnail) {
                        PresentationController.showCallBookingDialog(true)
                    } else {
                        if (v == badge) {
                            PresentationController.showCallBookingDialog(true)
                        } else {
                            // sectionLayout opens AboutFragment, and footerText opens
                            // MinimumRequirementsFragment using a literal tag string instead of
                            // the class's simple name.
                            if (v == sectionLayout) {
                                val presentationController: PresentationController = PresentationController
                                presentationController.showFragment(AboutFragment(), AboutFragment::class.java.simpleName)
                            } else {
                                if (v == footerText) {
                                    val presentationController: PresentationController = PresentationController
                                    presentationController.showFragment(
                                        MinimumRequirementsFragment(), "MinimumRequirementsFragment"
                                    )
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
