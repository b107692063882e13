/*
 * Holds a FrameLayout root plus an inner frame, an image and an overlay frame, all passed in by
 * the caller because it has no bind or inflate method.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class FrameCardBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final ImageView image;

    @NonNull
    public final FrameLayout overlay;

    /**
     * Mapping is by position: frameLayout to frame, divider to image, imageFrame to overlay.
     */
    public FrameCardBinding(@NonNull FrameLayout rootView, @NonNull MaterialCardView cardView,
            @NonNull FrameLayout frameLayout, @NonNull ImageView divider, @NonNull FrameLayout imageFrame) {
        this.rootView = rootView;
        this.frame = frameLayout;
        this.image = divider;
        this.overlay = imageFrame;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
