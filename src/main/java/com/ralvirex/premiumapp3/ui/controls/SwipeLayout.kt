/*
 * Lets a card be dragged horizontally with ViewDragHelper to reveal one of two backgrounds behind
 * it, and reports an action when the card reaches a full swipe. onFinishInflate looks up the child
 * views by id and creates the drag helper and gesture detector, so it has to run before any touch
 * handling or computeScroll. Touches are intercepted and handled only when they fall vertically on
 * the card or when a drag or settle is under way. After a child disallows interception, a nested
 * group inside the card can keep the gesture. The companion functions take the layout as an
 * argument and read and change its private state from outside an instance.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.GestureDetectorCompat
import androidx.customview.widget.ViewDragHelper
import app.shared.main.ui.controls.SwipeDragCallback
import app.shared.main.ui.controls.SwipeGestureListener
import com.ralvirex.premiumapp3.utils.Utility
import com.zcars.oldham.R

class SwipeLayout
constructor(context: Context, val attrs: AttributeSet?) : FrameLayout(context, attrs) {

    companion object {
        val DEFAULT_ACTION_WIDTH = Utility.dpToPx(80)

        // Limits the drag position to the swipe width and shows the background matching the drag direction
        @JvmStatic
        fun clampDragPosition(layout: SwipeLayout, left: Int): Int {
            // Example with swipeWidth 300: left 350 returns 300 and shows defaultBackground; left
            // -120 returns -120 and shows removeBackground; left 0 takes the else branch, so
            // removeBackground shows.
            val limit: Int
            if (left > 0) {
                layout.defaultBackground!!.visibility = View.VISIBLE
                layout.removeBackground!!.visibility = View.GONE
                limit = layout.swipeWidth
                if (left <= limit)
                    return left
            } else {
                layout.defaultBackground!!.visibility = View.GONE
                layout.removeBackground!!.visibility = View.VISIBLE
                limit = -layout.swipeWidth
                if (left >= limit)
                    return left
            }
            return limit
        }

        @JvmStatic
        fun swipeWidthOf(layout: SwipeLayout): Int = layout.swipeWidth

        // Reports action 1 when fully swiped right, action 2 when fully swiped left
        @JvmStatic
        fun notifyAction(layout: SwipeLayout) {
            // Fires only when the card is not at rest and offset is exactly ±swipeWidth; any
            // offset in between reports nothing.
            if (!layout.isSettled()) {
                if (layout.offset == layout.swipeWidth)
                    layout.actionsListener(1)
                else if (layout.offset == -layout.swipeWidth)
                    layout.actionsListener(2)
            }
        }

        @JvmStatic
        fun vibrateOnDrag(layout: SwipeLayout) {
            // Gives haptic feedback only during an active drag, using the API the OS level offers:
            // a predefined tick from Q, a 50 ms one-shot from O, and the older duration call
            // before that.
            if (layout.swipeState == ViewDragHelper.STATE_DRAGGING) {
                val vibrator = layout.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                if (vibrator != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK))
                    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        vibrator.vibrate(VibrationEffect.createOneShot(50L, VibrationEffect.DEFAULT_AMPLITUDE))
                    else
                        vibrator.vibrate(50L)
                }
            }
        }
    }

    // Recomputed on each read from the current width of the view with id card, minus 15 dp, so it
    // follows layout changes.
    private val swipeWidth: Int
        get() {
            val card = findViewById<View>(R.id.card)
            return (card.width - Utility.dpToPx(15)).toInt()
        }

    var swipeEnabled = true
    var dragCard: View? = null
    private lateinit var gestureDetector: GestureDetectorCompat
    lateinit var dragHelper: ViewDragHelper
    var defaultBackground: View? = null
    var removeBackground: View? = null
    private var defaultBtn: View? = null
    private var removeBtn: View? = null

    // Horizontal position of the card relative to rest; 0 means settled and ±swipeWidth means
    // fully swiped.
    var offset: Int = 0
    private var viewWidth: Int = 0

    // Last ViewDragHelper state recorded; the touch and vibration logic treat DRAGGING and
    // SETTLING as an ongoing gesture.
    var swipeState = ViewDragHelper.STATE_IDLE

    private var disallowIntercept = false

    internal var leftEnabled = true
    internal var rightEnabled = true
    private var actionsListener: ((actionId: Int) -> Unit) = { }
    private val dragCallback = SwipeDragCallback(this)
    private val gestureListener: GestureDetector.OnGestureListener = SwipeGestureListener(this)

    override fun computeScroll() {
        // Advances the slide started by settle one frame at a time and asks for another frame
        // while the card is still moving.
        if (dragHelper.continueSettling(true))
            postInvalidateOnAnimation()
    }

    fun setEnabledSwipe(enabled: Boolean) {
        swipeEnabled = enabled
    }

    fun setLeftEnabled(enabled: Boolean) {
        leftEnabled = enabled
    }

    fun setRightEnabled(enabled: Boolean) {
        rightEnabled = enabled
    }

    fun setOnActionsListener(actionsListener: (Int) -> Unit) {
        this.actionsListener = actionsListener
    }

    fun settle() {
        // Slides the card back to left 0 at its current top, and computeScroll drives the
        // animation.
        dragHelper.smoothSlideViewTo(dragCard!!, 0, dragCard!!.top)
        postInvalidateOnAnimation()
    }

    // Depth-first search that returns the first group, starting with viewGroup itself, whose
    // onInterceptTouchEvent returns true for the event; plain views are never candidates, and null
    // means no group would intercept.
    fun findTouchTarget(event: MotionEvent, viewGroup: ViewGroup): View? {
        if (viewGroup.onInterceptTouchEvent(event))
            return viewGroup

        for (index in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(index)

            if (child is ViewGroup) {
                val result = findTouchTarget(event, child)
                if (result != null)
                    return result
            }
        }

        return null
    }

    fun isSettled() = offset == 0

    // Checks only the vertical axis, in screen coordinates. Example: card top 200 and height 100
    // accept rawY 201 to 299 and reject 200 and 300.
    fun isTouchOnCard(event: MotionEvent): Boolean {
        val loc = IntArray(2)

        dragCard!!.getLocationOnScreen(loc)
        val bottom = loc[1] + dragCard!!.measuredHeight
        val rawY = event.rawY.toInt()
        return (loc[1] + 1 <= rawY) && (bottom > rawY)
    }

    override fun onFinishInflate() {
        dragCard = findViewById(R.id.dragCard)
        defaultBackground = findViewById(R.id.defaultBackground)
        removeBackground = findViewById(R.id.removeBackground)
        defaultBtn = findViewById(R.id.defaultBtn)
        removeBtn = findViewById(R.id.removeBtn)

        dragHelper = ViewDragHelper.create(this, 1.0f, dragCallback)
        gestureDetector = GestureDetectorCompat(context, gestureListener)

        super.onFinishInflate()
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // When a child has asked not to be intercepted, a nested group inside the card that would
        // intercept this touch keeps it if the touch falls inside that group's bounds.
        if (disallowIntercept && dragCard is ViewGroup) {
            val intercept = findTouchTarget(event, dragCard as ViewGroup)

            val point = Point()
            point.x = event.x.toInt()
            point.y = event.y.toInt()

            // The group's visible bounds, moved into this layout's coordinates, where the event's are.
            val bounds = Rect()
            intercept?.let { it.getDrawingRect(bounds); offsetDescendantRectToMyCoords(it, bounds) }

            if (intercept != null && point.y >= bounds.top && point.y < bounds.bottom && point.x >= bounds.left && point.x < bounds.right)
                return false
        }

        // Otherwise the layout takes the gesture only if it lands on the card and the drag helper
        // detects a drag.
        return isTouchOnCard(event) && dragHelper.shouldInterceptTouchEvent(event)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        viewWidth = w

        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Once dragging or settling, events keep going to the detector and drag helper even if the
        // finger leaves the card's band, so a drag does not stop midway.
        if (isTouchOnCard(event) || (swipeState == ViewDragHelper.STATE_DRAGGING || swipeState == ViewDragHelper.STATE_SETTLING)) {
            gestureDetector.onTouchEvent(event)
            dragHelper.processTouchEvent(event)
            return true
        }

        return super.onTouchEvent(event)
    }

    override fun requestDisallowInterceptTouchEvent(disallow: Boolean) {
        super.requestDisallowInterceptTouchEvent(disallow)
        // Remembered so that onInterceptTouchEvent can let a nested group keep the gesture.
        disallowIntercept = disallow
    }
}
