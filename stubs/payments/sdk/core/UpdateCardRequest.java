// Stand-in for the myPOS-style payments SDK's stored-card update request (payments.sdk.core): posted
// on the app's bus by UpdateCardActivity and answered by the payment host (app.payment.PaymentSession).
package payments.sdk.core;

public class UpdateCardRequest extends CardRequest {
    public String cardToken;
    public String note = "";
    public UpdateCardCallback callback;

    public interface UpdateCardCallback {
        void onSuccess(String cardToken);
    }
}
