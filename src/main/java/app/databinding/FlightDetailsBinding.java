package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zcars.oldham.R;

public final class FlightDetailsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView txtAirline;

    @NonNull
    public final TextView txtArrivalAirport;

    @NonNull
    public final TextView txtArrivalTime;

    @NonNull
    public final TextView txtDepartureAirport;

    @NonNull
    public final TextView txtDepartureTime;

    @NonNull
    public final TextView txtFlightNum;

    @NonNull
    public final View vUnderline;

    public FlightDetailsBinding(@NonNull final LinearLayout rootView, @NonNull final TextView txtAirline, @NonNull final TextView txtArrivalAirport, @NonNull final TextView txtArrivalTime, @NonNull final TextView txtDepartureAirport, @NonNull final TextView txtDepartureTime, @NonNull final TextView txtFlightNum, @NonNull final View vUnderline) {
        this.root = rootView;
        this.txtAirline = txtAirline;
        this.txtArrivalAirport = txtArrivalAirport;
        this.txtArrivalTime = txtArrivalTime;
        this.txtDepartureAirport = txtDepartureAirport;
        this.txtDepartureTime = txtDepartureTime;
        this.txtFlightNum = txtFlightNum;
        this.vUnderline = vUnderline;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FlightDetailsBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.flight_pickup_autocomplete_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FlightDetailsBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.txtAirline, R.id.txtArrivalAirport, R.id.txtArrivalTime, R.id.txtDepartureAirport, R.id.txtDepartureTime, R.id.txtFlightNum, R.id.vUnderline};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new FlightDetailsBinding((LinearLayout) rootView, (TextView) views[0], (TextView) views[1], (TextView) views[2], (TextView) views[3], (TextView) views[4], (TextView) views[5], (View) views[6]);
    }
}
