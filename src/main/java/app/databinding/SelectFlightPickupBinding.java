package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;
import com.zcars.oldham.R;

public final class SelectFlightPickupBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final MaterialCardView addFlightCard;

    @NonNull
    public final TextView confirmFlightTxt;

    @NonNull
    public final RelativeLayout date;

    @NonNull
    public final IconicsTextView dateArrow;

    @NonNull
    public final TextView dateTitle;

    @NonNull
    public final TextView dateValue;

    @NonNull
    public final RelativeLayout flight;

    @NonNull
    public final IconicsTextView flightArrow;

    @NonNull
    public final TextView flightTitle;

    @NonNull
    public final TextView orTime;

    @NonNull
    public final MaterialCardView orTimePickup;

    @NonNull
    public final MaterialCardView selectFlightConfirm;

    @NonNull
    public final AutoCompleteTextView txtFlightNumber;

    @NonNull
    public final FlightDetailsBinding txtFlightResult;

    @NonNull
    public final TextView txtSelectFlightTitleText;

    public SelectFlightPickupBinding(@NonNull final RelativeLayout rootView, @NonNull final MaterialCardView addFlightCard, @NonNull final TextView confirmFlightTxt, @NonNull final RelativeLayout date, @NonNull final IconicsTextView dateArrow, @NonNull final TextView dateTitle, @NonNull final TextView dateValue, @NonNull final RelativeLayout flight, @NonNull final IconicsTextView flightArrow, @NonNull final TextView flightTitle, @NonNull final TextView orTime, @NonNull final MaterialCardView orTimePickup, @NonNull final MaterialCardView selectFlightConfirm, @NonNull final AutoCompleteTextView txtFlightNumber, @NonNull final FlightDetailsBinding txtFlightResult, @NonNull final TextView txtSelectFlightTitleText) {
        this.root = rootView;
        this.addFlightCard = addFlightCard;
        this.confirmFlightTxt = confirmFlightTxt;
        this.date = date;
        this.dateArrow = dateArrow;
        this.dateTitle = dateTitle;
        this.dateValue = dateValue;
        this.flight = flight;
        this.flightArrow = flightArrow;
        this.flightTitle = flightTitle;
        this.orTime = orTime;
        this.orTimePickup = orTimePickup;
        this.selectFlightConfirm = selectFlightConfirm;
        this.txtFlightNumber = txtFlightNumber;
        this.txtFlightResult = txtFlightResult;
        this.txtSelectFlightTitleText = txtSelectFlightTitleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static SelectFlightPickupBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.select_flight_pickup_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectFlightPickupBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.addFlightCard, R.id.confirmFlightTxt, R.id.date, R.id.dateArrow, R.id.dateTitle, R.id.dateValue, R.id.flight, R.id.flightArrow, R.id.flightTitle, R.id.orTime, R.id.orTimePickup, R.id.selectFlightConfirm, R.id.txtFlightNumber, R.id.txtFlightResult, R.id.txtSelectFlightTitleText};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new SelectFlightPickupBinding((RelativeLayout) rootView, (MaterialCardView) views[0], (TextView) views[1], (RelativeLayout) views[2], (IconicsTextView) views[3], (TextView) views[4], (TextView) views[5], (RelativeLayout) views[6], (IconicsTextView) views[7], (TextView) views[8], (TextView) views[9], (MaterialCardView) views[10], (MaterialCardView) views[11], (AutoCompleteTextView) views[12], FlightDetailsBinding.bind(views[13]), (TextView) views[14]);
    }
}
