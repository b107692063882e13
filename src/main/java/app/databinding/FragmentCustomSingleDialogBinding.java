/*
 * Holds typed references to the frame root of the fragment_custom_single_dialog layout and nine of
 * its children, found by ID. These include a card, a scroll area, an edit field and two
 * text-and-icon pairs. Callers either use inflate, which builds the layout and passes its root to
 * bind, or call bind on a root they already inflated. bind resolves every child before
 * construction, so a returned binding has all fields set, and they never change afterwards.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;
import com.zcars.oldham.R;

public final class FragmentCustomSingleDialogBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final IconicsTextView cancelIcon;

    @NonNull
    public final TextView confirmButton;

    @NonNull
    public final IconicsTextView confirmIcon;

    @NonNull
    public final EditText editTextView;

    @NonNull
    public final MaterialCardView mainHolder;

    @NonNull
    public final ScrollView messageScrollView;

    @NonNull
    public final TextView messageTextView;

    @NonNull
    public final TextView titleTextView;

    public FragmentCustomSingleDialogBinding(@NonNull final FrameLayout rootView,
            @NonNull final TextView cancelButton, @NonNull final IconicsTextView cancelIcon,
            @NonNull final TextView confirmButton, @NonNull final IconicsTextView confirmIcon,
            @NonNull final EditText editTextView, @NonNull final MaterialCardView mainHolder,
            @NonNull final ScrollView messageScrollView, @NonNull final TextView messageTextView,
            @NonNull final TextView titleTextView) {
        this.root = rootView;
        this.cancelButton = cancelButton;
        this.cancelIcon = cancelIcon;
        this.confirmButton = confirmButton;
        this.confirmIcon = confirmIcon;
        this.editTextView = editTextView;
        this.mainHolder = mainHolder;
        this.messageScrollView = messageScrollView;
        this.messageTextView = messageTextView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FragmentCustomSingleDialogBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Passing the parent with attachToRoot false still lets it supply layout params for the
        // root. Attaching is then done by hand so both paths reach bind with the same root.
        // attachToParent true with a null parent fails at addView.
        final View root = inflater.inflate(R.layout.fragment_custom_single_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCustomSingleDialogBinding bind(@NonNull final View rootView) {
        // Position in this array decides each view's index, and the constructor call below reads
        // by that index. For example, views[4] is cast to EditText and views[5] to
        // MaterialCardView, so reordering one list without the other casts the wrong view.
        final int[] ids = {R.id.cancelButton, R.id.cancelIcon, R.id.confirmButton, R.id.confirmIcon,
                R.id.editTextView, R.id.mainHolder, R.id.messageScrollView, R.id.messageTextView,
                R.id.titleTextView};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                // getResourceName turns the numeric ID back into its resource name, so the message
                // names the child the layout lacks. The loop stops at the first missing ID.
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        // A cast throws ClassCastException if the layout declares another widget type for that ID.
        // The root must be a FrameLayout.
        return new FragmentCustomSingleDialogBinding((FrameLayout) rootView, (TextView) views[0],
                (IconicsTextView) views[1], (TextView) views[2], (IconicsTextView) views[3],
                (EditText) views[4], (MaterialCardView) views[5], (ScrollView) views[6],
                (TextView) views[7], (TextView) views[8]);
    }
}
