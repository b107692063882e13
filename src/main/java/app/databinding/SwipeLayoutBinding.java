package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;
import com.ralvirex.premiumapp3.ui.controls.SwipeLayout;
import com.zcars.oldham.R;

public final class SwipeLayoutBinding implements ViewBinding {
    @NonNull
    public final SwipeLayout root;

    @NonNull
    public final IconicsTextView arrow;

    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final RelativeLayout cardSelect;

    @NonNull
    public final FrameLayout defaultBackground;

    @NonNull
    public final IconicsTextView defaultBtn;

    @NonNull
    public final View disabled;

    @NonNull
    public final View divider;

    @NonNull
    public final FrameLayout dragCard;

    @NonNull
    public final AppCompatImageView paymentMethodListGooglePayIcon;

    @NonNull
    public final IconicsTextView paymentMethodListPaymentIcon;

    @NonNull
    public final FrameLayout removeBackground;

    @NonNull
    public final IconicsTextView removeBtn;

    @NonNull
    public final IconicsTextView txtDefault;

    @NonNull
    public final TextView txtPaymentDescription;

    @NonNull
    public final TextView txtPaymentTitle;

    public SwipeLayoutBinding(@NonNull final SwipeLayout rootView, @NonNull final IconicsTextView arrow, @NonNull final MaterialCardView card, @NonNull final RelativeLayout cardSelect, @NonNull final FrameLayout defaultBackground, @NonNull final IconicsTextView defaultBtn, @NonNull final View disabled, @NonNull final View divider, @NonNull final FrameLayout dragCard, @NonNull final AppCompatImageView paymentMethodListGooglePayIcon, @NonNull final IconicsTextView paymentMethodListPaymentIcon, @NonNull final FrameLayout removeBackground, @NonNull final IconicsTextView removeBtn, @NonNull final IconicsTextView txtDefault, @NonNull final TextView txtPaymentDescription, @NonNull final TextView txtPaymentTitle) {
        this.root = rootView;
        this.arrow = arrow;
        this.card = card;
        this.cardSelect = cardSelect;
        this.defaultBackground = defaultBackground;
        this.defaultBtn = defaultBtn;
        this.disabled = disabled;
        this.divider = divider;
        this.dragCard = dragCard;
        this.paymentMethodListGooglePayIcon = paymentMethodListGooglePayIcon;
        this.paymentMethodListPaymentIcon = paymentMethodListPaymentIcon;
        this.removeBackground = removeBackground;
        this.removeBtn = removeBtn;
        this.txtDefault = txtDefault;
        this.txtPaymentDescription = txtPaymentDescription;
        this.txtPaymentTitle = txtPaymentTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static SwipeLayoutBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.payment_method_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SwipeLayoutBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.arrow, R.id.card, R.id.cardSelect, R.id.defaultBackground, R.id.defaultBtn, R.id.disabled, R.id.divider, R.id.dragCard, R.id.paymentMethodListGooglePayIcon, R.id.paymentMethodListPaymentIcon, R.id.removeBackground, R.id.removeBtn, R.id.txtDefault, R.id.txtPaymentDescription, R.id.txtPaymentTitle};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new SwipeLayoutBinding((SwipeLayout) rootView, (IconicsTextView) views[0], (MaterialCardView) views[1], (RelativeLayout) views[2], (FrameLayout) views[3], (IconicsTextView) views[4], (View) views[5], (View) views[6], (FrameLayout) views[7], (AppCompatImageView) views[8], (IconicsTextView) views[9], (FrameLayout) views[10], (IconicsTextView) views[11], (IconicsTextView) views[12], (TextView) views[13], (TextView) views[14]);
    }
}
