/*
 * Edits a saved favourite's name and address. The lazily created view model is first read in
 * onCreateView, which gets it its parameters before the twelve required views are collected into
 * RelativeEditBinding. onViewCreated only subscribes eight observer classes to the view model's
 * LiveData; no input listeners are attached here. Back press acts only while the fragment is
 * visible: it fires finishEvent, clears AddressSelection and pops the back stack. Enter and exit
 * transitions are built once and reused for reenter and return.
 */
package com.ralvirex.premiumapp3.ui.fragments

import app.extensions.trigger

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.viewmodels.EditFavouriteViewModel
import com.google.android.material.card.MaterialCardView
import com.mikepenz.iconics.view.IconicsImageView
import com.zcars.oldham.R
import app.databinding.RelativeEditBinding
import app.booking.AddressSelection
import app.booking.screen.BaseFragment
import app.booking.screen.FavouriteAddressObserver
import app.booking.screen.FavouriteMessageObserver
import app.booking.screen.FavouriteNameObserver
import app.booking.screen.FavouriteRefreshObserver
import app.booking.screen.FavouriteStateObserver
import app.booking.screen.SaveEnabledObserver
import androidx.transition.Fade
import kotlin.LazyThreadSafetyMode
import unnamed.EditFavouriteTextObserver

class EditFavouriteFragment : BaseFragment<RelativeEditBinding>() {

    // Created through the fragment's own store, then handed the fragment's initial data
    val viewModel: EditFavouriteViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // NONE skips locking, so first access must come from one thread; each new fragment
        // instance reassigns parameters on the model its store holds.
        ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)
            .get(EditFavouriteViewModel::class.java)
            .also { it.parameters = argsOrEmpty }
    }

    override fun onBackPressed() {
        val model = viewModel
        // When the fragment is hidden or not added, the back press does nothing at all, so no
        // event fires and the selection is kept.
        if (isVisible) {
            model.finishEvent.trigger()
            // Cleared after finishEvent fires, so that event's observers run before the selection
            // is reset.
            AddressSelection.clearSelection()
            try {
                ApplicationInstance.logMessage("popBackStack")
                // Any exception from the pop is swallowed and the screen stays where it is.
                PresentationController.activity.supportFragmentManager.popBackStack()
            } catch (e: Exception) {
                // A failed pop is ignored
            }
        }
    }

    /**
     * Entry slides the title and delete icon from the top, fades the name and address cards, and
     * slides the save card from the bottom, all 350 ms with no delay; exit mirrors this with
     * acceleration.
     */
    override fun setupTransitions() {
        enterTransition = TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.favouriteEditTitle)
                addTarget(R.id.delete)
                duration = 350L
                interpolator = DecelerateInterpolator()
            })
            // Fade targets only the two cards; the views inside them move with their card.
            addTransition(Fade().apply {
                duration = 350L
                addTarget(R.id.nameContainer)
                addTarget(R.id.addressContainer)

                interpolator = DecelerateInterpolator()
            })
            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.saveFavourite)
                duration = 350L
                interpolator = DecelerateInterpolator()
            })
        }
        reenterTransition = enterTransition

        exitTransition = TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.favouriteEditTitle)
                addTarget(R.id.delete)
                duration = 350L
                interpolator = AccelerateInterpolator()
            })
            addTransition(Fade().apply {
                duration = 350L
                addTarget(R.id.nameContainer)
                addTarget(R.id.addressContainer)

                interpolator = AccelerateInterpolator()
            })
            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.saveFavourite)
                duration = 350L
                interpolator = AccelerateInterpolator()
            })
        }
        returnTransition = exitTransition
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.favourites_edit_screen, container, false)
        // Tracks the id of the current lookup; if, say, the clear icon is missing, run exits early
        // and the exception names R.id.clear.
        var missingId = R.id.address
        run {
            val address = view.findViewById<TextView>(R.id.address) ?: return@run
            missingId = R.id.addressContainer
            val addressContainer = view.findViewById<MaterialCardView>(R.id.addressContainer) ?: return@run
            missingId = R.id.addressLayout
            val addressLayout = view.findViewById<RelativeLayout>(R.id.addressLayout) ?: return@run
            missingId = R.id.addressTitle
            val addressTitle = view.findViewById<TextView>(R.id.addressTitle) ?: return@run
            missingId = R.id.arrow
            val arrow = view.findViewById<IconicsImageView>(R.id.arrow) ?: return@run
            missingId = R.id.clear
            val clear = view.findViewById<IconicsImageView>(R.id.clear) ?: return@run
            missingId = R.id.delete
            val delete = view.findViewById<IconicsImageView>(R.id.delete) ?: return@run
            missingId = R.id.favouriteEditTitle
            val favouriteEditTitle = view.findViewById<TextView>(R.id.favouriteEditTitle) ?: return@run
            missingId = R.id.name
            val name = view.findViewById<EditText>(R.id.name) ?: return@run
            missingId = R.id.nameContainer
            val nameContainer = view.findViewById<MaterialCardView>(R.id.nameContainer) ?: return@run
            missingId = R.id.nameTitle
            val nameTitle = view.findViewById<TextView>(R.id.nameTitle) ?: return@run
            missingId = R.id.saveFavourite
            val saveFavourite = view.findViewById<MaterialCardView>(R.id.saveFavourite) ?: return@run
            // Arguments are positional, so their order must match the binding's constructor; the
            // root cast throws ClassCastException if the layout root is not a RelativeLayout.
            binding = RelativeEditBinding(
                view as RelativeLayout, address, addressContainer, addressLayout, addressTitle,
                arrow, clear, delete, favouriteEditTitle, name, nameContainer, nameTitle, saveFavourite
            )
            // Registered on the fragment lifecycle, not the view lifecycle, so it outlives a
            // destroyed view.
            lifecycle.addObserver(viewModel)
            return binding!!.root
        }
        // Reached only when one of the layout's required views is missing
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All subscriptions use viewLifecycleOwner, so they end when the view is destroyed and are
        // made again for each new view.
        viewModel.titleResource.observe(viewLifecycleOwner, FavouriteStateObserver(this))
        viewModel.insetHeight.observe(viewLifecycleOwner, FavouriteMessageObserver(this))
        // title and nameText share one observer class, told apart by its first argument, 0 here
        // and 1 for nameText.
        viewModel.title.observe(viewLifecycleOwner, EditFavouriteTextObserver<String>(0, this))
        // This is the event that onBackPressed fires while the fragment is visible.
        viewModel.finishEvent.observe(viewLifecycleOwner, FavouriteRefreshObserver(this))
        viewModel.nameText.observe(viewLifecycleOwner, EditFavouriteTextObserver<String>(1, this))
        viewModel.addressText.observe(viewLifecycleOwner, FavouriteAddressObserver(this))
        viewModel.deleteButtonState.observe(viewLifecycleOwner, FavouriteNameObserver(this))
        viewModel.saveEnabled.observe(viewLifecycleOwner, SaveEnabledObserver(this))
    }

    /**
     * Returns a fixed screen name for this fragment.
     */
    override fun getScreenName(): String = "EditFavouriteFragment"
}
