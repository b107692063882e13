package com.fenlalio.mobilepaymentssdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import payments.sdk.core.CardForm;

import payments.sdk.core.CardEncryptor;
import app.animation.EventBus;
import payments.sdk.core.LayoutIds;
import app.payment.PaymentSession;
import payments.sdk.core.ResourceIds;
import payments.sdk.core.StoreCardRequest;
import payments.sdk.core.StoreCardUiTask;
import payments.sdk.core.StoreCardVerifyCallback;
import payments.sdk.core.StoreExpDateWatcher;
import payments.sdk.core.StorePanWatcher;
import payments.sdk.core.StoredCard;
import payments.sdk.core.StringIds;
import payments.sdk.core.VerificationRequest;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Activity that collects card data, verifies the card and stores it. It returns a StoredCard
 * through the result intent. The superclass is used as it stands.
 */
public class StoreCardActivity extends AppCompatActivity implements View.OnClickListener
{
    public String cardType;
    public String expDate = "";
    public String pan = "";
    public EditText panField;
    public EditText expDateField;
    public EditText cvcField;
    public EditText embossNameField;
    public EditText customNameField;
    public boolean withoutCustomName;
    public float verificationAmount;
    public boolean autoReverse = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_card_data);

        /** Get activity parameters */
        if(getIntent().getBooleanExtra("without_custom_name", false)) {
            withoutCustomName = true;
        }
        // Without the extra the verification amount defaults to 1. That is why the amount checks
        // in submitStoreCard normally find a value.
        verificationAmount = getIntent().getFloatExtra("verification_amount", 1f);
        autoReverse = getIntent().getBooleanExtra("auto_reverse", false);

        /** Link required View references */
        panField = (EditText) this.findViewById(ResourceIds.pan_edt);
        expDateField = (EditText) this.findViewById(ResourceIds.exp_date_edt);
        cvcField = (EditText) this.findViewById(ResourceIds.cvc_edt);
        embossNameField = (EditText) this.findViewById(ResourceIds.emboss_name_edt);
        customNameField = (EditText) this.findViewById(ResourceIds.custom_name_edt);

        /** Link and setup UI actions/appearance */
        // Pay pan field UI
        CardForm.styleField(this, (TextView) this.findViewById(ResourceIds.pan_title), panField, this.findViewById(ResourceIds.pan_underline));
        // Expiration date field UI
        CardForm.styleField(this, (TextView) this.findViewById(ResourceIds.exp_date_title), expDateField, this.findViewById(ResourceIds.exp_date_underline));
        // CVC field UI
        CardForm.styleField(this, (TextView) this.findViewById(ResourceIds.cvc_title), cvcField, this.findViewById(ResourceIds.cvc_underline));
        // Emboss name field UI
        CardForm.styleField(this, (TextView) this.findViewById(ResourceIds.emboss_name_title), embossNameField, this.findViewById(ResourceIds.emboss_name_underline));
        // The pattern admits only ASCII letters, apostrophe, period, space and hyphen, and needs
        // at least one of them.
        CardForm.checkInput(embossNameField, findViewById(ResourceIds.emboss_name_error_text), "^[a-zA-Z'. -]+$");
        // Custom name field UI (if used)
        if(!withoutCustomName) {
            CardForm.styleField(this, (TextView) this.findViewById(ResourceIds.custom_name_title), customNameField, this.findViewById(ResourceIds.custom_name_underline));
        } else {
            findViewById(ResourceIds.custom_name_layout).setVisibility(View.GONE);
        }
        this.findViewById(ResourceIds.back_button).setOnClickListener(this);
        this.findViewById(ResourceIds.pay_button).setOnClickListener(this);


        /** Set localized activity title and pay button title */
        ((TextView) this.findViewById(ResourceIds.toolbar_title_text_view)).setText(getString(StringIds.store_new_card));
        ((TextView) this.findViewById(ResourceIds.button_title)).setText(getString(StringIds.store_card));

        /** Setup custom logo if it's defined by merchant application */
        int customLogoResource = getIntent().getIntExtra("custom_logo_resource", 0);
        // 0 is the default when the extra is absent, and Android never uses 0 as a resource id. So
        // 0 keeps the default title.
        if(customLogoResource != 0) {
            findViewById(ResourceIds.toolbar_title_text_view).setVisibility(View.GONE);
            ((ImageView) findViewById(ResourceIds.custom_logo)).setImageResource(customLogoResource);
        }

        /** Add text change watchers for valiation purposes */
        // Pan text change watcher
        panField.addTextChangedListener(new StorePanWatcher(this));

        // Exp date text change watcher
        expDateField.addTextChangedListener(new StoreExpDateWatcher(this));

        // This check runs after the whole screen is built. finish() does not leave onCreate, so
        // the setup above still happens first.
        if(!PaymentSession.getInstance().isActive())
        {
            /** Session is not active, go back to previous activity */
            Intent resultIntent = new Intent();
            // Status -6 is returned with RESULT_OK, so the caller must read "status" rather than
            // rely on the result code.
            resultIntent.putExtra("status", -6);
            setResult(Activity.RESULT_OK, resultIntent);
            this.finish();
        }
    }

    /** Runs the UI update task on the main thread. */
    public static void refreshUi(final StoreCardActivity storeCardActivity) {
        // runOnUiThread runs the task at once on the main thread and posts it from any other
        // thread. So this can be called from whichever thread delivers a callback.
        storeCardActivity.runOnUiThread(new StoreCardUiTask(storeCardActivity));
    }

    /**
     * Called on click of SDK layout view. Handle click events of all SDK views.
     *
     * @param view - the view that has been clicked
     */
    @Override
    public void onClick(View view) {
        // Back/Close button click
        if(view.getId() == ResourceIds.back_button) {
            // No result is set on this path, so the caller receives RESULT_CANCELED with no data.
            super.onBackPressed();
            return;
        }

        // Store card button click
        if(view.getId() == ResourceIds.pay_button) {
            int v = 1;
            // pan and expDate come from the activity fields, which start as "", not from panField
            // and expDateField. Checks run in order and only the first failure is reported. The
            // PAN needs at least 14 characters, the expiry exactly 4, and the CVC exactly 3.
            if(pan.length() < 14) {
                v = 0;
                CardForm.showError(this, getString(StringIds.invalid_card_pan));
            } else if (expDate.length() != 4) {
                v = 0;
                CardForm.showError(this, getString(StringIds.invalid_card_exp_date));
            } else if (cvcField.getText().toString().length() != 3) {
                v = 0;
                CardForm.showError(this, getString(StringIds.invalid_card_cvc));
            } else if (embossNameField.getText().toString().length() == 0) {
                v = 0;
                CardForm.showError(this, getString(StringIds.invalid_card_emboss_name));
            } else if (!withoutCustomName && customNameField.getText().toString().length() == 0) {
                v = 0;
                CardForm.showError(this, getString(StringIds.invalid_card_custom_name));
            }

            // If input data is valid, verify the card before storing it
            if (v != 0) {
                // The progress bar stays visible until the result handling hides it or the
                // activity finishes.
                findViewById(ResourceIds.progress_bar).setVisibility(View.VISIBLE);
                VerificationRequest request = new VerificationRequest();
                request.currency = PaymentSession.getInstance().currency;
                request.pan = pan;
                request.callback = new StoreCardVerifyCallback(this);
                // This click only starts verification. Storing happens later, in submitStoreCard
                // from onActivityResult.
                request.execute();
            }
            return;
        }
    }

    /**
     * Called once 3DS authentication has ended with its result
     *
     * @param requestCode - Request code which is used for matching requests with their given results
     * @param resultCode - 3DS result code (if 3DS success, then it continues with StoreCard request)
     * @param data - Intent containing data with 3DS results
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 is handled; any other result is passed to super and otherwise
        // ignored.
        if (requestCode == 1) {
            // On any result other than RESULT_OK the progress bar is hidden, so the user can press
            // the button again. getStringExtra gives null for a missing extra, and a null eci
            // fails the validity check below.
            if (resultCode == Activity.RESULT_OK) {
                /** Get 3DS result parameters and process the card storing request */
                submitStoreCard(data.getStringExtra("avv"), data.getStringExtra("eci"), data.getStringExtra("xid"));
            } else if (requestCode == 1) {
                findViewById(ResourceIds.progress_bar).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Process the card storage request by sending it to the SDK host app
     *
     * @param avv - AVV value from 3DS authentication
     * @param eci - ECI value from 3DS authentication
     * @param xid - XID value from 3DS authentication
     */
    public final void submitStoreCard(String avv, String eci, String xid) {
        String customName, expDate;
        // The callback uses this local snapshot, so later changes to the field do not alter what
        // is reported.
        expDate = this.expDate;
        customName = customNameField.getText().toString();

        if(withoutCustomName) {
            try {
                // This builds a display name of the form "<r0 of cardType> *1234" from the last
                // four PAN characters. If it throws, for example on a PAN shorter than 4,
                // customName keeps the hidden field's text. When that text is empty the validity
                // check fails.
                customName = CardForm.cardTypeName(cardType) + " *" + pan.substring((pan.length()-4));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        StoreCardRequest request = new StoreCardRequest();
        request.cardType = cardType;
        request.pan = pan;
        request.cardholderName = embossNameField.getText().toString();
        request.customName = customName;
        // This swaps the two halves of the 4-character expiry, e.g. "1226" becomes "2612". expDate
        // must hold at least 4 characters or substring throws.
        request.expDate = expDate.substring(2, 4) + expDate.substring(0, 2);
        request.cvc = cvcField.getText().toString();
        request.eci = eci;
        request.avv = avv;
        request.xid = xid;
        request.amount = CardForm.amountText(verificationAmount);
        request.currency = PaymentSession.getInstance().currency;
        request.autoReverse = autoReverse;
        // customName is reassigned above, so it is not effectively final. The anonymous callback
        // can only capture this copy.
        final String finalCustomName1 = customName;
        request.callback = new StoreCardRequest.StoreCardCallback() {
            @Override
            public void onSuccess(String cardToken, String tranRef) {
                // The UI task is queued before the result is set and the activity finishes.
                StoreCardActivity.refreshUi(StoreCardActivity.this);
                // This reads the activity's current pan at callback time, not the value captured
                // in the request.
                String pan = StoreCardActivity.this.pan;
                String lastFour = "";
                // lastFour stays "" unless the PAN is longer than four characters.
                if(pan.length() > 4) {
                    lastFour = pan.substring(pan.length() - 4);
                }
                StoredCard storedCard = new StoredCard();
                storedCard.token = cardToken;
                storedCard.lastFour = lastFour;
                storedCard.displayName = finalCustomName1;
                // This is the unswapped local copy, so the stored card keeps the order as typed,
                // unlike the ExpDate sent in the request.
                storedCard.expDate = expDate;
                storedCard.cardType = CardForm.cardTypeName(StoreCardActivity.this.cardType);

                Intent resultIntent = new Intent();
                resultIntent.putExtra("stored_card", storedCard);
                resultIntent.putExtra("status", 0);
                resultIntent.putExtra("tran_ref", tranRef);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }
        };

        // All mandatory request values must be present
        boolean valid = request.cardType != null && !request.cardType.equalsIgnoreCase("")
                && request.pan != null && !request.pan.equalsIgnoreCase("")
                && request.cardholderName != null && !request.cardholderName.equalsIgnoreCase("")
                && request.customName != null && !request.customName.equalsIgnoreCase("")
                && request.expDate != null && !request.expDate.equalsIgnoreCase("")
                && request.cvc != null && !request.cvc.equalsIgnoreCase("")
                && request.eci != null && !request.eci.equalsIgnoreCase("")
                && request.currency != null && !request.currency.equalsIgnoreCase("");

        // Nothing is posted when a mandatory value is missing or empty. The request gets error -3
        // instead. avv, xid and amount are not part of the check.
        if (!valid) {
            request.onError(-3);
        } else {
            // A non-zero amount means the card is verified with an amount
            if (request.amount != null && !request.amount.equalsIgnoreCase("") && !request.amount.equalsIgnoreCase("0.00")) {
                // "2" is chosen when the amount is present and not "0.00", and only then is Amount
                // sent, below.
                request.cardVerification = "2";
            } else {
                request.cardVerification = "1";
            }
            // A fresh list is built for each submission, with base params first.
            request.params = new ArrayList<>();
            request.addBaseParams();
            request.params.add(new Pair("IPCMethod", "IPCIAStoreCard"));
            request.params.add(new Pair("CardType", request.cardType));
            // Only PAN, ExpDate and CVC go through CardEncryptor. The other values are sent as
            // they are.
            request.params.add(new Pair("PAN", CardEncryptor.getInstance().encrypt(request.pan)));
            request.params.add(new Pair("CardholderName", request.cardholderName));
            request.params.add(new Pair("ExpDate", CardEncryptor.getInstance().encrypt(request.expDate)));
            request.params.add(new Pair("CVC", CardEncryptor.getInstance().encrypt(request.cvc)));
            request.params.add(new Pair("ECI", request.eci));
            request.params.add(new Pair("CardVerification", request.cardVerification));
            if (!request.customName.equalsIgnoreCase("")) {
                request.params.add(new Pair("CustomName", request.customName));
            }
            // The amount is sent only when verification is "2", so a "0.00" amount never appears
            // in the params.
            if (!request.amount.equalsIgnoreCase("") && request.cardVerification.equalsIgnoreCase("2")) {
                request.params.add(new Pair("Amount", request.amount));
            }
            if (!request.currency.equalsIgnoreCase("")) {
                request.params.add(new Pair("Currency", request.currency));
            }
            // avv and xid are not part of the validity check. Null or empty values are simply
            // omitted.
            if (request.avv != null && !request.avv.equalsIgnoreCase("")) {
                request.params.add(new Pair("AVV", request.avv));
            }
            if (request.xid != null && !request.xid.equalsIgnoreCase("")) {
                request.params.add(new Pair("XID", request.xid));
            }
            // auto_reverse is always sent, as "1" or "0".
            request.params.add(new Pair("auto_reverse", request.autoReverse ? "1" : "0"));
            EventBus.post(request);
        }
    }
}
