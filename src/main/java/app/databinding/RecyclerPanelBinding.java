package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

/**
 * Binding for a panel with two nested address item bindings, a card, an icon and a RecyclerView
 * list.
 */
public final class RecyclerPanelBinding implements ViewBinding {
    public final AddressItemBinding firstHeader;

    public final AddressItemBinding secondHeader;

    public final LinearLayout contentRow;

    public final FrameLayout frameArea;

    public final TextView titleText;

    public final MaterialCardView card;

    public final IconicsTextView iconText;

    public final RecyclerView recyclerList;

    public final RelativeLayout root;

    /**
     * headerLayout and fab are required but never stored. fab is a MaterialCardView despite its
     * name. Every other argument is kept unchanged in the field of matching role.
     */
    public RecyclerPanelBinding(@NonNull RelativeLayout root2, @NonNull AddressItemBinding firstHeader2, @NonNull AddressItemBinding secondHeader2, @NonNull RelativeLayout headerLayout, @NonNull LinearLayout contentRow2, @NonNull FrameLayout frameArea2, @NonNull TextView titleText2, @NonNull MaterialCardView card2, @NonNull IconicsTextView iconText2, @NonNull MaterialCardView fab, @NonNull RecyclerView recyclerList2) {
        this.root = root2;
        this.firstHeader = firstHeader2;
        this.secondHeader = secondHeader2;
        this.contentRow = contentRow2;
        this.frameArea = frameArea2;
        this.titleText = titleText2;
        this.card = card2;
        this.iconText = iconText2;
        this.recyclerList = recyclerList2;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
