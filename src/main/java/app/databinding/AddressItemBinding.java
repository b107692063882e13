/*
 * Gives typed, direct access to the views of one address row rooted at a RelativeLayout, so
 * callers avoid repeated lookups. The static bind method searches the given root for seventeen
 * child IDs in a fixed order and throws at the first one that is absent. Only when all are found
 * does it call the constructor, which stores each view in a final field. getRoot and getRootLayout
 * hand back the same stored root. HomeScreenBinding calls bind once per included row, so each
 * include must carry the full ID set inside its own subtree.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.ui.controls.DottedLine;
import com.ralvirex.premiumapp3.ui.controls.RippleBackground;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsButton;
import com.mikepenz.iconics.view.IconicsTextView;
import com.zcars.oldham.R;

public final class AddressItemBinding implements ViewBinding {
    /**
     * Kept with its concrete RelativeLayout type, which lets getRootLayout return it without a
     * cast while getRoot widens it to View.
     */
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final IconicsButton addViaIcon;

    @NonNull
    public final LinearLayout addressContainer;

    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final View div;

    @NonNull
    public final DottedLine dottedLine;

    @NonNull
    public final EditText editAddress;

    @NonNull
    public final IconicsTextView editIcon;

    @NonNull
    public final View moveDiv;

    @NonNull
    public final IconicsButton moveIcon;

    @NonNull
    public final IconicsButton removeViaIcon;

    /**
     * Declared as the app's RippleBackground control. The generic findViewById in bind casts to
     * this type at the call, so a view of another class under R.id.selected fails there with
     * ClassCastException.
     */
    @NonNull
    public final RippleBackground selected;

    @NonNull
    public final RelativeLayout selectedBox;

    /**
     * Filled from the view whose ID is R.id.title, not one named titleText; the field name has no
     * effect on which view is found.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final View topDiv;

    @NonNull
    public final EditText txtAddress;

    @NonNull
    public final RelativeLayout unselected;

    /**
     * Copies each argument into the field at the same position, with no lookup or check; divider,
     * addressEdit and title go to div, editAddress and titleText. Direct callers must therefore
     * honour the non-null annotations themselves.
     */
    public AddressItemBinding(@NonNull RelativeLayout rootView,
            @NonNull IconicsButton addViaIcon, @NonNull LinearLayout addressContainer,
            @NonNull MaterialCardView card, @NonNull RelativeLayout container,
            @NonNull View divider, @NonNull DottedLine dottedLine,
            @NonNull EditText addressEdit, @NonNull IconicsTextView editIcon,
            @NonNull View moveDiv, @NonNull IconicsButton moveIcon,
            @NonNull IconicsButton removeViaIcon, @NonNull RippleBackground selected,
            @NonNull RelativeLayout selectedBox, @NonNull TextView title, @NonNull View topDiv,
            @NonNull EditText txtAddress, @NonNull RelativeLayout unselected) {
        this.root = rootView;
        this.addViaIcon = addViaIcon;
        this.addressContainer = addressContainer;
        this.card = card;
        this.container = container;
        this.div = divider;
        this.dottedLine = dottedLine;
        this.editAddress = addressEdit;
        this.editIcon = editIcon;
        this.moveDiv = moveDiv;
        this.moveIcon = moveIcon;
        this.removeViaIcon = removeViaIcon;
        this.selected = selected;
        this.selectedBox = selectedBox;
        this.titleText = title;
        this.topDiv = topDiv;
        this.txtAddress = txtAddress;
        this.unselected = unselected;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    /**
     * Same object as getRoot(), but typed as RelativeLayout so callers need no cast.
     */
    @NonNull
    public RelativeLayout getRootLayout() {
        return root;
    }

    /**
     * Precondition: rootView is a RelativeLayout whose subtree holds all seventeen IDs.
     * findViewById also returns rootView itself if its own ID matches, so the search covers the
     * root and every descendant.
     */
    @NonNull
    public static AddressItemBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it holds exactly the ID that came back null.
        int id;
        // Labeled block: a null lookup breaks out of it, skipping the return and reaching the
        // throw below; the only normal way out is the return.
        missingId: {
            // Lookups run in declaration order and stop at the first miss; if both addViaIcon and
            // card were absent, only addViaIcon would be reported.
            id = R.id.addViaIcon;
            IconicsButton addViaIcon = rootView.findViewById(id);
            if (addViaIcon == null) {
                break missingId;
            }

            id = R.id.addressContainer;
            LinearLayout addressContainer = rootView.findViewById(id);
            if (addressContainer == null) {
                break missingId;
            }

            id = R.id.card;
            MaterialCardView card = rootView.findViewById(id);
            if (card == null) {
                break missingId;
            }

            id = R.id.container;
            RelativeLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.div;
            View div = rootView.findViewById(id);
            if (div == null) {
                break missingId;
            }

            id = R.id.dottedLine;
            DottedLine dottedLine = rootView.findViewById(id);
            if (dottedLine == null) {
                break missingId;
            }

            id = R.id.editAddress;
            EditText editAddress = rootView.findViewById(id);
            if (editAddress == null) {
                break missingId;
            }

            id = R.id.editIcon;
            IconicsTextView editIcon = rootView.findViewById(id);
            if (editIcon == null) {
                break missingId;
            }

            id = R.id.moveDiv;
            View moveDiv = rootView.findViewById(id);
            if (moveDiv == null) {
                break missingId;
            }

            id = R.id.moveIcon;
            IconicsButton moveIcon = rootView.findViewById(id);
            if (moveIcon == null) {
                break missingId;
            }

            id = R.id.removeViaIcon;
            IconicsButton removeViaIcon = rootView.findViewById(id);
            if (removeViaIcon == null) {
                break missingId;
            }

            id = R.id.selected;
            RippleBackground selected = rootView.findViewById(id);
            if (selected == null) {
                break missingId;
            }

            id = R.id.selectedBox;
            RelativeLayout selectedBox = rootView.findViewById(id);
            if (selectedBox == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.topDiv;
            View topDiv = rootView.findViewById(id);
            if (topDiv == null) {
                break missingId;
            }

            id = R.id.txtAddress;
            EditText txtAddress = rootView.findViewById(id);
            if (txtAddress == null) {
                break missingId;
            }

            id = R.id.unselected;
            RelativeLayout unselected = rootView.findViewById(id);
            if (unselected == null) {
                break missingId;
            }

            // The root cast runs only after all children are found, so a root that has every ID
            // but is not a RelativeLayout throws ClassCastException here, not the missing-view
            // error.
            return new AddressItemBinding((RelativeLayout) rootView, addViaIcon, addressContainer,
                    card, container, div, dottedLine, editAddress, editIcon, moveDiv, moveIcon,
                    removeViaIcon, selected, selectedBox, title, topDiv, txtAddress, unselected);
        }
        // Converts the int ID into its full resource name for the message, so a missing moveIcon
        // shows a name ending in id/moveIcon rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps the @NonNull promise of bind: a returned
        // binding always holds every view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
