package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

public final class HeaderBinding
        implements ViewBinding {
  public final RelativeLayout root;

  public final TextView firstText;

  public final TextView secondText;

  /**
   * firstText and secondText are both TextView, so reversing them compiles but swaps the two
   * fields.
   */
  public HeaderBinding(
      RelativeLayout root,
      ImageView imageView,
      TextView firstText,
      TextView secondText) {
    this.root = root;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  public View getRoot() {
    return root;
  }

}
