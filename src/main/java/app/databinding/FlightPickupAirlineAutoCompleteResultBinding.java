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

public final class FlightPickupAirlineAutoCompleteResultBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView txtAirlineName;

    public FlightPickupAirlineAutoCompleteResultBinding(@NonNull final LinearLayout rootView, @NonNull final TextView txtAirlineName) {
        this.root = rootView;
        this.txtAirlineName = txtAirlineName;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FlightPickupAirlineAutoCompleteResultBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.flight_pickup_airline_auto_complete_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FlightPickupAirlineAutoCompleteResultBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.txtAirlineName};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new FlightPickupAirlineAutoCompleteResultBinding((LinearLayout) rootView, (TextView) views[0]);
    }
}
