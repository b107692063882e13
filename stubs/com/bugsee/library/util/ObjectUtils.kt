// Stand-in for the Bugsee SDK's com.bugsee.library.util.ObjectUtils: null-safe equality.
package com.bugsee.library.util

object ObjectUtils {
    @JvmStatic
    fun equals(a: Any?, b: Any?): Boolean = a == b
}
