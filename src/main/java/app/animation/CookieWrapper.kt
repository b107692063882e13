package app.animation

import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * Holds a cookie for CookieStore's set. Two wrappers are equal when their cookies have the same
 * name, domain, host-only flag and path, so a newer cookie stands for the one it replaces.
 * url is where the cookie was set, when known.
 */
class CookieWrapper(val cookie: Cookie, val url: HttpUrl?) {
    override fun equals(other: Any?): Boolean = other is CookieWrapper &&
        other.cookie.name() == cookie.name() && other.cookie.domain() == cookie.domain() &&
        other.cookie.hostOnly() == cookie.hostOnly() && other.cookie.path() == cookie.path()

    override fun hashCode(): Int =
        listOf(cookie.name(), cookie.domain(), cookie.hostOnly(), cookie.path()).hashCode()
}
