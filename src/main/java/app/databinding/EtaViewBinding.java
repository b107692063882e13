/*
 * Wraps a FrameLayout and eleven named children found inside it. bind searches the given view for
 * each ID in a fixed order. At the first ID that is absent it throws a NullPointerException that
 * names that ID's resource. Only when all eleven are found does it build the binding, using the
 * searched view itself as root. VehicleSheetBinding calls bind on two of its own child views, so
 * the same class is used for more than one sub-tree.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.ui.controls.MarkerLinearLayout;
import com.mikepenz.iconics.view.IconicsTextView;
import com.zcars.oldham.R;

public final class EtaViewBinding implements ViewBinding {
    public final TextView address;

    /**
     * Set from the view with ID arrow; the field name and the ID name differ.
     */
    public final IconicsTextView addressIcon;

    public final LinearLayout eta;

    public final FrameLayout etaBackground;

    public final ProgressBar etaLoading;

    public final TextView etaUnit;

    public final TextView etaValue;

    public final IconicsTextView flight;

    /**
     * Set from the view with ID marker, cast to MarkerLinearLayout.
     */
    public final MarkerLinearLayout markerContainer;

    public final IconicsTextView noEta;

    public final IconicsTextView nonAsap;

    public final FrameLayout root;

    public EtaViewBinding(@NonNull FrameLayout root2, @NonNull TextView address2, @NonNull IconicsTextView arrow2, @NonNull LinearLayout eta2, @NonNull FrameLayout etaBackground2, @NonNull ProgressBar etaLoading2, @NonNull TextView etaUnit2, @NonNull TextView etaValue2, @NonNull IconicsTextView flight2, @NonNull MarkerLinearLayout marker2, @NonNull IconicsTextView noEta2, @NonNull IconicsTextView nonAsap2) {
        this.root = root2;
        this.address = address2;
        this.addressIcon = arrow2;
        this.eta = eta2;
        this.etaBackground = etaBackground2;
        this.etaLoading = etaLoading2;
        this.etaUnit = etaUnit2;
        this.etaValue = etaValue2;
        this.flight = flight2;
        this.markerContainer = marker2;
        this.noEta = noEta2;
        this.nonAsap = nonAsap2;
    }

    @NonNull
    public static EtaViewBinding bind(@NonNull View view) {
        // Holds the ID of the first missing view. Each else branch sets it and then falls through
        // to the single throw at the end.
        int id;
        // Lookups run in the order address, arrow, eta, etaBackground, etaLoading, etaUnit,
        // etaValue, flight, marker, noEta, nonAsap. For example, if address and arrow exist but
        // eta does not, id becomes R.id.eta and the later IDs are never searched.
        TextView address2 = view.findViewById(R.id.address);
        if (address2 != null) {
            IconicsTextView arrow2 = view.findViewById(R.id.arrow);
            if (arrow2 != null) {
                LinearLayout eta2 = view.findViewById(R.id.eta);
                if (eta2 != null) {
                    FrameLayout etaBackground2 = view.findViewById(R.id.etaBackground);
                    if (etaBackground2 != null) {
                        ProgressBar etaLoading2 = view.findViewById(R.id.etaLoading);
                        if (etaLoading2 != null) {
                            TextView etaUnit2 = view.findViewById(R.id.etaUnit);
                            if (etaUnit2 != null) {
                                TextView etaValue2 = view.findViewById(R.id.etaValue);
                                if (etaValue2 != null) {
                                    IconicsTextView flight2 = view.findViewById(R.id.flight);
                                    if (flight2 != null) {
                                        MarkerLinearLayout marker2 = view.findViewById(R.id.marker);
                                        if (marker2 != null) {
                                            IconicsTextView noEta2 = view.findViewById(R.id.noEta);
                                            if (noEta2 != null) {
                                                IconicsTextView nonAsap2 = view.findViewById(R.id.nonAsap);
                                                // Reached only with all eleven views non-null. The
                                                // searched view is cast to FrameLayout here, so a
                                                // root of any other type ends with a
                                                // ClassCastException instead of a binding.
                                                if (nonAsap2 != null)
                                                    return new EtaViewBinding((FrameLayout)view, address2, arrow2, eta2, etaBackground2, etaLoading2, etaUnit2, etaValue2, flight2, marker2, noEta2, nonAsap2);
                                                // Reached when every earlier view exists and only
                                                // nonAsap is missing.
                                                id = R.id.nonAsap;
                                            } else {
                                                id = R.id.noEta;
                                            }
                                        } else {
                                            id = R.id.marker;
                                        }
                                    } else {
                                        id = R.id.flight;
                                    }
                                } else {
                                    id = R.id.etaValue;
                                }
                            } else {
                                id = R.id.etaUnit;
                            }
                        } else {
                            id = R.id.etaLoading;
                        }
                    } else {
                        id = R.id.etaBackground;
                    }
                } else {
                    id = R.id.eta;
                }
            } else {
                id = R.id.arrow;
            }
        } else {
            id = R.id.address;
        }
        // getResourceName turns the numeric ID into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(id)));
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
