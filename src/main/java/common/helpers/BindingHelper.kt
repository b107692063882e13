package common.helpers

import android.text.Spanned
import android.widget.TextView
import androidx.annotation.StringRes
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

    /**
     * Puts a word after the icon just set, so a control that shows only an icon says what it does.
     * An Iconics view rebuilds its text on append and drops the icon's font span, so the spans are
     * put back.
     */
    @JvmStatic
    fun addWord(view: TextView, @StringRes word: Int) {
        val icon = view.text as? Spanned
        view.append(" " + view.context.getString(word))
        icon?.getSpans(0, icon.length, Any::class.java)?.forEach {
            view.editableText.setSpan(it, icon.getSpanStart(it), icon.getSpanEnd(it), icon.getSpanFlags(it))
        }
    }
}
