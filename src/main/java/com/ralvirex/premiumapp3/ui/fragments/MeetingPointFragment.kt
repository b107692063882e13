/*
 * Lets the user pick one of the meeting points attached to the current pickup address and confirm
 * it as the new pickup. onViewCreated fills a snapping vertical list from that address. A scroll
 * listener works out which row is nearest the centre, tints and scales the rows, and passes the
 * chosen point to the child map screen. Event-bus handlers scroll the list when a map marker is
 * tapped and drive a looping Lottie animation while the map moves. Tapping the confirm card fades
 * the screen, stores a SelectedAddress through BookingController and pops the back stack, while a
 * global-layout listener keeps the list container's margins in step with the top inset and the
 * bottom card.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.PointF
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionSet

import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.EnhancedAddress
import com.ralvirex.premiumapp3.feeddata.EnhancedPopular
import com.ralvirex.premiumapp3.feeddata.SelectedAddress
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.Utility
import com.zcars.oldham.R

import app.booking.screen.BaseFragment
import app.booking.screen.MapPaddingScreen
import app.booking.SettingsManager
import app.booking.adapters.MeetingPointAdapter
import app.animation.EmptyAnimatorListener
import app.animation.IdleAnimationListener
import app.databinding.PromoCardBinding
import app.events.ActionBarEvent
import app.events.IndexEvent
import app.events.MeetingMapMovingEvent
import app.events.PickupAddressEvent
import app.events.ScreenRect

import androidx.recyclerview.widget.LinearSnapHelper

import org.greenrobot.eventbus.Subscribe

import kotlin.math.max

class MeetingPointFragment : BaseFragment<PromoCardBinding>(), ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener {
    override fun getScreenName(): String {
        return "MeetingPointFragment"
    }

    /**
     * Vertical layout manager whose smooth scrolls end with the target row aligned to the top of
     * the list, rather than just scrolled into view.
     */
    class SnapTopLinearLayoutManager(context: Context?) : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
        override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
            val smoothScroller = object : TopSnapScroller(recyclerView.context) {
                override fun computeScrollVectorForPosition(targetPosition: Int): PointF?
                {
                    // The scroller asks for the direction towards the target, and delegating to
                    // the layout manager gives the vector for this vertical orientation.
                    return this@SnapTopLinearLayoutManager.computeScrollVectorForPosition(targetPosition)
                }
            }

            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        }
    }

    /**
     * Pickup address read in onCreate; onViewCreated and onClick dereference it with !!, so it
     * must be non-null and carry popular meeting points.
     */
    var address: AppAddress? = null

    abstract class TopSnapScroller(context: Context?) : LinearSmoothScroller(context) {

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

    /**
     * Child map screen inside R.id.locationMap, found or created in onViewCreated; the scroll
     * listener and onGlobalLayout both need it non-null.
     */
    var mapFragment: MapPaddingScreen? = null
    /**
     * Point currently shown. It is set in onViewCreated from saved state or the first point,
     * replaced on each scroll selection, and wrapped into the pickup address on confirm.
     */
    private lateinit var selectedMeetingPoint: EnhancedPopular.MeetingPoint

    /**
     * Enter and reenter share one set: the map and pickup label fade in and the footer slides up
     * from the bottom, each after a 350 ms delay with deceleration. Exit and return share a second
     * set with no delay and acceleration.
     */
    override fun setupTransitions() {
        TransitionSet()
                .apply {
                    Fade().apply {
                        duration = 350
                        startDelay = 350
                        addTarget(R.id.locationMap)
                        addTarget(R.id.pickupLocation)
                        interpolator = DecelerateInterpolator()
                    }.let { addTransition(it) }

                    Slide(Gravity.BOTTOM).apply {
                        duration = 350
                        startDelay = 350
                        addTarget(R.id.meetingFooter)
                        interpolator = DecelerateInterpolator()
                    }.let { addTransition(it) }
                }.also { enterTransition = it }.also { reenterTransition = it }

        TransitionSet()
                .apply {
                    Fade().apply {
                        duration = 350
                        addTarget(R.id.locationMap)
                        addTarget(R.id.pickupLocation)
                        interpolator = AccelerateInterpolator()
                    }.let { addTransition(it) }

                    Slide(Gravity.BOTTOM).apply {
                        duration = 350
                        addTarget(R.id.meetingFooter)
                        interpolator = AccelerateInterpolator()
                    }.let { addTransition(it) }
                }.also { exitTransition = it }.also { returnTransition = it }
    }

    @Subscribe
    fun handleMapMarkerClick(meetingPointClicked: IndexEvent)
    {
        // With SnapTopLinearLayoutManager the marker's row ends at the top of the list, and the
        // scroll listener then selects it.
        binding!!.recyclerView.smoothScrollToPosition(meetingPointClicked.index)
    }

    /**
     * Last moving state, compared with each new event so the animation only changes when moving
     * starts or stops; repeated events with the same value do nothing.
     */
    private var mapMoving: Boolean = false

    @Subscribe
    fun handleMapMoving(event_map_move: MeetingMapMovingEvent) {
        val wasMoving = mapMoving
        mapMoving = event_map_move.moving

        binding!!.animation.apply {
            if (mapMoving) {
                if (!wasMoving) {
                    // On the first move, loop frames 0 to 115 and tint both shape layers with the
                    // default colour of SettingsManager.colourStateList. After the first pass the
                    // repeat listener narrows the loop to 25 to 115, so frames 0 to 24 play only
                    // once per move.
                    repeatCount = LottieDrawable.INFINITE
                    setMinAndMaxFrame(0, 115)
                    playAnimation()
                    addValueCallback(
                            KeyPath("Shape Layer 2", "**"),
                            LottieProperty.STROKE_COLOR
                    ) { SettingsManager.colourStateList.defaultColor }

                    addValueCallback(
                            KeyPath("Shape Layer 5", "**"),
                            LottieProperty.COLOR
                    ) { SettingsManager.colourStateList.defaultColor }

                    removeAllAnimatorListeners()
                    addAnimatorListener(object : EmptyAnimatorListener() {
                        override fun onAnimationRepeat(animation: Animator) {
                            binding!!.animation.setMinAndMaxFrame(25, 115)
                        }
                    })
                }
            } else {
                if (wasMoving) {
                    // indent maps the loop position to 0..1, rising from frame 25 to frame 70 and
                    // falling back by frame 115. The animation then jumps into the 115 to 132 tail
                    // at 115 + indent*14 and plays on to 132 once. For example, frame 70 gives
                    // 129, and frame 47 gives about 0.49 and frame 121.
                    val currentFrame = frame
                    val indent = if (currentFrame < 70) {
                        (currentFrame - 25) / 45f
                    } else {
                        1 - ((currentFrame - 70) / 45f)
                    }
                    repeatCount = 0
                    setMinAndMaxFrame(25, 132)
                    frame = (indent * 14).toInt() + 115
                }
            }
        }
    }

    override fun onClick(view: View?)
    {
        if (binding == null)
            return

        // secondCard is the confirm control: the whole frame fades out over 75 ms before the
        // address is committed and the screen is popped.
        if (view == binding!!.secondCard) {
            val finalFrame = AlphaAnimation(1f, 0f)
            finalFrame.duration = 75

            finalFrame.setAnimationListener(object : IdleAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    binding!!.frame.visibility = View.GONE

                    // If the pickup is already a SelectedAddress, its inner address is unwrapped,
                    // so a repeat choice wraps the plain address instead of nesting selections.
                    var enhancedAddress: EnhancedAddress? = address!!.enhancedAddress
                    if (address!!.isSelectedAddress)
                        enhancedAddress = (address!!.enhancedAddress as SelectedAddress).enhancedAddress
                    BookingController.updatePickUpAddress(AppAddress(SelectedAddress(selectedMeetingPoint, enhancedAddress)))

                    PickupAddressEvent()

                    try {
                        ApplicationInstance.logMessage("popBackStack")
                        PresentationController.activity.supportFragmentManager.popBackStack()
                    } catch (e: Exception) {
                    }
                }
            })

            binding!!.frame.startAnimation(finalFrame)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once here; onViewCreated and onClick use this value rather than reading
        // BookingController again.
        address = BookingController.pickUpAddress
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.meeting_point_screen, container, false)
        binding = PromoCardBinding.bind(view)
        return binding!!.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // selectedMeetingPoint is only set from onViewCreated, so a save before the view exists
        // skips it; onViewCreated reads this key back.
        if (::selectedMeetingPoint.isInitialized) outState.putSerializable("SELECTED_MEETING_POINT", selectedMeetingPoint)
    }

    override fun onDestroyView() {
        val observer  = binding!!.root.getViewTreeObserver()

        // Removes the listener added in onViewCreated before the view is torn down, so
        // onGlobalLayout is not called for a destroyed layout.
        observer.removeOnGlobalLayoutListener(this)

        super.onDestroyView()
    }

    override fun onGlobalLayout() {
        // Runs on every layout pass, and does nothing until the binding and map exist and the
        // fragment is visible.
        if (binding == null || mapFragment == null || !isVisible) return

        val centreMarkerPadding = resources.getDimensionPixelSize(R.dimen.tracking_screen_map_centre_marker_height)
        val dualMarkerPadding = resources.getDimensionPixelSize(R.dimen.tracking_screen_map_padding)

        // Bottom margin is the height of firstCard less 15 dp of overlap. Top margin is the top
        // system window inset plus the centre marker height, and windowInsets must already be set.
        val bottom = binding!!.firstCard.height - Utility.dpToPx(15).toInt()
        val top = PresentationController.windowInsets!!.systemWindowInsetTop + centreMarkerPadding

        binding!!.container.layoutParams.let {
            var updateLayout = false

            it as RelativeLayout.LayoutParams

            // Params are only reassigned when a margin changes. Assigning them requests a new
            // layout, which fires onGlobalLayout again, so this check is what stops a relayout on
            // every pass.
            if ((it.bottomMargin != bottom) || (it.topMargin != top)) {
                updateLayout = true
                it.bottomMargin = bottom
                it.topMargin = top
            }

            if (updateLayout) {
                binding!!.container.layoutParams = it

                ScreenRect(dualMarkerPadding, top, dualMarkerPadding, bottom)
            } else {
                null
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val observer  = binding!!.root.getViewTreeObserver()

        observer.addOnGlobalLayoutListener(this)

        // Requires an address with popular data and meeting points; a null anywhere throws here,
        // and an empty list fails at meetingPoints[0].
        val enhancedPopular = address!!.enhancedAddress!!.enhancedPopular!!
        val meetingPoints = enhancedPopular.meetingPoints!!

        // Restores the point saved by onSaveInstanceState, otherwise defaults to the first meeting
        // point.
        selectedMeetingPoint = if (savedInstanceState != null)
            savedInstanceState.getSerializable("SELECTED_MEETING_POINT") as EnhancedPopular.MeetingPoint
        else
            meetingPoints[0]

        binding!!.subtitleText.text = address!!.addressName
        binding!!.secondCard.setCardBackgroundColor(SettingsManager.colourStateList)
        binding!!.secondCard.isSelected = true
        binding!!.secondCard.isEnabled = true
        binding!!.secondCard.setOnClickListener(this)

        val layoutManager = SnapTopLinearLayoutManager(context)

        // Tapping a row smooth-scrolls to it through the same top-snapping path as a marker tap.
        val adapter = MeetingPointAdapter(meetingPoints, { position -> binding!!.recyclerView.smoothScrollToPosition(position) })

        binding!!.recyclerView.adapter = adapter
        binding!!.recyclerView.layoutManager = layoutManager

        binding!!.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Adapter position of the row last selected. It starts at 0, so the first callback
            // that finds row 1 centred selects meetingPoints[0].
            var currentPosition = 0

            val argbEvaluator = ArgbEvaluator()

            val selectedColour = ContextCompat.getColor(context!!, R.color.pickup_instruction_colour)
            val unselectedColour = ContextCompat.getColor(context!!, R.color.new_grey_text_color)

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Scroll offset as a fraction of the list height; times 3 it becomes indent.
                // position is the row after the first visible one.
                val factor = recyclerView.computeVerticalScrollOffset().toFloat() / recyclerView.height
                val position = layoutManager.findFirstVisibleItemPosition() + 1

                val indent = factor * 3f

                val previousFactor = position - 1
                val nextFactor = position + 1

                // Closeness of the centred item and its neighbours to the centre, from 0 to 1
                val currentDelta = (MAGNITUDE + indent) - position
                val precedingDelta = (MAGNITUDE + indent) - previousFactor
                val itemAfterDelta = (MAGNITUDE + indent) - nextFactor

                // A delta above 1 folds back as 2 - delta, and negatives clamp to 0, so each
                // factor peaks at 1 when its delta is 1. At offset 0 with row 0 first visible,
                // position is 1 and currentDelta is 1, so factor1 is 1 while the neighbours'
                // deltas of 2 and 0 both give 0.
                val factor1 = max(if (currentDelta > 1) (MAGNITUDE - currentDelta) else currentDelta, 0f)
                val factor2 = max(if (precedingDelta > 1) (MAGNITUDE - precedingDelta) else precedingDelta, 0f)
                val factor3 = max(if (itemAfterDelta > 1) (MAGNITUDE - itemAfterDelta) else itemAfterDelta, 0f)

                // At most one selection per callback: the middle row first, then the one before,
                // then the one after. A row needs a factor above 0.75 and must differ from
                // currentPosition, which stops repeat map updates while it stays centred. Adapter
                // position p maps to meetingPoints[p - 1].
                if ((factor1 > 0.75) && position != currentPosition) {
                    currentPosition = position
                    selectedMeetingPoint = meetingPoints[position - 1]
                    binding!!.titleText.text = selectedMeetingPoint.instructions
                    mapFragment!!.showMeetingPoint(selectedMeetingPoint)
                } else if ((factor2 > 0.75) && previousFactor != currentPosition) {
                    currentPosition = previousFactor
                    selectedMeetingPoint = meetingPoints[position - 2]
                    binding!!.titleText.text = selectedMeetingPoint.instructions
                    mapFragment!!.showMeetingPoint(selectedMeetingPoint)
                } else if ((factor3 > 0.75) && nextFactor != currentPosition) {
                    currentPosition = nextFactor
                    selectedMeetingPoint = meetingPoints[position]
                    binding!!.titleText.text = selectedMeetingPoint.instructions
                    mapFragment!!.showMeetingPoint(selectedMeetingPoint)
                }

                // Each row's text blends from the grey colour to the selection colour by its
                // factor and scales by 1 + factor/2, so a fully centred row is drawn at 1.5x. The
                // middle row must be laid out, while neighbours are skipped when off screen.
                val txt1 = layoutManager.findViewByPosition(position)!!.findViewById<TextView>(R.id.txtText)
                txt1.setTextColor(argbEvaluator.evaluate(factor1, unselectedColour, selectedColour) as Int)
                val scale1 = (1f + (factor1 / MAGNITUDE))
                txt1.scaleX = scale1
                txt1.scaleY = scale1

                layoutManager.findViewByPosition(previousFactor)?.let {
                    val txt2 = it.findViewById<TextView>(R.id.txtText)
                    txt2.setTextColor(argbEvaluator.evaluate(factor2, unselectedColour, selectedColour) as Int)
                    val scale2 = (1f + (factor2 / MAGNITUDE))
                    txt2.scaleX = scale2
                    txt2.scaleY = scale2
                }

                layoutManager.findViewByPosition(nextFactor)?.let {
                    val txt3 = it.findViewById<TextView>(R.id.txtText)
                    txt3.setTextColor(argbEvaluator.evaluate(factor3, unselectedColour, selectedColour) as Int)
                    val scale3 = (1f + (factor3 / MAGNITUDE))
                    txt3.scaleX = scale3
                    txt3.scaleY = scale3
                }
            }
        })

        val snapHelper = LinearSnapHelper()
        // LinearSnapHelper settles each fling on a single row instead of stopping between rows.
        snapHelper.attachToRecyclerView(binding!!.recyclerView)

        // Reuses a map screen the child manager already holds, for example after recreation, and
        // only adds a new one when none exists, so two maps are never stacked in the container.
        mapFragment = childFragmentManager.findFragmentById(R.id.locationMap) as MapPaddingScreen?

        if (mapFragment == null) {
            mapFragment = MapPaddingScreen()
            mapFragment!!.arguments = argsOrEmpty
            childFragmentManager.beginTransaction()
                    .add(R.id.locationMap, mapFragment!!).commit()
        }

        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        ActionBarEvent(false)
    }

    companion object {
        /**
         * Centre value for the closeness deltas and divisor for the text scale. Changing it shifts
         * both which row counts as centred and the 1.5x maximum scale.
         */
        private const val MAGNITUDE = 2f
    }
}
