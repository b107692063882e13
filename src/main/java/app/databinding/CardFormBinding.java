package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;
import com.google.android.material.card.MaterialCardView;

public final class CardFormBinding
        implements ViewBinding {
  public final RelativeLayout root;

  public final TextView titleText;

  public final MaterialCardView card;

  public final TextView subtitleText;

  public final CardViewEditText firstInput;

  public final ProgressBar progress;

  public final CardViewEditText secondInput;

  public final TextView footerText;

  /**
   * titleText, subtitleText, footerText and hintText are all TextView, and firstInput and
   * secondInput share a type, so position alone decides which view each field gets.
   */
  public CardFormBinding(
      RelativeLayout root,
      TextView titleText,
      MaterialCardView card,
      TextView subtitleText,
      CardViewEditText firstInput,
      FrameLayout progressFrame,
      ProgressBar progress,
      CardViewEditText secondInput,
      TextView footerText,
      TextView hintText) {
    this.root = root;
    this.titleText = titleText;
    this.card = card;
    this.subtitleText = subtitleText;
    this.firstInput = firstInput;
    this.progress = progress;
    this.secondInput = secondInput;
    this.footerText = footerText;
  }

  @Override
  public View getRoot() {
    return root;
  }

}
