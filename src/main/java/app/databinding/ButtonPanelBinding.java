package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;

public final class ButtonPanelBinding
        implements ViewBinding {
  public final RelativeLayout root;

  public final MaterialCardView card;

  public final Button button;

  /**
   * root and container are both RelativeLayout, so root must be the first argument. A swap
   * compiles, and getRoot() would then return the container.
   */
  public ButtonPanelBinding(
      RelativeLayout root,
      RelativeLayout container,
      MaterialCardView card,
      LinearLayout buttonRow,
      TextView titleText,
      Button button,
      TextView subtitleText) {
    this.root = root;
    this.card = card;
    this.button = button;
  }

  @Override
  public View getRoot() {
    return root;
  }

}
