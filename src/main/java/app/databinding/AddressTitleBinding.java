/*
 * Gives direct access to the views of a title row rooted at a RelativeLayout: address and title
 * texts, two dot containers, a divider and a dotted line. bind looks up seven IDs in a fixed order
 * and throws naming the first absent one; otherwise it passes the views to the constructor, and
 * getRoot returns the stored root.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.ui.controls.DottedLine;
import com.zcars.oldham.R;

public final class AddressTitleBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView addressText;

    @NonNull
    public final View divider;

    @NonNull
    public final RelativeLayout dot;

    @NonNull
    public final RelativeLayout dotHollow;

    @NonNull
    public final DottedLine dottedLine;

    @NonNull
    public final TextView titleText;

    /**
     * Fields take different names from their parameters: address, div, dotView and dotHollowView
     * become addressText, divider, dot and dotHollow.
     */
    public AddressTitleBinding(@NonNull RelativeLayout rootView, @NonNull TextView address,
                                @NonNull View div, @NonNull RelativeLayout dotView,
                                @NonNull RelativeLayout dotHollowView,
                                @NonNull DottedLine dottedLine, @NonNull TextView titleText,
                                @NonNull RelativeLayout titleContainer) {
        this.rootView = rootView;
        this.addressText = address;
        this.divider = div;
        this.dot = dotView;
        this.dotHollow = dotHollowView;
        this.dottedLine = dottedLine;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AddressTitleBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so the throw after the labeled block can name
        // the view that was missing.
        int id;
        missingId: {
            id = R.id.address;
            TextView address = rootView.findViewById(id);
            if (address == null) {
                break missingId;
            }

            id = R.id.div;
            View div = rootView.findViewById(id);
            if (div == null) {
                break missingId;
            }

            id = R.id.dot;
            RelativeLayout dot = rootView.findViewById(id);
            if (dot == null) {
                break missingId;
            }

            id = R.id.dotHollow;
            RelativeLayout dotHollow = rootView.findViewById(id);
            if (dotHollow == null) {
                break missingId;
            }

            id = R.id.dottedLine;
            DottedLine dottedLine = rootView.findViewById(id);
            if (dottedLine == null) {
                break missingId;
            }

            // R.id.title is also one of AddressItemBinding's IDs. Each bind searches only below
            // the root it is given, so when their roots are separate the two never pick up each
            // other's view.
            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.titleContainer;
            RelativeLayout titleContainer = rootView.findViewById(id);
            if (titleContainer == null) {
                break missingId;
            }

            // The root cast runs last, after all seven lookups pass, so a non-RelativeLayout root
            // throws ClassCastException here rather than the missing-view error.
            return new AddressTitleBinding((RelativeLayout) rootView, address, div, dot, dotHollow,
                    dottedLine, title, titleContainer);
        }
        // Reached only through a break; the resource name replaces the bare integer in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
