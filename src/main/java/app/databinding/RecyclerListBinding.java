package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerListBinding
        implements ViewBinding {
  public final LinearLayout root;

  public final RecyclerView recyclerView;

  /**
   * Arguments are stored as given, without null checks; getRoot() returns root unchanged.
   */
  public RecyclerListBinding(
      LinearLayout root,
      RecyclerView recyclerView,
      TextView emptyText) {
    this.root = root;
    this.recyclerView = recyclerView;
  }

  @Override
  public View getRoot() {
    return root;
  }

}
