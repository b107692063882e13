/*
 * Holds a travel program's account, approval flags, dates, remaining budgets and validation
 * questions as parsed by Gson. Each RemainingBudget carries an allowance type whose numbers match
 * the companion constants. The public getBudget() looks up one budget per known type through the
 * private getBudget(type) and returns the one with the smallest amount. Equality and hashing are
 * written by hand on the outer class and on both nested classes, and all three are Serializable.
 */
package com.ralvirex.premiumapp3.feeddata

import com.zcars.oldham.R

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Objects

class GetTravelProgramContent : Serializable {
    @SerializedName("AccountId")
    var accountId: Long = 0

    @SerializedName("Id")
    var id: Long = 0

    @SerializedName("RequireApproval")
    var requireApproval: Boolean = false

    @SerializedName("RequireApprovalIfLimitSurpassed")
    var requireApprovalIfLimitSurpassed: Boolean = false

    @SerializedName("TravelProgramId")
    var travelProgramId: Long = 0

    @SerializedName("Description")
    var description: String? = null

    @SerializedName("Name")
    var name: String? = null

    /**
     * Nullable, unlike validationQuestions; every budget lookup uses a safe call and yields null
     * or false when this is missing.
     */
    @SerializedName("RemainingBudgets")
    var remainingBudgets: ArrayList<RemainingBudget>? = null

    @SerializedName("AccountName")
    var accountName: String = ""

    @SerializedName("CabExchangeIdentifier")
    var cabExchangeIdentifier: String = ""

    /**
     * Starts empty rather than null, so hasValidationQuestions can call isEmpty without a null
     * check.
     */
    @SerializedName("ValidationQuestions")
    var validationQuestions: ArrayList<ValidationQuestion> = ArrayList()

    @SerializedName("StartDate")
    var startDate: String = ""

    @SerializedName("EndDate")
    var endDate: String = ""


    /**
     * One allowance of the program; type uses the same numbers as the companion constants, 1 for
     * total through 6 for journey.
     */
    class RemainingBudget : Serializable {
        @SerializedName("AllowanceType")
        var type: Int = 0

        @SerializedName("Amount")
        var amount: Float? = null

        @SerializedName("AmountFormatted")
        var amountFormatted: String = ""

        @SerializedName("Rides")
        var rides: Int = 0

        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o == null || RemainingBudget::class.java !== o.javaClass) return false
            val that = o as RemainingBudget
            // amount is compared null-safely: two null amounts count as equal, and a null with a
            // non-null does not.
            return type == that.type &&
                    rides == that.rides &&
                    (amount != null && amount == that.amount || amount == null && that.amount == null) &&
                    amountFormatted == that.amountFormatted
        }

        /**
         * Hashes exactly the four fields that equals compares, so equal budgets hash alike.
         */
        override fun hashCode(): Int {
            return Objects.hash(type, amount, amountFormatted, rides)
        }

        /**
         * Returns a string resource id, not text; types 1 to 5 pick total through daily, and any
         * other value, including 6 or the default 0, falls to the journey label.
         */
        val displayString: Int
            get() = when (type) {
                1 -> R.string.remaining_balance_total
                2 -> R.string.remaining_balance_yearly
                3 -> R.string.remaining_balance_monthly
                4 -> R.string.remaining_balance_weekly
                5 -> R.string.remaining_balance_daily
                else -> R.string.remaining_balance_journey
            }

        /**
         * Passes through the server's amountFormatted text unchanged; nothing is formatted here.
         */
        val formattedAmount: String
            get() = amountFormatted
    }


    /**
     * Returns the budget with the lowest remaining amount among those that have an amount.
     */
    fun getBudget(): RemainingBudget? {
        // Builds candidates in a fixed order (journey, daily, weekly, monthly, yearly, total) and
        // drops any type that is absent or has no amount.
        val allBudgets = listOf(
            journeyBudget,
            dailyBudget,
            weeklyBudget,
            monthlyBudget,
            yearlyBudget,
            totalBudget
        ).filter { it != null && it.amount != null }
        var budget = allBudgets.iterator()
        // min only records whether any candidate exists; with none, minBudget stays null and null
        // is returned.
        var min = budget.hasNext()
        var minBudget = if (min) budget.next() else null
        if (min) {
            var minValue = minBudget?.amount ?: 0f
            while (budget.hasNext()) {
                val v = budget.next()
                val c = v?.amount ?: 0f
                // The strict comparison keeps the earlier candidate on ties: with journey 10,
                // daily 5 and monthly 5, daily wins because monthly's 5 is not smaller.
                if (minValue > c) {
                    minBudget = v
                    minValue = c
                }
            }
        }
        return minBudget
    }


    private val dailyBudget: RemainingBudget?
        get() = getBudget(DAILY_BUDGET)

    private val journeyBudget: RemainingBudget?
        get() = getBudget(JOURNEY_BUDGET)

    private val monthlyBudget: RemainingBudget?
        get() = getBudget(MONTHLY_BUDGET)

    private val totalBudget: RemainingBudget?
        get() = getBudget(TOTAL_BUDGET)

    private val weeklyBudget: RemainingBudget?
        get() = getBudget(WEEKLY_BUDGET)

    private val yearlyBudget: RemainingBudget?
        get() = getBudget(YEARLY_BUDGET)

    /**
     * Returns the first budget of that type, so a later entry with the same type is never seen by
     * getBudget().
     */
    private fun getBudget(type: Int): RemainingBudget? {
        return remainingBudgets?.firstOrNull { it.type == type }
    }

    fun hasBalance(): Boolean {
        // True when any budget has an amount, whatever its type, including types outside 1 to 6
        // that getBudget() skips.
        return remainingBudgets?.any { it.amount != null } == true
    }

    fun hasValidationQuestions(): Boolean {
        return !validationQuestions.isEmpty()
    }


    /**
     * Compares all thirteen serialized fields; the lists are compared element by element, in
     * order, using the nested equals methods.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || GetTravelProgramContent::class.java !== o.javaClass) return false
        val that = o as GetTravelProgramContent
        return accountId == that.accountId && id == that.id &&
                requireApproval == that.requireApproval &&
                requireApprovalIfLimitSurpassed == that.requireApprovalIfLimitSurpassed &&
                travelProgramId == that.travelProgramId && accountName == that.accountName &&
                cabExchangeIdentifier == that.cabExchangeIdentifier &&
                description == that.description && name == that.name &&
                remainingBudgets == that.remainingBudgets &&
                validationQuestions == that.validationQuestions && startDate == that.startDate &&
                endDate == that.endDate
    }

    /**
     * Hashes the same thirteen fields that equals compares.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            accountId,
            accountName,
            cabExchangeIdentifier,
            description,
            id,
            name,
            requireApproval,
            requireApprovalIfLimitSurpassed,
            travelProgramId,
            remainingBudgets,
            validationQuestions,
            startDate,
            endDate
        )
    }

    /**
     * A question can point to another through linkedToQuestionId and linkedToAnswer; those two
     * fields are left out of equals and hashCode.
     */
    class ValidationQuestion : Serializable {
        @SerializedName("Id")
        var id: Long = 0

        @SerializedName("ValidationField")
        var ValidationField: Long = 0

        @SerializedName("Answer")
        var answer: String? = null

        @SerializedName("AnswerMode")
        var answerMode: AnswerMode? = null

        @SerializedName("Question")
        var question: String? = null

        @SerializedName("Answers")
        var answers: ArrayList<String> = ArrayList()

        @SerializedName("LinkedToAnswer")
        var linkedToAnswer: String? = null

        /**
         * Stays -1 when the JSON omits the field, distinct from the 0 default used by id.
         */
        @SerializedName("LinkedToQuestionId")
        var linkedToQuestionId: Long = -1

        /**
         * Has no SerializedName, so Gson uses the field name valid; this nullable flag does take
         * part in equals and hashCode.
         */
        var valid: Boolean? = null

        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o == null || ValidationQuestion::class.java !== o.javaClass) return false
            val that = o as ValidationQuestion
            return id == that.id && ValidationField == that.ValidationField &&
                    answer == that.answer &&
                    answerMode == that.answerMode && question == that.question &&
                    answers == that.answers && valid == that.valid
        }

        override fun hashCode(): Int {
            return Objects.hash(answer, answerMode, id, question, answers, ValidationField, valid)
        }
    }

    /**
     * Gson maps the listed strings to constants, so an AnswerMode of "3" reads as Select, and an
     * unlisted value gives null.
     */
    enum class AnswerMode {
        @SerializedName("1")
        FreeType,
        @SerializedName("2")
        Exact,
        @SerializedName("3")
        Select,
        @SerializedName("4")
        ExactHidden,
        @SerializedName("5")
        Regex
    }

    /**
     * These are the RemainingBudget.type codes that getBudget() looks up and that displayString
     * maps to labels.
     */
    companion object {
        const val TOTAL_BUDGET = 1
        const val YEARLY_BUDGET = 2
        const val MONTHLY_BUDGET = 3
        const val WEEKLY_BUDGET = 4
        const val DAILY_BUDGET = 5
        const val JOURNEY_BUDGET = 6
    }

}
