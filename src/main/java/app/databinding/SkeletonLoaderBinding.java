/*
 * Binds a LinearLayout holding a SkeletonLoadingView, an AppCompatImageView, an IconicsTextView
 * and a TextView to typed final fields. RelativeFormBinding calls its bind on views that are
 * included layouts. bind checks the four children one after another and throws, naming the first
 * one missing.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.ui.controls.SkeletonLoadingView;
import com.mikepenz.iconics.view.IconicsTextView;
import com.zcars.oldham.R;

public final class SkeletonLoaderBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final SkeletonLoadingView bookingDetailLoader;

    @NonNull
    public final AppCompatImageView googlePayIcon;

    @NonNull
    public final IconicsTextView icon;

    @NonNull
    public final TextView text;

    /**
     * Field names differ from the argument names: bookingDetailLoader takes loader, googlePayIcon
     * takes logoImage, icon takes iconText and text takes bodyText.
     */
    public SkeletonLoaderBinding(@NonNull final LinearLayout rootView, @NonNull final SkeletonLoadingView loader,
            @NonNull final AppCompatImageView logoImage, @NonNull final IconicsTextView iconText,
            @NonNull final TextView bodyText) {
        this.root = rootView;
        this.bookingDetailLoader = loader;
        this.googlePayIcon = logoImage;
        this.icon = iconText;
        this.text = bodyText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static SkeletonLoaderBinding bind(@NonNull final View rootView) {
        // id tracks the last looked-up view so the error names the missing one
        int id = R.id.bookingDetailLoader;
        // The cast applies to the findViewById result: a null passes the cast and is caught by the
        // check that follows, while a view of another class throws ClassCastException at once.
        final SkeletonLoadingView loader = (SkeletonLoadingView) rootView.findViewById(R.id.bookingDetailLoader);
        if (loader != null) {
            id = R.id.googlePayIcon;
            final AppCompatImageView logoImage = (AppCompatImageView) rootView.findViewById(R.id.googlePayIcon);
            if (logoImage != null) {
                id = R.id.icon;
                final IconicsTextView iconText = (IconicsTextView) rootView.findViewById(R.id.icon);
                if (iconText != null) {
                    id = R.id.text;
                    final TextView bodyText = (TextView) rootView.findViewById(R.id.text);
                    if (bodyText != null) {
                        // Reached only when all four lookups succeeded; the root is cast to
                        // LinearLayout, so a root of another type throws ClassCastException.
                        return new SkeletonLoaderBinding((LinearLayout) rootView, loader, logoImage, iconText, bodyText);
                    }
                }
            }
        }
        // Reached when any lookup returned null. If the loader and image exist but R.id.icon does
        // not, id holds R.id.icon and the message names that view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Returns the same object as getRoot(), typed as LinearLayout so callers need no cast.
     */
    @NonNull
    public LinearLayout getRootLayout() {
        return root;
    }
}
