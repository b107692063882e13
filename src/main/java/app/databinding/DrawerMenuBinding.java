/*
 * Binds the select_payment_screen layout. inflate inflates it and delegates to bind, which
 * resolves thirteen ids in order and fails with a NullPointerException on the first missing one.
 * The views are cast by position and passed to the constructor. The binding exposes the recycler
 * view, five cards and three icon views as fields alongside the ConstraintLayout root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;
import com.zcars.oldham.R;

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
   * Parameter order follows bind's id array, with text labels and a divider placed between the
   * cards and icons.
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

  public static DrawerMenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout root is returned. With attachToParent true, the
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.select_payment_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DrawerMenuBinding bind(View rootView) {
    // Index mapping: R.id.paymentRecyclerView is views[0], R.id.addCard becomes firstCard,
    // R.id.addAccount becomes secondCard, and R.id.addPayment at index 9 becomes fifthCard.
    // R.id.paymentDivider at index 12 is passed as a plain View without a cast.
    int[] ids = {R.id.paymentRecyclerView, R.id.addCard, R.id.addCardIcon, R.id.addAccount,
        R.id.addAccountLabel, R.id.addGooglePay, R.id.addGooglePayIcon, R.id.addPaypal,
        R.id.addPaypalLabel, R.id.addPayment, R.id.addPaymentIcon, R.id.addPaymentLabel,
        R.id.paymentDivider};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = rootView.findViewById(ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    // A cast throws ClassCastException if a view's class differs from the one expected; the root
    // must be a ConstraintLayout.
    return new DrawerMenuBinding((ConstraintLayout) rootView, (RecyclerView) views[0],
        (MaterialCardView) views[1], (IconicsTextView) views[2], (MaterialCardView) views[3],
        (TextView) views[4], (MaterialCardView) views[5], (IconicsTextView) views[6],
        (MaterialCardView) views[7], (TextView) views[8], (MaterialCardView) views[9],
        (IconicsTextView) views[10], (TextView) views[11], views[12]);
  }
}
