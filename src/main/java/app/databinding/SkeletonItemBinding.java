/*
 * Gives direct access to one skeleton address row rooted at a LinearLayout: an inner LinearLayout,
 * address and sub-address texts, two icon text views, an icon card and three SkeletonLoadingView
 * views. bind looks up nine IDs in a fixed order inside a labeled block and breaks out at the
 * first null to throw an exception naming it; otherwise it calls the constructor.
 * HomeScreenBinding binds two of these rows, each within its own include.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.ui.controls.SkeletonLoadingView;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;
import com.zcars.oldham.R;

public final class SkeletonItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout addressItem;

    @NonNull
    public final TextView addressTextView;

    @NonNull
    public final SkeletonLoadingView addressTextViewLoader;

    @NonNull
    public final IconicsTextView favIcon;

    @NonNull
    public final IconicsTextView icon;

    @NonNull
    public final MaterialCardView iconCard;

    @NonNull
    public final SkeletonLoadingView iconCardLoader;

    @NonNull
    public final TextView subAddressTextView;

    @NonNull
    public final SkeletonLoadingView subAddressTextViewLoader;

    /**
     * Parameter names differ for four fields: base, addressText, iconText and subAddressText
     * become addressItem, addressTextView, icon and subAddressTextView.
     */
    public SkeletonItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout base,
            @NonNull TextView addressText, @NonNull SkeletonLoadingView addressTextViewLoader,
            @NonNull IconicsTextView favIcon, @NonNull IconicsTextView iconText,
            @NonNull MaterialCardView iconCard, @NonNull SkeletonLoadingView iconCardLoader,
            @NonNull TextView subAddressText,
            @NonNull SkeletonLoadingView subAddressTextViewLoader) {
        this.rootView = rootView;
        this.addressItem = base;
        this.addressTextView = addressText;
        this.addressTextViewLoader = addressTextViewLoader;
        this.favIcon = favIcon;
        this.icon = iconText;
        this.iconCard = iconCard;
        this.iconCardLoader = iconCardLoader;
        this.subAddressTextView = subAddressText;
        this.subAddressTextViewLoader = subAddressTextViewLoader;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Precondition: rootView is a LinearLayout with all nine IDs at or below it; findViewById also
     * matches rootView itself if its ID is one of them.
     */
    @NonNull
    public static SkeletonItemBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so after a break it still holds the ID that returned null.
        int id;
        // A null result breaks out of this block, past the return, to the throw below; leaving
        // normally is possible only through the return.
        missingId: {
            // The inner LinearLayout is looked up by R.id.addressItemView and stored as
            // addressItem.
            id = R.id.addressItemView;
            LinearLayout base = rootView.findViewById(id);
            if (base == null) {
                break missingId;
            }

            id = R.id.addressTextView;
            TextView addressText = rootView.findViewById(id);
            if (addressText == null) {
                break missingId;
            }

            id = R.id.addressTextViewLoader;
            SkeletonLoadingView addressTextViewLoader = rootView.findViewById(id);
            if (addressTextViewLoader == null) {
                break missingId;
            }

            id = R.id.favIcon;
            IconicsTextView favIcon = rootView.findViewById(id);
            if (favIcon == null) {
                break missingId;
            }

            id = R.id.icon;
            IconicsTextView iconText = rootView.findViewById(id);
            if (iconText == null) {
                break missingId;
            }

            id = R.id.iconCard;
            MaterialCardView iconCard = rootView.findViewById(id);
            if (iconCard == null) {
                break missingId;
            }

            id = R.id.iconCardLoader;
            SkeletonLoadingView iconCardLoader = rootView.findViewById(id);
            if (iconCardLoader == null) {
                break missingId;
            }

            id = R.id.subAddressTextView;
            TextView subAddressText = rootView.findViewById(id);
            if (subAddressText == null) {
                break missingId;
            }

            id = R.id.subAddressTextViewLoader;
            SkeletonLoadingView subAddressTextViewLoader = rootView.findViewById(id);
            if (subAddressTextViewLoader == null) {
                break missingId;
            }

            // The root cast follows all nine lookups, so a root that is not a LinearLayout throws
            // ClassCastException here instead of the missing-view error.
            return new SkeletonItemBinding((LinearLayout) rootView, base, addressText,
                    addressTextViewLoader, favIcon, iconText, iconCard, iconCardLoader,
                    subAddressText, subAddressTextViewLoader);
        }
        // Resolves the int ID to its resource name so the message says which view is missing, for
        // example one ending in id/favIcon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
