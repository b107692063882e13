/*
 * Copies String values into the profile text views of a UserProfileFragment: kinds 0 to 4 fill
 * profileFullName, firstName, lastName, email and phone, in that order. The binding is read
 * through getBinding, with none of the null-binding check used by the image observer.
 */
package unnamed;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserProfileFragment;
import kotlin.jvm.internal.Intrinsics;

public final class UserProfileTextObserver<T> implements Observer<String> {
    // Selects which of the bundled callbacks this instance runs.
    public final int kind;
    /**
     * The UserProfileFragment whose text views are filled; it is cast in each branch.
     */
    public final Object target;

    public UserProfileTextObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(String value) {
        int kind = this.kind;
        if (kind == 0) {
            TextView textView = ((UserProfileFragment) this.target).getBinding().profileFullName;
            // Throws if the binding lacks this view; a null String value is not checked and goes
            // to setText as it is.
            Intrinsics.checkNotNullExpressionValue(textView, "binding.profileFullName");
            textView.setText(value);
        } else if (kind == 1) {
            TextView textView = ((UserProfileFragment) this.target).getBinding().firstName;
            Intrinsics.checkNotNullExpressionValue(textView, "binding.firstName");
            textView.setText(value);
        } else if (kind == 2) {
            TextView textView = ((UserProfileFragment) this.target).getBinding().lastName;
            Intrinsics.checkNotNullExpressionValue(textView, "binding.lastName");
            textView.setText(value);
        } else if (kind == 3) {
            TextView textView = ((UserProfileFragment) this.target).getBinding().email;
            Intrinsics.checkNotNullExpressionValue(textView, "binding.email");
            textView.setText(value);
        } else if (kind == 4) {
            TextView textView = ((UserProfileFragment) this.target).getBinding().phone;
            Intrinsics.checkNotNullExpressionValue(textView, "binding.phone");
            textView.setText(value);
        } else {
            // Kinds other than 0 to 4 throw a NullPointerException.
            throw null;
        }
    }
}
