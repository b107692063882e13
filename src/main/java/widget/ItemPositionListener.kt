package widget

/**
 * Told which chip of a ChipCloud was tapped last, as it turns selected or not selected.
 */
interface ItemPositionListener {
    fun onLastItemSelected(position: Int)
    fun onNotLastItemSelected(position: Int)
}
