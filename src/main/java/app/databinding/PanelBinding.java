/*
 * Holds typed references to a LinearLayout root, two cards, a central RelativeLayout, a title text
 * view and two nested AddressTitleBinding objects, as passed to the constructor; getRoot returns
 * the root.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class PanelBinding implements ViewBinding {
    public final LinearLayout root;

    public final MaterialCardView topCard;

    public final RelativeLayout centerPanel;

    public final MaterialCardView bottomCard;

    /**
     * firstHeader and secondHeader are nested bindings of the same type, set from firstHeader2 and
     * secondHeader2 in that order. Swapping those two arguments compiles but exchanges the
     * headers.
     */
    public final AddressTitleBinding firstHeader;

    public final AddressTitleBinding secondHeader;

    public final TextView titleText;

    public PanelBinding(@NonNull LinearLayout root2, @NonNull MaterialCardView topCard2, @NonNull FrameLayout closeFrame, @NonNull RelativeLayout centerPanel2, @NonNull MaterialCardView bottomCard2, @NonNull AddressTitleBinding firstHeader2, @NonNull AddressTitleBinding secondHeader2, @NonNull TextView titleText2, @NonNull MaterialCardView fullButton) {
        this.root = root2;
        this.topCard = topCard2;
        this.centerPanel = centerPanel2;
        this.bottomCard = bottomCard2;
        this.firstHeader = firstHeader2;
        this.secondHeader = secondHeader2;
        this.titleText = titleText2;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
