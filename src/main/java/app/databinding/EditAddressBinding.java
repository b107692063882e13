package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.zcars.oldham.R;

public final class EditAddressBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final EditText driverNote;

    @NonNull
    public final MaterialCardView driverNoteContainer;

    @NonNull
    public final TextView driverNoteCount;

    @NonNull
    public final MaterialCardView noteConfirm;

    @NonNull
    public final AppCompatImageView noteConfirmTxt;

    @NonNull
    public final TextView txtDriverNoteDescriptionText;

    @NonNull
    public final TextView txtDriverNoteTitleText;

    public EditAddressBinding(@NonNull final RelativeLayout rootView, @NonNull final EditText driverNote, @NonNull final MaterialCardView driverNoteContainer, @NonNull final TextView driverNoteCount, @NonNull final MaterialCardView noteConfirm, @NonNull final AppCompatImageView noteConfirmTxt, @NonNull final TextView txtDriverNoteDescriptionText, @NonNull final TextView txtDriverNoteTitleText) {
        this.root = rootView;
        this.driverNote = driverNote;
        this.driverNoteContainer = driverNoteContainer;
        this.driverNoteCount = driverNoteCount;
        this.noteConfirm = noteConfirm;
        this.noteConfirmTxt = noteConfirmTxt;
        this.txtDriverNoteDescriptionText = txtDriverNoteDescriptionText;
        this.txtDriverNoteTitleText = txtDriverNoteTitleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static EditAddressBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.driver_note_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditAddressBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.driverNote, R.id.driverNoteContainer, R.id.driverNoteCount, R.id.noteConfirm, R.id.noteConfirmTxt, R.id.txtDriverNoteDescriptionText, R.id.txtDriverNoteTitleText};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new EditAddressBinding((RelativeLayout) rootView, (EditText) views[0], (MaterialCardView) views[1], (TextView) views[2], (MaterialCardView) views[3], (AppCompatImageView) views[4], (TextView) views[5], (TextView) views[6]);
    }
}
