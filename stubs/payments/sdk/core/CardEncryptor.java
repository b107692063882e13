// Stand-in for the myPOS-style payments SDK's card encryptor (payments.sdk.core): encodes a card value
// (Base64) for the request's parameters instead of encrypting it with the session key; the stand-in
// payment host sends them nowhere.
package payments.sdk.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class CardEncryptor {
    private static final CardEncryptor INSTANCE = new CardEncryptor();

    public static CardEncryptor getInstance() {
        return INSTANCE;
    }

    public String encrypt(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
