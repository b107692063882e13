package app.core.main.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.data.TranslatedSettings
import com.zcars.oldham.R
import kotlin.math.abs

/**
 * The booking sheet's vehicle pager: one page per vehicle specification, in list order. Pages
 * show the vehicle image, the ETA, the quote and, instead of the quote, a notice when none
 * applies. A tap on a page is passed to onClick with the page's view.
 */
class CarAdapter(
    private val specifications: List<TranslatedSettings.VehicleSpecifications>,
    private val onClick: (View) -> Unit
) : PagerAdapter() {

    class ViewHolder(val view: View) {
        val carImage: ImageView = view.findViewById(R.id.carImage)
        val carImageLoader: View = view.findViewById(R.id.carImageLoader)
        val etaText: TextView = view.findViewById(R.id.etaText)
        val quoteText: TextView = view.findViewById(R.id.quoteText)
        val quoteTextLoader: View = view.findViewById(R.id.quoteTextLoader)
        val originalQuoteText: TextView = view.findViewById(R.id.originalQuoteText)
        val originalQuoteTextLoader: View = view.findViewById(R.id.originalQuoteTextLoader)
        val quoteFailedText: TextView = view.findViewById(R.id.quoteFailedText)
        val qualityIssueText: TextView = view.findViewById(R.id.qualityIssueText)
        val priceTypeText: TextView = view.findViewById(R.id.priceTypeText)
        val cardGradientBorder: View = view.findViewById(R.id.cardGradientBorder)
    }

    /** Holders of the pages that exist now, by position. */
    val viewHolders = HashMap<Int, ViewHolder>()
    val cachedQuotes = HashMap<Int, String>()
    /** Positions whose page shows a quote. */
    val quoteShown = HashMap<Int, Boolean>()

    override fun getCount() = specifications.size

    override fun getPageTitle(position: Int): CharSequence? = specifications[position].name

    override fun isViewFromObject(view: View, any: Any) = view === any

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(R.layout.car_item, container, false)
        val holder = ViewHolder(view)
        ImageController.getVehicleMarkerIcon(specifications[position].position)?.let {
            holder.carImage.setImageBitmap(it)
            holder.carImage.visibility = View.VISIBLE
            holder.carImageLoader.visibility = View.INVISIBLE
        }
        view.setOnClickListener { onClick(it) }
        viewHolders[position] = holder
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
        viewHolders.remove(position)
        quoteShown.remove(position)
    }

    fun getViewHolder(position: Int): ViewHolder? = viewHolders[position]

    fun setViewEta(position: Int, eta: String) {
        viewHolders[position]?.etaText?.apply {
            text = eta
            visibility = View.VISIBLE
        }
    }

    fun clearViewEta(position: Int) {
        viewHolders[position]?.etaText?.visibility = View.GONE
    }

    /**
     * Shows a notice in place of the quote: title, and subtitle when given. With noQuote the quote
     * and its loaders are hidden, as no price applies.
     */
    fun setViewTitle(position: Int, title: String, subtitle: String?, noQuote: Boolean) {
        val holder = viewHolders[position] ?: return
        holder.quoteFailedText.text = title
        holder.quoteFailedText.visibility = View.VISIBLE
        holder.qualityIssueText.text = subtitle
        holder.qualityIssueText.visibility = if (subtitle == null) View.GONE else View.VISIBLE
        if (noQuote) {
            quoteShown.remove(position)
            holder.quoteText.visibility = View.INVISIBLE
            holder.quoteTextLoader.visibility = View.INVISIBLE
            holder.originalQuoteText.visibility = View.GONE
            holder.originalQuoteTextLoader.visibility = View.GONE
            holder.priceTypeText.visibility = View.GONE
        }
    }

    /** Removes the notice; a page without a quote shows its loader again. */
    fun clearViewQualityIssue(position: Int, hasPromoCode: Boolean) {
        val holder = viewHolders[position] ?: return
        holder.quoteFailedText.visibility = View.GONE
        holder.qualityIssueText.visibility = View.GONE
        if (quoteShown[position] != true) {
            holder.quoteText.visibility = View.INVISIBLE
            holder.quoteTextLoader.visibility = View.VISIBLE
            // A promo code changes the price, so its original price gets a loader too.
            holder.originalQuoteTextLoader.visibility = if (hasPromoCode) View.VISIBLE else View.GONE
        }
    }

    /** Pages shrink and fade as they move away from the centre. */
    class Helper : ViewPager.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            val distance = abs(position).coerceAtMost(1f)
            page.scaleX = 1f - distance * 0.15f
            page.scaleY = 1f - distance * 0.15f
            page.alpha = 1f - distance * 0.5f
        }
    }
}
