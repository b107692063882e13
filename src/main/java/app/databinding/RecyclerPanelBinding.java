package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;
import com.zcars.oldham.R;

public final class RecyclerPanelBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final AddressItemBinding addDestination;

    @NonNull
    public final AddressItemBinding addPickup;

    @NonNull
    public final RelativeLayout addressContainer;

    @NonNull
    public final LinearLayout addressScreen;

    @NonNull
    public final FrameLayout locationPinLayout;

    @NonNull
    public final TextView locationPinText;

    @NonNull
    public final MaterialCardView setOnMapCard;

    @NonNull
    public final IconicsTextView setOnMapIcon;

    @NonNull
    public final MaterialCardView updateAddressCard;

    @NonNull
    public final RecyclerView updateRecyclerView;

    public RecyclerPanelBinding(@NonNull final RelativeLayout rootView, @NonNull final AddressItemBinding addDestination, @NonNull final AddressItemBinding addPickup, @NonNull final RelativeLayout addressContainer, @NonNull final LinearLayout addressScreen, @NonNull final FrameLayout locationPinLayout, @NonNull final TextView locationPinText, @NonNull final MaterialCardView setOnMapCard, @NonNull final IconicsTextView setOnMapIcon, @NonNull final MaterialCardView updateAddressCard, @NonNull final RecyclerView updateRecyclerView) {
        this.root = rootView;
        this.addDestination = addDestination;
        this.addPickup = addPickup;
        this.addressContainer = addressContainer;
        this.addressScreen = addressScreen;
        this.locationPinLayout = locationPinLayout;
        this.locationPinText = locationPinText;
        this.setOnMapCard = setOnMapCard;
        this.setOnMapIcon = setOnMapIcon;
        this.updateAddressCard = updateAddressCard;
        this.updateRecyclerView = updateRecyclerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static RecyclerPanelBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.update_address_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerPanelBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.addDestination, R.id.addPickup, R.id.addressContainer, R.id.addressScreen, R.id.locationPinLayout, R.id.locationPinText, R.id.setOnMapCard, R.id.setOnMapIcon, R.id.updateAddressCard, R.id.updateRecyclerView};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new RecyclerPanelBinding((RelativeLayout) rootView, AddressItemBinding.bind(views[0]), AddressItemBinding.bind(views[1]), (RelativeLayout) views[2], (LinearLayout) views[3], (FrameLayout) views[4], (TextView) views[5], (MaterialCardView) views[6], (IconicsTextView) views[7], (MaterialCardView) views[8], (RecyclerView) views[9]);
    }
}
