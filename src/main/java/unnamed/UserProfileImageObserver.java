/*
 * Shows a Bitmap from LiveData as the profile picture of a UserProfileFragment. The bitmap is
 * wrapped in a RoundedBitmapDrawable whose corner radius is the small_corner_radius dimension, and
 * the drawable is set on profileInfoImage. The blank placeholder is then made INVISIBLE and the
 * image container VISIBLE. Kinds 0 and 1 run the same steps, so both observers give the same
 * result.
 */
package unnamed;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;

import androidx.lifecycle.Observer;

import app.databinding.UserProfileBinding;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserProfileFragment;
import com.zcars.oldham.R;
import kotlin.jvm.internal.Intrinsics;

public final class UserProfileImageObserver<T> implements Observer<Bitmap> {
    // Selects which of the bundled callbacks this instance runs.
    public final int kind;
    /**
     * The UserProfileFragment to update; it is cast wherever it is used.
     */
    public final Object target;

    public UserProfileImageObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Bitmap value) {
        int kind = this.kind;
        if (kind == 0) {
            UserProfileFragment fragment = (UserProfileFragment) this.target;
            // If the binding is null the bitmap is ignored, so a value delivered after the view is
            // gone does nothing.
            if ((UserProfileBinding) fragment.binding != null) {
                Resources resources = fragment.getResources();
                // The fragment's resources give the drawable the screen density used to scale the
                // bitmap.
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resources, value);
                Intrinsics.checkNotNullExpressionValue(drawable, "RoundedBitmapDrawableFactory.create(resources, it)");
                // The corner radius is the small_corner_radius dimension converted to whole pixels.
                drawable.setCornerRadius(((UserProfileFragment) this.target).getResources().getDimensionPixelSize(R.dimen.small_corner_radius));
                ((UserProfileFragment) this.target).getBinding().profileInfoImage.setImageDrawable(drawable);
                View blank = ((UserProfileFragment) this.target).getBinding().profileInfoImageBlank;
                Intrinsics.checkNotNullExpressionValue(blank, "binding.profileInfoImageBlank");
                // 4 is View.INVISIBLE: the placeholder is hidden but keeps its space.
                blank.setVisibility(4);
                View container = ((UserProfileFragment) this.target).getBinding().profileInfoImageContainer;
                Intrinsics.checkNotNullExpressionValue(container, "binding.profileInfoImageContainer");
                // 0 is View.VISIBLE, which reveals the container holding the rounded image.
                container.setVisibility(0);
            }
        } else if (kind == 1) {
            UserProfileFragment fragment = (UserProfileFragment) this.target;
            if ((UserProfileBinding) fragment.binding != null) {
                Resources resources = fragment.getResources();
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resources, value);
                Intrinsics.checkNotNullExpressionValue(drawable, "RoundedBitmapDrawableFactory.create(resources, it)");
                // For example, a 4dp dimension on a screen of density 2 gives a corner radius of 8
                // pixels.
                drawable.setCornerRadius(((UserProfileFragment) this.target).getResources().getDimensionPixelSize(R.dimen.small_corner_radius));
                ((UserProfileFragment) this.target).getBinding().profileInfoImage.setImageDrawable(drawable);
                View blank = ((UserProfileFragment) this.target).getBinding().profileInfoImageBlank;
                Intrinsics.checkNotNullExpressionValue(blank, "binding.profileInfoImageBlank");
                blank.setVisibility(4);
                View container = ((UserProfileFragment) this.target).getBinding().profileInfoImageContainer;
                Intrinsics.checkNotNullExpressionValue(container, "binding.profileInfoImageContainer");
                container.setVisibility(0);
            }
        } else {
            // Kinds other than 0 and 1 throw a NullPointerException.
            throw null;
        }
    }
}
