// Stand-in for the myPOS-style payments SDK's store-card request (payments.sdk.core): posted on the
// app's bus by StoreCardActivity and answered by the payment host (app.payment.PaymentSession).
package payments.sdk.core;

public class StoreCardRequest extends CardRequest {
    public boolean autoReverse;
    public StoreCardCallback callback;

    public interface StoreCardCallback {
        void onSuccess(String cardToken, String tranRef);
    }
}
