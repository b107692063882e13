package unnamed

import android.view.View
import app.booking.adapters.LibraryListAdapter
import com.mikepenz.aboutlibraries.entity.Library

/**
 * Opens one of the library's links, chosen by the code LibraryListAdapter gives each field: 1 the
 * licence page, 2, 9 and 0 the author's site, 3, 5 and 6 the library's site, 4, 7 and 8 the
 * repository. Any other code throws.
 */
class LibraryClickListener(private val code: Int, private val listener: LibraryListAdapter.LibraryListener, private val library: Library) : View.OnClickListener {
    override fun onClick(view: View) {
        val link = when (code) {
            1 -> library.license?.licenseWebsite
            2, 9, 0 -> library.authorWebsite
            3, 5, 6 -> library.libraryWebsite
            4, 7, 8 -> library.repositoryLink
            else -> throw NullPointerException()
        }
        listener.onLinkClick(link ?: return)
    }
}
