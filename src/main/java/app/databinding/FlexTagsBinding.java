/*
 * Holds the LinearLayout root of a layout and the FlexboxLayout inside it, both supplied by the
 * caller; getRoot returns that root so the binding can be used wherever a ViewBinding is expected.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

public final class FlexTagsBinding implements ViewBinding {
    public final LinearLayout root;

    public final FlexboxLayout tagFlexbox;

    public FlexTagsBinding(@NonNull LinearLayout root2, @NonNull TextView titleText, @NonNull FlexboxLayout tagFlexbox2, @NonNull TextView layoutHint) {
        this.root = root2;
        this.tagFlexbox = tagFlexbox2;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
