package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.mikepenz.iconics.view.IconicsTextView;
import com.zcars.oldham.R;

public final class IconRowBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final IconicsTextView callDriverIcon;

    @NonNull
    public final LinearLayout callDriverLayout;

    @NonNull
    public final IconicsTextView callDriverPhoneIcon;

    @NonNull
    public final LinearLayout callIgoLayout;

    @NonNull
    public final IconicsTextView callIgoPhoneIcon;

    @NonNull
    public final TextView callIgoTxt;

    @NonNull
    public final IconicsTextView callOfficeIcon;

    @NonNull
    public final LinearLayout callOfficeLayout;

    @NonNull
    public final IconicsTextView callOfficePhoneIcon;

    @NonNull
    public final TextView callOfficeTxt;

    @NonNull
    public final LinearLayout content;

    @NonNull
    public final CardView mainHolder;

    @NonNull
    public final TextView titleTextView;

    public IconRowBinding(@NonNull final FrameLayout rootView, @NonNull final IconicsTextView callDriverIcon, @NonNull final LinearLayout callDriverLayout, @NonNull final IconicsTextView callDriverPhoneIcon, @NonNull final LinearLayout callIgoLayout, @NonNull final IconicsTextView callIgoPhoneIcon, @NonNull final TextView callIgoTxt, @NonNull final IconicsTextView callOfficeIcon, @NonNull final LinearLayout callOfficeLayout, @NonNull final IconicsTextView callOfficePhoneIcon, @NonNull final TextView callOfficeTxt, @NonNull final LinearLayout content, @NonNull final CardView mainHolder, @NonNull final TextView titleTextView) {
        this.root = rootView;
        this.callDriverIcon = callDriverIcon;
        this.callDriverLayout = callDriverLayout;
        this.callDriverPhoneIcon = callDriverPhoneIcon;
        this.callIgoLayout = callIgoLayout;
        this.callIgoPhoneIcon = callIgoPhoneIcon;
        this.callIgoTxt = callIgoTxt;
        this.callOfficeIcon = callOfficeIcon;
        this.callOfficeLayout = callOfficeLayout;
        this.callOfficePhoneIcon = callOfficePhoneIcon;
        this.callOfficeTxt = callOfficeTxt;
        this.content = content;
        this.mainHolder = mainHolder;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static IconRowBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.fragment_call_booking_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconRowBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.callDriverIcon, R.id.callDriverLayout, R.id.callDriverPhoneIcon, R.id.callIgoLayout, R.id.callIgoPhoneIcon, R.id.callIgoTxt, R.id.callOfficeIcon, R.id.callOfficeLayout, R.id.callOfficePhoneIcon, R.id.callOfficeTxt, R.id.content, R.id.mainHolder, R.id.titleTextView};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new IconRowBinding((FrameLayout) rootView, (IconicsTextView) views[0], (LinearLayout) views[1], (IconicsTextView) views[2], (LinearLayout) views[3], (IconicsTextView) views[4], (TextView) views[5], (IconicsTextView) views[6], (LinearLayout) views[7], (IconicsTextView) views[8], (TextView) views[9], (LinearLayout) views[10], (CardView) views[11], (TextView) views[12]);
    }
}
