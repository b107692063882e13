/*
 * Orders country entries by name with String.compareTo, which is case-sensitive and not
 * locale-aware.
 */
package app.booking.adapters

import app.booking.adapters.CountryFlagAdapter.CountryEntry
import java.util.Comparator

class CountryNameComparator : Comparator<CountryEntry> {
    override fun compare(
        a: CountryEntry,
        b: CountryEntry
    ): Int {
        return a.name.compareTo(b.name)
    }
}
