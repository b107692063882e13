/*
 * Lists the libraries reported by the aboutlibraries Libs object in a RecyclerView, with this
 * fragment as the adapter's listener. A click on a library and a click on one of its links both
 * end in onLinkClick, which opens the link in the browser.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.booking.adapters.LibraryListAdapter
import app.booking.screen.BaseFragment
import app.databinding.RecyclerListBinding
import com.mikepenz.aboutlibraries.Libs
import com.mikepenz.aboutlibraries.entity.Library
import com.ralvirex.premiumapp3.services.PresentationController

/**
 * The open-source libraries the app uses, with their creators and licences; a tap on a link opens
 * it in the browser.
 */
class LicencesFragment : BaseFragment<RecyclerListBinding>(), LibraryListAdapter.LibraryListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecyclerListBinding.inflate(inflater, container, false)
        binding!!.recyclerView.layoutManager = LinearLayoutManager(context)
        binding!!.recyclerView.adapter = LibraryListAdapter(this, Libs(requireContext()).libraries)
        return binding!!.root
    }

    /**
     * A library tap opens its website, so the blank check in onLinkClick also covers a library
     * that has no website.
     */
    override fun onLibraryClick(library: Library) = onLinkClick(library.libraryWebsite)

    override fun onLinkClick(link: String) {
        // Empty or whitespace-only links do nothing, so no browser is launched for them.
        if (link.isNotBlank()) PresentationController.openUrlInBrowser(link)
    }

    override fun getScreenName(): String = "LicencesFragment"

    override fun setupTransitions() {}
}
