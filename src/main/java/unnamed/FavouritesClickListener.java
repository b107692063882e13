/*
 * Handles a click on an address search row by resetting the row's view and then opening the
 * favourites list. It passes true, together with the stage type and pop-to tag read from the row's
 * adapter.
 */
package unnamed;

import android.view.View;

import com.ralvirex.premiumapp3.feeddata.BookingContent;
import com.ralvirex.premiumapp3.ui.adapters.AddressSearchAdapter;
import com.ralvirex.premiumapp3.ui.fragments.FavouritesListFragment;

public final class FavouritesClickListener implements View.OnClickListener {
    // Chooses which of the merged callbacks runs.
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            // Kinds 0 and 1 run the same steps. The stage type and tag are read at click time, so
            // they reflect the adapter's state then, not when the listener was built.
            AddressSearchAdapter.AddressViewHolder.Companion.clearView((AddressSearchAdapter.AddressViewHolder) this.target);
            AddressSearchAdapter adapter = ((AddressSearchAdapter.AddressViewHolder) this.target).adapter;
            BookingContent.StageType stageType = adapter.getStageType();
            String popToTag = adapter.getPopToTag();
            FavouritesListFragment.openFavourites(true, stageType, popToTag);
        } else if (i == 1) {
            AddressSearchAdapter.AddressViewHolder.Companion.clearView((AddressSearchAdapter.AddressViewHolder) this.target);
            AddressSearchAdapter adapter = ((AddressSearchAdapter.AddressViewHolder) this.target).adapter;
            BookingContent.StageType stageType = adapter.getStageType();
            String popToTag = adapter.getPopToTag();
            FavouritesListFragment.openFavourites(true, stageType, popToTag);
        } else {
            // Kinds other than 0 and 1 throw NullPointerException.
            throw null;
        }
    }

    public FavouritesClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
