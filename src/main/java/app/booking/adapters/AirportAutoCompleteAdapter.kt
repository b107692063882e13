package app.booking.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import app.databinding.FlightPickupAirlineAutoCompleteResultBinding
import app.databinding.FlightDetailsBinding
import app.booking.SettingsManager
import com.ralvirex.premiumapp3.feeddata.FlightAirline
import com.ralvirex.premiumapp3.feeddata.FlightDetails
import com.zcars.oldham.R

/**
 * Throws on a null context. The -1 resource is never used, because getView inflates its own
 * layouts.
 */
class AirportAutoCompleteAdapter(context: Context?) : ArrayAdapter<Any?>(context!!, -1) {
    private val inflater: LayoutInflater

    private var filter: Filter? = null
    var flightDetails: List<FlightDetails>? = null
    var airlines: List<FlightAirline>? = null

    override fun getFilter(): Filter {
        // Built on first use, then the same filter is reused.
        if (filter == null) {
            filter = AirportFilter()
        }
        return filter!!
    }

    /**
     * Airlines report type 1; everything else reports 2 and is handled as FlightDetails.
     */
    override fun getItemViewType(position: Int) = if (getItem(position) is FlightAirline) 1 else 2

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        when (val item = getItem(position)) {
            is FlightAirline -> {
                val binding: FlightPickupAirlineAutoCompleteResultBinding = if (convertView != null && convertView.id == R.layout.flight_pickup_airline_auto_complete_result) {
                    FlightPickupAirlineAutoCompleteResultBinding.bind(convertView)
                } else {
                    val view = inflater.inflate(R.layout.flight_pickup_airline_auto_complete_result, parent, false)
                    FlightPickupAirlineAutoCompleteResultBinding.bind(view)
                }

                binding.txtAirlineName.text = item.name
                return binding.root
            }
            else -> {
                // Any item that is not an airline must be FlightDetails, or this cast throws.
                item as FlightDetails
                val binding: FlightDetailsBinding = if (convertView != null && convertView.id == R.layout.flight_pickup_autocomplete_result) {
                    FlightDetailsBinding.bind(convertView)
                } else {
                    val view = inflater.inflate(R.layout.flight_pickup_autocomplete_result, parent, false)
                    FlightDetailsBinding.bind(view)
                }

                binding.txtAirline.text = item.flightAirline.name
                binding.txtFlightNum.setTextColor(SettingsManager.secondaryColour)
                binding.txtFlightNum.text = item.flightCodeAndNumber
                binding.txtDepartureAirport.text = item.getDepartureAirportCode()
                binding.txtDepartureTime.text = item.getDepartureTime()
                binding.txtArrivalAirport.text = item.getArrivalAirportCode()
                binding.txtArrivalTime.text = item.getArrivalTime()
                return binding.root
            }
        }
    }

    inner class AirportFilter : Filter() {
        /**
         * Per the Filter contract this runs off the main thread; publishResults runs on the main
         * thread.
         */
        override fun performFiltering(filterText: CharSequence?): FilterResults {
            val allResults = ArrayList<Any>()
            var filter: CharSequence = ""
            // A null query is treated as empty, so it still matches every airline.
            if (filterText != null) filter = filterText

            // Flights are searched only from 2 characters. The match is a case-sensitive substring
            // of the IATA or ICAO code and number, so "12" matches "BA123".
            if (flightDetails != null && filter.length >= 2) {
                val flightDetailResults = ArrayList<FlightDetails>()
                for (flightDetails in flightDetails!!) {
                    if (flightDetails.flightIATACodeAndNumber.contains(filter) ||
                        flightDetails.flightICAOCodeAndNumber.contains(filter)
                    ) flightDetailResults.add(flightDetails)
                }
                // Flights go first, so they always come before airlines in the list.
                allResults.addAll(flightDetailResults)
            }

            if (airlines != null) {
                val airlineResults = ArrayList<FlightAirline>()
                for (airline in airlines!!) {
                    // Airlines match by a case-insensitive name prefix, and an empty query matches
                    // all.
                    if (airline.name.startsWith(filter, true))
                        airlineResults.add(airline)
                }
                allResults.addAll(airlineResults)
            }

            val results = FilterResults()
            results.values = allResults
            results.count = allResults.size

            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // The old items are cleared in both cases; an empty result invalidates the list rather
            // than showing nothing stale.
            clear()
            if (results.count == 0) {
                notifyDataSetInvalidated()
            } else {
                addAll(results.values as List<Any?>)
                notifyDataSetChanged()
            }
        }
    }

    init {
        inflater = LayoutInflater.from(context)
    }
}
