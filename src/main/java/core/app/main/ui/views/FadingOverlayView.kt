package core.app.main.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A dark overlay over its content: fadeAlpha (0 to 1) is how dark it is, progress (0 to 1) how much
 * of the height it covers from the top. fadingView is the child that fades with it.
 */
class FadingOverlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var fadeAlpha = 0f
    var progress = 1f
    lateinit var fadingView: View
    private val paint = Paint().apply { color = Color.BLACK }

    init {
        setWillNotDraw(false)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        paint.alpha = (fadeAlpha.coerceIn(0f, 1f) * 255).toInt()
        canvas.drawRect(0f, 0f, width.toFloat(), height * progress, paint)
    }
}
