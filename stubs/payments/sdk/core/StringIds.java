// Stand-in for the myPOS-style payments SDK's string ids (payments.sdk.core): the titles and
// messages of its card screens.
package payments.sdk.core;

import com.zcars.oldham.R;

public final class StringIds {
    public static final int store_new_card = R.string.store_new_card;
    public static final int store_card = R.string.store_card;
    public static final int update_stored_card = R.string.update_stored_card;
    public static final int update_card = R.string.update_card;
    public static final int invalid_card_pan = R.string.invalid_card_pan;
    public static final int invalid_card_exp_date = R.string.invalid_card_exp_date;
    public static final int invalid_card_cvc = R.string.invalid_card_cvc;
    public static final int invalid_card_emboss_name = R.string.invalid_card_emboss_name;
    public static final int invalid_card_custom_name = R.string.invalid_card_custom_name;
}
