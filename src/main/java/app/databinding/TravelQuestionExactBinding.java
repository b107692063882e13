package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;
import com.zcars.oldham.R;

public final class TravelQuestionExactBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final CardViewEditText cardExact;

    @NonNull
    public final TextView questionTitleExact;

    public TravelQuestionExactBinding(@NonNull final LinearLayout rootView, @NonNull final CardViewEditText cardExact, @NonNull final TextView questionTitleExact) {
        this.root = rootView;
        this.cardExact = cardExact;
        this.questionTitleExact = questionTitleExact;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static TravelQuestionExactBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TravelQuestionExactBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.travel_question_exact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TravelQuestionExactBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.cardExact, R.id.questionTitleExact};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new TravelQuestionExactBinding((LinearLayout) rootView, (CardViewEditText) views[0], (TextView) views[1]);
    }
}
