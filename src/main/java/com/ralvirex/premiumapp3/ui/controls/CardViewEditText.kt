/*
 * Wraps an EditText in a MaterialCardView whose stroke colour follows focus and error state,
 * configured from XML for hint, input type, IME action and maximum length. The constructor
 * inflates the card, builds the binding, registers this view as the focus listener and records the
 * default, accent and error colours. onFocusChange and the error setter later switch between those
 * colours. A non-null error paints text and stroke red and shakes the card, and isError reads that
 * state back from the text colour. Password types get an eye toggle that flips the field between
 * masked and plain, and the text is saved by this view rather than by the inner field.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.View.OnFocusChangeListener
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView.OnEditorActionListener
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.animation.EmptyTextWatcher
import app.booking.SettingsManager
import app.databinding.CardViewEditTextBinding
import app.events.EmailChangedEvent
import app.ui.controls.CardViewTextWatcher
import com.google.android.material.card.MaterialCardView
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome
import com.mikepenz.iconics.view.IconicsTextView
import com.zcars.oldham.R

class CardViewEditText : FrameLayout, OnFocusChangeListener {
    lateinit var binding: CardViewEditTextBinding
    val textWatcher: EmptyTextWatcher = CardViewTextWatcher(this)
    var customTextWatcher: EmptyTextWatcher? = null
    /**
     * Captured from the inner field's colour list at inflation, before any error colouring, and
     * restored when the error is cleared.
     */
    var defaultTextColor = 0
    private var accentColor = 0
    private var errorColor = 0
    lateinit var shakeAnimation: TranslateAnimation

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        isSaveEnabled = true
        // Inflated without attaching and then added explicitly, so the card is this FrameLayout's
        // child; a missing editText or passwordVisibility id fails at once with a
        // NullPointerException naming the resource.
        LayoutInflater.from(context).inflate(R.layout.card_view_edit_text, this, false).also {
            addView(it)
            val card = it as MaterialCardView
            val editText = it.findViewById<EditText>(R.id.editText)
                ?: throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(R.id.editText))
            val passwordVisibility = it.findViewById<IconicsTextView>(R.id.passwordVisibility)
                ?: throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(R.id.passwordVisibility))
            binding = CardViewEditTextBinding(card, card, editText, passwordVisibility)
            binding.editText.onFocusChangeListener = this
            // The inner field's own state saving is off because this view stores the text itself
            // under the TEXT key, so instances sharing the inner id don't restore each other's
            // text.
            binding.editText.isSaveEnabled = false
            binding.editText.addTextChangedListener(textWatcher)
            val colorStates = binding.editText.textColors
            defaultTextColor = colorStates.defaultColor
            binding.passwordVisibility.text = FontAwesome.Icon.faw_eye.formattedName
            // Stroke colour for a focused field without an error.
            accentColor = SettingsManager.secondaryColour
            errorColor = ContextCompat.getColor(context, R.color.red)

            // Short horizontal shake played when an error is set
            shakeAnimation = TranslateAnimation(
                Animation.ABSOLUTE, -6f,
                Animation.ABSOLUTE, 6f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f
            )
            // The cycle interpolator makes the sideways movement oscillate three times within the
            // 500 ms duration.
            shakeAnimation.duration = 500
            shakeAnimation.interpolator = CycleInterpolator(3f)

            if (attrs != null) {
                val attributes = context.obtainStyledAttributes(attrs, R.styleable.CardViewEditText)
                attributes.apply {
                    setHint(getString(R.styleable.CardViewEditText_hint))

                    // -1 marks the attribute as absent, leaving the inner field's input type as
                    // inflated and the eye toggle unconfigured.
                    val inputType = getInt(R.styleable.CardViewEditText_inputType, -1)

                    if (inputType > -1) {
                        setInputType(inputType)
                    }

                    // Without the attribute the keyboard action defaults to Next.
                    setImeOptions(getInt(R.styleable.CardViewEditText_imeOptions, EditorInfo.IME_ACTION_NEXT))

                    // 0 when absent, which setMaxLength treats as no limit.
                    setMaxLength(getInt(R.styleable.CardViewEditText_maxLength, 0))
                }
                attributes.recycle()
            }
        }
    }

    private fun setHint(hint: String?) {
        binding.editText.hint = hint
    }

    private fun setInputType(inputType: Int) {
        binding.editText.apply {
            // setInputType can switch password variations to a monospace typeface, so the current
            // typeface is kept and reapplied.
            val face = typeface
            setInputType(inputType)
            setTypeface(face)
            // The password variations are compared by class and variation, so the eye toggle
            // appears for the password variation of either class.
            when {
                ((inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)) == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD))
                  || ((inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)) == (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)) -> {
                    // Masked with class and variation, text password is 0x01 | 0x80 = 0x81, so
                    // 0x81 plus flags outside the masks shows the eye, while plain text 0x01 hides
                    // it.
                    binding.passwordVisibility.isVisible = true
                    binding.passwordVisibility.setOnClickListener(object : OnClickListener {
                        override fun onClick(view: View) {
                            this@CardViewEditText.binding.editText.apply {
                                val passwordVisibility = this@CardViewEditText.binding.passwordVisibility
                                // Typeface and selection are captured before the type changes and
                                // restored after, so toggling keeps the font and the caret or
                                // selected range.
                                val face = typeface
                                val start = selectionStart
                                val end = selectionEnd
                                val currentType = this.inputType
                                // The class is tested with a bitwise and; text (1) and number (2)
                                // share no bits, so a number type such as 0x12 fails the text test
                                // and reaches the number branch.
                                when {
                                    (
                                            currentType and InputType.TYPE_CLASS_TEXT
                                                    == InputType.TYPE_CLASS_TEXT
                                            ) -> {
                                        // Exact equality with 0x81: a masked field becomes plain
                                        // 0x01 and shows the slashed eye, and any other text type
                                        // becomes 0x81 again.
                                        if (this.inputType == InputType.TYPE_CLASS_TEXT
                                                    or InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                                            passwordVisibility.text = FontAwesome.Icon.faw_eye_slash.formattedName
                                            setInputType(InputType.TYPE_CLASS_TEXT)
                                        } else {
                                            passwordVisibility.text = FontAwesome.Icon.faw_eye.formattedName
                                            setInputType(InputType.TYPE_CLASS_TEXT
                                                    or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                                        }
                                    }
                                    (
                                            currentType and InputType.TYPE_CLASS_NUMBER
                                                    == InputType.TYPE_CLASS_NUMBER
                                            ) -> {
                                        // Same toggle for numbers: 0x12 becomes plain 0x02,
                                        // anything else becomes 0x12.
                                        if (this.inputType == InputType.TYPE_CLASS_NUMBER
                                                    or InputType.TYPE_NUMBER_VARIATION_PASSWORD) {
                                            passwordVisibility.text = FontAwesome.Icon.faw_eye_slash.formattedName
                                            setInputType(InputType.TYPE_CLASS_NUMBER)
                                        } else {
                                            passwordVisibility.text = FontAwesome.Icon.faw_eye.formattedName
                                            setInputType(InputType.TYPE_CLASS_NUMBER
                                                    or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                                        }
                                    }
                                }
                                this@CardViewEditText.binding.editText.setTypeface(face)
                                this@CardViewEditText.binding.editText.setSelection(start, end)
                            }
                        }
                    })
                } else -> {
                    // A non-password type hides the eye and drops its listener, undoing an earlier
                    // password setup.
                    binding.passwordVisibility.isVisible = false
                    binding.passwordVisibility.setOnClickListener(null)
                }
            }
        }
    }

    private fun setMaxLength(maxLength: Int) {
        // A positive value installs a single LengthFilter, e.g. 20 caps input at 20 characters;
        // zero or negative gives an empty array. Either way the field's previous filters are
        // replaced.
        binding.editText.filters = arrayOf<InputFilter>().let {
            if (maxLength > 0) {
                arrayOf<InputFilter>(LengthFilter(maxLength))
            } else {
                it
            }
        }
    }

    /**
     * Error state is read from the text colour, which the error setter switches to errorColor.
     */
    fun isError(): Boolean {
        return (binding.editText.currentTextColor == errorColor)
    }

    val editText: EditText
        get() = binding.editText

    val length: Int
        get() = binding.editText.length()

    var text: String
        get() = binding.editText.text.toString()
        set(value) {
            binding.editText.setText(value)
        }

    /**
     * Focused gets the accent stroke, unfocused a transparent one, unless the field is in error,
     * which keeps red either way.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            binding.root.strokeColor = if (isError()) errorColor else accentColor
        } else {
            binding.root.strokeColor = if (isError()) errorColor else Color.TRANSPARENT
        }
    }

    // Rebinding view with manually (un)saved text
    override fun onRestoreInstanceState(state: Parcelable) {
        // Expects the Bundle written by onSaveInstanceState; the cast and the !! fail on any other
        // state. Assigning text goes through setText, so the attached text watchers run.
        state.let {
            it as Bundle

            it.getString("TEXT")!!.also {
                text = it
            }

            // The superclass gets back the state it produced, stored under SUPER, not the wrapping
            // Bundle.
            super.onRestoreInstanceState(it.getParcelable("SUPER"))
        }
    }

    // Manually saving text
    override fun onSaveInstanceState(): Parcelable? {
        Bundle().apply {
            putString("TEXT", text)
            putParcelable("SUPER", super.onSaveInstanceState())
            return this
        }
    }

    fun setCustomEditorAction(listener: OnEditorActionListener) {
        binding.editText.setOnEditorActionListener(listener)
    }

    // Sets error if not null and reverts to defaults if it is
    var error: String?
        get() = binding.editText.error?.toString()
        set(error) {
        // Null and empty both clear the popup, but the colouring below tests only for null: an
        // empty string clears the popup yet still paints red and shakes the card, while null
        // restores the defaults.
        if (error.isNullOrEmpty()) {
            binding.editText.error = null
        } else {
            binding.editText.error = error
        }

        if (error != null) {
            binding.root.strokeColor = errorColor
            binding.root.startAnimation(shakeAnimation)
            binding.editText.apply {
                setTextColor(errorColor)

            }
        } else {
            EmailChangedEvent(true)
            // Once cleared, the stroke returns to the colour onFocusChange would pick and the text
            // to the colour recorded at inflation.
            binding.root.strokeColor = if (binding.editText.isFocused) accentColor else Color.TRANSPARENT
            binding.editText.setTextColor(defaultTextColor)
        }
    }


    fun setImeOptions(imeOptions: Int) {
        binding.editText.setImeOptions(imeOptions)
    }

    /**
     * A later setInputType keeps this typeface, since it reapplies the typeface current before the
     * change.
     */
    fun setTypeface(typeface: Typeface?) {
        binding.editText.setTypeface(typeface)
    }
}
