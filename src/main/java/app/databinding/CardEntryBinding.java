package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;
import com.google.android.material.card.MaterialCardView;

/**
 * References are fixed at construction; nothing here re-queries the view tree.
 */
public final class CardEntryBinding
        implements ViewBinding {
  public final RelativeLayout root;

  public final MaterialCardView cardView;

  public final CardViewEditText firstInput;

  public final ProgressBar firstProgress;

  public final CardViewEditText secondInput;

  public final ProgressBar secondProgress;

  public final CardViewEditText thirdInput;

  /**
   * The three CardViewEditText and two ProgressBar arguments are interchangeable by type, so their
   * order must match the call site exactly.
   */
  public CardEntryBinding(
      RelativeLayout root,
      MaterialCardView cardView,
      CardViewEditText firstInput,
      ProgressBar firstProgress,
      CardViewEditText secondInput,
      FrameLayout progressFrame,
      ProgressBar secondProgress,
      CardViewEditText thirdInput,
      TextView firstLabel,
      TextView secondLabel) {
    this.root = root;
    this.cardView = cardView;
    this.firstInput = firstInput;
    this.firstProgress = firstProgress;
    this.secondInput = secondInput;
    this.secondProgress = secondProgress;
    this.thirdInput = thirdInput;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
