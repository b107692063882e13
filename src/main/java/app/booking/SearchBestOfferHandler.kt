/*
 * Turns SearchBestOfferPapp results into promotion feedback for the booking screen. It registers
 * itself with the event bus on first use and ignores results that are not promotions. An invalid
 * or failed promotion clears the booking's promo code and picks a user message. Every handled case
 * ends by constructing a LabelToggle with that message and a validity flag.
 */
package app.booking

import android.os.AsyncTask
import app.animation.EventBus
import app.events.LabelToggle
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.feed.SearchBestOfferPapp
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.utils.Tasks
import com.zcars.oldham.R
import org.greenrobot.eventbus.Subscribe

object SearchBestOfferHandler {
    var pendingMessage: String? = null
    var searchBestOfferTask: AsyncTask<Void, Void, Tasks.Result<SearchBestOfferPapp>>? = null

    init {
        // Runs when the object is first accessed, so no event reaches the handler before that.
        EventBus.register(this)
    }

    @Subscribe
    fun handleSearchBestOfferPapp(searchBestOfferPapp: SearchBestOfferPapp) {
        if (searchBestOfferPapp.isPromotion) {
            val context = ApplicationInstance.context
            // ordinal 0 checks the returned failure; ordinals 1 and 2 drop the promotion
            when (searchBestOfferPapp.state.ordinal) {
                0 -> {
                    val failureReason = searchBestOfferPapp.payload.content.failureReason
                    // A null or blank failure reason counts as valid; the message then stays null
                    // and no promo code is cleared.
                    val valid = failureReason.isNullOrBlank()
                    var message: String? = null
                    if (!valid) {
                        BookingController.setPromoCode(null)
                        // A failure code of 118, for example, selects the invalid-area message,
                        // while a null or unlisted code falls back to the generic unable message.
                        message = when(searchBestOfferPapp.payload.content.failureCode?.toInt()) {
                            70 -> context.getString(R.string.booking_screen_promotions_invalid_message)
                            115 -> context.getString(R.string.booking_screen_promotions_invalid_ended)
                            116 -> context.getString(R.string.booking_screen_promotions_invalid_datetime)
                            117 -> context.getString(R.string.booking_screen_promotions_invalid_used)
                            118 -> context.getString(R.string.booking_screen_promotions_invalid_area)
                            119 -> context.getString(R.string.booking_screen_promotions_invalid_accounts)
                            120 -> context.getString(R.string.booking_screen_promotions_invalid_igo)
                            else -> context.getString(R.string.booking_screen_promotions_unable_message)
                        }
                    }
                    // Constructed for both valid and invalid results, so the label reflects every
                    // outcome of ordinal 0.
                    LabelToggle(message, valid)
                }
                1, 2 -> {
                    BookingController.setPromoCode(null)
                    LabelToggle(context.getString(R.string.booking_screen_promotions_unable_message), false)
                }
            }
        }
    }
}
