/*
 * Holds a rectangle's four edges and posts itself on EventBus when constructed. matches compares
 * two rectangles by value.
 */
package app.events

import app.animation.EventBus

class ScreenRect(left: Int, top: Int, right: Int, bottom: Int)
{
    public val left : Int = left
    val top : Int = top
    val right : Int = right
    val bottom : Int = bottom

    /**
     * False for null. Otherwise true only when all four edges are equal, so (0,0,10,10) matches
     * (0,0,10,10).
     */
    fun  matches(rect : ScreenRect?) = rect != null &&
                                       (this.left == rect.left) &&
                                       (this.right == rect.right) &&
                                       (this.top == rect.top) &&
                                       (this.bottom == rect.bottom)

    init { EventBus.post(this) }
}
