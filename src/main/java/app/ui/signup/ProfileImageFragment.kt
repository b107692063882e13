/*
 * Runs the signup step where the user adds a profile picture, skips it, or confirms an upload.
 * onCreateView looks up every view by hand into the binding, and onViewCreated routes their clicks
 * to this one listener and leaves the confirm card disabled. When an image event arrives through
 * EventBus, a scaled thumbnail is kept for upload while a centre-cropped circular copy is shown,
 * and confirm is enabled. Confirm uploads that thumbnail and skip does not, but both clear the
 * pending-registration flag and refresh the UI state.
 */
package app.ui.signup

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.media.ThumbnailUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feed.UploadPassengerImage
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.google.android.material.card.MaterialCardView
import com.mikepenz.iconics.view.IconicsTextView
import com.zcars.oldham.R

import org.greenrobot.eventbus.Subscribe

import app.animation.FragmentTransitions
import app.booking.SettingsManager
import app.booking.screen.BaseFragment
import app.databinding.RelativeButtonBinding
import app.events.ActionBarEvent
import app.events.EmailChangedEvent
import app.events.NewProfileImageEvent
import app.events.ProfileImageEvent
import app.events.ReloadSignal
import app.events.ResetSignal
import app.events.TitledMessage

class ProfileImageFragment : BaseFragment<RelativeButtonBinding>(), View.OnClickListener {
    /**
     * Holds the image that confirm uploads; it stays null until an image event arrives.
     */
    var thumbnail: Bitmap? = null

    @Subscribe
    fun eventNewProfileImage(event: NewProfileImageEvent) {
        // This must run before the source is recycled below, because it reads the same bitmap.
        thumbnail = ThumbnailUtils.extractThumbnail(event.bitmap, SettingsManager.userProfileImageWidth, SettingsManager.userProfileImageHeight)
        // Crop the picture to a centred square and draw it as a circle
        val source = event.bitmap
        // The square side is the shorter edge: a 400x300 source gives 300, with offsets (50, 0) on
        // the next line.
        val size = source.getWidth().coerceAtMost(source.getHeight())
        val result = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size)
        // The config is read here, while the source is still usable, because it is needed after
        // the recycle.
        val config = source.getConfig()
        // createBitmap can hand back the source itself when the crop covers the whole bitmap, so
        // recycling it here would destroy the crop; it is then recycled as result further down.
        if (result != source) {
            source.recycle()
        }
        val output = Bitmap.createBitmap(size, size, config)
        val canvas = Canvas(output)
        val paint = Paint()

        val shader = BitmapShader(result, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.setShader(shader)
        paint.setAntiAlias(true)

        // Half the side is used for the centre and the radius, so the circle touches all four
        // edges of the square; for a side of 300 that is 150.
        val r = size / 2.0f
        canvas.drawCircle(r, r, r, paint)

        // The canvas has already drawn from the crop, so it is no longer needed.
        result.recycle()
        binding!!.profileTitle.setVisibility(View.GONE)
        binding!!.profileDescription.setVisibility(View.GONE)
        binding!!.thumbsUp.setVisibility(View.VISIBLE)
        binding!!.lookingGood.setVisibility(View.VISIBLE)

        binding!!.profileImage.setImageBitmap(output)
        binding!!.profileAddImage.setVisibility(View.GONE)
        binding!!.profileChangeImage.setVisibility(View.VISIBLE)
        // Confirm becomes usable only from here, so the click handler can assume the thumbnail is
        // set.
        binding!!.profileImageConfirm.setEnabled(true)
    }

    @Subscribe
    fun handleEventInset(event: ResetSignal?) {
        if (binding == null) return
        if (PresentationController.windowInsets == null) return
        // The parameter is ignored; the padding is taken from the shared insets, and nothing
        // happens until both they and the binding exist.
        binding!!.getRoot().setPadding(0, PresentationController.windowInsets!!.systemWindowInsetTop, 0, 0)
    }

    @Subscribe
    fun handleSendPassengerImageDataError(error: ReloadSignal) {
        TitledMessage(R.string.error_profile_image, R.string.error_check_and_try_again)
    }

    override fun onBackPressed() {
        if (isVisible) {
            // Back sends the whole task to the background instead of leaving this step, and only
            // while the fragment is visible.
            requireActivity().moveTaskToBack(true)
        }
    }


    override fun setupTransitions() {
        FragmentTransitions.applyTransitions(
            this,
            R.id.profileTitle,
            R.id.profileDescription,
            R.id.profileImageLayout,
            R.id.profileConfirmContainer,
        )
    }

    override fun onClick(view: View?) {
        if (binding == null) return
        // This happens on every click once the binding exists, even for views that match none of
        // the branches.
        EmailChangedEvent(true)

        if (view === binding!!.profileChangeImage || view === binding!!.profileAddImage) {
            PresentationController.showCallBookingDialog(false)
        } else if (view === binding!!.profileImageConfirm) {
            // The thumbnail, not the circular copy, is uploaded and announced.
            val thumb = thumbnail!!
            UploadPassengerImage.perform(thumb)
            ProfileImageEvent(thumb)
            ServiceController.registrationPending = false
            ServiceController.updateUiState()
        } else if (view === binding!!.profileSkip) {
            ServiceController.registrationPending = false
            ServiceController.updateUiState()
        }
    }


    override fun getScreenName(): String {
        return "ProfileImageFragment"
    }

    /**
     * Integer arithmetic: 1530 / 10 = 153, about 60% opacity, used for the placeholder image.
     */
    val imageAlpha = 255 * 6 / 10
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.profile_image, container, false)

        // Every view of the layout is required; the first missing one aborts inflation
        fun <V : View> findRequired(id: Int): V =
            view.findViewById<V>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        binding = RelativeButtonBinding(
            view as RelativeLayout,
            findRequired<TextView>(R.id.lookingGood),
            findRequired<IconicsTextView>(R.id.profileAddIcon),
            findRequired<MaterialCardView>(R.id.profileAddImage),
            findRequired<Button>(R.id.profileChangeImage),
            findRequired<LinearLayout>(R.id.profileConfirmContainer),
            findRequired<TextView>(R.id.profileDescription),
            findRequired<ImageView>(R.id.profileImage),
            findRequired<MaterialCardView>(R.id.profileImageConfirm),
            findRequired<RelativeLayout>(R.id.profileImageLayout),
            findRequired<Button>(R.id.profileSkip),
            findRequired<TextView>(R.id.profileTitle),
            findRequired<TextView>(R.id.thumbsUp)
        )
        return binding!!.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)

        // The padding is applied now, without waiting for a reset signal.
        handleEventInset(null)

        binding!!.profileAddImage.setOnClickListener(this)
        binding!!.profileChangeImage.setOnClickListener(this)
        binding!!.profileSkip.setOnClickListener(this)
        binding!!.profileImageConfirm.setOnClickListener(this)

        binding!!.profileAddIcon.setText(RalvirexIcons.Icon.aci_plus.formattedName)

        binding!!.profileImageConfirm.setCardBackgroundColor(SettingsManager.colourStateList)
        binding!!.profileImageConfirm.setSelected(true)
        binding!!.profileImageConfirm.setEnabled(false)

        // The layout must supply a drawable here; a null one would throw, because the variable is
        // declared non-null.
        val imageDrawable: Drawable = binding!!.profileImage.getDrawable()
        // SRC_IN keeps the placeholder's shape but paints it fully in the tertiary colour.
        imageDrawable.setColorFilter(
            PorterDuffColorFilter(
                SettingsManager.settings.translatedSettings.tertiaryColour,
                PorterDuff.Mode.SRC_IN
            )
        )

        imageDrawable.setAlpha(imageAlpha)

        binding!!.profileImage.setBackground(imageDrawable)

        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
        ActionBarEvent(false)
    }

    companion object {
        fun show() {
            // The tag given here is the same string that getScreenName returns.
            PresentationController.showFragment(ProfileImageFragment(), "ProfileImageFragment")
        }
    }
}
