package unnamed

import android.view.View
import app.booking.adapters.LibraryListAdapter
import d.h.a.a.a

/**
 * Opens one of the library's links, chosen by the code LibraryListAdapter gives each field: 1 the
 * licence page, 2, 9 and 0 the author's site, 3, 5 and 6 the library's site, 4, 7 and 8 the
 * repository. Any other code throws.
 */
class LibraryClickListener(private val code: Int, private val listener: LibraryListAdapter.LibraryListener, private val library: a) : View.OnClickListener {
    override fun onClick(view: View) {
        val link = when (code) {
            1 -> library.k?.c
            2, 9, 0 -> library.f
            3, 5, 6 -> library.j
            4, 7, 8 -> library.m
            else -> throw NullPointerException()
        }
        listener.onLinkClick(link ?: return)
    }
}
