package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zcars.oldham.R;

/**
 * Binding for a flight row with seven required views under a LinearLayout root. All seven must
 * exist for bind() to succeed.
 */
public final class FlightDetailsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView airlineText;

    @NonNull
    public final TextView arrivalAirport;

    @NonNull
    public final TextView arrivalTime;

    @NonNull
    public final TextView departureAirport;

    @NonNull
    public final TextView departureTime;

    @NonNull
    public final TextView flightNumber;

    @NonNull
    public final View underline;

    public FlightDetailsBinding(@NonNull final LinearLayout rootView, @NonNull final TextView airlineText,
            @NonNull final TextView arrivalAirport, @NonNull final TextView arrivalTime,
            @NonNull final TextView departureAirport, @NonNull final TextView departureTime,
            @NonNull final TextView flightNumber, @NonNull final View underline) {
        this.root = rootView;
        this.airlineText = airlineText;
        this.arrivalAirport = arrivalAirport;
        this.arrivalTime = arrivalTime;
        this.departureAirport = departureAirport;
        this.departureTime = departureTime;
        this.flightNumber = flightNumber;
        this.underline = underline;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    /**
     * No view here is optional. A layout lacking any of these ids makes bind() throw
     * NullPointerException instead of returning a partial binding, and rootView must be a
     * LinearLayout for the final cast.
     */
    @NonNull
    public static FlightDetailsBinding bind(@NonNull final View rootView) {
        // id tracks the last looked-up view so the error names the missing one
        int id = R.id.txtAirline;
        final TextView airlineText = (TextView) rootView.findViewById(R.id.txtAirline);
        if (airlineText != null) {
            id = R.id.txtArrivalAirport;
            final TextView arrivalAirport = (TextView) rootView.findViewById(R.id.txtArrivalAirport);
            if (arrivalAirport != null) {
                id = R.id.txtArrivalTime;
                final TextView arrivalTime = (TextView) rootView.findViewById(R.id.txtArrivalTime);
                if (arrivalTime != null) {
                    id = R.id.txtDepartureAirport;
                    final TextView departureAirport = (TextView) rootView.findViewById(R.id.txtDepartureAirport);
                    if (departureAirport != null) {
                        id = R.id.txtDepartureTime;
                        final TextView departureTime = (TextView) rootView.findViewById(R.id.txtDepartureTime);
                        if (departureTime != null) {
                            id = R.id.txtFlightNum;
                            final TextView flightNumber = (TextView) rootView.findViewById(R.id.txtFlightNum);
                            if (flightNumber != null) {
                                id = R.id.vUnderline;
                                // underline is fetched as a plain View, so any view type with id
                                // vUnderline is accepted. The TextView lookups above throw
                                // ClassCastException if their view is not a TextView.
                                final View underline = rootView.findViewById(R.id.vUnderline);
                                if (underline != null) {
                                    return new FlightDetailsBinding((LinearLayout) rootView, airlineText, arrivalAirport,
                                            arrivalTime, departureAirport, departureTime, flightNumber, underline);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and id then holds that view's id. For example,
        // if the first five views were found, the message names txtFlightNum.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
