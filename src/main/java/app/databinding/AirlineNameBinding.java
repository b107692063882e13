package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zcars.oldham.R;

public final class AirlineNameBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView airlineName;

    public AirlineNameBinding(@NonNull final LinearLayout rootView,
            @NonNull final TextView airlineName) {
        this.root = rootView;
        this.airlineName = airlineName;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    /**
     * rootView must itself be a LinearLayout, or the final cast throws ClassCastException. It must
     * also contain txtAirlineName.
     */
    @NonNull
    public static AirlineNameBinding bind(@NonNull final View rootView) {
        final TextView airlineName = (TextView) rootView.findViewById(R.id.txtAirlineName);
        // findViewById yields null when the id is absent. The message then ends with the full
        // resource name, in the package:id/txtAirlineName form.
        if (airlineName == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.txtAirlineName)));
        }
        return new AirlineNameBinding((LinearLayout) rootView, airlineName);
    }
}
