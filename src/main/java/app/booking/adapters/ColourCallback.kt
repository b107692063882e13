package app.booking.adapters

import com.airbnb.lottie.value.LottieFrameInfo
import com.airbnb.lottie.value.SimpleLottieValueCallback

/**
 * Gives a Lottie colour property one fixed colour on every frame.
 */
class ColourCallback(private val colour: Int) : SimpleLottieValueCallback<Int> {
    override fun getValue(frameInfo: LottieFrameInfo<Int>?): Int = colour
}
