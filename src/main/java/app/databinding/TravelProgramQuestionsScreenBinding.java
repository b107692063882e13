package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.zcars.oldham.R;

public final class TravelProgramQuestionsScreenBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final LinearLayout questions;

    @NonNull
    public final MaterialCardView travelProgramConfirm;

    @NonNull
    public final ScrollView travelProgramQuestions;

    @NonNull
    public final TextView txtTravelProgramQuestionsBudgetText;

    @NonNull
    public final TextView txtTravelProgramQuestionsDescriptionText;

    @NonNull
    public final TextView txtTravelProgramQuestionsTitleText;

    @NonNull
    public final View whiteCover;

    public TravelProgramQuestionsScreenBinding(@NonNull final RelativeLayout rootView, @NonNull final LinearLayout questions, @NonNull final MaterialCardView travelProgramConfirm, @NonNull final ScrollView travelProgramQuestions, @NonNull final TextView txtTravelProgramQuestionsBudgetText, @NonNull final TextView txtTravelProgramQuestionsDescriptionText, @NonNull final TextView txtTravelProgramQuestionsTitleText, @NonNull final View whiteCover) {
        this.root = rootView;
        this.questions = questions;
        this.travelProgramConfirm = travelProgramConfirm;
        this.travelProgramQuestions = travelProgramQuestions;
        this.txtTravelProgramQuestionsBudgetText = txtTravelProgramQuestionsBudgetText;
        this.txtTravelProgramQuestionsDescriptionText = txtTravelProgramQuestionsDescriptionText;
        this.txtTravelProgramQuestionsTitleText = txtTravelProgramQuestionsTitleText;
        this.whiteCover = whiteCover;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static TravelProgramQuestionsScreenBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.travel_program_questions_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TravelProgramQuestionsScreenBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.questions, R.id.travelProgramConfirm, R.id.travelProgramQuestions, R.id.txtTravelProgramQuestionsBudgetText, R.id.txtTravelProgramQuestionsDescriptionText, R.id.txtTravelProgramQuestionsTitleText, R.id.whiteCover};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new TravelProgramQuestionsScreenBinding((RelativeLayout) rootView, (LinearLayout) views[0], (MaterialCardView) views[1], (ScrollView) views[2], (TextView) views[3], (TextView) views[4], (TextView) views[5], (View) views[6]);
    }
}
