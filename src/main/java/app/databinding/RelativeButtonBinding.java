package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;
import com.zcars.oldham.R;

public final class RelativeButtonBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView lookingGood;

    @NonNull
    public final IconicsTextView profileAddIcon;

    @NonNull
    public final MaterialCardView profileAddImage;

    @NonNull
    public final Button profileChangeImage;

    @NonNull
    public final LinearLayout profileConfirmContainer;

    @NonNull
    public final TextView profileDescription;

    @NonNull
    public final ImageView profileImage;

    @NonNull
    public final MaterialCardView profileImageConfirm;

    @NonNull
    public final RelativeLayout profileImageLayout;

    @NonNull
    public final Button profileSkip;

    @NonNull
    public final TextView profileTitle;

    @NonNull
    public final TextView thumbsUp;

    public RelativeButtonBinding(@NonNull final RelativeLayout rootView, @NonNull final TextView lookingGood, @NonNull final IconicsTextView profileAddIcon, @NonNull final MaterialCardView profileAddImage, @NonNull final Button profileChangeImage, @NonNull final LinearLayout profileConfirmContainer, @NonNull final TextView profileDescription, @NonNull final ImageView profileImage, @NonNull final MaterialCardView profileImageConfirm, @NonNull final RelativeLayout profileImageLayout, @NonNull final Button profileSkip, @NonNull final TextView profileTitle, @NonNull final TextView thumbsUp) {
        this.root = rootView;
        this.lookingGood = lookingGood;
        this.profileAddIcon = profileAddIcon;
        this.profileAddImage = profileAddImage;
        this.profileChangeImage = profileChangeImage;
        this.profileConfirmContainer = profileConfirmContainer;
        this.profileDescription = profileDescription;
        this.profileImage = profileImage;
        this.profileImageConfirm = profileImageConfirm;
        this.profileImageLayout = profileImageLayout;
        this.profileSkip = profileSkip;
        this.profileTitle = profileTitle;
        this.thumbsUp = thumbsUp;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static RelativeButtonBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.profile_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RelativeButtonBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.lookingGood, R.id.profileAddIcon, R.id.profileAddImage, R.id.profileChangeImage, R.id.profileConfirmContainer, R.id.profileDescription, R.id.profileImage, R.id.profileImageConfirm, R.id.profileImageLayout, R.id.profileSkip, R.id.profileTitle, R.id.thumbsUp};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new RelativeButtonBinding((RelativeLayout) rootView, (TextView) views[0], (IconicsTextView) views[1], (MaterialCardView) views[2], (Button) views[3], (LinearLayout) views[4], (TextView) views[5], (ImageView) views[6], (MaterialCardView) views[7], (RelativeLayout) views[8], (Button) views[9], (TextView) views[10], (TextView) views[11]);
    }
}
