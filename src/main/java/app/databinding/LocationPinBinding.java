package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

public final class LocationPinBinding
        implements ViewBinding {
  public final FrameLayout root;

  public final ImageView pinIcon;

  public final TextView pinLabel;

  /**
   * labelText and pinLabel are both TextView; pinLabel is the fifth argument, not the third.
   */
  public LocationPinBinding(
      FrameLayout root,
      ImageView pinIcon,
      TextView labelText,
      RelativeLayout container,
      TextView pinLabel) {
    this.root = root;
    this.pinIcon = pinIcon;
    this.pinLabel = pinLabel;
  }

  @Override
  public View getRoot() {
    return root;
  }

}
