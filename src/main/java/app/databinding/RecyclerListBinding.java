/*
 * Inflates the licences_screen layout, binds its recycler view and title text, and throws a
 * NullPointerException if either is missing. The binding keeps the LinearLayout root and the
 * recycler view as fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zcars.oldham.R;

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


  public static RecyclerListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.licences_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both lookups happen after addView, so when attachToParent is true the root is already in
    // parent by the time a missing view is detected.
    RecyclerView recyclerView = root.findViewById(R.id.licencesRecyclerView);
    TextView title = root.findViewById(R.id.licencesTitle);
    if (recyclerView == null || title == null) {
      // When both views are missing, the recycler view's id is reported, since the condition tests
      // it first.
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(recyclerView == null ? R.id.licencesRecyclerView : R.id.licencesTitle)));
    }
    return new RecyclerListBinding((LinearLayout) root, recyclerView, title);
  }
}
