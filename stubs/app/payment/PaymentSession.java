// Stand-in for the myPOS-style payments SDK's session, which the app names app.payment.PaymentSession
// and the SDK's own card screens (com.fenlalio.mobilepaymentssdk) name payments.sdk.core.PaymentSession:
// one session, the credentials SettingsManager fills in, and the payment host that answers the card
// requests those screens post on the app's bus. A billing stand-in: stored and updated cards are
// declined unless a test sets acceptPayments; nothing else sets it.
package app.payment;

import android.text.TextUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.UUID;

import app.animation.EventBus;
import payments.sdk.core.CardRequest;
import payments.sdk.core.StoreCardRequest;
import payments.sdk.core.UpdateCardRequest;

public final class PaymentSession {
    /** Card checks and card storing are declined unless a test sets this. */
    public static volatile boolean acceptPayments = false;

    private static PaymentSession instance;

    public String sid;
    public String cn;
    public String pk;
    public String pc;
    public String idx;
    public String currency;
    public String language;

    /** The one session; made on first use, when it starts answering card requests. */
    public static synchronized PaymentSession getInstance() {
        if (instance == null) {
            instance = new PaymentSession();
            EventBus.register(instance);
        }
        return instance;
    }

    /** Active once the settings have given it a session id, a key and a currency. */
    public boolean isActive() {
        return !TextUtils.isEmpty(sid) && !TextUtils.isEmpty(pk) && !TextUtils.isEmpty(currency);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onStoreCard(StoreCardRequest request) {
        if (accepts(request)) request.callback.onSuccess("token-" + UUID.randomUUID(), "tran-" + UUID.randomUUID());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateCard(UpdateCardRequest request) {
        if (accepts(request)) request.callback.onSuccess("token-" + UUID.randomUUID());
    }

    /** Declines the request (its onError) unless payments are accepted and the session is active. */
    private boolean accepts(CardRequest request) {
        if (acceptPayments && isActive()) return true;
        request.onError(CardRequest.STATUS_DECLINED);
        return false;
    }
}
