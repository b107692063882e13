/*
 * Holds a CoordinatorLayout root, a PromoProgressBar and three nested bindings of other binding
 * types. It has no bind or inflate method, so the caller builds and passes in all of them, and
 * getRoot returns the root.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.ui.controls.PromoProgressBar;

public final class PromoCoordinatorBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final ConstraintButtonBinding headerBinding;

    @NonNull
    public final PromoProgressBar progressBar;

    @NonNull
    public final ConstraintCardBinding footerBinding;

    @NonNull
    public final ConstraintPlaceholderBinding contentBinding;

    /**
     * Parameter names differ from fields: progressFrame becomes progressBar, comingSoon becomes
     * footerBinding, and footerLayout becomes contentBinding.
     */
    public PromoCoordinatorBinding(@NonNull CoordinatorLayout rootView,
            @NonNull ConstraintButtonBinding headerBinding,
            @NonNull PromoProgressBar progressFrame,
            @NonNull ConstraintCardBinding comingSoon,
            @NonNull ConstraintPlaceholderBinding footerLayout) {
        this.rootView = rootView;
        this.headerBinding = headerBinding;
        this.progressBar = progressFrame;
        this.footerBinding = comingSoon;
        this.contentBinding = footerLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
