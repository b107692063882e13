/*
 * Holds references to a RelativeLayout root and its title, card, animation, progress bar, floating
 * button, two icon buttons, second card and footer text. All of them come in through the
 * constructor. There is no inflate or bind here, so whoever builds it must supply the views.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.premiumapp3.ui.controls.FloatingButton;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsButton;

public final class LoadingButtonBinding
        implements ViewBinding {
  public final RelativeLayout root;

  public final TextView titleText;

  public final MaterialCardView card;

  public final LottieAnimationView animation;

  public final ProgressBar progress;

  public final FloatingButton floatingButton;

  public final IconicsButton firstButton;

  public final MaterialCardView secondCard;

  public final IconicsButton secondButton;

  public final TextView footerText;

  /**
   * Arguments are stored as given. buttonRow, divider and subtitleText sit between the other
   * parameters, so callers must match the order position by position.
   */
  public LoadingButtonBinding(
      RelativeLayout root,
      TextView titleText,
      View divider,
      MaterialCardView card,
      LottieAnimationView animation,
      ProgressBar progress,
      FloatingButton floatingButton,
      IconicsButton firstButton,
      MaterialCardView secondCard,
      RelativeLayout buttonRow,
      IconicsButton secondButton,
      TextView footerText,
      TextView subtitleText) {
    this.root = root;
    this.titleText = titleText;
    this.card = card;
    this.animation = animation;
    this.progress = progress;
    this.floatingButton = floatingButton;
    this.firstButton = firstButton;
    this.secondCard = secondCard;
    this.secondButton = secondButton;
    this.footerText = footerText;
  }

  @Override
  public View getRoot() {
    return root;
  }

}
