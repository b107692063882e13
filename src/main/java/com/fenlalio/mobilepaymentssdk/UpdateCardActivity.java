/*
 * Collects replacement card details for an already stored card, checks them locally, runs a
 * verification request on the entered pan, and once a result for request code 1 comes back in
 * onActivityResult builds an update request with encrypted card fields and posts it on the
 * EventBus. pan, expDate and cardType are never assigned in this class after their initial values,
 * so their content comes from the objects handed this activity. On success the callback returns
 * the new StoredCard, the old token and status 0 to the caller, while an inactive PaymentSession
 * ends the screen at once with status -6.
 */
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
import payments.sdk.core.StringIds;
import payments.sdk.core.UpdateCardRequest;
import payments.sdk.core.UpdateCardUiTask;
import payments.sdk.core.UpdateCardVerifyCallback;
import payments.sdk.core.UpdateExpDateWatcher;
import payments.sdk.core.UpdatePanWatcher;
import payments.sdk.core.StoredCard;
import payments.sdk.core.VerificationRequest;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class UpdateCardActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Read from the "card_token" extra and null when it is absent, which makes the validity check
     * in submitUpdateCard fail with -3; it is also sent back as old_card_token.
     */
    public String cardToken;
    /**
     * Null until set from outside this class; a null or empty value fails the validity check in
     * submitUpdateCard.
     */
    public String cardType;
    /**
     * onClick accepts only exactly four characters, and submitUpdateCard swaps its two halves for
     * the request, so "0427" is sent as "2704".
     */
    public String expDate = "";
    /**
     * onClick requires at least 14 characters; its last four feed the generated display name and
     * StoredCard.lastFour.
     */
    public String pan = "";
    public EditText panField;
    public EditText expDateField;
    public EditText cvcField;
    public EditText embossNameField;
    public EditText customNameField;
    /**
     * Defaults to 1 when the extra is missing and is turned into text by CardForm.amountText
     * before it is sent as Amount.
     */
    public float verificationAmount;
    /**
     * When set, the custom name row is hidden, onClick skips its empty check, and submitUpdateCard
     * builds the name from the card type and the last four pan characters.
     */
    public boolean withoutCustomName;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_card_data);

        /** Get activity parameters */
        if(getIntent().getBooleanExtra("without_custom_name", false)) {
            // Only a true extra changes the flag; otherwise it keeps its default of false.
            withoutCustomName = true;
        }
        verificationAmount = getIntent().getFloatExtra("verification_amount", 1f);
        cardToken = getIntent().getStringExtra("card_token");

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
        // The pattern passed admits only ASCII letters, apostrophes, periods, spaces and hyphens;
        // onClick itself checks only that the name is not empty.
        CardForm.checkInput(embossNameField, findViewById(ResourceIds.emboss_name_error_text), "^[a-zA-Z'. -]+$");
        // Custom name field UI (if used)
        if(!withoutCustomName) {
            CardForm.styleField(this, (TextView) this.findViewById(ResourceIds.custom_name_title), customNameField, this.findViewById(ResourceIds.custom_name_underline));
        } else {
            // The row is hidden instead of styled, because a name is generated in submitUpdateCard
            // and the field's text is then replaced.
            findViewById(ResourceIds.custom_name_layout).setVisibility(View.GONE);
        }
        this.findViewById(ResourceIds.back_button).setOnClickListener(this);
        this.findViewById(ResourceIds.pay_button).setOnClickListener(this);


        /** Set localized activity title and pay button title */
        ((TextView) this.findViewById(ResourceIds.toolbar_title_text_view)).setText(getString(StringIds.update_stored_card));
        ((TextView) this.findViewById(ResourceIds.button_title)).setText(getString(StringIds.update_card));

        /** Setup custom logo if it's defined by merchant application */
        int customLogoResource = getIntent().getIntExtra("custom_logo_resource", 0);
        // getIntExtra returns 0 when no logo was passed, so only a real resource id replaces the
        // toolbar title with the image.
        if(customLogoResource != 0) {
            findViewById(ResourceIds.toolbar_title_text_view).setVisibility(View.GONE);
            ((ImageView) findViewById(ResourceIds.custom_logo)).setImageResource(customLogoResource);
        }

        /** Add text change watchers for valiation purposes */
        // Pan text change watcher
        panField.addTextChangedListener(new UpdatePanWatcher(this));

        // Exp date text change watcher
        expDateField.addTextChangedListener(new UpdateExpDateWatcher(this));

        // The check runs after the whole layout is set up; status -6 is returned with RESULT_OK,
        // so the caller has to read the status extra to see the failure.
        if(!PaymentSession.getInstance().isActive())
        {
            /** Session is not active, go back to previous activity */
            Intent resultIntent = new Intent();
            resultIntent.putExtra("status", -6);
            setResult(Activity.RESULT_OK, resultIntent);
            this.finish();
        }
    }

    /** Runs the UI update task on the main thread. */
    public static void refreshUi(final UpdateCardActivity updateCardActivity) {
        // The update task is posted with runOnUiThread so it touches views on the main thread even
        // when the caller runs on another thread.
        updateCardActivity.runOnUiThread(new UpdateCardUiTask(updateCardActivity));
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
            // Returning here keeps the pay button branch from being checked for the same click.
            super.onBackPressed();
            return;
        }

        // Update card button click
        if(view.getId() == ResourceIds.pay_button) {
            // Acts as a pass flag; the checks are an else-if chain, so only the first failure is
            // shown, e.g. a 13-character pan reports the PAN error even if every other field is
            // empty.
            int v = 1;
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

            // If input data is valid, verify the card before updating it
            if (v != 0) {
                // The progress bar stays visible until the result arrives; a result for request
                // code 1 that is not RESULT_OK hides it again.
                findViewById(ResourceIds.progress_bar).setVisibility(View.VISIBLE);
                VerificationRequest request = new VerificationRequest();
                request.currency = PaymentSession.getInstance().currency;
                request.pan = pan;
                // The callback is given this activity so it can act on it once verification
                // answers.
                request.callback = new UpdateCardVerifyCallback(this);
                request.execute();
            }
            return;
        }
    }

    /**
     * Called once 3DS authentication has ended with its result
     *
     * @param requestCode - Request code which is used for matching requests with their given results
     * @param resultCode - 3DS result code (if 3DS success, then it continues with UpdateCard request)
     * @param data - Intent containing data with 3DS results
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with any other request code are ignored here.
        if (requestCode == 1) {
            // On success the avv, eci and xid extras are passed on unchanged; a missing eci makes
            // submitUpdateCard fail with -3, while a missing avv or xid is just left out of the
            // parameters.
            if (resultCode == Activity.RESULT_OK) {
                /** Get 3DS result parameters and process the card update request */
                submitUpdateCard(data.getStringExtra("avv"), data.getStringExtra("eci"), data.getStringExtra("xid"));
            } else if (requestCode == 1) {
                // Hiding the bar after a cancelled or failed result lets the user press the button
                // again.
                findViewById(ResourceIds.progress_bar).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Process the card update request by sending it to the SDK host app
     *
     * @param avv - AVV value from 3DS authentication
     * @param eci - ECI value from 3DS authentication
     * @param xid - XID value from 3DS authentication
     */
    public final void submitUpdateCard(String avv, String eci, String xid) {
        String customName, expDate;
        // Copied into a local that is assigned once, so the anonymous callback below can capture
        // it; the callback stores this entered order, not the swapped one.
        expDate = this.expDate;
        customName = customNameField.getText().toString();

        if(withoutCustomName) {
            try {
                // A type name T and a pan ending in 1234 give "T *1234"; if the substring throws,
                // the exception is printed and customName keeps the hidden field's text.
                customName = CardForm.cardTypeName(cardType) + " *" + pan.substring((pan.length()-4));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        UpdateCardRequest request = new UpdateCardRequest();
        request.cardType = cardType;
        request.currency = PaymentSession.getInstance().currency;
        request.amount = CardForm.amountText(verificationAmount);
        request.cardToken = cardToken;
        request.pan = pan;
        request.cardholderName = embossNameField.getText().toString();
        request.customName = customName;
        // Needs four characters, which onClick enforces, and swaps the halves: "1126" becomes
        // "2611".
        request.expDate = expDate.substring(2, 4) + expDate.substring(0, 2);
        request.cvc = cvcField.getText().toString();
        request.eci = eci;
        request.avv = avv;
        request.xid = xid;
        // Fixed at "2", so the amount and currency check below always applies to updates.
        request.cardVerification = "2";
        // A separate final copy lets the anonymous callback capture the name chosen above.
        final String finalCustomName = customName;
        request.callback = new UpdateCardRequest.UpdateCardCallback() {
            @Override
            public void onSuccess(String cardToken) {
                // The UI task is posted before the result is set and the activity finishes.
                UpdateCardActivity.refreshUi(UpdateCardActivity.this);
                String pan = UpdateCardActivity.this.pan;
                String lastFour = "";
                // With the 14-character minimum from onClick this normally holds; a shorter pan
                // leaves lastFour empty.
                if(pan.length() > 4) {
                    lastFour = pan.substring(pan.length() - 4);
                }
                StoredCard storedCard = new StoredCard();
                storedCard.token = cardToken;
                storedCard.lastFour = lastFour;
                storedCard.displayName = finalCustomName;
                storedCard.expDate = expDate;
                storedCard.cardType = CardForm.cardTypeName(UpdateCardActivity.this.cardType);
                Intent resultIntent = new Intent();
                resultIntent.putExtra("stored_card", storedCard);
                // The token from the launching intent is returned next to the new token delivered
                // to onSuccess.
                resultIntent.putExtra("old_card_token", UpdateCardActivity.this.cardToken);
                resultIntent.putExtra("status", 0);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }
        };

        // All mandatory request values must be present
        boolean valid = request.cardToken != null && !request.cardToken.equalsIgnoreCase("")
                && request.pan != null && !request.pan.equalsIgnoreCase("")
                && request.cardholderName != null && !request.cardholderName.equalsIgnoreCase("")
                && request.customName != null && !request.customName.equalsIgnoreCase("")
                && request.expDate != null && !request.expDate.equalsIgnoreCase("")
                && request.cardType != null && !request.cardType.equalsIgnoreCase("")
                && request.cvc != null && !request.cvc.equalsIgnoreCase("")
                && request.eci != null && !request.eci.equalsIgnoreCase("")
                && request.cardVerification != null && !request.cardVerification.equalsIgnoreCase("");

        // Verification with an amount also needs amount and currency
        if (request.cardVerification.equalsIgnoreCase("2")) {
            // Both amount and currency must be present for a verification with an amount,
            // otherwise the request is treated as invalid.
            if (request.amount == null || request.amount.equalsIgnoreCase("")
                    || request.currency == null || request.currency.equalsIgnoreCase("")) {
                valid = false;
            }
        }

        if (!valid) {
            // The error goes through the request's own onError with -3, and no parameters are
            // built or posted.
            request.onError(-3);
        } else {
            request.params = new ArrayList<>();
            // The list is created before addBaseParams is called, and the update-specific pairs
            // are appended after its entries.
            request.addBaseParams();
            request.params.add(new Pair("IPCMethod", "IPCIAStoredCardUpdate"));
            request.params.add(new Pair("CardToken", request.cardToken));
            request.params.add(new Pair("CardholderName", request.cardholderName));
            request.params.add(new Pair("CardType", request.cardType));
            // PAN, ExpDate and CVC are passed through CardEncryptor; the other values are sent as
            // plain text.
            request.params.add(new Pair("PAN", CardEncryptor.getInstance().encrypt(request.pan)));
            request.params.add(new Pair("ExpDate", CardEncryptor.getInstance().encrypt(request.expDate)));
            request.params.add(new Pair("CVC", CardEncryptor.getInstance().encrypt(request.cvc)));
            request.params.add(new Pair("ECI", request.eci));
            request.params.add(new Pair("CardVerification", request.cardVerification));
            // After the validity checks above customName, amount and currency are all non-empty,
            // so these three pairs are always added.
            if (!request.customName.equalsIgnoreCase("")) {
                request.params.add(new Pair("CustomName", request.customName));
            }
            if (!request.amount.equalsIgnoreCase("")) {
                request.params.add(new Pair("Amount", request.amount));
            }
            if (!request.currency.equalsIgnoreCase("")) {
                request.params.add(new Pair("Currency", request.currency));
            }
            // note is dereferenced here, so it must be non-null. Missing or empty values are
            // simply omitted.
            if (request.avv != null && !request.avv.equalsIgnoreCase("")) {
                request.params.add(new Pair("AVV", request.avv));
            }
            if (request.xid != null && !request.xid.equalsIgnoreCase("")) {
                request.params.add(new Pair("XID", request.xid));
            }
            if (!request.note.equalsIgnoreCase("")) {
                request.params.add(new Pair("Note", request.note));
            }
            // Nothing is sent directly; the request is posted on the EventBus, and onSuccess above
            // runs when a result is delivered to its callback.
            EventBus.post(request);
        }
    }
}
