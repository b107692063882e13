package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.mikepenz.iconics.view.IconicsTextView;
import com.zcars.oldham.R;

public final class CancelBookingDialogBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final TextView confirmButton;

    @NonNull
    public final TextView losePosition;

    @NonNull
    public final CardView mainHolder;

    @NonNull
    public final TextView refundTextView;

    @NonNull
    public final IconicsTextView warningIcon;

    public CancelBookingDialogBinding(@NonNull final FrameLayout rootView, @NonNull final TextView cancelButton, @NonNull final TextView confirmButton, @NonNull final TextView losePosition, @NonNull final CardView mainHolder, @NonNull final TextView refundTextView, @NonNull final IconicsTextView warningIcon) {
        this.root = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.losePosition = losePosition;
        this.mainHolder = mainHolder;
        this.refundTextView = refundTextView;
        this.warningIcon = warningIcon;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static CancelBookingDialogBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.fragment_cancel_booking_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CancelBookingDialogBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.cancelButton, R.id.confirmButton, R.id.losePosition, R.id.mainHolder, R.id.refundTextView, R.id.warningIcon};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new CancelBookingDialogBinding((FrameLayout) rootView, (TextView) views[0], (TextView) views[1], (TextView) views[2], (CardView) views[3], (TextView) views[4], (IconicsTextView) views[5]);
    }
}
