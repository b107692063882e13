// Stand-in for the myPOS-style payments SDK's card form helpers (payments.sdk.core), which the
// app's build merged under another class name: field focus styling, input checks, error messages,
// card type names and amount text.
package payments.sdk.core;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zcars.oldham.R;

import java.util.Locale;

public final class CardForm {

    /** Colours the field's title and underline while the field has focus. */
    public static void styleField(Activity activity, TextView title, EditText field, View underline) {
        field.setOnFocusChangeListener((v, hasFocus) -> {
            int colour = ContextCompat.getColor(activity, hasFocus ? R.color.darkText : R.color.darkTextDisabled);
            title.setTextColor(colour);
            underline.setBackgroundColor(colour);
        });
    }

    /** Shows errorText while the field holds text that the pattern does not match. */
    public static void checkInput(EditText field, View errorText, String regex) {
        field.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                errorText.setVisibility(s.length() > 0 && !s.toString().matches(regex) ? View.VISIBLE : View.GONE);
            }
        });
    }

    public static void showError(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /** The name shown for a card type code, e.g. "VISA" gives "Visa"; other codes stay as they are. */
    public static String cardTypeName(String cardType) {
        if ("VISA".equalsIgnoreCase(cardType)) return "Visa";
        if ("MASTERCARD".equalsIgnoreCase(cardType)) return "Mastercard";
        if ("AMEX".equalsIgnoreCase(cardType)) return "American Express";
        return cardType;
    }

    /** The amount with two decimals, e.g. 1 gives "1.00". */
    public static String amountText(float amount) {
        return String.format(Locale.US, "%.2f", amount);
    }
}
