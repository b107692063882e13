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

public final class TravelQuestionRegexBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final CardViewEditText cardRegex;

    @NonNull
    public final TextView questionTitleRegex;

    public TravelQuestionRegexBinding(@NonNull final LinearLayout rootView, @NonNull final CardViewEditText cardRegex, @NonNull final TextView questionTitleRegex) {
        this.root = rootView;
        this.cardRegex = cardRegex;
        this.questionTitleRegex = questionTitleRegex;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static TravelQuestionRegexBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TravelQuestionRegexBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.travel_question_regex, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TravelQuestionRegexBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.cardRegex, R.id.questionTitleRegex};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new TravelQuestionRegexBinding((LinearLayout) rootView, (CardViewEditText) views[0], (TextView) views[1]);
    }
}
