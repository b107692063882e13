package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.premiumapp3.ui.controls.FallDownToast;
import com.ralvirex.premiumapp3.ui.controls.NavigationButton;

/**
 * Alongside plain views, holds the nested bindings locationPin, header and loadingRow as fields.
 */
public final class MainScreenBinding
        implements ViewBinding {
  public final CoordinatorLayout root;

  public final CoordinatorLayout coordinator;

  public final FrameLayout contentFrame;

  public final DrawerLayout drawer;

  public final FrameLayout overlayFrame;

  public final ProgressBar progress;

  public final LocationPinBinding locationPin;

  public final HeaderBinding header;

  public final LoadingRowBinding loadingRow;

  public final NavigationButton navigationButton;

  public final LottieAnimationView animation;

  public final FallDownToast toastView;

  /**
   * root and coordinator are both CoordinatorLayout, and contentFrame and overlayFrame are both
   * FrameLayout. A swap compiles, and swapping the first pair changes what getRoot() returns.
   */
  public MainScreenBinding(
      CoordinatorLayout root,
      CoordinatorLayout coordinator,
      FrameLayout contentFrame,
      DrawerLayout drawer,
      FragmentContainerView firstContainer,
      FragmentContainerView secondContainer,
      FrameLayout overlayFrame,
      ProgressBar progress,
      LocationPinBinding locationPin,
      HeaderBinding header,
      LoadingRowBinding loadingRow,
      NavigationButton navigationButton,
      LottieAnimationView animation,
      FallDownToast toastView) {
    this.root = root;
    this.coordinator = coordinator;
    this.contentFrame = contentFrame;
    this.drawer = drawer;
    this.overlayFrame = overlayFrame;
    this.progress = progress;
    this.locationPin = locationPin;
    this.header = header;
    this.loadingRow = loadingRow;
    this.navigationButton = navigationButton;
    this.animation = animation;
    this.toastView = toastView;
  }

  @Override
  public View getRoot() {
    return root;
  }

}
