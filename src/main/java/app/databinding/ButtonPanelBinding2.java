/*
 * Holds typed references to a ConstraintLayout root and to three image views and a button inside
 * it, all supplied by the caller that built the view tree; getRoot hands back the root as the
 * ViewBinding contract requires.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;

public final class ButtonPanelBinding2 implements ViewBinding {
    public final ImageView image;

    public final ImageView imageTwo;

    public final ImageView imageThree;

    public final Button actionButton;

    public final ConstraintLayout root;

    /**
     * Stored fields take arguments with different names: image comes from imageOne2, imageTwo from
     * imageTwo2, imageThree from imageThree2 and actionButton from actionButton2. Three arguments
     * are ImageViews in a row, so swapping two of them at the call site compiles but exchanges the
     * images.
     */
    public ButtonPanelBinding2(@NonNull ConstraintLayout root2, @NonNull Placeholder startPlaceholder, @NonNull Placeholder verticalTextStart, @NonNull ImageView imageOne2, @NonNull ImageView imageTwo2, @NonNull ImageView imageThree2, @NonNull TextView verticalTextStart2, @NonNull TextView cartText, @NonNull Button actionButton2) {
        this.root = root2;
        this.image = imageOne2;
        this.imageTwo = imageTwo2;
        this.imageThree = imageThree2;
        this.actionButton = actionButton2;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
