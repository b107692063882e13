/*
 * Groups a CoordinatorLayout root with a nested ButtonPanelBinding2 header, a nested
 * SuccessScreenBinding footer, a PromoProgressBar and a message text view, all supplied by the
 * caller; getRoot returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.ui.controls.PromoProgressBar;

public final class PromoBannerBinding implements ViewBinding {
    /**
     * header is itself a binding, so its views are reached through it, for example
     * header.actionButton.
     */
    public final ButtonPanelBinding2 header;

    public final PromoProgressBar progressBar;

    public final SuccessScreenBinding footer;

    public final TextView messageText;

    public final CoordinatorLayout root;

    public PromoBannerBinding(@NonNull CoordinatorLayout root2, @NonNull ButtonPanelBinding2 header2, @NonNull CoordinatorLayout bottomSheet, @NonNull PromoProgressBar progressBar2, @NonNull SuccessScreenBinding footer2, @NonNull TextView messageText2) {
        this.root = root2;
        this.header = header2;
        this.progressBar = progressBar2;
        this.footer = footer2;
        this.messageText = messageText2;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
