package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

public final class FareDetailsBinding
        implements ViewBinding {
  public final RelativeLayout root;

  public final MaterialCardView firstCard;

  public final IconicsTextView firstIcon;

  public final MaterialCardView secondCard;

  public final RelativeLayout secondRow;

  public final TextView secondText;

  public final MaterialCardView thirdCard;

  public final RelativeLayout thirdRow;

  public final TextView thirdText;

  /**
   * The third group lists its icon before its card, while the second group lists the card first.
   * Both orders must be kept, since same-typed swaps compile without error.
   */
  public FareDetailsBinding(
      RelativeLayout root,
      MaterialCardView firstCard,
      IconicsTextView firstIcon,
      MaterialCardView secondCard,
      IconicsTextView secondIcon,
      RelativeLayout secondRow,
      TextView secondTitle,
      TextView secondText,
      TextView secondValue,
      IconicsTextView thirdIcon,
      MaterialCardView thirdCard,
      RelativeLayout thirdRow,
      TextView thirdTitle,
      TextView thirdText,
      TextView thirdValue) {
    this.root = root;
    this.firstCard = firstCard;
    this.firstIcon = firstIcon;
    this.secondCard = secondCard;
    this.secondRow = secondRow;
    this.secondText = secondText;
    this.thirdCard = thirdCard;
    this.thirdRow = thirdRow;
    this.thirdText = thirdText;
  }

  @Override
  public View getRoot() {
    return root;
  }

}
