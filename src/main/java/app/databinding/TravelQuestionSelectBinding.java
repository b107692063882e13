package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.zcars.oldham.R;

public final class TravelQuestionSelectBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final MaterialCardView cardSelect;

    @NonNull
    public final TextView questionTitleSelect;

    @NonNull
    public final Spinner select;

    public TravelQuestionSelectBinding(@NonNull final LinearLayout rootView, @NonNull final MaterialCardView cardSelect, @NonNull final TextView questionTitleSelect, @NonNull final Spinner select) {
        this.root = rootView;
        this.cardSelect = cardSelect;
        this.questionTitleSelect = questionTitleSelect;
        this.select = select;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static TravelQuestionSelectBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TravelQuestionSelectBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.travel_question_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TravelQuestionSelectBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.cardSelect, R.id.questionTitleSelect, R.id.select};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new TravelQuestionSelectBinding((LinearLayout) rootView, (MaterialCardView) views[0], (TextView) views[1], (Spinner) views[2]);
    }
}
