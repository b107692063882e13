package com.ralvirex.premiumapp3.utils

/**
 * The app's request plumbing (shared/analysis/feed.md §7). For now only the session token: the
 * sign-in sets it and AuthHeaderInterceptor sends it as the "token" header; null when signed out.
 */
object Tasks {
    @Volatile
    var authToken: String? = null
}
