/*
 * Shows a travel program's validation questions as rows of inputs, collects the answers, and sends
 * each answer off through ValidateTravelProgramQA before the program is handed to booking.
 * onViewCreated reads the program from the arguments and builds the rows. Dependent questions are
 * created first and held hidden in linkedQuestions, so each top-level row can pull its first
 * dependent in right after itself. Text watchers and the spinner listener write answers into the
 * question objects and call toggleDependentQuestion, which fades dependent rows in or out.
 * Submitting queues one validation task per question, and TimedFlag responses fill in validity
 * until every question has one, then the rows are marked and the flow either shows an error or
 * continues to BookingFragment.
 */
package app.booking.screen

import android.animation.Animator
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo.IME_ACTION_NEXT
import android.view.inputmethod.EditorInfo.IME_ACTION_SEND
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.transition.Slide
import androidx.transition.TransitionSet
import app.animation.EmptyTextWatcher
import androidx.transition.Fade
import app.booking.SettingsManager
import app.databinding.TravelProgramQuestionsScreenBinding
import app.databinding.TravelQuestionExactBinding
import app.databinding.TravelQuestionExactHiddenBinding
import app.databinding.TravelQuestionFreeTypeBinding
import app.databinding.TravelQuestionRegexBinding
import app.databinding.TravelQuestionSelectBinding
import app.events.ActionBarEvent
import app.events.OpenSignal
import app.events.PickupAddressEvent
import app.events.ResetSignal
import app.events.TimedFlag
import app.events.TitledMessage
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.feed.ValidateTravelProgramQA
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent.AnswerMode.Exact
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent.AnswerMode.ExactHidden
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent.AnswerMode.FreeType
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent.AnswerMode.Regex
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent.AnswerMode.Select
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent.ValidationQuestion
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText
import com.google.android.material.card.MaterialCardView
import com.zcars.oldham.R
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as its own click listener for the confirm card and its own editor-action listener for every
 * text field it inflates, so the keyboard Send action and the button both end in submitAnswers.
 */
class TravelProgramQuestionsFragment : BaseFragment<TravelProgramQuestionsScreenBinding>(), View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Read from the "TRAVEL_PROGRAM" argument in onViewCreated; most methods dereference it with
     * !!, so they rely on that argument being present.
     */
    private var travelProgram : GetTravelProgramContent? = null

    private var shakeAnimation: TranslateAnimation? = null

    /**
     * True while fadeQuestion is running; onEditorAction ignores Send during that time, and the
     * animation end or cancel resets it.
     */
    private var isUpdatingAnswer = false

    /**
     * Dependent questions paired with their inflated rows. addQuestionView fills it, and it must
     * be filled before the parent rows are added so each parent can find its dependent.
     */
    private val linkedQuestions = ArrayList<Pair<ValidationQuestion, View>>()
    /**
     * Top-level questions, those whose linkedToQuestionId is -1. The text watchers compare their
     * card's tag with the first entry's id to decide whether that field switches between Next and
     * Send.
     */
    private var unlinkedQuestions: List<ValidationQuestion>? = null

    /**
     * Text field of the last top-level text question; onViewCreated gives it the Send action.
     */
    private var lastEditText: CardViewEditText? = null

    override fun getScreenName() = "TravelProgramQuestionsFragment"

    /**
     * Does nothing when the fragment is not visible. Any exception from popBackStack is caught and
     * dropped, so back presses never propagate an error.
     */
    override fun onBackPressed() {
        if (!isVisible) return

        hideKeyboard()

        try {
            ApplicationInstance.logMessage("popBackStack")
            with(PresentationController.activity.supportFragmentManager) {
                popBackStack()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * On enter, the header texts slide in from the top, the question list fades in and the confirm
     * card slides up, all over 350 ms. whiteCover is a target of both slides. On exit, the same
     * views slide out with an accelerating curve, and the reenter and return transitions reuse
     * these sets.
     */
    override fun setupTransitions() {
        enterTransition = TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).apply {
                duration = 350
                interpolator = DecelerateInterpolator()
                addTarget(R.id.txtTravelProgramQuestionsTitleText)
                addTarget(R.id.txtTravelProgramQuestionsDescriptionText)
                addTarget(R.id.txtTravelProgramQuestionsBudgetText)
                addTarget(R.id.whiteCover)
            })
            addTransition(Fade().apply {
                duration = 350L
                interpolator = DecelerateInterpolator()
                addTarget(R.id.travelProgramQuestions)
            })
            addTransition(Slide(Gravity.BOTTOM).apply {
                duration = 350L
                interpolator = DecelerateInterpolator()
                addTarget(R.id.travelProgramConfirm)
                addTarget(R.id.whiteCover)
            })
        }
        reenterTransition = enterTransition

        exitTransition = TransitionSet().apply {
            addTransition(Slide(Gravity.TOP).apply {
                duration = 350
                interpolator = AccelerateInterpolator()
                addTarget(R.id.txtTravelProgramQuestionsTitleText)
                addTarget(R.id.txtTravelProgramQuestionsDescriptionText)
                addTarget(R.id.txtTravelProgramQuestionsBudgetText)
            })
            addTransition(Slide(Gravity.BOTTOM).apply {
                duration = 350L
                interpolator = AccelerateInterpolator()
                addTarget(R.id.travelProgramQuestions)
            })
            addTransition(Slide(Gravity.BOTTOM).apply {
                duration = 350L
                interpolator = AccelerateInterpolator()
                addTarget(R.id.travelProgramConfirm)

            })
        }
        returnTransition = exitTransition

    }

    /**
     * Inflates a row for an ExactHidden question and returns its text field. The root and the card
     * are both tagged with the question id, because toggleDependentQuestion and the validation
     * handler find rows by that tag. Each edit clears the field error, stores the text as the
     * answer and toggles dependents. For the first top-level question only, the keyboard action is
     * set to Next while a dependent is revealed, and to Send otherwise.
     */
    private fun createExactHiddenField(question: ValidationQuestion): CardViewEditText {
        with(TravelQuestionExactHiddenBinding.inflate(LayoutInflater.from(activity))) {
            root.tag = question.id
            questionTitleExactHidden.text = question.question
            cardExactHidden.tag = question.id
            cardExactHidden.setImeOptions(IME_ACTION_NEXT)

            cardExactHidden.customTextWatcher = object: EmptyTextWatcher() {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    cardExactHidden.error = null
                    question.answer = s.toString()

                    // root.tag was set to question.id above, so the cast to Long holds.
                    if (toggleDependentQuestion(root.tag as Long, question.answer!!)) {
                        if (cardExactHidden.tag == unlinkedQuestions?.firstOrNull()?.id)
                            cardExactHidden.setImeOptions(IME_ACTION_NEXT)
                    } else {
                        if (cardExactHidden.tag == unlinkedQuestions?.firstOrNull()?.id) {
                            val previousLabel = cardExactHidden.editText.imeActionId
                            // Switching to Send is followed by restartInput only when the values
                            // differ, so the keyboard picks up the new action label without
                            // restarting on every keystroke.
                            cardExactHidden.setImeOptions(IME_ACTION_SEND)
                            if (previousLabel != cardExactHidden.editText.imeOptions) {
                                val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.restartInput(cardExactHidden.editText)
                            }
                        }
                    }
                }
            }

            addQuestionView(question, root)
            cardExactHidden.editText.setOnEditorActionListener(this@TravelProgramQuestionsFragment)
            return cardExactHidden
        }
    }

    /**
     * Same row and watcher logic as createExactHiddenField, for Exact questions. Here the editor
     * listener is attached before the row is added to the container.
     */
    private fun createExactField(question: ValidationQuestion): CardViewEditText {
        with(TravelQuestionExactBinding.inflate(LayoutInflater.from(activity))) {
            root.tag = question.id
            cardExact.tag = question.id
            cardExact.setImeOptions(IME_ACTION_NEXT)
            questionTitleExact.text = question.question

            cardExact.customTextWatcher = object: EmptyTextWatcher() {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    cardExact.error = null
                    question.answer = s.toString()
                    if (toggleDependentQuestion(root.tag as Long, question.answer!!)) {
                        if (cardExact.tag == unlinkedQuestions?.firstOrNull()?.id)
                            cardExact.setImeOptions(IME_ACTION_NEXT)
                    } else {
                        if (cardExact.tag == unlinkedQuestions?.firstOrNull()?.id) {
                            val previousLabel = cardExact.editText.imeActionId
                            cardExact.setImeOptions(IME_ACTION_SEND)
                            if (previousLabel != cardExact.editText.imeOptions) {
                                val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.restartInput(cardExact.editText)
                            }
                        }
                    }
                }
            }
            cardExact.editText.setOnEditorActionListener(this@TravelProgramQuestionsFragment)
            addQuestionView(question, root)

            return cardExact
        }
    }


    /**
     * Same row and watcher logic as createExactHiddenField, for FreeType questions.
     */
    private fun createFreeTypeField(question: ValidationQuestion): CardViewEditText {
        with(TravelQuestionFreeTypeBinding.inflate(LayoutInflater.from(activity))) {
            root.tag = question.id
            cardFreeType.tag = question.id
            cardFreeType.setImeOptions(IME_ACTION_NEXT)
            questionTitleFreeType.text = question.question

            cardFreeType.customTextWatcher = object: EmptyTextWatcher() {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    cardFreeType.error = null
                    question.answer = s.toString()
                    if (toggleDependentQuestion(root.tag as Long, question.answer!!)) {
                        if (cardFreeType.tag == unlinkedQuestions?.firstOrNull()?.id)
                            cardFreeType.setImeOptions(IME_ACTION_NEXT)
                    } else {
                        if (cardFreeType.tag == unlinkedQuestions?.firstOrNull()?.id) {
                            val previousLabel = cardFreeType.editText.imeActionId
                            cardFreeType.setImeOptions(IME_ACTION_SEND)
                            if (previousLabel != cardFreeType.editText.imeOptions) {
                                val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.restartInput(cardFreeType.editText)
                            }
                        }
                    }
                }
            }
            cardFreeType.editText.setOnEditorActionListener(this@TravelProgramQuestionsFragment)
            addQuestionView(question, root)
            return cardFreeType
        }
    }

    /**
     * Same row and watcher logic as createExactHiddenField, for Regex questions.
     */
    private fun createRegexField(question: ValidationQuestion): CardViewEditText {
        with(TravelQuestionRegexBinding.inflate(LayoutInflater.from(activity))) {
            root.tag = question.id
            cardRegex.setImeOptions(IME_ACTION_NEXT)
            cardRegex.tag = question.id
            questionTitleRegex.text = question.question

            cardRegex.customTextWatcher = object: EmptyTextWatcher() {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    cardRegex.error = null
                    question.answer = s.toString()
                    if (toggleDependentQuestion(root.tag as Long, question.answer!!)) {
                        if (cardRegex.tag == unlinkedQuestions?.firstOrNull()?.id)
                            cardRegex.setImeOptions(IME_ACTION_NEXT)
                    } else {
                        if (cardRegex.tag == unlinkedQuestions?.firstOrNull()?.id) {
                            val previousLabel = cardRegex.editText.imeActionId
                            cardRegex.setImeOptions(IME_ACTION_SEND)
                            if (previousLabel != cardRegex.editText.imeOptions) {
                                val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.restartInput(cardRegex.editText)
                            }
                        }
                    }
                }
            }
            cardRegex.editText.setOnEditorActionListener(this@TravelProgramQuestionsFragment)
            addQuestionView(question, root)
            return cardRegex
        }
    }

    /**
     * Builds a spinner row from question.answers. The answer is preset to the first option so an
     * untouched spinner still submits a value, which requires at least one option to exist. Each
     * selection stores the chosen string and toggles dependents. This field never takes part in
     * the Next/Send switching.
     */
    private fun createSelectField(question: ValidationQuestion) {
        with(TravelQuestionSelectBinding.inflate(LayoutInflater.from(activity))) {
            root.tag = question.id
            questionTitleSelect.text = question.question
            val adapter = ArrayAdapter<String>(requireContext(), R.layout.state_item_layout, question.answers)
            select.adapter = adapter
            question.answer = adapter.getItem(0)
            select.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    question.answer = parent.selectedItem as String?
                    toggleDependentQuestion(root.tag as Long, question.answer!!)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
            addQuestionView(question, root)
        }
    }

    /**
     * A linkedToQuestionId of -1 marks a top-level question, which is added to the container at
     * once, followed by the first stored dependent that points at it, hidden. Other questions are
     * only stored and hidden. For example, if B links to A with id 5, B is created first and
     * stored; when A is added, the container receives A and then B with visibility GONE.
     */
    private fun addQuestionView(question: ValidationQuestion, view: View) {
        if (question.linkedToQuestionId == -1L) {
            binding!!.questions.addView(view)
            val linkedQuestion = linkedQuestions.firstOrNull { it.first.linkedToQuestionId == question.id }
            linkedQuestion?.let { it ->
                it.second.visibility = View.GONE
                binding!!.questions.addView(it.second)
            }
        } else {
            linkedQuestions.add(Pair(question, view))
            view.visibility = View.GONE
        }
    }

    /**
     * Pads the root by the top system window inset so content stays below the status bar.
     * onViewCreated also calls it directly with null.
     */
    @Subscribe
    fun handleEventInset(t: ResetSignal?) {
        if (binding != null && PresentationController.windowInsets != null) {
            binding!!.root.setPadding(0, PresentationController.windowInsets!!.systemWindowInsetTop, 0, 0)
        }
    }

    /**
     * Treated as a failed validation: progress is set to PROGRESS_WAITING_DISMISS and a titled
     * error asking the user to check and retry is created.
     */
    @Subscribe
    fun handleValidateTravelProgramQAError(w: OpenSignal?) {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        TitledMessage(R.string.error_qa_travel_programs_message, R.string.error_check_and_try_again)
    }

    /**
     * Each response carries a question id in timestamp and that question's validity in forced.
     * Responses are merged one at a time, and the method returns early while any question still
     * has valid == null, as submitAnswers reset them all.
     */
    @Subscribe
    fun handleValidateTravelProgramQAResponse(travelProgramQaResponse: TimedFlag) {
        val questions = travelProgram!!.validationQuestions

        questions.forEach { vq: ValidationQuestion -> if (vq.id == travelProgramQaResponse.timestamp) vq.valid = travelProgramQaResponse.forced}

        // Keep waiting until every question has received a response
        if (questions.isNotEmpty() && questions.any {
            it.valid == null
        }) {
            return
        }

        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

        // check on UI by iterating through the questions and lining their statuses with the
        // layout items (see the view's tag where `question` item's id is stored)
        var isAllValid = true
        // Rows are matched to questions by the id stored in each container child's tag. Hidden
        // dependent rows are children too, so they are marked as well.
        questions.forEach { question ->
            val foundQuestionView = binding!!.questions.children.firstOrNull { child ->
                (child.tag as Long) == question.id
            }
            foundQuestionView?.let { questionView ->
                val message =  if (question.valid!!) null else ""
                val colorId = if (question.valid!!) R.color.white else R.color.red
                if (!question.valid!!) {
                    // Only spinner rows, which have a cardSelect card, shake and turn their stroke
                    // red; text rows are marked through their error.
                    questionView.findViewById<MaterialCardView>(R.id.cardSelect)?.startAnimation(shakeAnimation)
                    isAllValid = false
                }

                questionView.findViewById<MaterialCardView>(R.id.cardSelect)?.setStrokeColor(ContextCompat.getColor(requireContext(), colorId))
                questionView.findViewById<CardViewEditText>(R.id.cardExactHidden)?.error = message
                questionView.findViewById<CardViewEditText>(R.id.cardExact)?.error = message
                questionView.findViewById<CardViewEditText>(R.id.cardFreeType)?.error = message
                questionView.findViewById<CardViewEditText>(R.id.cardRegex)?.error = message
            }
        }
        // A single invalid answer shows the invalid-answers message and keeps the user here.
        // Otherwise the keyboard is hidden, the program is stored as the booking selection and the
        // back stack pops to BookingFragment.
        if (!isAllValid) {
            TitledMessage(R.string.invalid_answers_title, R.string.invalid_answers_message)
        } else {
            hideKeyboard()
            // if everything is ok, continue with booking
            BookingController.selectedTravelProgram = travelProgram
            PickupAddressEvent()
            PresentationController.popBackStack("BookingFragment")
        }
    }

    /**
     * Only the confirm card leads to submission; clicks after the binding is gone are ignored.
     */
    override fun onClick(v: View?) {
        if (binding != null && v == binding!!.travelProgramConfirm) {
            submitAnswers()
        }
    }

    /**
     * A program with no questions skips validation and goes straight to the same continue path
     * used after a successful validation. Otherwise progress is shown, earlier validate tasks are
     * cancelled, and every question, hidden dependents included, is reset to valid = null and sent
     * with its current answer, which may be null.
     */
    private fun submitAnswers() {
        val answeredQuestions = travelProgram!!.validationQuestions
        if (answeredQuestions.isEmpty()) {
            hideKeyboard()
            BookingController.selectedTravelProgram = travelProgram
            PickupAddressEvent()
            PresentationController.popBackStack("BookingFragment")
        } else {
            // send each answer for validation
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
            BookingController.cancelValidateTasks()
            answeredQuestions.forEach { answeredQuestion ->
                answeredQuestion.valid = null
                BookingController.validateTasks.add(ValidateTravelProgramQA.perform(travelProgram!!.travelProgramId, answeredQuestion.id, answeredQuestion.answer))
            }
        }
    }

    /**
     * Checks the dependents of the given parent id in order, comparing the answer with each one's
     * linkedToAnswer without regard to case. On the first match it fades in any hidden row with
     * that dependent's id and returns true. On a mismatch whose row is visible it fades the row
     * out and returns false. Otherwise it moves to the next dependent and finally returns false.
     * For example, answer "yes" against linkedToAnswer "YES" matches, so the dependent appears.
     */
    private fun toggleDependentQuestion(linkedQuestionId: Long, answer: String): Boolean {
        linkedQuestions.forEach {
            if (it.first.linkedToQuestionId == linkedQuestionId ) {
                if (answer.equals(it.first.linkedToAnswer, true)) {
                    for (i in 0 until binding!!.questions.childCount) {
                        val child = binding!!.questions.getChildAt(i)
                        if ((child.tag as Long) == it.first.id && child.visibility != View.VISIBLE) {
                            isUpdatingAnswer = true
                            fadeQuestion(child, true)
                        }
                    }
                    return true
                } else {
                    for (i in 0 until binding!!.questions.childCount) {
                        val child = binding!!.questions.getChildAt(i)
                        if ((child.tag as Long) == it.first.id && child.visibility == View.VISIBLE) {
                            isUpdatingAnswer = true
                            fadeQuestion(child, false)
                            return false
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Fades the whole question container, not just the row, to transparent over 1000 ms. It then
     * changes the row's visibility, focuses a row being shown, and fades the container back in
     * over 1000 ms.
     */
    private fun fadeQuestion(view: View, visible: Boolean) {
        binding!!.questions.animate().alpha(0f).setDuration(1000).setInterpolator(AccelerateInterpolator()).setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // The visibility change happens while the container is fully transparent, so the
                // layout jump is not seen.
                view.visibility = if (visible) View.VISIBLE else View.GONE
                if (visible) view.requestFocus()
                // The binding is checked because the view may be destroyed during the one-second
                // fade. The listener is cleared before the fade-in so this callback does not run
                // again.
                if (binding != null) {
                    binding!!.questions.animate().alpha(1f).setDuration(1000).setListener(null).start()
                }
                isUpdatingAnswer = false
            }

            override fun onAnimationCancel(animation: Animator?) {
                isUpdatingAnswer = false
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        }).start()
    }

    /**
     * Keeps the inflated binding in the base class field that every other method reads.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
        binding = TravelProgramQuestionsScreenBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Send triggers submitAnswers unless a dependent row is still fading. It is reported as
     * handled either way, so the keyboard does not act on it. Other actions return false and keep
     * the default handling, such as Next moving focus.
     */
    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return when (actionId) {
            IME_ACTION_SEND -> {
                if (!isUpdatingAnswer) {
                    submitAnswers()
                }
                true
            }
            else -> false
        }
    }

    /**
     * Every text row inflated here registers this fragment for editor actions, and the last fields
     * get Send so the keyboard can submit.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleEventInset(null)

        // shake animation for invalid answers
        shakeAnimation = TranslateAnimation(
                Animation.ABSOLUTE,  // fromXType
                -6f,                 // fromXValue
                Animation.ABSOLUTE,  // toXType
                6f,                 // toXValue
                Animation.ABSOLUTE,  // fromYType
                0f,                 // fromYValue
                Animation.ABSOLUTE,  // toYType
                0f) // toYValue

        // The card moves between -6 and +6 pixels horizontally, and CycleInterpolator(3) gives
        // three back-and-forth swings within 500 ms.
        shakeAnimation!!.run {
            duration = 500L
            interpolator = CycleInterpolator(3f)
        }

        // The key must match the one used in showTravelProgramQuestions.
        travelProgram = argsOrEmpty.getSerializable("TRAVEL_PROGRAM") as GetTravelProgramContent?
        val validationQuestions = travelProgram!!.validationQuestions
        // Without questions the title is just the program name; otherwise the name is formatted
        // into the questions_title string.
        if (validationQuestions.isEmpty())
            binding!!.txtTravelProgramQuestionsTitleText.text = travelProgram!!.name
        else
            binding!!.txtTravelProgramQuestionsTitleText.text = getString(R.string.questions_title, travelProgram!!.name)
        binding!!.txtTravelProgramQuestionsDescriptionText.text = travelProgram!!.description

        // The budget line is hidden when there is no budget. Otherwise the formatted amount is
        // made bold, on the assumption that displayString ends with it. For example, with a
        // 5-character amount and a 20-character string, the bold span covers positions 15 to 20.
        val travelProgramBudget = travelProgram!!.getBudget()
        if (travelProgramBudget == null) {
            binding!!.txtTravelProgramQuestionsBudgetText.visibility = View.GONE
        } else {
            val balance = travelProgramBudget.formattedAmount
            val budget = getString(travelProgramBudget.displayString, balance)
            val span = SpannableString(budget)
            span.setSpan(StyleSpan(Typeface.BOLD), budget.length - balance.length, budget.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding!!.txtTravelProgramQuestionsBudgetText.visibility = View.VISIBLE
            binding!!.txtTravelProgramQuestionsBudgetText.text = span
        }

        // This local list shadows the linkedQuestions field. It only drives creation order; the
        // field is filled inside addQuestionView.
        val linkedQuestions: List<ValidationQuestion> = validationQuestions
                .filter { it.linkedToQuestionId != -1L }
        unlinkedQuestions = validationQuestions
                .filter { it.linkedToQuestionId == -1L }

        var editText: CardViewEditText? = null

        // Dependents are created before top-level questions so addQuestionView can attach each one
        // under its parent. editText ends up holding the most recently created dependent text
        // field.
        linkedQuestions.forEach { valQuestion ->
            when (valQuestion.answerMode) {
                ExactHidden -> editText = createExactHiddenField(valQuestion)
                Exact -> editText = createExactField(valQuestion)
                FreeType -> editText = createFreeTypeField(valQuestion)
                Regex -> editText = createRegexField(valQuestion)
                Select -> createSelectField(valQuestion)
                null -> {}
            }
        }

        // Top-level rows are added in order, and lastEditText ends as the last text field among
        // them.
        unlinkedQuestions?.forEach { question ->
            when (question.answerMode) {
                ExactHidden -> {
                    lastEditText = createExactHiddenField(question)
                }
                Exact -> {
                    lastEditText = createExactField(question)
                }
                FreeType -> {
                    lastEditText = createFreeTypeField(question)
                }
                Regex -> {
                    lastEditText = createRegexField(question)
                }
                Select -> {
                    createSelectField(question)
                }
                null -> {}
            }
        }

        // When some dependent hangs off the last top-level question, the dependent text field held
        // in editText gets Send.
        unlinkedQuestions?.lastOrNull()?.let { lastQuestion ->
            linkedQuestions.forEach { linkedQuestion ->
                if (linkedQuestion.linkedToQuestionId == lastQuestion.id && editText != null) {
                    editText?.setImeOptions(IME_ACTION_SEND)
                }
            }
        }

        // The last top-level text field always gets Send, so the final visible input can submit.
        lastEditText?.setImeOptions(IME_ACTION_SEND)

        // The confirm card takes the shared colour state list and is forced selected and enabled
        // before it is wired to onClick.
        binding!!.travelProgramConfirm.setCardBackgroundColor(SettingsManager.colourStateList)
        binding!!.travelProgramConfirm.isSelected = true
        binding!!.travelProgramConfirm.isEnabled = true
        binding!!.travelProgramConfirm.setOnClickListener(this)

        EVENT_SET_ACTION_BAR_TITLE(
            false,
            EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK
        )
        ActionBarEvent(false)
    }

    /**
     * showTravelProgramQuestions opens this fragment with the program serialized under
     * "TRAVEL_PROGRAM", the key onViewCreated reads.
     */
    companion object {
        const val defaultIndex = 0
        fun showTravelProgramQuestions(travelProgram: GetTravelProgramContent?) {
            PresentationController.showFragment(TravelProgramQuestionsFragment(), "TravelProgramQuestionsFragment", Bundle().apply {
                putSerializable("TRAVEL_PROGRAM", travelProgram)
            })
        }
    }
}
