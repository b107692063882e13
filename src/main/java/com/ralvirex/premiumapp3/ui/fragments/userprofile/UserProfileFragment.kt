/*
 * Builds the user profile screen from the user_profile layout. onCreateView looks up each required
 * view by id and wraps them in a UserProfileBinding, or throws naming the first id it could not
 * find. onViewCreated then turns the footer card into a bottom sheet, sets its peek height after
 * the first layout pass, attaches indexed click listeners, and subscribes indexed observers to the
 * view model's LiveData. Slide and fade transitions animate the info panel and the footer. The
 * sheet callback compares the sheet's position with the full-name label while it is dragged.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile

import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.utils.Utility
import com.ralvirex.premiumapp3.viewmodels.userprofile.UserProfileViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.card.MaterialCardView
import com.zcars.oldham.R
import app.booking.screen.BaseFragment
import app.ui.changepassword.UserProfileInsetObserver
import app.databinding.UserProfileBinding
import app.events.NavigationFabEvent
import unnamed.UserProfileImageObserver
import unnamed.UserProfileTextObserver
import unnamed.UserProfileClickListener

/**
 * The view is inflated and bound by hand in onCreateView. onViewCreated relies on that and reads
 * binding with the not-null assertion, so it must run only after onCreateView has returned
 * successfully.
 */
class UserProfileFragment : BaseFragment<UserProfileBinding>() {

    companion object {
        const val defaultArgIndex = 0
    }

    /**
     * ViewModel created lazily without synchronisation and given the fragment's parameters.
     */
    val viewModel: UserProfileViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // ViewModelProvider(this) scopes the view model to this fragment, so it survives
        // configuration changes. parameters is set on the first read of viewModel in each fragment
        // instance.
        ViewModelProvider(this).get(UserProfileViewModel::class.java)
            .apply { parameters = argsOrEmpty }
    }

    override fun getScreenName(): String = "UserProfileFragment"

    /**
     * The enter and exit sets are each reused for the reverse direction, so reentering looks like
     * entering and popping back looks like leaving.
     */
    override fun setupTransitions() {
        // Entering waits 350 ms, then over 350 ms slides profileInfo in from the top and fades
        // profileFooter in, both decelerating.
        val enter = TransitionSet().apply {
            addTransition(
                Slide(Gravity.TOP).apply {
                    addTarget(R.id.profileInfo)
                    setStartDelay(350L)
                    setDuration(350L)
                    setInterpolator(DecelerateInterpolator())
                }
            )
            addTransition(
                Fade().apply {
                    addTarget(R.id.profileFooter)
                    setStartDelay(350L)
                    setDuration(350L)
                    setInterpolator(DecelerateInterpolator())
                }
            )
        }
        enterTransition = enter
        reenterTransition = enter
        // Leaving has no start delay and accelerates, so both views leave at once over 350 ms.
        val exit = TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.profileInfo)
                setDuration(350L)
                setInterpolator(AccelerateInterpolator())
            })
            addTransition(Fade().apply {
                addTarget(R.id.profileFooter)
                setDuration(350L)
                setInterpolator(AccelerateInterpolator())
            })
        }
        exitTransition = exit
        returnTransition = exit
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container.
        val view = inflater.inflate(R.layout.user_profile, container, false)
        // Id of the view being looked up, reported if the layout lacks it
        var missingId = R.id.deleteProfile
        // missingId is updated before each lookup. When a lookup returns null, return@bind leaves
        // this block and the throw below reports that id. For example, a layout without
        // profileFooter ends with missingId set to R.id.profileFooter.
        run bind@{
            val deleteProfile = view.findViewById<TextView>(R.id.deleteProfile) ?: return@bind
            missingId = R.id.email
            val email = view.findViewById<TextView>(R.id.email) ?: return@bind
            missingId = R.id.emailContainer
            val emailContainer = view.findViewById<MaterialCardView>(R.id.emailContainer) ?: return@bind
            missingId = R.id.firstName
            val firstName = view.findViewById<TextView>(R.id.firstName) ?: return@bind
            missingId = R.id.firstNameContainer
            val firstNameContainer = view.findViewById<MaterialCardView>(R.id.firstNameContainer) ?: return@bind
            missingId = R.id.lastName
            val lastName = view.findViewById<TextView>(R.id.lastName) ?: return@bind
            missingId = R.id.lastNameContainer
            val lastNameContainer = view.findViewById<MaterialCardView>(R.id.lastNameContainer) ?: return@bind
            missingId = R.id.password
            val password = view.findViewById<TextView>(R.id.password) ?: return@bind
            missingId = R.id.passwordContainer
            val passwordContainer = view.findViewById<MaterialCardView>(R.id.passwordContainer) ?: return@bind
            missingId = R.id.phone
            val phone = view.findViewById<TextView>(R.id.phone) ?: return@bind
            missingId = R.id.phoneContainer
            val phoneContainer = view.findViewById<MaterialCardView>(R.id.phoneContainer) ?: return@bind
            missingId = R.id.profileFields
            val profileFields = view.findViewById<LinearLayout>(R.id.profileFields) ?: return@bind
            missingId = R.id.profileFooter
            val profileFooter = view.findViewById<MaterialCardView>(R.id.profileFooter) ?: return@bind
            missingId = R.id.profileFullName
            val profileFullName = view.findViewById<TextView>(R.id.profileFullName) ?: return@bind
            missingId = R.id.profileHeader
            val profileHeader = view.findViewById<RelativeLayout>(R.id.profileHeader) ?: return@bind
            missingId = R.id.profileInfo
            val profileInfo = view.findViewById<RelativeLayout>(R.id.profileInfo) ?: return@bind
            missingId = R.id.profileInfoImage
            val profileInfoImage = view.findViewById<ImageView>(R.id.profileInfoImage) ?: return@bind
            missingId = R.id.profileInfoImageBlank
            val profileInfoImageBlank = view.findViewById<ImageView>(R.id.profileInfoImageBlank) ?: return@bind
            missingId = R.id.profileInfoImageContainer
            val profileInfoImageContainer =
                view.findViewById<MaterialCardView>(R.id.profileInfoImageContainer) ?: return@bind
            missingId = R.id.profileNameBar
            val profileNameBar = view.findViewById<LinearLayout>(R.id.profileNameBar) ?: return@bind
            // The cast requires the layout's root to be a CoordinatorLayout, otherwise it throws
            // ClassCastException. The bottom sheet behaviour set up in onViewCreated also depends
            // on a CoordinatorLayout parent.
            binding = UserProfileBinding(
                view as CoordinatorLayout,
                deleteProfile, email, emailContainer, firstName, firstNameContainer,
                lastName, lastNameContainer, password, passwordContainer, phone,
                phoneContainer, profileFields, profileFooter, profileFullName, profileHeader,
                profileInfo, profileInfoImage, profileInfoImageBlank, profileInfoImageContainer,
                profileNameBar
            )
            // The view model is observed on the fragment's lifecycle, not the view's, so it
            // outlives a destroyed view.
            lifecycle.addObserver(viewModel)
            return binding!!.root
        }
        // Reached only when a lookup above returned null, since a successful bind returns from the
        // whole function.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Created in onViewCreated. It stays null until then and is replaced on each new view.
     */
    var bottomSheetBehavior: BottomSheetBehavior<MaterialCardView>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // BottomSheetBehavior.from throws IllegalArgumentException unless profileFooter's layout
        // params carry a BottomSheetBehavior from the layout.
        bottomSheetBehavior = BottomSheetBehavior.from(binding!!.profileFooter)
        bottomSheetBehavior!!.addBottomSheetCallback(bottomSheetCallback)
        bottomSheetBehavior!!.isHideable = true

        // Measured heights are zero until the first layout pass, so the peek height is computed in
        // this listener.
        binding!!.root.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first, so the sizing runs once per view.
                binding!!.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // The peek height is the root height minus the header height minus a 15 dp gap,
                // converted to Int. For example, with a 1920 px root, a 600 px header and
                // dpToPx(15) giving 45, the peek height is 1275 px.
                val height = (binding!!.root.measuredHeight - binding!!.profileHeader.measuredHeight - Utility.dpToPx(
                    15
                )).toInt()
                bottomSheetBehavior!!.peekHeight = height
                // A footer shorter than the peek height is stretched to that height, so the
                // collapsed sheet fills the space below the header.
                if (binding!!.profileFooter.measuredHeight < height) {
                    val params: ViewGroup.LayoutParams = binding!!.profileFooter.layoutParams
                    params.height = height
                    binding!!.profileFooter.layoutParams = params
                    binding!!.profileFooter.requestLayout()
                }
            }
        })

        // Each click listener is given an index and this fragment; a label and its card may share one.
        binding!!.emailContainer.setOnClickListener(UserProfileClickListener(0, this))
        binding!!.firstName.setOnClickListener(UserProfileClickListener(1, this))
        binding!!.email.setOnClickListener(UserProfileClickListener(2, this))
        binding!!.lastName.setOnClickListener(UserProfileClickListener(3, this))
        binding!!.lastNameContainer.setOnClickListener(UserProfileClickListener(3, this))
        binding!!.firstNameContainer.setOnClickListener(UserProfileClickListener(4, this))
        binding!!.deleteProfile.setOnClickListener(UserProfileClickListener(5, this))
        binding!!.phoneContainer.setOnClickListener(UserProfileClickListener(6, this))
        binding!!.phone.setOnClickListener(UserProfileClickListener(7, this))
        binding!!.password.setOnClickListener(UserProfileClickListener(8, this))
        binding!!.passwordContainer.setOnClickListener(UserProfileClickListener(9, this))

        // The observers are bound to viewLifecycleOwner, so they detach when the view is destroyed
        // and are added again for each new view. Each observer receives an index and this
        // fragment.
        viewModel.insetPadding.observe(viewLifecycleOwner, UserProfileInsetObserver<Int>(this))
        viewModel.profileImage.observe(viewLifecycleOwner, UserProfileImageObserver<Bitmap>(0, this))
        viewModel.loadedBitmap.observe(viewLifecycleOwner, UserProfileImageObserver<Bitmap>(1, this))
        viewModel.imageErrorEvent.observe(viewLifecycleOwner, app.ui.changepassword.UserProfileImageObserver<Unit>(this))
        viewModel.fullName.observe(viewLifecycleOwner, UserProfileTextObserver<String>(0, this))
        viewModel.emailAddress.observe(viewLifecycleOwner, UserProfileTextObserver<String>(1, this))
        viewModel.lastName.observe(viewLifecycleOwner, UserProfileTextObserver<String>(2, this))
        viewModel.userName.observe(viewLifecycleOwner, UserProfileTextObserver<String>(3, this))
        viewModel.mobileNumber.observe(viewLifecycleOwner, UserProfileTextObserver<String>(4, this))
    }

    /**
     * Assigned when the fragment is constructed, so it is ready before onViewCreated registers it.
     */
    val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            // A NavigationFabEvent with true is constructed on every state change, whatever
            // newState is.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                NavigationFabEvent(true)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Both y values come from the same coordinate space only if the sheet and the
                // label share a parent. While the sheet's top is above the label, the event is
                // built with false, otherwise with true.
                if (bottomSheet.y < binding!!.profileFullName.y) {
                    NavigationFabEvent(false)
                } else {
                    NavigationFabEvent(true)
                }
            }
        }
}
