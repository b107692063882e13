/*
 * Extends SmartTabLayout to fill each tab's title from the attached pager's adapter, dim every tab
 * except the current one, and swap titles for skeleton placeholders while loading. setViewPager
 * stores the pager that updateTabTitles reads, so it has to be called first; until then the titles
 * come out null.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import app.shared.main.ui.controls.VehicleTabTouchListener
import com.zcars.oldham.R
import com.ogaclejapan.smarttablayout.SmartTabLayout

class VehicleTabLayout
constructor(context: Context, attrs: AttributeSet?) : SmartTabLayout(context, attrs, 0) {
    // The tab strip is the layout's only child, a LinearLayout.
    private val vehicleTabStrip = getChildAt(0) as LinearLayout
    private var pager: ViewPager? = null

    init {
        setOnTouchListener(VehicleTabTouchListener(this))
    }

    fun updateTabTitles() {
        vehicleTabStrip.children.forEachIndexed { index, view ->
            view.findViewById<TextView?>(R.id.vehicleTabTitle)?.also {
                it.text = pager?.adapter?.getPageTitle(index)
                // The alpha is applied through post, so it runs later on the UI thread; the
                // current tab gets 1.0 and the others 0.3.
                it.post { it.alpha = if (index == pager?.currentItem) 1.0f else 0.3f }
            }
        }
    }

    fun setLoading(loading: Boolean) {
        // Titles become INVISIBLE rather than GONE, so they keep their space while the placeholder
        // shows in the same tab.
        vehicleTabStrip.children.forEach {
            it.findViewById<TextView?>(R.id.vehicleTabTitle)?.also { tabTitle ->
                tabTitle.isInvisible = loading
            }
            it.findViewById<SkeletonLoadingView?>(R.id.vehicleTabLoading)?.also { tabLoading ->
                tabLoading.isVisible = loading
            }
        }
    }

    override fun setViewPager(viewPager: ViewPager?) {
        super.setViewPager(viewPager)

        pager = viewPager
    }
}
