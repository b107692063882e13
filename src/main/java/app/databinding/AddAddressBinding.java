/*
 * Inflates the add_address_screen layout and keeps its root plus nine child views in final fields.
 * The only entry point is the static inflate method. It inflates without attaching, adds the root
 * to the parent only if asked, then looks up each required child by id and passes the results to
 * the constructor. A missing child ends the lookup with a NullPointerException naming that child's
 * resource. Otherwise the returned binding exposes the views directly, and getRoot() returns the
 * root layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsTextView;
import com.zcars.oldham.R;

/**
 * Instances are immutable holders: every field is assigned once in the constructor and never
 * changed.
 */
public final class AddAddressBinding
        implements ViewBinding {
  public final RelativeLayout root;

  public final RecyclerView addressRecyclerView;

  public final LinearLayout bookingScreen;

  public final EditText editAddress;

  public final IconicsTextView editIcon;

  public final FrameLayout locationPinLayout;

  public final TextView pinText;

  public final MaterialCardView setOnMapCard;

  public final IconicsTextView setOnMapIcon;

  public final TextView titleText;

  /**
   * Stores the given views as they are, with no null checks. Arguments follow the lookup order
   * used in inflate, and locationPinText and title are stored in pinText and titleText.
   */
  public AddAddressBinding(
      RelativeLayout root,
      MaterialCardView addAddressCard,
      RecyclerView addressRecyclerView,
      LinearLayout bookingScreen,
      EditText editAddress,
      IconicsTextView editIcon,
      FrameLayout locationPinLayout,
      TextView locationPinText,
      MaterialCardView setOnMapCard,
      IconicsTextView setOnMapIcon,
      TextView title) {
    this.root = root;
    this.addressRecyclerView = addressRecyclerView;
    this.bookingScreen = bookingScreen;
    this.editAddress = editAddress;
    this.editIcon = editIcon;
    this.locationPinLayout = locationPinLayout;
    this.pinText = locationPinText;
    this.setOnMapCard = setOnMapCard;
    this.setOnMapIcon = setOnMapIcon;
    this.titleText = title;
  }

  public static AddAddressBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the root while still letting parent supply
    // layout parameters. Attaching happens just below, only when asked. If attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.add_address_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Each required child must exist; the first missing one is reported by its resource name.
    int id;
    // Leaving this labelled block with break skips the return and falls through to the throw. The
    // label and the String below share a name, which Java allows because labels and variables live
    // in separate namespaces.
    missingId: {
      id = R.id.addAddressCard;
      MaterialCardView addAddressCard = (MaterialCardView) root.findViewById(id);
      if (addAddressCard == null) {
        break missingId;
      }

      id = R.id.addressRecyclerView;
      RecyclerView addressRecyclerView = (RecyclerView) root.findViewById(id);
      if (addressRecyclerView == null) {
        break missingId;
      }

      id = R.id.bookingScreen;
      LinearLayout bookingScreen = (LinearLayout) root.findViewById(id);
      if (bookingScreen == null) {
        break missingId;
      }

      id = R.id.editAddress;
      EditText editAddress = (EditText) root.findViewById(id);
      if (editAddress == null) {
        break missingId;
      }

      id = R.id.editIcon;
      IconicsTextView editIcon = (IconicsTextView) root.findViewById(id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.locationPinLayout;
      FrameLayout locationPinLayout = (FrameLayout) root.findViewById(id);
      if (locationPinLayout == null) {
        break missingId;
      }

      id = R.id.locationPinText;
      TextView locationPinText = (TextView) root.findViewById(id);
      if (locationPinText == null) {
        break missingId;
      }

      id = R.id.setOnMapCard;
      MaterialCardView setOnMapCard = (MaterialCardView) root.findViewById(id);
      if (setOnMapCard == null) {
        break missingId;
      }

      id = R.id.setOnMapIcon;
      IconicsTextView setOnMapIcon = (IconicsTextView) root.findViewById(id);
      if (setOnMapIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) root.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a RelativeLayout.
      return new AddAddressBinding((RelativeLayout) root, addAddressCard, addressRecyclerView,
          bookingScreen, editAddress, editIcon, locationPinLayout, locationPinText,
          setOnMapCard, setOnMapIcon, title);
    }
    // getResourceName yields the full package:type/entry name. For example, if editAddress is
    // absent, the lookup stops at the fourth check and the message ends with that entry's name.
    // The three children before it were checked; the later ones are not.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public View getRoot() {
    return root;
  }
}
