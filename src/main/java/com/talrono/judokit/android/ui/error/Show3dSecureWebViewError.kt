/*
 * Wraps a throwable as the cause of an Error subclass that is visible only inside its module.
 */
package com.talrono.judokit.android.ui.error

internal class Show3dSecureWebViewError(throwable: Throwable) : Error(throwable)
