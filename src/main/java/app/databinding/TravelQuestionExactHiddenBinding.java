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

public final class TravelQuestionExactHiddenBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final CardViewEditText cardExactHidden;

    @NonNull
    public final TextView questionTitleExactHidden;

    public TravelQuestionExactHiddenBinding(@NonNull final LinearLayout rootView, @NonNull final CardViewEditText cardExactHidden, @NonNull final TextView questionTitleExactHidden) {
        this.root = rootView;
        this.cardExactHidden = cardExactHidden;
        this.questionTitleExactHidden = questionTitleExactHidden;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static TravelQuestionExactHiddenBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TravelQuestionExactHiddenBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.travel_question_exact_hidden, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TravelQuestionExactHiddenBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.cardExactHidden, R.id.questionTitleExactHidden};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new TravelQuestionExactHiddenBinding((LinearLayout) rootView, (CardViewEditText) views[0], (TextView) views[1]);
    }
}
