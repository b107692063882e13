/*
 * Holds references to a RelativeLayout root and its header layout, two text views, a button row,
 * six cards and three buttons, all given to the constructor. The class has no inflate or bind, so
 * callers create the views and pass them in.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds fixed references to the views of one layout; getRoot() hands back the root given to the
 * constructor.
 */
public final class SummaryBinding
        implements ViewBinding {
  public final RelativeLayout root;

  public final RelativeLayout headerLayout;
  public final TextView titleText;

  public final TextView subtitleText;

  public final MaterialCardView firstCard;

  public final MaterialCardView secondCard;

  public final LinearLayout buttonRow;

  public final MaterialCardView thirdCard;

  public final MaterialCardView fourthCard;

  public final Button primaryButton;

  public final MaterialCardView fifthCard;

  public final Button secondaryButton;

  public final Button tertiaryButton;

  public final MaterialCardView sixthCard;

  /**
   * Seventeen parameters in a fixed order. Callers must pass each view in its own slot, because
   * cards, buttons or layouts of the same type can be swapped without a compile error.
   */
  public SummaryBinding(
      RelativeLayout root,
      AppCompatImageView imageView,
      RelativeLayout headerLayout,
      LinearLayout contentLayout,
      TextView titleText,
      TextView subtitleText,
      MaterialCardView firstCard,
      MaterialCardView secondCard,
      LinearLayout buttonRow,
      FlexboxLayout flexboxLayout,
      MaterialCardView thirdCard,
      MaterialCardView fourthCard,
      Button primaryButton,
      MaterialCardView fifthCard,
      Button secondaryButton,
      Button tertiaryButton,
      MaterialCardView sixthCard) {
    this.root = root;
    this.headerLayout = headerLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.firstCard = firstCard;
    this.secondCard = secondCard;
    this.buttonRow = buttonRow;
    this.thirdCard = thirdCard;
    this.fourthCard = fourthCard;
    this.primaryButton = primaryButton;
    this.fifthCard = fifthCard;
    this.secondaryButton = secondaryButton;
    this.tertiaryButton = tertiaryButton;
    this.sixthCard = sixthCard;
  }

  @Override
  public View getRoot() {
    return root;
  }

}
