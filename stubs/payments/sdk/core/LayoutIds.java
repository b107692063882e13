// Stand-in for the myPOS-style payments SDK's layout ids (payments.sdk.core): the card form its card
// screens (com.fenlalio.mobilepaymentssdk) show, kept with the app's resources.
package payments.sdk.core;

import com.zcars.oldham.R;

public final class LayoutIds {
    public static final int activity_card_data = R.layout.activity_card_data;
}
