package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class SwitchSettingsBinding
        implements ViewBinding {
  public final RelativeLayout root;

  public final MaterialCardView card;

  public final TextView firstLabel;

  public final SwitchCompat firstSwitch;

  public final Button firstButton;

  public final TextView secondLabel;

  public final SwitchCompat secondSwitch;

  public final Button secondButton;

  /**
   * Each switch row is passed as label, row, switch, button in that order, and the two rows share
   * types end to end. Swapping first and second arguments compiles and flips the rows.
   */
  public SwitchSettingsBinding(
      RelativeLayout root,
      MaterialCardView card,
      TextView titleText,
      TextView subtitleText,
      TextView firstLabel,
      LinearLayout firstRow,
      SwitchCompat firstSwitch,
      Button firstButton,
      TextView secondLabel,
      LinearLayout secondRow,
      SwitchCompat secondSwitch,
      Button secondButton) {
    this.root = root;
    this.card = card;
    this.firstLabel = firstLabel;
    this.firstSwitch = firstSwitch;
    this.firstButton = firstButton;
    this.secondLabel = secondLabel;
    this.secondSwitch = secondSwitch;
    this.secondButton = secondButton;
  }

  @Override
  public View getRoot() {
    return root;
  }

}
