package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

public final class DrawerMenuBinding
        implements ViewBinding {
  public final ConstraintLayout root;

  public final RecyclerView recyclerView;

  public final MaterialCardView firstCard;

  public final IconicsTextView firstIcon;

  public final MaterialCardView secondCard;

  public final MaterialCardView thirdCard;

  public final IconicsTextView secondIcon;

  public final MaterialCardView fourthCard;

  public final MaterialCardView fifthCard;

  public final IconicsTextView thirdIcon;

  /**
   * Cards, icons and labels interleave by position. The five MaterialCardView and three
   * IconicsTextView arguments are each interchangeable by type, so keep the order exactly as the
   * call site passes it.
   */
  public DrawerMenuBinding(
      ConstraintLayout root,
      RecyclerView recyclerView,
      MaterialCardView firstCard,
      IconicsTextView firstIcon,
      MaterialCardView secondCard,
      TextView firstLabel,
      MaterialCardView thirdCard,
      IconicsTextView secondIcon,
      MaterialCardView fourthCard,
      TextView secondLabel,
      MaterialCardView fifthCard,
      IconicsTextView thirdIcon,
      TextView thirdLabel,
      View divider) {
    this.root = root;
    this.recyclerView = recyclerView;
    this.firstCard = firstCard;
    this.firstIcon = firstIcon;
    this.secondCard = secondCard;
    this.thirdCard = thirdCard;
    this.secondIcon = secondIcon;
    this.fourthCard = fourthCard;
    this.fifthCard = fifthCard;
    this.thirdIcon = thirdIcon;
  }

  @Override
  public View getRoot() {
    return root;
  }

}
