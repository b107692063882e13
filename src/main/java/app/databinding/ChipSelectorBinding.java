/*
 * Holds typed references to a RelativeLayout root and the chip cloud, two cards, a text field, two
 * text views and five Lottie animation views inside it, as passed to the constructor; getRoot
 * returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.chipcloud.ChipCloud;
import com.google.android.material.card.MaterialCardView;

public final class ChipSelectorBinding implements ViewBinding {
    public final ChipCloud chipCloud;

    public final MaterialCardView confirmBtn;

    public final MaterialCardView messageCard;

    public final EditText messageTxt;

    public final TextView ratingDescriptionTxt;

    public final TextView ratingNameTxt;

    /**
     * animOne through animFive are assigned in argument order from animOne2 through animFive2, so
     * the position of each argument decides which field it fills.
     */
    public final LottieAnimationView animOne;

    public final LottieAnimationView animTwo;

    public final LottieAnimationView animThree;

    public final LottieAnimationView animFour;

    public final LottieAnimationView animFive;

    public final RelativeLayout root;

    /**
     * Several fields take arguments with other names: confirmBtn takes topCard2, messageCard takes
     * bottomCard2, messageTxt takes searchInput2, ratingDescriptionTxt takes titleText2 and
     * ratingNameTxt takes subtitleText2. The two cards and the two text views share types, so
     * swapping either pair at the call site compiles without error but exchanges the views.
     */
    public ChipSelectorBinding(@NonNull RelativeLayout root2, @NonNull LinearLayout emptyLayout, @NonNull ChipCloud chipCloud2, @NonNull ScrollView scrollView, @NonNull MaterialCardView topCard2, @NonNull MaterialCardView bottomCard2, @NonNull EditText searchInput2, @NonNull RelativeLayout spinnerLabel, @NonNull TextView titleText2, @NonNull TextView subtitleText2, @NonNull LottieAnimationView animOne2, @NonNull LottieAnimationView animTwo2, @NonNull LottieAnimationView animThree2, @NonNull LottieAnimationView animFour2, @NonNull LottieAnimationView animFive2, @NonNull TextView actionText) {
        this.root = root2;
        this.chipCloud = chipCloud2;
        this.confirmBtn = topCard2;
        this.messageCard = bottomCard2;
        this.messageTxt = searchInput2;
        this.ratingDescriptionTxt = titleText2;
        this.ratingNameTxt = subtitleText2;
        this.animOne = animOne2;
        this.animTwo = animTwo2;
        this.animThree = animThree2;
        this.animFour = animFour2;
        this.animFive = animFive2;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
