// Stand-in for the myPOS-style payments SDK's card verification (payments.sdk.core): the 3-D Secure
// check of a card before it is stored. A billing stand-in: it answers, on the main thread, that the
// card is declined unless a test has set app.payment.PaymentSession.acceptPayments, the session is
// active and the PAN has 14 to 19 digits; then it gives the card's type and the 3-D Secure values.
package payments.sdk.core;

import android.os.Handler;
import android.os.Looper;

import app.payment.PaymentSession;

public class VerificationRequest {
    public String currency;
    public String pan;
    public Callback callback;

    public interface Callback {
        /** The card passed 3-D Secure: its type and the ECI, AVV and XID values. */
        void onVerified(String cardType, String eci, String avv, String xid);

        /** The card was declined, with the SDK's status. */
        void onDeclined(int status);
    }

    public void execute() {
        final String digits = pan == null ? "" : pan.replaceAll("\\D", "");
        final boolean accepted = PaymentSession.acceptPayments && PaymentSession.getInstance().isActive()
                && digits.length() >= 14 && digits.length() <= 19;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!accepted) {
                callback.onDeclined(CardRequest.STATUS_DECLINED);
                return;
            }
            char first = digits.charAt(0);
            String type = first == '4' ? "VISA" : first == '5' || first == '2' ? "MASTERCARD" : first == '3' ? "AMEX" : "CARD";
            callback.onVerified(type, "05", "", "");
        });
    }
}
