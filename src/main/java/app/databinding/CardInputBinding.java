package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zcars.oldham.R;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;

public final class CardInputBinding
        implements ViewBinding {
  public final ConstraintLayout root;

  public final MaterialCardView cardView;

  public final IconicsTextView iconText;

  public final CardViewEditText nameInput;

  public final CardViewEditText emailInput;

  /**
   * nameInput and emailInput are both CardViewEditText, so passing them in reverse compiles and
   * silently swaps the fields.
   */
  public CardInputBinding(
      ConstraintLayout root,
      MaterialCardView cardView,
      IconicsTextView iconText,
      CardViewEditText nameInput,
      CardViewEditText emailInput,
      TextView hintText) {
    this.root = root;
    this.cardView = cardView;
    this.iconText = iconText;
    this.nameInput = nameInput;
    this.emailInput = emailInput;
  }

  @Override
  public View getRoot() {
    return root;
  }

    @NonNull
    public static CardInputBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.add_account_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardInputBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.addAccountConfirmBtn, R.id.addAccountIcon, R.id.addAccountId, R.id.addAccountPassword, R.id.addAccountTitle};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new CardInputBinding((ConstraintLayout) rootView, (MaterialCardView) views[0], (IconicsTextView) views[1], (CardViewEditText) views[2], (CardViewEditText) views[3], (TextView) views[4]);
    }
}
