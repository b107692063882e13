/*
 * Shows one reusable message dialog inside this fragment's own view, filled from
 * ConfirmDialogParams posts and hidden again by DialogTagsEvent posts, clicks, Back or Enter.
 * handleUIShowDialog sets the title, message, colours, buttons and an optional text field, then
 * fades the root in. hideDialog fades it out, and the callback picked by pendingAction runs when
 * the fade ends. dialogState moves HIDDEN, SHOWING, SHOWN, HIDING and back to HIDDEN, and each
 * animator listener acts only if the state is still the one it expects. A request that arrives
 * while the dialog is on screen waits in pendingShow and is replayed 300 ms after the next
 * fade-out ends.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.animation.EmptyAnimatorListener
import app.animation.EmptyTextWatcher
import app.animation.EventBus
import app.databinding.FragmentCustomSingleDialogBinding
import app.events.ConfirmDialogParams
import app.events.DialogTagsEvent
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.Utility
import com.zcars.oldham.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import common.helpers.BindingHelper

/**
 * Implements the key, focus and click listener interfaces itself, so one instance handles the
 * buttons, the icons, the edit text and the root view.
 */
class CustomMessageDialogFragment() : DialogFragment(), View.OnKeyListener, View.OnFocusChangeListener, View.OnClickListener {
    /**
     * Purpose picks the card colour, and LIGHT alone also switches every text colour to darkText.
     */
    enum class DialogPurpose {QUESTION, CONFIRM, TICKED, WARNING, INFORMATION, REQUEST, LIGHT}
    /**
     * Style picks which confirm and cancel controls are visible; ONE_ICON also labels the confirm
     * icon with the "ok" word instead of "yes".
     */
    enum class DialogStyle {ONE_BUTTON,TWO_BUTTON, ONE_ICON,TWO_ICON}
    /**
     * Dismiss has no callback, so a hide by tag runs none of onConfirm, onCancel or onBack.
     */
    enum class Action {Confirm, Cancel, Back, Dismiss }
    /**
     * dialogState is null until onCreate sets it to HIDDEN, and a show request is accepted only
     * while it is HIDDEN.
     */
    enum class DialogState {SHOWING,SHOWN,HIDING,HIDDEN }

    private var _binding: FragmentCustomSingleDialogBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView, so hideKeyboard, onClick and the
     * hide listener check _binding first.
     */
    private val binding get() = _binding!!
    /**
     * Holds at most one waiting request; a newer one replaces an older one.
     */
    private var pendingShow: ConfirmDialogParams? = null
    private var pendingAction: Action? = null
    private var onConfirm: ((message:String) -> Unit)? = null
    private var onCancel: (() -> Unit)? = null
    private var onBack: (() -> Unit)? = null
    private var hasInputField: Boolean = false
    /**
     * 0 means no length check; otherwise confirm needs exactly this many characters in the edit
     * text.
     */
    private var requiredInputLength: Int = 0
    var dialogState: DialogState? = null
    /**
     * Tag of the dialog on screen, used to drop repeats of it and to match hide events; cleared
     * once the dialog is hidden.
     */
    private var currentKey: String? = null

    private fun hideKeyboard() {
        if (_binding != null) Utility.hideKeyboard(binding.root)
    }
    private val handler = Handler(Looper.getMainLooper())

    private val showAnimationListener = object : EmptyAnimatorListener() {
        override fun onAnimationEnd(animation: Animator) {
            // If hideDialog started a fade-out before this fade-in ended, the state is already
            // HIDING, and this late end must not set it back to SHOWN.
            if (dialogState != DialogState.SHOWING) return
            dialogState = DialogState.SHOWN
            if (hasInputField)
            {
                // The keyboard is opened only once the fade-in has ended, and only for dialogs
                // that show the text field.
                if (_binding != null) Utility.showKeyboard(binding.editTextView)
            }

        }
    }

    private val hideAnimationListener = object : EmptyAnimatorListener() {
        override fun onAnimationEnd(animation: Animator) {
            // Skips a fade-out end that no longer matches the state, for example when a new show
            // began before the fade finished.
            if (dialogState != DialogState.HIDING) return
            dialogState = DialogState.HIDDEN
            currentKey = null
            if (_binding == null) return
            // Both views are made visible again by handleUIShowDialog.
            binding.root.visibility = View.GONE
            binding.mainHolder.visibility = View.INVISIBLE
            pendingAction?.run {
                when (this) {
                    Action.Confirm -> {
                        onConfirm?.run {
                            // A dialog without a text field passes an empty string; the field is
                            // cleared afterwards so the next input starts empty.
                            this(if (hasInputField) binding.editTextView.text.toString() else "")
                        }
                        binding.editTextView.setText("")
                    }
                    Action.Cancel -> {
                        onCancel?.run {
                            this()
                        }
                    }
                    Action.Back -> {
                        onBack?.run {
                            this()
                        }
                    }
                    else -> {}
                }
            }
            // a dialog requested while this one was on screen is shown now
            if (pendingShow != null)
            {
                // Removing first keeps only one replay scheduled, even if several fade-outs end
                // close together.
                handler.removeCallbacks(showPendingRunnable)
                handler.postDelayed(showPendingRunnable, 300)
            }
        }
    }

    private val inputTextWatcher: TextWatcher = object : EmptyTextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Equality, not a minimum: with requiredInputLength 4, both "123" and "12345" leave
            // confirm disabled at alpha 0.5.
            if (s.length == requiredInputLength){
                binding.confirmButton.alpha = 1.0f
                binding.confirmButton.isEnabled = true
                binding.confirmIcon.alpha = 1.0f
                binding.confirmIcon.isEnabled = true
            }
            else {
                binding.confirmButton.alpha = 0.5f
                binding.confirmButton.isEnabled = false
                binding.confirmIcon.alpha = 0.5f
                binding.confirmIcon.isEnabled = false
            }
        }
    }


    /**
     * By the time this runs the state is HIDDEN, so the queued model is shown and pendingShow is
     * cleared.
     */
    private val showPendingRunnable = Runnable {
        pendingShow?.run {
            handleUIShowDialog(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleUIShowDialog(model: ConfirmDialogParams){
        // Example: with tag "A" on screen, another "A" post is dropped, while a "B" post or an
        // untagged post replaces pendingShow.
        if (dialogState != DialogState.HIDDEN)
        {
            // queue the request unless it repeats the dialog already on screen
            if ((currentKey == null) || model.tag == null || currentKey != model.tag)
            {
                pendingShow = model
            }
            return
        }
        pendingShow = null
        ApplicationInstance.logMessage("Show: CustomMessageDialogFragment - ${model.tag}")
        // Lets Back and Enter reach onKey while the root holds focus, which requestFocus below
        // gives it.
        binding.root.setOnKeyListener(this)
        binding.mainHolder.visibility = View.VISIBLE
        binding.titleTextView.text = model.title
        val foregroundColor = when (model.purpose){
            DialogPurpose.LIGHT -> ContextCompat.getColor(requireContext(), R.color.darkText)
            else -> ContextCompat.getColor(requireContext(), R.color.lightText)
        }

        // The same colour is used for the text and, through setTint below, for both button
        // backgrounds.
        binding.titleTextView.setTextColor(foregroundColor)
        binding.messageTextView.setTextColor(foregroundColor)
        binding.confirmButton.setTextColor(foregroundColor)
        binding.cancelButton.setTextColor(foregroundColor)
        binding.confirmIcon.setTextColor(foregroundColor)
        binding.cancelIcon.setTextColor(foregroundColor)

        val confirmButtonBackground : Drawable = binding.confirmButton.background
        confirmButtonBackground.setTint(foregroundColor)
        binding.confirmButton.background = confirmButtonBackground

        val cancelButtonBackground=binding.cancelButton.background
        cancelButtonBackground.setTint(foregroundColor)
        binding.cancelButton.background = cancelButtonBackground

        // The when covers every DialogPurpose, so a new purpose needs its own colour here.
        val background= when(model.purpose){
            DialogPurpose.TICKED -> R.color.pickup_instruction_colour
            DialogPurpose.QUESTION -> R.color.pickup_instruction_colour
            DialogPurpose.WARNING -> R.color.red
            DialogPurpose.INFORMATION -> R.color.pickup_instruction_colour
            DialogPurpose.CONFIRM -> R.color.new_navy
            DialogPurpose.REQUEST -> R.color.dark_navy
            DialogPurpose.LIGHT -> R.color.cardBackground
        }
        binding.mainHolder.setCardBackgroundColor(ContextCompat.getColor(requireContext(), background))

        when (model.style)
        {
            DialogStyle.ONE_BUTTON -> {
                binding.confirmButton.visibility = View.VISIBLE
                binding.cancelButton.visibility = View.GONE
                binding.cancelIcon.visibility = View.GONE
                binding.confirmIcon.visibility = View.GONE
            }
            DialogStyle.TWO_BUTTON -> {
                binding.confirmButton.visibility = View.VISIBLE
                binding.cancelButton.visibility = View.VISIBLE
                binding.cancelIcon.visibility = View.GONE
                binding.confirmIcon.visibility = View.GONE
            }
            DialogStyle.ONE_ICON -> {
                binding.confirmButton.visibility = View.GONE
                binding.cancelButton.visibility = View.GONE
                binding.confirmIcon.visibility = View.VISIBLE
                binding.cancelIcon.visibility = View.GONE
            }
            DialogStyle.TWO_ICON -> {
                binding.confirmButton.visibility = View.GONE
                binding.cancelButton.visibility = View.GONE
                binding.confirmIcon.visibility = View.VISIBLE
                binding.cancelIcon.visibility = View.VISIBLE
            }
        }
        binding.messageTextView.setText(model.message)
        // The scroll view is hidden when the message text is empty.
        binding.messageScrollView.visibility = if (binding.messageTextView.getText().length > 0) View.VISIBLE else View.GONE
        // hasInputField is taken from model.dismissible, and everything below about the edit text
        // depends on it.
        hasInputField = model.dismissible
        if (hasInputField)
        {
            binding.editTextView.inputType = when {
                // requiresInput selects a numeric keyboard and highlighted selects the password
                // variation, so both true gives a numeric password field.
                model.requiresInput -> if (model.highlighted) InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD else InputType.TYPE_CLASS_NUMBER
                else -> if (model.highlighted) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD else InputType.TYPE_CLASS_TEXT
            }
            binding.editTextView.hint = model.textEntryPlaceholder
            binding.editTextView.visibility = View.VISIBLE
            binding.editTextView.setOnKeyListener(this)
            binding.editTextView.setOnFocusChangeListener(this)

            // With minLength 0 the watcher is detached, so a watcher left from an earlier input
            // dialog cannot disable confirm.
            requiredInputLength = model.minLength
            if (requiredInputLength > 0)
            {
                binding.confirmButton.alpha= 0.5f
                binding.confirmButton.isEnabled = false
                binding.confirmIcon.alpha = 0.5f
                binding.confirmIcon.isEnabled = false

                binding.editTextView.addTextChangedListener(inputTextWatcher)
            }
            else {
                binding.confirmButton.alpha= 1.0f
                binding.confirmButton.isEnabled = true
                binding.confirmIcon.alpha = 1.0f
                binding.confirmIcon.isEnabled = true

                binding.editTextView.removeTextChangedListener(inputTextWatcher)
            }

            // A maxLength of 0 or less clears the filters, so a limit set by an earlier dialog
            // does not carry over.
            if (model.maxLength > 0) binding.editTextView.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(model.maxLength)))
            else binding.editTextView.setFilters(arrayOf())
        }
        else{
            // Reset so the length check in confirm() does not use a length left from an earlier
            // input dialog.
            requiredInputLength = 0
            binding.confirmButton.alpha= 1.0f
            binding.confirmButton.isEnabled = true
            binding.confirmIcon.alpha = 1.0f
            binding.confirmIcon.isEnabled = true
            binding.editTextView.hint = null
            binding.editTextView.visibility = View.GONE
            binding.editTextView.setOnKeyListener(null)
            binding.editTextView.setOnFocusChangeListener(null)
        }

        binding.confirmButton.setText(model.confirmString)
        binding.cancelButton.setText(model.cancelString)

        binding.confirmIcon.text = RalvirexIcons.Icon.aci_tick.formattedName
        binding.cancelIcon.text = RalvirexIcons.Icon.aci_close.formattedName
        BindingHelper.addWord(binding.confirmIcon, if (model.style == DialogStyle.ONE_ICON) R.string.icon_word_ok else R.string.icon_word_yes)
        BindingHelper.addWord(binding.cancelIcon, R.string.icon_word_no)

        // Confirm runs model.onTextConfirmed (or model.onConfirm), Cancel and Back run
        // model.onCancel, as dispatched in hideAnimationListener.
        this.onConfirm = model.onTextConfirmed ?: model.onConfirm?.let { confirm -> { _: String -> confirm() } }
        this.onCancel = model.onCancel
        this.onBack = model.onCancel
        binding.root.requestFocus()
        this.currentKey = model.tag
        // Set before the animation starts, so showAnimationListener finds SHOWING when the fade
        // ends.
        dialogState = DialogState.SHOWING
        // Closes any keyboard already open; showAnimationListener opens it again for an input
        // dialog.
        hideKeyboard()
        binding.root.visibility = View.VISIBLE
        // With a single value the animator goes from the current alpha to 1, so a root left at 0
        // by a fade-out fades back in.
        val animator = ObjectAnimator.ofFloat(binding.root, "alpha", 1.0f)
        animator.setDuration(300L)
        animator.addListener(showAnimationListener)
        animator.start()
    }

    @Subscribe
    fun handleUIHideDialog(dialog: DialogTagsEvent)
    {
        if (dialogState != DialogState.HIDDEN)
        {
            val key = currentKey
            // A dialog shown without a tag has a null currentKey and cannot be hidden by this
            // event.
            if (key != null && dialog.tags.contains(key))
            {
                hideDialog(Action.Dismiss)
            }
        }

    }


    override fun onClick(v: View?) {
        // Clicks after the view is destroyed are ignored; inside run, confirmButton and the others
        // are the binding's fields.
        _binding?.run {
            when(v){
                confirmButton, confirmIcon -> confirm()
                cancelButton, cancelIcon -> hideDialog(Action.Cancel)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from here until onDestroy, longer than the binding, which exists only
        // between onCreateView and onDestroyView.
        EventBus.register(this)
        // Starting HIDDEN lets the first show request through.
        dialogState = DialogState.HIDDEN
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentCustomSingleDialogBinding.inflate(inflater, container, false).apply {
            _binding = this
        }.root


    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
    }

    override fun onDestroyView() {
        // Stops a queued replay from running handleUIShowDialog while no view exists.
        handler.removeCallbacks(showPendingRunnable)
        _binding = null
        onConfirm = null
        onCancel = null
        onBack=null
        super.onDestroyView()
    }

    /**
     * When the edit text loses focus, the keyboard is hidden; gaining focus does nothing.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) = if (!hasFocus) hideKeyboard() else Unit


    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        event.run {
            // Acts on key up only, so one press fires once; true consumes Back and Enter, and
            // every other key falls through to false.
            if(this.action == KeyEvent.ACTION_UP)
            {
                when(keyCode)
                {
                    KeyEvent.KEYCODE_BACK -> {
                        hideDialog(Action.Back)
                        return true
                    }
                    KeyEvent.KEYCODE_ENTER-> {
                        confirm()
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.confirmButton.setOnClickListener(this)
        binding.cancelButton.setOnClickListener(this)
        binding.confirmIcon.setOnClickListener(this)
        binding.cancelIcon.setOnClickListener(this)

    }

    private fun confirm() {
        hideKeyboard()
        // Same exact-length rule as the watcher: Enter with the wrong length only hides the
        // keyboard and keeps the dialog open.
        if (hasInputField && requiredInputLength != 0 && binding.editTextView.getText().length != requiredInputLength) {
            return
        }
        hideDialog(Action.Confirm)
    }



    fun hideDialog(action: Action) {
        hideKeyboard()
        // The state becomes HIDING only when a fade runs; otherwise the dialog is reset to HIDDEN
        // at once, pendingAction is left as it was and no callback fires.
        if (isVisible && !isHidden) {
            dialogState = DialogState.HIDING
            pendingAction = action
            val animator = ObjectAnimator.ofFloat(binding.root, "alpha", 0.0f)
            animator.duration = 300L
            animator.addListener(hideAnimationListener)
            animator.start()
        } else {
            dialogState = DialogState.HIDDEN
            currentKey = null
            _binding?.root?.visibility = View.GONE
        }
    }
}
