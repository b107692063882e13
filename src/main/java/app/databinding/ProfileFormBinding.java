package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.premiumapp3.ui.controls.FloatingButton;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsButton;

public final class ProfileFormBinding
        implements ViewBinding {
  public final RelativeLayout root;

  public final View divider;

  public final LottieAnimationView animation;

  public final EditText input;

  public final IconicsButton actionButton;

  public final ProgressBar progress;

  public final MaterialCardView card;

  public final TextView cardText;

  public final FrameLayout inputFrame;

  public final FloatingButton floatingButton;

  public final IconicsButton secondButton;

  public final MaterialCardView secondCard;

  public final TextView footerText;

  public final TextView secondFooter;

  /**
   * divider and secondDivider are plain View, so any view type fits them. Mixing up these two, the
   * two cards, the two IconicsButton arguments or the three TextView arguments compiles without
   * error and binds the wrong view. Arguments are stored as given.
   */
  public ProfileFormBinding(
      RelativeLayout root,
      LinearLayout contentLayout,
      View divider,
      View secondDivider,
      LottieAnimationView animation,
      EditText input,
      IconicsButton actionButton,
      ProgressBar progress,
      MaterialCardView card,
      TextView cardText,
      FrameLayout inputFrame,
      FloatingButton floatingButton,
      IconicsButton secondButton,
      MaterialCardView secondCard,
      RelativeLayout footerLayout,
      TextView footerText,
      TextView secondFooter) {
    this.root = root;
    this.divider = divider;
    this.animation = animation;
    this.input = input;
    this.actionButton = actionButton;
    this.progress = progress;
    this.card = card;
    this.cardText = cardText;
    this.inputFrame = inputFrame;
    this.floatingButton = floatingButton;
    this.secondButton = secondButton;
    this.secondCard = secondCard;
    this.footerText = footerText;
    this.secondFooter = secondFooter;
  }

  @Override
  public View getRoot() {
    return root;
  }

}
