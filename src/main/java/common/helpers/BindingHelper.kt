package common.helpers

import android.widget.TextView
import com.mikepenz.iconics.typeface.IIcon

/**
 * The app's small view-binding helpers.
 */
object BindingHelper {
    /** Shows the icon in an Iconics text view; the second icon is the one for the selected look. */
    @JvmStatic
    fun setIcon(icon: IIcon, selectedIcon: IIcon, view: TextView) {
        view.text = (if (view.isSelected) selectedIcon else icon).formattedName
    }
}
