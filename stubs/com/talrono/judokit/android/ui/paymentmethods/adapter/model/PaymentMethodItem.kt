// Stand-in for the Judo card-payment SDK's payment-method list item
// (com.talrono.judokit.android.ui.paymentmethods.adapter.model).
package com.talrono.judokit.android.ui.paymentmethods.adapter.model

interface PaymentMethodItem
