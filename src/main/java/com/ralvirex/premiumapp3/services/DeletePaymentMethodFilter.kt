/*
 * A predicate matching payment-method content whose paymentMethodId equals the given id; content
 * with a null paymentMethod never matches.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent

class DeletePaymentMethodFilter(private val paymentMethodId: Long) : (GetPaymentMethodsContent) -> Boolean {
    override fun invoke(content: GetPaymentMethodsContent): Boolean = content.paymentMethod?.paymentMethodId == paymentMethodId
}
