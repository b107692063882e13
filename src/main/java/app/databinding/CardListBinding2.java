package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.zcars.oldham.R;

public final class CardListBinding2 implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final MaterialCardView confirm;

    @NonNull
    public final AppCompatImageView promoConfirmTxt;

    @NonNull
    public final RecyclerView stageRecyclerView;

    @NonNull
    public final MaterialCardView viaAddressCard;

    public CardListBinding2(@NonNull final RelativeLayout rootView, @NonNull final MaterialCardView confirm, @NonNull final AppCompatImageView promoConfirmTxt, @NonNull final RecyclerView stageRecyclerView, @NonNull final MaterialCardView viaAddressCard) {
        this.root = rootView;
        this.confirm = confirm;
        this.promoConfirmTxt = promoConfirmTxt;
        this.stageRecyclerView = stageRecyclerView;
        this.viaAddressCard = viaAddressCard;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static CardListBinding2 inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.add_via_top_frame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardListBinding2 bind(@NonNull final View rootView) {
        final int[] ids = {R.id.confirm, R.id.promoConfirmTxt, R.id.stageRecyclerView, R.id.viaAddressCard};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new CardListBinding2((RelativeLayout) rootView, (MaterialCardView) views[0], (AppCompatImageView) views[1], (RecyclerView) views[2], (MaterialCardView) views[3]);
    }
}
