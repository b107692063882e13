// Stand-in for the myPOS-style payments SDK's view ids (payments.sdk.core): the views of its card
// form (LayoutIds.activity_card_data).
package payments.sdk.core;

import com.zcars.oldham.R;

public final class ResourceIds {
    public static final int pan_edt = R.id.pan_edt;
    public static final int exp_date_edt = R.id.exp_date_edt;
    public static final int cvc_edt = R.id.cvc_edt;
    public static final int emboss_name_edt = R.id.emboss_name_edt;
    public static final int custom_name_edt = R.id.custom_name_edt;
    public static final int pan_title = R.id.pan_title;
    public static final int pan_underline = R.id.pan_underline;
    public static final int exp_date_title = R.id.exp_date_title;
    public static final int exp_date_underline = R.id.exp_date_underline;
    public static final int cvc_title = R.id.cvc_title;
    public static final int cvc_underline = R.id.cvc_underline;
    public static final int emboss_name_title = R.id.emboss_name_title;
    public static final int emboss_name_underline = R.id.emboss_name_underline;
    public static final int emboss_name_error_text = R.id.emboss_name_error_text;
    public static final int custom_name_title = R.id.custom_name_title;
    public static final int custom_name_underline = R.id.custom_name_underline;
    public static final int custom_name_layout = R.id.custom_name_layout;
    public static final int back_button = R.id.back_button;
    public static final int pay_button = R.id.pay_button;
    public static final int toolbar_title_text_view = R.id.toolbar_title_text_view;
    public static final int button_title = R.id.button_title;
    public static final int custom_logo = R.id.custom_logo;
    public static final int progress_bar = R.id.progress_bar;
}
