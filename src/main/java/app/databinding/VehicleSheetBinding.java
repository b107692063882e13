package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.ui.controls.ArchView;
import com.ralvirex.premiumapp3.ui.controls.FloatingButton;
import com.ralvirex.premiumapp3.ui.controls.VehicleTabLayout;
import com.ralvirex.premiumapp3.ui.controls.ViewPager;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsButton;
import com.mikepenz.iconics.view.IconicsTextView;

/**
 * Binding for the vehicle sheet. It holds the header, a tabbed ViewPager, the action rows, a
 * footer card and two nested ETA bindings.
 */
public final class VehicleSheetBinding implements ViewBinding {
    public final ArchView archView;

    public final AppCompatImageView iconImage;

    public final LinearLayout topRow;

    public final IconicsTextView leftIcon;

    public final TextView titleText;

    public final IconicsTextView rightIcon;

    public final RelativeLayout contentArea;

    public final MaterialCardView cardView;

    public final ViewPager viewPager;

    public final VehicleTabLayout tabLayout;

    public final IconicsTextView bottomIcon;

    public final LinearLayout bottomRow;

    /**
     * etaBlock and secondEtaBlock are separate fields. Each exposes the views its own
     * EtaViewBinding holds.
     */
    public final EtaViewBinding etaBlock;

    public final FloatingButton fab;

    public final IconicsButton iconButton;

    public final IconicsTextView statusIcon;

    public final LinearLayout leftRow;

    public final LinearLayout centerRow;

    public final LinearLayout rightRow;

    public final AppCompatButton actionButton;

    public final TextView captionText;

    public final EtaViewBinding secondEtaBlock;

    public final MaterialCardView footerCard;

    public final TextView footerText;

    public final RelativeLayout root;

    /**
     * centerRowAlt, iconRow, labelText, detailRow, shapeSubtitle, shapePrice and shapeSlashPrice
     * are required but not stored. Many neighbouring parameters share a type, such as the
     * LinearLayout rows and the IconicsTextView icons, so a reordered call still compiles and
     * binds the wrong view.
     */
    public VehicleSheetBinding(@NonNull RelativeLayout root2, @NonNull ArchView archView2, @NonNull LinearLayout centerRowAlt, @NonNull RelativeLayout iconRow, @NonNull AppCompatImageView iconImage2, @NonNull LinearLayout topRow2, @NonNull IconicsTextView leftIcon2, @NonNull TextView titleText2, @NonNull IconicsTextView rightIcon2, @NonNull RelativeLayout scrollArea, @NonNull MaterialCardView cardView2, @NonNull ViewPager viewPager2, @NonNull VehicleTabLayout tabLayout2, @NonNull IconicsTextView bottomIcon2, @NonNull LinearLayout bottomRow, @NonNull TextView labelText, @NonNull EtaViewBinding etaBlock2, @NonNull RelativeLayout detailRow, @NonNull FloatingButton fab2, @NonNull IconicsButton iconButton2, @NonNull IconicsTextView statusIcon2, @NonNull LinearLayout leftRow2, @NonNull TextView shapeSubtitle, @NonNull LinearLayout centerRow2, @NonNull LinearLayout rightRow2, @NonNull AppCompatButton actionButton2, @NonNull TextView shapePrice, @NonNull TextView shapeSlashPrice, @NonNull TextView captionText2, @NonNull EtaViewBinding secondEtaBlock2, @NonNull MaterialCardView footerCard2, @NonNull TextView footerText2) {
        this.root = root2;
        this.archView = archView2;
        this.iconImage = iconImage2;
        this.topRow = topRow2;
        this.leftIcon = leftIcon2;
        this.titleText = titleText2;
        this.rightIcon = rightIcon2;
        // contentArea is filled from the parameter named scrollArea, which is a RelativeLayout.
        this.contentArea = scrollArea;
        this.cardView = cardView2;
        this.viewPager = viewPager2;
        this.tabLayout = tabLayout2;
        this.bottomIcon = bottomIcon2;
        // The parameter has the same name as the field, so the this prefix is what makes this
        // assign the field rather than the parameter to itself.
        this.bottomRow = bottomRow;
        this.etaBlock = etaBlock2;
        this.fab = fab2;
        this.iconButton = iconButton2;
        this.statusIcon = statusIcon2;
        this.leftRow = leftRow2;
        this.centerRow = centerRow2;
        this.rightRow = rightRow2;
        this.actionButton = actionButton2;
        this.captionText = captionText2;
        this.secondEtaBlock = secondEtaBlock2;
        this.footerCard = footerCard2;
        this.footerText = footerText2;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
