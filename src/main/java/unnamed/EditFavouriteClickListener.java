/*
 * Handles the buttons of the edit-favourite screen, reaching the EditFavouriteFragment and its
 * EditFavouriteViewModel through a FavouriteNameObserver. Kind 0 clears the title. Kind 1 fires
 * the finish event and schedules a ModelRunnable for the view model 500 ms later. Kind 2 fires the
 * finish event and saves the typed name for the selected favourite. Kind 3 fires the finish event
 * and builds a delete confirmation. The save reads the favourite from AddressSelection, so that
 * selection must be in place before the button is pressed.
 */
package unnamed;

import app.extensions.LiveDataExtensionsKt;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import androidx.viewbinding.ViewBinding;

import app.booking.AddressSelection;
import app.databinding.RelativeEditBinding;
import app.events.ConfirmDialogParams;
import app.client.core.tasks.ModelRunnable;
import app.booking.screen.FavouriteNameObserver;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.feed.SaveFavourite;
import com.ralvirex.premiumapp3.feeddata.AppAddress;
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress;
import com.ralvirex.premiumapp3.services.AddressController;
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment;
import com.ralvirex.premiumapp3.ui.fragments.EditFavouriteFragment;
import com.ralvirex.premiumapp3.viewmodels.EditFavouriteViewModel;
import com.ralvirex.premiumapp3.viewmodels.OnDeleteClickedAction;
import com.zcars.oldham.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class EditFavouriteClickListener implements View.OnClickListener {
    // Selects which of the bundled callbacks this instance runs.
    public final int kind;
    /**
     * The FavouriteNameObserver that holds the fragment; every branch reaches the fragment through
     * it.
     */
    public final Object target;

    public EditFavouriteClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        if (kind == 0) {
            EditFavouriteFragment fragment = ((FavouriteNameObserver) this.target).getFragment();
            // The title is cleared through the view model rather than the input field, so
            // observers of the title see the empty value.
            fragment.getViewModel().getTitle().setValue("");
        } else if (kind == 1) {
            EditFavouriteFragment fragment = ((FavouriteNameObserver) this.target).getFragment();
            EditFavouriteViewModel viewModel = fragment.getViewModel();
            LiveDataExtensionsKt.trigger(viewModel.getFinishEvent());
            // new Handler() is bound to the looper of the thread handling the click, and the
            // runnable runs on it 500 milliseconds later.
            new Handler().postDelayed(new ModelRunnable(viewModel), 500L);
        } else if (kind == 2) {
            EditFavouriteFragment fragment = ((FavouriteNameObserver) this.target).getFragment();
            EditFavouriteViewModel viewModel = fragment.getViewModel();
            ViewBinding binding = ((FavouriteNameObserver) this.target).getFragment().binding;
            // Throws if the fragment's binding has been cleared.
            Intrinsics.checkNotNull(binding);
            EditText editText = ((RelativeEditBinding) binding).input;
            Intrinsics.checkNotNullExpressionValue(editText, "binding.name");
            // The name comes from the input field at click time, not from the view model's title.
            String name = editText.getText().toString();
            // Throws a NullPointerException if the fragment returned no view model.
            Objects.requireNonNull(viewModel);
            Intrinsics.checkNotNullParameter(name, "name");
            LiveDataExtensionsKt.trigger(viewModel.getFinishEvent());
            new EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW);
            AddressController addressController = AddressController.INSTANCE;
            Long favouriteId = AddressSelection.INSTANCE.getFavouriteId();
            FavouriteAddress favouriteAddress = AddressSelection.INSTANCE.getFavouriteAddress();
            // AddressSelection.INSTANCE.getFavouriteAddress() must be set; it is read twice and checked each
            // time. favouriteId may be null.
            Intrinsics.checkNotNull(favouriteAddress);
            AppAddress appAddress = new AppAddress(favouriteAddress);
            FavouriteAddress favourite = AddressSelection.INSTANCE.getFavouriteAddress();
            Intrinsics.checkNotNull(favourite);
            // For example, with favourite id 7 and input "Home", the call sends id 7, an
            // AppAddress built from the stored favourite, its category and "Home", with UpdateName
            // as the action.
            addressController.saveFavouriteAddressWithId(favouriteId, appAddress, favourite.getCategory(), name, SaveFavourite.Action.UpdateName);
        } else if (kind == 3) {
            EditFavouriteFragment fragment = ((FavouriteNameObserver) this.target).getFragment();
            EditFavouriteViewModel viewModel = fragment.getViewModel();
            LiveDataExtensionsKt.trigger(viewModel.getFinishEvent());
            // Builds a two-button confirmation whose confirm deletes the favourite.
            new ConfirmDialogParams(R.string.favourite_remove, R.string.favourite_query_remove, R.string.favourite_remove_yes, R.string.favourite_remove_no, CustomMessageDialogFragment.DialogStyle.TWO_BUTTON, CustomMessageDialogFragment.DialogPurpose.WARNING, (byte) 0, 0, 0, R.string.empty, new OnDeleteClickedAction(), null, null, null);
        } else {
            // Kinds other than 0 to 3 throw a NullPointerException.
            throw null;
        }
    }
}
