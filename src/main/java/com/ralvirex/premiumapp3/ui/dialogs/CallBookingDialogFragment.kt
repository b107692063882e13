/*
 * Shows a call dialog for one booking with up to three dial rows: the driver, the office number
 * from SettingsManager, and the booking's vendor. onCreateView inflates the layout, looks up every
 * required view and assembles the binding. The base class's show path then calls bindData, which
 * picks the visible rows and routes every row and the root to onClick. onClick passes the tapped
 * row's number to callNumber, which opens the dialer and then hides the dialog. A tap on the root
 * only hides it.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.booking.SettingsManager
import app.databinding.IconRowBinding
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.PermissionsController
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.mikepenz.iconics.view.IconicsTextView
import com.zcars.oldham.R

class CallBookingDialogFragment: CustomDialogFragment<IconRowBinding>(), View.OnClickListener {
    /**
     * Only bindData assigns this, and the click listeners are attached only after that assignment,
     * so onClick never reads it uninitialised.
     */
    lateinit var booking: BookingContent

    /**
     * A null result of false makes the base animateShow set the state to HIDDEN and skip the
     * fade-in. Non-BookingContent data throws ClassCastException at the cast.
     */
    override fun bindData(data: Any?): Boolean {
        if (data != null) {
            booking = data as BookingContent

            binding!!.mainHolder.visibility = View.VISIBLE

            when {
                // The driver row needs both conditions; for example, a booking with isCurrent true
                // but an empty driver number stays GONE.
                booking.isCurrent && !booking.driverTelephoneNumber.isNullOrEmpty() -> binding!!.callDriverLayout.visibility = View.VISIBLE
                else -> binding!!.callDriverLayout.visibility = View.GONE
            }

            // Bookings of vendor 71948 get no separate vendor call option
            if ("71948" == booking.vendorId || booking.vendorPhone.isNullOrEmpty()) {
                binding!!.callIgoLayout.visibility = View.GONE
            } else {
                // The vendor row is labelled with vendorName, while its number, vendorPhone, is
                // only read when it is tapped.
                binding!!.callIgoLayout.visibility = View.VISIBLE
                binding!!.callIgoTxt.text = booking.vendorName
            }

            // Icon glyphs are reassigned on every bind from the icon enum's formattedName.
            binding!!.callOfficeIcon.text = RalvirexIcons.Icon.aci_office.formattedName
            binding!!.callDriverIcon.text = RalvirexIcons.Icon.aci_driver.formattedName
            binding!!.callDriverPhoneIcon.text = RalvirexIcons.Icon.aci_phone.formattedName
            binding!!.callOfficePhoneIcon.text = RalvirexIcons.Icon.aci_phone.formattedName

            binding!!.callIgoPhoneIcon.text = RalvirexIcons.Icon.aci_phone.formattedName

            // setOnClickListener replaces any earlier listener, so repeated binds never stack
            // handlers.
            binding!!.callDriverLayout.setOnClickListener(this)
            binding!!.callOfficeLayout.setOnClickListener(this)
            binding!!.callIgoLayout.setOnClickListener(this)
            // Taps on the row layouts go to their own listeners, so only taps elsewhere in the
            // root dismiss the dialog.
            binding!!.root.setOnClickListener(this)

            return true
        }

        return false
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call. A null
     * or empty number skips the dialer but still hides the dialog.
     */
    fun callNumber(number: String?) {
        if (!number.isNullOrEmpty()) {
            try {
                val callIntent = Intent(Intent.ACTION_DIAL)

                // The activity is started from the application context rather than an Activity,
                // which requires FLAG_ACTIVITY_NEW_TASK.
                callIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The number is appended as-is, for example "12345" gives "tel:12345".
                callIntent.data = Uri.parse("tel:$number")

                ApplicationInstance.context.startActivity(callIntent)
            } catch (s: SecurityException) {
                // A SecurityException from starting the dialer leads to a request for the MakeCall
                // permission module.
                PermissionsController.requestModule(PermissionsController.Modules.MakeCall, true)
            } catch (ex: Exception) {
            }
        }
        // Runs after every branch, so the dialog closes whether dialing succeeded, failed or was
        // skipped.
        hide()
    }

    override fun onClick(v: View) {
        // binding is null after onDestroy, so late clicks are ignored.
        if (binding != null) {
            when (v) {
                binding!!.callDriverLayout -> callNumber(booking.driverTelephoneNumber)
                binding!!.callOfficeLayout -> callNumber(SettingsManager.telephone)
                binding!!.callIgoLayout -> callNumber(booking.vendorPhone)
                binding!!.root -> hide()
            }
        }
    }

    /**
     * Builds the binding by hand from the inflated layout instead of using the binding's inflate
     * method.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_call_booking_dialog, container, false)

        // Fails the same way as a generated view binding when the layout lacks a required view
        fun missingView(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val callDriverIcon = view.findViewById<IconicsTextView>(R.id.callDriverIcon) ?: missingView(R.id.callDriverIcon)
        val callDriverLayout = view.findViewById<LinearLayout>(R.id.callDriverLayout) ?: missingView(R.id.callDriverLayout)
        val callDriverPhoneIcon = view.findViewById<IconicsTextView>(R.id.callDriverPhoneIcon) ?: missingView(R.id.callDriverPhoneIcon)
        val callIgoLayout = view.findViewById<LinearLayout>(R.id.callIgoLayout) ?: missingView(R.id.callIgoLayout)
        val callIgoPhoneIcon = view.findViewById<IconicsTextView>(R.id.callIgoPhoneIcon) ?: missingView(R.id.callIgoPhoneIcon)
        val callIgoTxt = view.findViewById<TextView>(R.id.callIgoTxt) ?: missingView(R.id.callIgoTxt)
        val callOfficeIcon = view.findViewById<IconicsTextView>(R.id.callOfficeIcon) ?: missingView(R.id.callOfficeIcon)
        val callOfficeLayout = view.findViewById<LinearLayout>(R.id.callOfficeLayout) ?: missingView(R.id.callOfficeLayout)
        val callOfficePhoneIcon = view.findViewById<IconicsTextView>(R.id.callOfficePhoneIcon) ?: missingView(R.id.callOfficePhoneIcon)
        val callOfficeTxt = view.findViewById<TextView>(R.id.callOfficeTxt) ?: missingView(R.id.callOfficeTxt)
        val content = view.findViewById<LinearLayout>(R.id.content) ?: missingView(R.id.content)
        val mainHolder = view.findViewById<CardView>(R.id.mainHolder) ?: missingView(R.id.mainHolder)
        val titleTextView = view.findViewById<TextView>(R.id.titleTextView) ?: missingView(R.id.titleTextView)

        // Arguments must follow the binding constructor's order. The cast requires the layout's
        // root to be a FrameLayout, or it throws ClassCastException.
        binding = IconRowBinding(view as FrameLayout, callDriverIcon, callDriverLayout, callDriverPhoneIcon,
                callIgoLayout, callIgoPhoneIcon, callIgoTxt, callOfficeIcon, callOfficeLayout, callOfficePhoneIcon,
                callOfficeTxt, content, mainHolder, titleTextView)
        return binding!!.root
    }
}
