// Stand-in for the myPOS-style payments SDK's card request base (payments.sdk.core): the card values
// and IPC parameters a store or update request carries to the payment host (app.payment.PaymentSession),
// and the status an unanswered request ends with.
package payments.sdk.core;

import android.util.Pair;

import java.util.List;

import app.payment.PaymentSession;

public abstract class CardRequest {
    /** The card was declined. */
    public static final int STATUS_DECLINED = -1;

    public String cardType;
    public String pan;
    public String cardholderName;
    public String customName;
    public String expDate;
    public String cvc;
    public String eci;
    public String avv;
    public String xid;
    public String amount;
    public String currency;
    public String cardVerification;
    public List<Pair<String, String>> params;
    /** The status of an error, 0 while there is none. */
    public int status;

    /** Adds the session's identifiers to params. */
    public void addBaseParams() {
        PaymentSession session = PaymentSession.getInstance();
        params.add(new Pair<>("SID", session.sid));
        params.add(new Pair<>("WalletNumber", session.cn));
        params.add(new Pair<>("KeyIndex", session.idx));
        params.add(new Pair<>("Language", session.language));
    }

    public void onError(int status) {
        this.status = status;
    }
}
