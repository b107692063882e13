/*
 * Lets the user type a note for the driver. The view model is created lazily on first access,
 * which happens in onCreateView when it is registered as a lifecycle observer, so its parameters
 * are set before any view wiring. onCreateView fetches each required view by id and bundles them
 * into EditAddressBinding. onViewCreated then connects the note field's listeners and subscribes
 * observer classes to the view model's LiveData. Typed text reaches the view model through the
 * text watchers, and changes flow back through the observers. A back press fires closeEvent and
 * then pops the back stack.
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
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.viewmodels.DriverNoteViewModel
import com.google.android.material.card.MaterialCardView
import com.zcars.oldham.R
import app.databinding.EditAddressBinding
import app.booking.screen.BaseFragment
import app.booking.screen.CardColorObserver
import app.booking.screen.DriverNoteEditorActionListener
import app.booking.screen.DriverNoteObserver
import app.booking.screen.DriverNoteObserver2
import app.booking.screen.DriverNoteSubmitClickListener
import app.booking.screen.DriverNoteTextWatcher
import app.animation.EmptyTextWatcher
import kotlin.LazyThreadSafetyMode
import observers.DriverNoteObserver3

class DriverNoteFragment : BaseFragment<EditAddressBinding>() {
    // Created through the fragment's own store, then handed the fragment's initial data
    val viewModel: DriverNoteViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // NONE means no locking, so the first read must come from one thread, here the main thread
        // in fragment callbacks; a recreated fragment reassigns parameters on whatever model the
        // store holds.
        ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)
            .get(DriverNoteViewModel::class.java)
            .also { it.parameters = argsOrEmpty }
    }

    /**
     * Copies each edit into viewModel.driverNote as a String; it is added after
     * DriverNoteTextWatcher, so for every change it runs after that watcher.
     */
    private val noteWatcher: EmptyTextWatcher = object : EmptyTextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            viewModel.driverNote = s.toString()
        }
    }

    override fun onBackPressed() {
        // The event fires before the pop, so its observers see it even when the pop throws.
        viewModel.closeEvent.trigger()
        try {
            ApplicationInstance.logMessage("popBackStack")
            PresentationController.activity.supportFragmentManager.popBackStack()
        } catch (e: Exception) {
            // A failed pop is ignored
        }
    }

    /**
     * On entry the title, description and note card slide in from the top and the confirm card
     * from the bottom, each over 350 ms after a 350 ms delay, so they settle about 700 ms in; the
     * exit set has no delay.
     */
    override fun setupTransitions() {
        enterTransition = TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.txtDriverNoteTitleText)
                addTarget(R.id.txtDriverNoteDescriptionText)
                addTarget(R.id.driverNoteContainer)
                duration = 350L
                startDelay = 350L
                interpolator = DecelerateInterpolator()
            })

            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.noteConfirm)
                duration = 350L
                startDelay = 350L
                interpolator = DecelerateInterpolator()
            })
        }
        // Reenter reuses the same TransitionSet object, not a copy.
        reenterTransition = enterTransition

        exitTransition = TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).apply {
                addTarget(R.id.txtDriverNoteTitleText)
                addTarget(R.id.txtDriverNoteDescriptionText)
                addTarget(R.id.driverNoteContainer)

                duration = 350L
                interpolator = AccelerateInterpolator()
            })

            addTransition(Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.noteConfirm)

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
        val view = inflater.inflate(R.layout.driver_note_screen, container, false)
        // Holds the id being looked up; a null lookup leaves run early with missingId still on
        // that id, so a missing driverNoteCount reports R.id.driverNoteCount.
        var missingId = R.id.driverNote
        run {
            val driverNote = view.findViewById<EditText>(R.id.driverNote) ?: return@run
            missingId = R.id.driverNoteContainer
            val driverNoteContainer = view.findViewById<MaterialCardView>(R.id.driverNoteContainer) ?: return@run
            missingId = R.id.driverNoteCount
            val driverNoteCount = view.findViewById<TextView>(R.id.driverNoteCount) ?: return@run
            missingId = R.id.noteConfirm
            val noteConfirm = view.findViewById<MaterialCardView>(R.id.noteConfirm) ?: return@run
            missingId = R.id.noteConfirmTxt
            val noteConfirmTxt = view.findViewById<AppCompatImageView>(R.id.noteConfirmTxt) ?: return@run
            missingId = R.id.txtDriverNoteDescriptionText
            val descriptionText = view.findViewById<TextView>(R.id.txtDriverNoteDescriptionText) ?: return@run
            missingId = R.id.txtDriverNoteTitleText
            val titleText = view.findViewById<TextView>(R.id.txtDriverNoteTitleText) ?: return@run
            // The cast requires the layout root to be a RelativeLayout, otherwise it throws
            // ClassCastException.
            binding = EditAddressBinding(
                view as RelativeLayout, driverNote, driverNoteContainer, driverNoteCount,
                noteConfirm, noteConfirmTxt, descriptionText, titleText
            )
            // Observes the fragment lifecycle, not the view lifecycle, so the model keeps
            // receiving events after the view is destroyed.
            lifecycle.addObserver(viewModel)
            return binding!!.root
        }
        // Reached only when one of the layout's required views is missing
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.driverNote.addTextChangedListener(DriverNoteTextWatcher(this))
        binding!!.driverNote.setOnEditorActionListener(DriverNoteEditorActionListener(this))
        binding!!.driverNote.addTextChangedListener(noteWatcher)
        binding!!.noteConfirm.setOnClickListener(DriverNoteSubmitClickListener(this))
        // Bound to viewLifecycleOwner so the subscriptions end with the view and are made again on
        // each new view.
        viewModel.insetBottom.observe(viewLifecycleOwner, DriverNoteObserver<Int>(this))
        // The same observer class serves closeEvent here and navigateBackEvent below, told apart
        // by its first argument, 0 or 1.
        viewModel.closeEvent.observe(viewLifecycleOwner, unnamed.DriverNoteObserver<Unit>(0, this))
        viewModel.noteChanged.observe(viewLifecycleOwner, DriverNoteObserver2(this))
        viewModel.remainingCharacters.observe(viewLifecycleOwner, DriverNoteObserver3(0, this))
        viewModel.textColor.observe(viewLifecycleOwner, CardColorObserver(this))
        viewModel.navigateBackEvent.observe(viewLifecycleOwner, unnamed.DriverNoteObserver<Unit>(1, this))
        viewModel.driverNoteText.observe(viewLifecycleOwner, DriverNoteObserver3(1, this))

        // Removes any line cap from the layout so the note can wrap onto as many lines as it
        // needs.
        binding!!.driverNote.maxLines = Int.MAX_VALUE
        binding!!.noteConfirm.isSelected = true;
    }

    override fun getScreenName(): String = "DriverNoteFragment"
}
