/*
 * Puts String values into the two text views of the about screen of the AboutFragment passed as
 * target: kind 0 fills subtitleText and kind 1 fills titleText. The binding is read on every call
 * and must still be set.
 */
package unnamed;

import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import app.databinding.SummaryBinding;
import com.ralvirex.premiumapp3.ui.fragments.AboutFragment;
import kotlin.jvm.internal.Intrinsics;

public final class AboutTextObserver<T> implements Observer<String> {
    // Selects which of the bundled callbacks this instance runs.
    public final int kind;
    /**
     * The AboutFragment to update; it is cast in each branch.
     */
    public final Object target;

    public AboutTextObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(String value) {
        int kind = this.kind;
        if (kind == 0) {
            AboutFragment fragment = (AboutFragment) this.target;
            ViewBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            TextView textView = ((SummaryBinding) binding).subtitleText;
            // This check covers the view, not the value, so a null String reaches setText
            // unchecked.
            Intrinsics.checkNotNullExpressionValue(textView, "binding.appTitle");
            textView.setText(value);
        } else if (kind == 1) {
            AboutFragment fragment = (AboutFragment) this.target;
            ViewBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            TextView textView = ((SummaryBinding) binding).titleText;
            Intrinsics.checkNotNullExpressionValue(textView, "binding.address");
            textView.setText(value);
        } else {
            // Kinds other than 0 and 1 throw a NullPointerException.
            throw null;
        }
    }
}
