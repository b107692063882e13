/*
 * Shows a list of aboutlibraries Library entries as cards, filling in name, author, HTML
 * description, version and license, and wiring click targets. Each click target gets a
 * LibraryClickListener built from a distinct integer code, the LibraryListener and the library,
 * and the click is handled there. A target whose conditions all fail has its listener cleared.
 * onCreateViewHolder inflates library_list_item by hand, looks up each required child and wraps
 * them in LibraryListItemBinding, failing with the id of the first missing view.
 */
package app.booking.adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LibraryListItemBinding
import com.google.android.material.card.MaterialCardView
import com.zcars.oldham.R
import com.mikepenz.aboutlibraries.entity.Library
import unnamed.LibraryClickListener

class LibraryListAdapter(
    val listener: LibraryListener,
    val libraries: List<Library>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class LibraryViewHolder(
        val binding: LibraryListItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return libraries.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever returns LibraryViewHolder, so this cast holds.
        val viewHolder = holder as LibraryViewHolder

        val library: Library = libraries[position]
        val libraryHandler = listener

        viewHolder.binding.libraryName.text = library.libraryName
        viewHolder.binding.libraryCreator.text = library.author

        // Blank descriptions skip Html.fromHtml. Each branch sets the text because holders are
        // recycled and would otherwise keep a previous row's values.
        if (library.libraryDescription.isNotBlank()) {
            viewHolder.binding.libraryDescription.text = Html.fromHtml(library.libraryDescription)
        } else {
            viewHolder.binding.libraryDescription.text = ""
        }

        viewHolder.binding.libraryBottomContainer.visibility = View.VISIBLE

        if (library.libraryVersion.isNotEmpty()) {
            viewHolder.binding.libraryVersion.text = library.libraryVersion
        } else {
            viewHolder.binding.libraryVersion.text = ""
        }

        // The license may be null; a null or blank name leaves the field empty.
        val licenseName = library.license?.licenseName
        if (!licenseName.isNullOrBlank()) {
            viewHolder.binding.libraryLicense.text = licenseName
        } else {
            viewHolder.binding.libraryLicense.text = ""
        }

        // The bottom container is clickable only when the license has a website; otherwise its
        // listener is removed so a recycled holder drops the previous library's handler.
        if (!library.license?.licenseWebsite.isNullOrBlank()) {
            viewHolder.binding.libraryBottomContainer.setOnClickListener(
                LibraryClickListener(
                    1,
                    libraryHandler,
                    library
                )
            )
        } else {
            viewHolder.binding.libraryBottomContainer.setOnClickListener(null)
        }

        // The author text takes the first non-empty link in the order author website, library
        // website, repository link, using codes 2, 3 and 4.
        if (library.authorWebsite.isNotEmpty()) {
            viewHolder.binding.libraryCreator.setOnClickListener(
                LibraryClickListener(
                    2,
                    libraryHandler,
                    library
                )
            )
        } else if (library.libraryWebsite.isNotEmpty()) {
            viewHolder.binding.libraryCreator.setOnClickListener(
                LibraryClickListener(
                    3,
                    libraryHandler,
                    library
                )
            )
        } else if (library.repositoryLink.isNotEmpty()) {
            viewHolder.binding.libraryCreator.setOnClickListener(
                LibraryClickListener(
                    4,
                    libraryHandler,
                    library
                )
            )
        } else {
            viewHolder.binding.libraryCreator.setOnClickListener(null)
        }

        // Name and description share one order, library website, then repository link, then author
        // website, with a separate code for each target.
        if (library.libraryWebsite.isNotEmpty()) {
            viewHolder.binding.libraryDescription.setOnClickListener(
                LibraryClickListener(
                    5,
                    libraryHandler,
                    library
                )
            )
            viewHolder.binding.libraryName.setOnClickListener(
                LibraryClickListener(
                    6,
                    libraryHandler,
                    library
                )
            )
        } else if (library.repositoryLink.isNotEmpty()) {
            viewHolder.binding.libraryDescription.setOnClickListener(
                LibraryClickListener(
                    7,
                    libraryHandler,
                    library
                )
            )
            viewHolder.binding.libraryName.setOnClickListener(
                LibraryClickListener(
                    8,
                    libraryHandler,
                    library
                )
            )
        } else if (library.authorWebsite.isNotEmpty()) {
            viewHolder.binding.libraryDescription.setOnClickListener(
                LibraryClickListener(
                    9,
                    libraryHandler,
                    library
                )
            )
            viewHolder.binding.libraryName.setOnClickListener(
                LibraryClickListener(
                    0,
                    libraryHandler,
                    library
                )
            )
        } else {
            // With no link at all, both targets lose their listeners for this row.
            viewHolder.binding.libraryDescription.setOnClickListener(null)
            viewHolder.binding.libraryName.setOnClickListener(null)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.library_list_item, parent, false)

        // Id of the first required child view that could not be found
        var missingId = R.id.libraryBottomContainer
        // Each lookup first records its id in missingId, so a null result is reported by exactly
        // that view's name, e.g. a missing libraryLicense is named even though the three earlier
        // views were found.
        val bottomContainer = view.findViewById<LinearLayout>(R.id.libraryBottomContainer)
        if (bottomContainer != null) {
            missingId = R.id.libraryCreator
            val creator = view.findViewById<TextView>(R.id.libraryCreator)
            if (creator != null) {
                missingId = R.id.libraryDescription
                val description = view.findViewById<TextView>(R.id.libraryDescription)
                if (description != null) {
                    missingId = R.id.libraryLicense
                    val license = view.findViewById<TextView>(R.id.libraryLicense)
                    if (license != null) {
                        missingId = R.id.libraryName
                        val name = view.findViewById<TextView>(R.id.libraryName)
                        if (name != null) {
                            missingId = R.id.libraryVersion
                            val version = view.findViewById<TextView>(R.id.libraryVersion)
                            if (version != null) {
                                // The inflated root is cast to MaterialCardView, so the layout's
                                // root must be one.
                                return LibraryViewHolder(
                                    LibraryListItemBinding(
                                        view as MaterialCardView,
                                        bottomContainer,
                                        creator,
                                        description,
                                        license,
                                        name,
                                        version
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id into its resource
        // name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Callback interface handed to each LibraryClickListener.
     */
    interface LibraryListener {

        fun onLibraryClick(library: Library)
        fun onLinkClick(link: String)
    }

}
