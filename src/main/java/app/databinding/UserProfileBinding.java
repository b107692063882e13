package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.zcars.oldham.R;

public final class UserProfileBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout root;

    @NonNull
    public final TextView deleteProfile;

    @NonNull
    public final TextView email;

    @NonNull
    public final MaterialCardView emailContainer;

    @NonNull
    public final TextView firstName;

    @NonNull
    public final MaterialCardView firstNameContainer;

    @NonNull
    public final TextView lastName;

    @NonNull
    public final MaterialCardView lastNameContainer;

    @NonNull
    public final TextView password;

    @NonNull
    public final MaterialCardView passwordContainer;

    @NonNull
    public final TextView phone;

    @NonNull
    public final MaterialCardView phoneContainer;

    @NonNull
    public final LinearLayout profileFields;

    @NonNull
    public final MaterialCardView profileFooter;

    @NonNull
    public final TextView profileFullName;

    @NonNull
    public final RelativeLayout profileHeader;

    @NonNull
    public final RelativeLayout profileInfo;

    @NonNull
    public final ImageView profileInfoImage;

    @NonNull
    public final ImageView profileInfoImageBlank;

    @NonNull
    public final MaterialCardView profileInfoImageContainer;

    @NonNull
    public final LinearLayout profileNameBar;

    public UserProfileBinding(@NonNull final CoordinatorLayout rootView, @NonNull final TextView deleteProfile, @NonNull final TextView email, @NonNull final MaterialCardView emailContainer, @NonNull final TextView firstName, @NonNull final MaterialCardView firstNameContainer, @NonNull final TextView lastName, @NonNull final MaterialCardView lastNameContainer, @NonNull final TextView password, @NonNull final MaterialCardView passwordContainer, @NonNull final TextView phone, @NonNull final MaterialCardView phoneContainer, @NonNull final LinearLayout profileFields, @NonNull final MaterialCardView profileFooter, @NonNull final TextView profileFullName, @NonNull final RelativeLayout profileHeader, @NonNull final RelativeLayout profileInfo, @NonNull final ImageView profileInfoImage, @NonNull final ImageView profileInfoImageBlank, @NonNull final MaterialCardView profileInfoImageContainer, @NonNull final LinearLayout profileNameBar) {
        this.root = rootView;
        this.deleteProfile = deleteProfile;
        this.email = email;
        this.emailContainer = emailContainer;
        this.firstName = firstName;
        this.firstNameContainer = firstNameContainer;
        this.lastName = lastName;
        this.lastNameContainer = lastNameContainer;
        this.password = password;
        this.passwordContainer = passwordContainer;
        this.phone = phone;
        this.phoneContainer = phoneContainer;
        this.profileFields = profileFields;
        this.profileFooter = profileFooter;
        this.profileFullName = profileFullName;
        this.profileHeader = profileHeader;
        this.profileInfo = profileInfo;
        this.profileInfoImage = profileInfoImage;
        this.profileInfoImageBlank = profileInfoImageBlank;
        this.profileInfoImageContainer = profileInfoImageContainer;
        this.profileNameBar = profileNameBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static UserProfileBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.user_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserProfileBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.deleteProfile, R.id.email, R.id.emailContainer, R.id.firstName, R.id.firstNameContainer, R.id.lastName, R.id.lastNameContainer, R.id.password, R.id.passwordContainer, R.id.phone, R.id.phoneContainer, R.id.profileFields, R.id.profileFooter, R.id.profileFullName, R.id.profileHeader, R.id.profileInfo, R.id.profileInfoImage, R.id.profileInfoImageBlank, R.id.profileInfoImageContainer, R.id.profileNameBar};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new UserProfileBinding((CoordinatorLayout) rootView, (TextView) views[0], (TextView) views[1], (MaterialCardView) views[2], (TextView) views[3], (MaterialCardView) views[4], (TextView) views[5], (MaterialCardView) views[6], (TextView) views[7], (MaterialCardView) views[8], (TextView) views[9], (MaterialCardView) views[10], (LinearLayout) views[11], (MaterialCardView) views[12], (TextView) views[13], (RelativeLayout) views[14], (RelativeLayout) views[15], (ImageView) views[16], (ImageView) views[17], (MaterialCardView) views[18], (LinearLayout) views[19]);
    }
}
