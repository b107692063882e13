/*
 * Turns a bitmap into a round avatar for Picasso. It centre-crops a square and draws it into a
 * canvas 1.6 times as wide, then paints a grey filled disc, the image clipped to a circle and a
 * grey 3 dp ring at the outer edge. squareSize and canvasSize are kept in fields and overwritten
 * on each transform call.
 */
package app.animation

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.utils.Utility
import com.zcars.oldham.R
import androidx.core.content.ContextCompat
import com.squareup.picasso.Transformation

class CircleBitmapTransform : Transformation {
    var squareSize = 0
    var canvasSize = 0f

    override fun transform(source: Bitmap): Bitmap {
        // First crop centre of source bitmap to square.
        squareSize = Math.min(source.width, source.height)

        // Leave space around the square bitmap for the outer circle and ring.
        canvasSize = squareSize * 1.6f

        // The offsets centre the crop: a 200x300 source gives squareSize 200, xOffset 0 and
        // yOffset 50.
        val xOffset = (source.width - squareSize) / 2
        val yOffset = (source.height - squareSize) / 2

        val squaredBitmap = Bitmap.createBitmap(source, xOffset, yOffset, squareSize, squareSize)
        // createBitmap may return the source itself when the crop covers all of it, so the source
        // is recycled only when it is a distinct bitmap.
        if (squaredBitmap != source) {
            source.recycle()
        }

        val whitespaceBitmap = Bitmap.createBitmap(canvasSize.toInt(), canvasSize.toInt(), source.config)

        val canvas = Canvas(whitespaceBitmap)
        // With squareSize 200, canvasSize is 320 and the offset is 60 px on each side, which
        // centres the square.
        val whiteSpaceOffset = (canvasSize - squareSize) / 2

        canvas.drawBitmap(
            squaredBitmap, null, RectF(
                whiteSpaceOffset,
                whiteSpaceOffset,
                squareSize + whiteSpaceOffset,
                squareSize + whiteSpaceOffset
            ), null
        )

        val avatarPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        avatarPaint.color = ContextCompat.getColor(ApplicationInstance.context, R.color.grey_loading_ring)
        borderPaint.color = ContextCompat.getColor(ApplicationInstance.context, R.color.grey_loading_ring)
        // The shader samples the padded bitmap at canvas coordinates, so the circle drawn with
        // this paint shows the centred image.
        paint.shader = BitmapShader(whitespaceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

        borderPaint.strokeWidth = Utility.dpToPx(3)
        borderPaint.style = Paint.Style.STROKE
        avatarPaint.style = Paint.Style.FILL

        // Its pixels are already copied into whitespaceBitmap, so it is no longer needed.
        squaredBitmap.recycle()

        val centreXY = canvasSize / 2f
        val halfSize = squareSize / 2f

        // The grey disc is 1.2 times the image radius. With squareSize 200 that is a radius of 120
        // behind an image circle of radius 100, on a 320 canvas.
        val imageSideLength = 1.2f * halfSize

        // Insetting the oval by half the stroke width keeps the whole ring inside the bitmap
        // edges.
        val strokeOffset = borderPaint.strokeWidth * 0.5f
        val oval = RectF(0f + strokeOffset, 0f + strokeOffset, canvasSize - strokeOffset,
            canvasSize - strokeOffset)

        val outputBitmap = Bitmap.createBitmap(canvasSize.toInt(), canvasSize.toInt(), source.config)

        val canvas2 = Canvas(outputBitmap)

        // Draw order matters: the image circle covers the middle of the disc, and the ring is
        // drawn last so it sits on top at the outer edge.
        canvas2.drawCircle(centreXY, centreXY, imageSideLength, avatarPaint)
        canvas2.drawCircle(centreXY, centreXY, halfSize, paint)
        canvas2.drawArc(oval, 0f, 360f, false, borderPaint)

        return outputBitmap
    }

    /**
     * Picasso builds its cache keys from this value, so every instance counts as the same
     * transformation.
     */
    override fun key(): String {
        return "circle"
    }
}
