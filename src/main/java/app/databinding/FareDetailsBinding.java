package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;
import com.zcars.oldham.R;

public final class FareDetailsBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final MaterialCardView addDateCard;

    @NonNull
    public final IconicsTextView asapIcon;

    @NonNull
    public final MaterialCardView confirmAsapPick;

    @NonNull
    public final IconicsTextView dateArrow;

    @NonNull
    public final RelativeLayout dateLayout;

    @NonNull
    public final TextView dateTitle;

    @NonNull
    public final TextView dateValue;

    @NonNull
    public final TextView orAsap;

    @NonNull
    public final IconicsTextView timeArrow;

    @NonNull
    public final MaterialCardView timeConfirm;

    @NonNull
    public final RelativeLayout timeLayout;

    @NonNull
    public final TextView timeTitle;

    @NonNull
    public final TextView timeValue;

    @NonNull
    public final TextView txtSelectDateTitleText;

    public FareDetailsBinding(@NonNull final RelativeLayout rootView, @NonNull final MaterialCardView addDateCard, @NonNull final IconicsTextView asapIcon, @NonNull final MaterialCardView confirmAsapPick, @NonNull final IconicsTextView dateArrow, @NonNull final RelativeLayout dateLayout, @NonNull final TextView dateTitle, @NonNull final TextView dateValue, @NonNull final TextView orAsap, @NonNull final IconicsTextView timeArrow, @NonNull final MaterialCardView timeConfirm, @NonNull final RelativeLayout timeLayout, @NonNull final TextView timeTitle, @NonNull final TextView timeValue, @NonNull final TextView txtSelectDateTitleText) {
        this.root = rootView;
        this.addDateCard = addDateCard;
        this.asapIcon = asapIcon;
        this.confirmAsapPick = confirmAsapPick;
        this.dateArrow = dateArrow;
        this.dateLayout = dateLayout;
        this.dateTitle = dateTitle;
        this.dateValue = dateValue;
        this.orAsap = orAsap;
        this.timeArrow = timeArrow;
        this.timeConfirm = timeConfirm;
        this.timeLayout = timeLayout;
        this.timeTitle = timeTitle;
        this.timeValue = timeValue;
        this.txtSelectDateTitleText = txtSelectDateTitleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FareDetailsBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.select_pickup_date_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FareDetailsBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.addDateCard, R.id.asapIcon, R.id.confirmAsapPick, R.id.dateArrow, R.id.dateLayout, R.id.dateTitle, R.id.dateValue, R.id.orAsap, R.id.timeArrow, R.id.timeConfirm, R.id.timeLayout, R.id.timeTitle, R.id.timeValue, R.id.txtSelectDateTitleText};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new FareDetailsBinding((RelativeLayout) rootView, (MaterialCardView) views[0], (IconicsTextView) views[1], (MaterialCardView) views[2], (IconicsTextView) views[3], (RelativeLayout) views[4], (TextView) views[5], (TextView) views[6], (TextView) views[7], (IconicsTextView) views[8], (MaterialCardView) views[9], (RelativeLayout) views[10], (TextView) views[11], (TextView) views[12], (TextView) views[13]);
    }
}
