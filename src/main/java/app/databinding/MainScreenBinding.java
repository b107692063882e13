package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.premiumapp3.ui.controls.FallDownToast;
import com.ralvirex.premiumapp3.ui.controls.NavigationButton;
import com.zcars.oldham.R;

public final class MainScreenBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout root;

    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final DrawerLayout drawer;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final FragmentContainerView fragmentContainerBase;

    @NonNull
    public final FrameLayout overlayFrame;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final LocationPinBinding locationPin;

    @NonNull
    public final HeaderBinding header;

    @NonNull
    public final LoadingRowBinding loadingRow;

    @NonNull
    public final NavigationButton navigationButton;

    @NonNull
    public final LottieAnimationView animation;

    @NonNull
    public final FallDownToast toastView;

    public MainScreenBinding(@NonNull final CoordinatorLayout rootView, @NonNull final CoordinatorLayout coordinatorLayout, @NonNull final FrameLayout dimmerPanel, @NonNull final DrawerLayout drawerLayout, @NonNull final FragmentContainerView fragmentContainer, @NonNull final FragmentContainerView fragmentContainerBase, @NonNull final FrameLayout loadingLayouts, @NonNull final ProgressBar loadingProgressBar, @NonNull final LocationPinBinding loadingScreenNew, @NonNull final HeaderBinding loadingScreenOld, @NonNull final LoadingRowBinding loadingSplashScreen, @NonNull final NavigationButton navigationFab, @NonNull final LottieAnimationView startingAnimation, @NonNull final FallDownToast toast) {
        this.root = rootView;
        this.coordinator = coordinatorLayout;
        this.contentFrame = dimmerPanel;
        this.drawer = drawerLayout;
        this.fragmentContainer = fragmentContainer;
        this.fragmentContainerBase = fragmentContainerBase;
        this.overlayFrame = loadingLayouts;
        this.progress = loadingProgressBar;
        this.locationPin = loadingScreenNew;
        this.header = loadingScreenOld;
        this.loadingRow = loadingSplashScreen;
        this.navigationButton = navigationFab;
        this.animation = startingAnimation;
        this.toastView = toast;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static MainScreenBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainScreenBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.main_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainScreenBinding bind(@NonNull final View rootView) {
        final int[] ids = {R.id.coordinatorLayout, R.id.dimmerPanel, R.id.drawerLayout, R.id.fragmentContainer, R.id.fragmentContainerBase, R.id.loadingLayouts, R.id.loadingProgressBar, R.id.loadingScreenNew, R.id.loadingScreenOld, R.id.loadingSplashScreen, R.id.navigationFab, R.id.startingAnimation, R.id.toast};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new MainScreenBinding((CoordinatorLayout) rootView, (CoordinatorLayout) views[0], (FrameLayout) views[1], (DrawerLayout) views[2], (FragmentContainerView) views[3], (FragmentContainerView) views[4], (FrameLayout) views[5], (ProgressBar) views[6], LocationPinBinding.bind(views[7]), HeaderBinding.bind(views[8]), LoadingRowBinding.bind(views[9]), (NavigationButton) views[10], (LottieAnimationView) views[11], (FallDownToast) views[12]);
    }
}
