package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WebPageBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final Button button;

    @NonNull
    public final WebView webView;

    /**
     * Fields take arguments in order: title to titleText, message to messageText, progressBar to
     * progress, actionButton to button. title and message are both TextView, so their order must
     * match.
     */
    public WebPageBinding(@NonNull RelativeLayout rootView, @NonNull TextView title,
                           @NonNull TextView message, @NonNull ProgressBar progressBar,
                           @NonNull Button actionButton, @NonNull WebView webView) {
        this.rootView = rootView;
        this.titleText = title;
        this.messageText = message;
        this.progress = progressBar;
        this.button = actionButton;
        this.webView = webView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
