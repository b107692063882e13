/*
 * Forwards a click to a two-argument callback held in target, passing the stored FavouriteAddress
 * with FALSE for kind 0 or TRUE for kind 1; the clicked view itself is ignored.
 */
package unnamed;

import android.view.View;

import com.ralvirex.premiumapp3.feeddata.FavouriteAddress;

import kotlin.jvm.functions.Function2;

public final class FavouriteAddressClickListener implements View.OnClickListener {
    // Chooses which of the merged callbacks runs.
    public final int kind;
    public final Object target;
    public final Object address;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((Function2) this.target).invoke((FavouriteAddress) this.address, Boolean.FALSE);
                return;
            case 1:
                ((Function2) this.target).invoke((FavouriteAddress) this.address, Boolean.TRUE);
                return;
            default:
                // Only kinds 0 and 1 are handled; any other kind throws NullPointerException when
                // clicked, not at construction.
                throw null;
        }
    }

    public FavouriteAddressClickListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.address = obj2;
    }
}
