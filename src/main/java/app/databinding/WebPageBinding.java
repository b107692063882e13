package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zcars.oldham.R;

public final class WebPageBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView minRequirementsErrorDescription;

    @NonNull
    public final TextView minRequirementsErrorTitle;

    @NonNull
    public final ProgressBar minRequirementsProgress;

    @NonNull
    public final Button minRequirementsRetry;

    @NonNull
    public final WebView minRequirementsWebView;

    public WebPageBinding(@NonNull final RelativeLayout rootView, @NonNull final TextView minRequirementsErrorDescription, @NonNull final TextView minRequirementsErrorTitle, @NonNull final ProgressBar minRequirementsProgress, @NonNull final Button minRequirementsRetry, @NonNull final WebView minRequirementsWebView) {
        this.root = rootView;
        this.minRequirementsErrorDescription = minRequirementsErrorDescription;
        this.minRequirementsErrorTitle = minRequirementsErrorTitle;
        this.minRequirementsProgress = minRequirementsProgress;
        this.minRequirementsRetry = minRequirementsRetry;
        this.minRequirementsWebView = minRequirementsWebView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static WebPageBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.minimum_requirements, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebPageBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.minRequirementsErrorDescription, R.id.minRequirementsErrorTitle, R.id.minRequirementsProgress, R.id.minRequirementsRetry, R.id.minRequirementsWebView};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new WebPageBinding((RelativeLayout) rootView, (TextView) views[0], (TextView) views[1], (ProgressBar) views[2], (Button) views[3], (WebView) views[4]);
    }
}
