/*
 * Shows a loyalty rewards screen as a list: position 0 is a header, the following rows are loyalty
 * transactions, and a progress or retry footer can follow them. The header is a threshold view or
 * a success view, picked by whether thresholdPoints and currentPoints are equal. The caller sets
 * the public flags and values and then calls the adapter's notify methods itself, because changing
 * those vars notifies nothing. addTransactions appends each loaded page behind the placeholder
 * header entry. The fade-gradient bitmaps are built once and reused on every header bind, and the
 * gift animation runs once each time animationPending is set.
 */
package app.booking.adapters

import common.extensions.formatDate
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.Typeface
import androidx.core.graphics.drawable.DrawableCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.feeddata.GetLoyaltyCardTransactionsFromDateResult
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.DateUtility
import com.ralvirex.premiumapp3.utils.Utility
import com.zcars.oldham.R

import app.databinding.RewardsProgressItemBinding
import app.databinding.RewardsRetryItemBinding
import app.databinding.RewardsSuccessHeaderBinding
import app.databinding.RewardsThresholdHeaderBinding
import app.databinding.RewardsTransactionsItemBinding

import app.animation.TypefaceSpan
import app.booking.SettingsManager

import java.util.Objects

/**
 * rewardFragment is the listener for header and retry rows, which reach it through their fragment
 * getters.
 */
class RewardsAdapter(val rewardFragment: ItemActionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Either showProgress or showRetry adds one footer row after the last transaction, and
     * progress wins when both are set.
     */
    var showProgress = false
    var showRetry = false
    /**
     * When true, the threshold header shows balance and threshold as currency. When false, it
     * shows them as points text.
     */
    var showCardValues = false
    /**
     * Spendable balance is formatted as currency in both header kinds.
     */
    var spendableBalance = 0.0
    var balance = 0.0
    /**
     * thresholdPoints and currentPoints are compared with exact double equality to choose the
     * header, so values that differ only by rounding still give the threshold header.
     */
    var thresholdPoints = 0.0
    var currentPoints = 0.0
    /**
     * startGiftAnimation clears this flag on the next header bind, so setting it to true plays the
     * animation one more time.
     */
    var animationPending = false

    /**
     * These three bitmaps are created once in init and shared by both header kinds, so a bind
     * never decodes them again.
     */
    val starsBitmap: Bitmap
    val giftBitmap: Bitmap
    val lineBitmap: Bitmap
    /**
     * Holds the ids of transaction rows that have already played their entry animation. Nothing
     * here removes entries, so a row animates only the first time its id is bound.
     */
    val animatedItemIds = HashSet<Long>()
    /**
     * Index 0 is always the header placeholder, so a transaction's list index equals its adapter
     * position.
     */
    val transactions = ArrayList<GetLoyaltyCardTransactionsFromDateResult.Transactions>()

    /**
     * Each bitmap is drawn from a drawable with the application context and then faded with the
     * gradient for its graphic kind.
     */
    init {
        starsBitmap = ImageController.applyFadeGradient(ImageController.drawableToBitmap(
            ApplicationInstance.context, R.drawable.ic_gift_stars), ImageController.RewardGraphic.STARS)
        giftBitmap = ImageController.applyFadeGradient(ImageController.drawableToBitmap(
            ApplicationInstance.context, R.drawable.ic_gift), ImageController.RewardGraphic.GIFT)
        lineBitmap = ImageController.applyFadeGradient(ImageController.drawableToBitmap(
            ApplicationInstance.context, R.drawable.ic_rewards_line), ImageController.RewardGraphic.LINE)

        // Position 0 is the header, so a placeholder entry keeps list positions aligned
        transactions.add(GetLoyaltyCardTransactionsFromDateResult.Transactions())
    }

    /**
     * New rows are inserted at the old size. For example, with only the placeholder present (size
     * 1), adding 10 items notifies an insert of 10 at position 1, which pushes any footer down to
     * position 11.
     */
    fun addTransactions(transactions: List<GetLoyaltyCardTransactionsFromDateResult.Transactions>) {
        val sizeBeforeInsert = this.transactions.size
        this.transactions.addAll(transactions)
        notifyItemRangeInserted(sizeBeforeInsert, transactions.size)
    }

    /**
     * Cycles through three loyalty colours, starting with index 1. Index 1 gives colour3, 2 gives
     * colour2, 3 gives colour1 and 4 gives colour3 again. Index 0 gives -1 under Kotlin's
     * remainder and falls to colour1.
     */
    private fun getColourForIndex(index: Int) : Int {
        return when((index - 1) % 3) {
            0 -> SettingsManager.loyaltyColour3
            1 -> SettingsManager.loyaltyColour2
            else -> SettingsManager.loyaltyColour1
        }
    }

    /**
     * Does nothing unless a play is pending. The flag is cleared first, so later rebinds of the
     * same header don't restart the animation. The stars image fades in linearly after 250 ms over
     * 750 ms, while the Lottie layers are recoloured and played.
     */
    private fun startGiftAnimation(adapter: RewardsAdapter, animation: LottieAnimationView, giftStars: ImageView) {
        if(adapter.animationPending) {
            adapter.animationPending = false
            giftStars.alpha = 0f

            ObjectAnimator.ofFloat(giftStars, View.ALPHA, 0f, 1f).apply {
                interpolator = LinearInterpolator()
                startDelay = 250
                duration = 750
                start()
            }

            // The animation layers are addressed by name, Star 1 to 23 and Circle 1 to 17, and
            // each number gets its colour from the three-colour cycle. Layers outside these ranges
            // keep their own colours.
            for (index in 1..23) {
                animation.addValueCallback(KeyPath("Star $index", "Polystar 1", "Fill 1"), LottieProperty.COLOR, ColourCallback(adapter.getColourForIndex(index)))
            }
            for (index in 1..17) {
                animation.addValueCallback(KeyPath("Circle $index", "Ellipse 1", "Fill 1"), LottieProperty.COLOR, ColourCallback(adapter.getColourForIndex(index)))
            }

            animation.playAnimation()
            animation.visibility = View.VISIBLE

            // The listener is attached after playback starts, and the view is made visible just
            // before.
            animation.addAnimatorListener(LottieHideListener(animation))
        }
    }

    /**
     * Objects.hash wraps the single argument in an array, so the id is derived from the
     * transaction's own hashCode. Transactions that hash alike share an id.
     */
    override fun getItemId(position: Int): Long {
        return Objects.hash(transactions[position]).toLong()
    }

    /**
     * For example, 11 list entries with showRetry set give 12 rows, and the footer sits at
     * position 11.
     */
    override fun getItemCount() = if(showProgress || showRetry) transactions.size + 1 else transactions.size

    /**
     * Header is type 0 (threshold) or 4 (success) and a footer row sits at position
     * transactions.size. If both flags are set, progress (2) wins over retry (3); every other row
     * is a transaction (1).
     */
    override fun getItemViewType(position: Int) = when {
        // Unequal points give the threshold header (0), and equal points give the success header
        // (4).
        position == 0 -> if(thresholdPoints != currentPoints) 0 else 4
        position == transactions.size && showProgress -> 2
        position == transactions.size && showRetry -> 3
        else -> 1
    }

    /**
     * Type 3 and any type not listed fall through to the retry holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when(viewType) {
        0 -> {
            // Each header kind has its own view type, so a change between success and threshold
            // creates a holder of the matching class.
            ThresholdHeaderViewHolder(RewardsThresholdHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
        4 -> SuccessHeaderViewHolder(RewardsSuccessHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        1 -> TransactionViewHolder(RewardsTransactionsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        2 -> ProgressViewHolder(RewardsProgressItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        else -> RetryViewHolder(RewardsRetryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * Binding dispatches on the holder's class rather than on the view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SuccessHeaderViewHolder -> {
                holder.binding.apply {
                    rewardsSuccessGiftStars.setImageBitmap(starsBitmap)
                    rewardsSuccessGiftImage.setImageBitmap(giftBitmap)
                    rewardsSuccessLine.setImageBitmap(lineBitmap)
                    rewardsSuccessBalanceValue.text = Utility.formatCurrency(SettingsManager.defaultCurrency, spendableBalance)
                    rewardsSuccessDateIcon.text = RalvirexIcons.Icon.aci_date.formattedName
                    rewardsSuccessAmountIcon.text = RalvirexIcons.Icon.aci_cash.formattedName
                    rewardsSuccessBalanceIcon.text = RalvirexIcons.Icon.aci_wallet.formattedName

                    rewardsSuccessDateIcon.setTextColor(SettingsManager.loyaltyColour2)
                    rewardsSuccessAmountIcon.setTextColor(SettingsManager.loyaltyColour2)
                    rewardsSuccessBalanceIcon.setTextColor(SettingsManager.loyaltyColour2)

                    // The find-out-how action gets the holder, through which the listener can
                    // reach rewardFragment.
                    rewardsSuccessFindOutHow.setOnClickListener(ReloadClickListener(holder))
                    // The animation plays from whichever header kind binds while the flag is set.
                    startGiftAnimation(this@RewardsAdapter, rewardsSuccessAnimation, rewardsSuccessGiftStars)
                }
            }
            is ThresholdHeaderViewHolder -> {
                holder.binding.apply {
                    // Corner radii come in x/y pairs per corner, starting top-left and going
                    // clockwise. The values at indices 4 and 5 round only the bottom-right corner
                    // of the spendable card.
                    val gradientDrawable = ImageController.createRoundedGradient(0f)
                    val cornerRadius = ApplicationInstance.context.resources.getDimensionPixelSize(R.dimen.rewards_card_outer_radius)
                        .toFloat()
                    gradientDrawable.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, cornerRadius, cornerRadius, 0f, 0f)

                    rewardsThresholdGiftStars.setImageBitmap(starsBitmap)
                    rewardsThresholdGiftImage.setImageBitmap(giftBitmap)
                    rewardsThresholdLine.setImageBitmap(lineBitmap)
                    // The line gets its own gradient with no rounding, not the card's drawable.
                    rewardsThresholdLine.background = ImageController.createRoundedGradient(0.0f)
                    rewardsThresholdSpendableCard.background = gradientDrawable

                    rewardsThresholdDateIcon.text = RalvirexIcons.Icon.aci_date.formattedName
                    rewardsThresholdBalanceIcon.text = RalvirexIcons.Icon.aci_wallet.formattedName
                    rewardsThresholdAmountIcon.text = RalvirexIcons.Icon.aci_cash.formattedName

                    rewardsThresholdDateIcon.setTextColor(SettingsManager.loyaltyColour2)
                    rewardsThresholdAmountIcon.setTextColor(SettingsManager.loyaltyColour2)
                    rewardsThresholdBalanceIcon.setTextColor(SettingsManager.loyaltyColour2)
                    rewardsThresholdFindOutHow.setOnClickListener(SecondaryClickListener(holder))

                    // When isContrastRatioBelow reports white on loyaltyColour2 as too low, the
                    // spendable title and value switch to the dark text colour.
                    val textOnBackgroundIsDark = Utility.isContrastRatioBelow(ContextCompat.getColor(ApplicationInstance.context, R.color.white), SettingsManager.loyaltyColour2)
                    if (textOnBackgroundIsDark) {
                        rewardsThresholdSpendableTitle.setTextColor(ContextCompat.getColor(ApplicationInstance.context, R.color.darkText))
                        rewardsThresholdSpendableValue.setTextColor(ContextCompat.getColor(ApplicationInstance.context, R.color.darkText))
                    } else {
                        rewardsThresholdSpendableTitle.setTextColor(ContextCompat.getColor(ApplicationInstance.context, R.color.white))
                        rewardsThresholdSpendableValue.setTextColor(ContextCompat.getColor(ApplicationInstance.context, R.color.white))
                    }

                    rewardsThresholdSpendableValue.text = Utility.formatCurrency(SettingsManager.defaultCurrency, spendableBalance)
                    if (showCardValues) {
                        rewardsThresholdBalanceValue.text = Utility.formatCurrency(SettingsManager.defaultCurrency, balance)
                        rewardsThresholdValue.text = Utility.formatCurrency(SettingsManager.defaultCurrency, thresholdPoints)
                    } else {
                        val formattedPointsDecimalFormat = Utility.getDecimalFormat()

                        val formattedBalance = formattedPointsDecimalFormat.format(balance)
                        // The singular resource is used only when balance is exactly 1.0. Every
                        // other value, including 0, uses the plural.
                        val fullBalance =
                            ApplicationInstance.context.getString(
                                if(balance == 1.0) R.string.reward_any_pt else R.string.reward_any_pts,
                                formattedBalance
                            )
                        val spannable = SpannableString(fullBalance)
                        // The smaller light style starts one character after the formatted number
                        // and runs to the end, so the number is expected at the start with one
                        // separator after it. For a 3-character number in a 7-character string,
                        // the spans cover indices 4 to 7. If the number fills the whole string, no
                        // span is applied.
                        if(formattedBalance.length < fullBalance.length) {
                            val lightTypeFace = ResourcesCompat.getFont(ApplicationInstance.context, R.font.ralvirex_light)
                            val typeFace = Typeface.create(lightTypeFace, Typeface.NORMAL)
                            spannable.setSpan(TypefaceSpan(typeFace), formattedBalance.length + 1, fullBalance.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            spannable.setSpan(RelativeSizeSpan(0.5f), formattedBalance.length + 1, fullBalance.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }

                        rewardsThresholdBalanceValue.text = spannable
                        // reward_one_pt takes no number argument, while other thresholds are
                        // formatted with the same decimal format as the balance.
                        rewardsThresholdValue.text = if(thresholdPoints == 1.0) {
                            ApplicationInstance.context.getString(R.string.reward_one_pt)
                        } else {
                            ApplicationInstance.context.getString(R.string.reward_any_pts, formattedPointsDecimalFormat.format(thresholdPoints))
                        }
                    }

                    startGiftAnimation(this@RewardsAdapter, rewardsThresholdAnimation, rewardsThresholdGiftStars)
                }
            }
            is TransactionViewHolder -> {
                holder.binding.apply {
                    // Position is at least 1 here, so the placeholder at index 0 is never read as
                    // a transaction.
                    val transaction = transactions[position]

                    rewardsTransactionsDate.text = formatDate(DateUtility.parseCalendar(transaction.serverTime))
                    // A null amount is shown as zero.
                    rewardsTransactionsAmount.text = Utility.formatCurrency(SettingsManager.defaultCurrency, transaction.amount ?: 0.0)
                    rewardsTransactionsBalance.text = Utility.formatCurrency(SettingsManager.defaultCurrency, transaction.balance!!)

                    // Only the first bind of each id runs the fall-down animation, so scrolling
                    // back to a row doesn't replay it.
                    val itemId = getItemId(position)
                    if (!animatedItemIds.contains(itemId)) {
                        animatedItemIds.add(itemId)
                        holder.itemView.startAnimation(
                            AnimationUtils.loadAnimation(
                                ApplicationInstance.context,
                                R.anim.item_animation_fall_down
                            )
                        )
                    }
                }
            }
            is ProgressViewHolder -> {
                // The progress footer restarts its indicator and replays the fall-down animation
                // on every bind.
                holder.binding.progress.start()
                holder.itemView.startAnimation(
                    AnimationUtils.loadAnimation(
                        ApplicationInstance.context,
                        R.anim.item_animation_fall_down
                    )
                )
            }
            is RetryViewHolder -> {
                holder.binding.rewardsRetryItemButton.apply {
                    // The retry icon is wrapped and tinted with loyaltyColour2, then placed above
                    // the button text.
                    val drawable = ContextCompat.getDrawable(context, R.drawable.ic_retry_arrows)
                    val wrappedDrawable = DrawableCompat.wrap(drawable!!)
                    wrappedDrawable.setTint(SettingsManager.loyaltyColour2)
                    setCompoundDrawablesWithIntrinsicBounds(null, wrappedDrawable, null, null)

                    setTextColor(SettingsManager.loyaltyColour2)
                    // The click listener gets both the button and the holder.
                    setOnClickListener(ButtonClickListener(this, holder))
                }
                // The retry footer plays the scale-fade animation on every bind.
                holder.itemView.startAnimation(
                    AnimationUtils.loadAnimation(
                        ApplicationInstance.context,
                        R.anim.item_animation_scale_fade_in
                    )
                )
            }
        }
    }

    /**
     * These holders are inner classes so their getters can return the adapter's rewardFragment.
     */
    inner class SuccessHeaderViewHolder(val binding: RewardsSuccessHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        val fragment: ItemActionListener get() = rewardFragment
    }

    inner class ThresholdHeaderViewHolder(val binding: RewardsThresholdHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        val fragment: ItemActionListener get() = rewardFragment
    }

    inner class TransactionViewHolder(val binding: RewardsTransactionsItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Not inner, because this holder uses nothing from the adapter.
     */
    class ProgressViewHolder(val binding: RewardsProgressItemBinding) : RecyclerView.ViewHolder(binding.root)

    inner class RetryViewHolder(val binding: RewardsRetryItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val fragment: ItemActionListener get() = rewardFragment
    }
}
