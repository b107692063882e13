package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;
import com.zcars.oldham.R;

public final class TravelProgramListItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final IconicsTextView arrow;

    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final TextView txtPaymentDescription;

    @NonNull
    public final TextView txtPaymentTitle;

    public TravelProgramListItemBinding(@NonNull final FrameLayout rootView, @NonNull final IconicsTextView arrow, @NonNull final MaterialCardView card, @NonNull final TextView txtPaymentDescription, @NonNull final TextView txtPaymentTitle) {
        this.root = rootView;
        this.arrow = arrow;
        this.card = card;
        this.txtPaymentDescription = txtPaymentDescription;
        this.txtPaymentTitle = txtPaymentTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static TravelProgramListItemBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.travel_program_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TravelProgramListItemBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.arrow, R.id.card, R.id.txtPaymentDescription, R.id.txtPaymentTitle};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new TravelProgramListItemBinding((FrameLayout) rootView, (IconicsTextView) views[0], (MaterialCardView) views[1], (TextView) views[2], (TextView) views[3]);
    }
}
