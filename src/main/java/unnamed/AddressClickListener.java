/*
 * Handles taps on rows of the address search list, using the row's AddressViewHolder and the
 * AppAddress it shows. Kind 0 opens the add-address screen for the address's favourite category.
 * Kind 1 does the same only for an empty favourite. Otherwise it starts a place lookup for
 * autocomplete results, or publishes an already resolved address to AddressController for the
 * adapter's stage type. Both paths that open the screen clear the row's view first.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import app.booking.screen.AddAddressFragment2;
import com.ralvirex.premiumapp3.feed.GooglePlaceLookup;
import com.ralvirex.premiumapp3.feeddata.AppAddress;
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress;
import com.ralvirex.premiumapp3.feeddata.BookingContent;
import com.ralvirex.premiumapp3.services.AddressController;
import com.ralvirex.premiumapp3.ui.adapters.AddressSearchAdapter;
import com.ralvirex.premiumapp3.utils.Tasks;
import kotlin.jvm.internal.Intrinsics;

public final class AddressClickListener implements View.OnClickListener {
    // Selects which of the bundled callbacks this instance runs.
    public final int kind;
    /**
     * The AddressSearchAdapter.AddressViewHolder of the tapped row; its adapter supplies the
     * pop-to tag and the stage type.
     */
    public final Object holder;
    /**
     * The AppAddress shown by the tapped row.
     */
    public final Object address;

    public AddressClickListener(int kind, Object holder, Object address) {
        this.kind = kind;
        this.holder = holder;
        this.address = address;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        if (kind == 0) {
            AddressSearchAdapter.AddressViewHolder viewHolder = (AddressSearchAdapter.AddressViewHolder) this.holder;
            AppAddress appAddress = (AppAddress) this.address;
            AddressSearchAdapter.AddressViewHolder.Companion.clearView((AddressSearchAdapter.AddressViewHolder) this.holder);
            AddAddressFragment2.Companion.showFragment(appAddress.getFavouriteCategory(), null, viewHolder.adapter.getPopToTag(), true);
        } else if (kind == 1) {
            AppAddress appAddress = (AppAddress) this.address;
            // An empty favourite takes the same path as kind 0, so a blank favourite slot opens
            // the form instead of being published.
            if (appAddress.isEmptyFavourite()) {
                AddressSearchAdapter.AddressViewHolder.Companion.clearView((AddressSearchAdapter.AddressViewHolder) this.holder);
                AddAddressFragment2.Companion.showFragment(((AppAddress) this.address).getFavouriteCategory(), null, ((AddressSearchAdapter.AddressViewHolder) this.holder).adapter.getPopToTag(), true);
            } else if (((AppAddress) this.address).isAutoCompleteAddress()) {
                AddressController addressController = AddressController.INSTANCE;
                AutocompleteAddress autocompleteAddress = ((AppAddress) this.address).getAutocompleteAddress();
                // An autocomplete address must carry its AutocompleteAddress; a null one throws
                // here.
                Intrinsics.checkNotNull(autocompleteAddress);
                BookingContent.StageType stageType = ((AddressSearchAdapter.AddressViewHolder) this.holder).adapter.getStageType();
                Intrinsics.checkNotNullParameter(autocompleteAddress, "placesAddress");
                // AddressController keeps a single lookup task. A previous one still running is
                // cancelled with interruption before the new one is stored, so a cancelled
                // AsyncTask does not deliver its result through onPostExecute after the newer tap.
                AsyncTask<Void, Void, Tasks.Result<GooglePlaceLookup>> asyncTask = AddressController.INSTANCE.getGooglePlaceTask();
                if (asyncTask != null) {
                    asyncTask.cancel(true);
                }
                AddressController.INSTANCE.setGooglePlaceTask(GooglePlaceLookup.Companion.perform(autocompleteAddress, stageType));
            } else {
                // Any other address is already resolved and goes straight to AddressController
                // with the adapter's stage type.
                AddressController.INSTANCE.publishAddress((AppAddress) this.address, ((AddressSearchAdapter.AddressViewHolder) this.holder).adapter.getStageType());
            }
        } else {
            // Kinds other than 0 and 1 throw a NullPointerException.
            throw null;
        }
    }
}
