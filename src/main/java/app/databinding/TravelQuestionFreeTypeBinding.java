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

public final class TravelQuestionFreeTypeBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final CardViewEditText cardFreeType;

    @NonNull
    public final TextView questionTitleFreeType;

    public TravelQuestionFreeTypeBinding(@NonNull final LinearLayout rootView, @NonNull final CardViewEditText cardFreeType, @NonNull final TextView questionTitleFreeType) {
        this.root = rootView;
        this.cardFreeType = cardFreeType;
        this.questionTitleFreeType = questionTitleFreeType;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static TravelQuestionFreeTypeBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TravelQuestionFreeTypeBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.travel_question_free_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TravelQuestionFreeTypeBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.cardFreeType, R.id.questionTitleFreeType};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new TravelQuestionFreeTypeBinding((LinearLayout) rootView, (CardViewEditText) views[0], (TextView) views[1]);
    }
}
