/*
 * Holds a RelativeLayout root, a card and a description text view, all passed to its constructor;
 * the class has no inflate or bind.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;

public final class ListRowBinding
        implements ViewBinding {
  public final RelativeLayout root;

  public final MaterialCardView sentResetConfirm;

  public final TextView sentResetDescription;

  /**
   * card is stored as sentResetConfirm and label as sentResetDescription, both unchecked.
   */
  public ListRowBinding(
      RelativeLayout root,
      MaterialCardView card,
      TextView label,
      TextView firstText,
      TextView secondText) {
    this.root = root;
    this.sentResetConfirm = card;
    this.sentResetDescription = label;
  }

  @Override
  public View getRoot() {
    return root;
  }

}
