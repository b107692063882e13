/*
 * Builds a spinner adapter of country flag entries from the codes in SettingsManager.pendingNames.
 * Each code is resolved to a drawable named country_<code>, falling back to country_other. With
 * showNames set, each code's comma-separated value in urlCache yields one entry per name, and the
 * closed spinner shows only the flag. Otherwise colourCache gives one name per code, and both the
 * closed and drop-down views show the flag plus the name. Entries are sorted by name at
 * construction, and getCountryPosition maps the device locale's country to one of them.
 */
package app.booking.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.booking.SettingsManager
import com.zcars.oldham.R
import java.util.Locale

class CountryFlagAdapter(var context: Context, val showNames: Boolean) :
    BaseAdapter() {

    /**
     * One spinner row; several rows may share a code when that code's name list holds more than
     * one name.
     */
    class CountryEntry(val code: String, val name: String, val flagResId: Int)

    val entries = ArrayList<CountryEntry>()

    init {
        for (code in SettingsManager.pendingNames) {
            // Lower-cased with the English locale so the result does not depend on the device
            // locale, e.g. code "GB" gives country_gb and an empty code gives country_other.
            val formattedCode = String.format("country_%s", if (code.isNotEmpty()) code.lowercase(Locale.ENGLISH) else "other")

            var id = context.resources.getIdentifier(formattedCode, "drawable", context.packageName)
            // getIdentifier returns 0 when no such drawable exists, so unknown codes get the
            // generic flag.
            if (id <= 0) {
                id = R.drawable.country_other
            }

            if (showNames) {
                val names = SettingsManager.urlCache[code]
                if (names != null) {
                    // Each comma-separated name becomes its own trimmed entry with the same code
                    // and flag, e.g. "A, B" gives entries A and B; codes absent from the map add
                    // nothing.
                    names.split(",").forEach {
                        val name = it.trim()
                        entries.add(CountryEntry(code, name, id))
                    }
                }
            } else {
                val name = SettingsManager.colourCache[code]
                // Codes with no name in colourCache are skipped entirely.
                if (name != null) {
                    entries.add(CountryEntry(code, name, id))
                }
            }
        }

        /**
         * Sorting fixes the row order, so every position passed to the view methods refers to this
         * name order.
         */
        if (entries.size > 1) {
            entries.sortWith(CountryNameComparator())
        }
    }

    /**
     * Helper method to find the position (index) of the country flag
     * for the default locale's country, or 0 if there is none
     */
    fun getCountryPosition(): Int {
        val countryCode = Locale.getDefault().country
        // Matches the code case-insensitively and returns the first matching row, since one code
        // may own several rows.
        return entries.withIndex().firstOrNull { it.value.code.equals(countryCode, true) }?.index ?: 0
    }

    override fun getCount(): Int {
        return entries.size
    }

    /**
     * Reuses convertView when given, otherwise inflates the flag-and-name layout, then fills the
     * icon and name for the row at position.
     */
    fun createFlagView(position: Int, cv: View?, parent: ViewGroup): View {
        var convertView = cv
        if (convertView == null) {
            val inflater = LayoutInflater.from(context)

            // Inflate the custom flag layout
            convertView = inflater.inflate(R.layout.country_flag_spinner_with_name, parent, false)
        }

        val imageView = convertView!!.findViewById<ImageView>(R.id.icon)
        imageView.setImageDrawable(ContextCompat.getDrawable(context, entries[position].flagResId))

        val textView = convertView!!.findViewById<TextView>(R.id.countryName)
        textView.text = entries[position].name

        return convertView!!
    }

    override fun getView(position: Int, cv: View?, parent: ViewGroup): View {
        var convertView = cv
        // With showNames, the closed view uses a flag-only layout; otherwise it is built like a
        // drop-down row.
        if (showNames) {
            if (convertView == null) {
                val inflater = LayoutInflater.from(context)
                convertView = inflater.inflate(R.layout.country_flag_spinner, parent, false)
            }

            val imageView = convertView!!.findViewById<ImageView>(R.id.icon)
            imageView.setImageDrawable(ContextCompat.getDrawable(context, entries[position].flagResId))
            return convertView
        } else {
            return createFlagView(position, cv, parent)
        }
    }

    /**
     * Drop-down rows always show both flag and name.
     */
    override fun getDropDownView(position: Int, cv: View?, parent: ViewGroup): View {
        return createFlagView(position, cv, parent)
    }

    override fun getItem(position: Int): Any {
        return entries[position]
    }

    override fun getItemId(position: Int): Long {
        // The position itself serves as the id.
        return position.toLong()
    }
}
