package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.zcars.oldham.R;

public final class ButtonPanelBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final RelativeLayout addMyPosCardAccount;

    @NonNull
    public final MaterialCardView addMyPosCardAdd;

    @NonNull
    public final LinearLayout addMyPosCardConfirmContainer;

    @NonNull
    public final TextView addMyPosCardDescription;

    @NonNull
    public final Button addMyPosCardSkip;

    @NonNull
    public final TextView addMyPosCardTitle;

    public ButtonPanelBinding(@NonNull final RelativeLayout rootView, @NonNull final RelativeLayout addMyPosCardAccount, @NonNull final MaterialCardView addMyPosCardAdd, @NonNull final LinearLayout addMyPosCardConfirmContainer, @NonNull final TextView addMyPosCardDescription, @NonNull final Button addMyPosCardSkip, @NonNull final TextView addMyPosCardTitle) {
        this.root = rootView;
        this.addMyPosCardAccount = addMyPosCardAccount;
        this.addMyPosCardAdd = addMyPosCardAdd;
        this.addMyPosCardConfirmContainer = addMyPosCardConfirmContainer;
        this.addMyPosCardDescription = addMyPosCardDescription;
        this.addMyPosCardSkip = addMyPosCardSkip;
        this.addMyPosCardTitle = addMyPosCardTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ButtonPanelBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.add_card_my_pos, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonPanelBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.addMyPosCardAccount, R.id.addMyPosCardAdd, R.id.addMyPosCardConfirmContainer, R.id.addMyPosCardDescription, R.id.addMyPosCardSkip, R.id.addMyPosCardTitle};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new ButtonPanelBinding((RelativeLayout) rootView, (RelativeLayout) views[0], (MaterialCardView) views[1], (LinearLayout) views[2], (TextView) views[3], (Button) views[4], (TextView) views[5]);
    }
}
