/*
 * Keeps cookies in memory as CookieWrapper entries in a set. Saving replaces any entries the set
 * treats as equal to the incoming ones. Loading purges expired entries and returns the rest that
 * match the request URL. Both methods synchronize on the instance.
 */
package app.animation

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class CookieStore : CookieJar {
    val cookies = mutableSetOf<CookieWrapper>()

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // Removing before adding lets a new cookie replace a stored one that the set considers
        // equal.
        this.cookies.removeAll(cookies.map {
           CookieWrapper(it, null)
        })

        this.cookies.addAll(cookies.map {
            CookieWrapper(it, null)
        })
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val toRemove = cookies.filter { cookie ->
            cookie.cookie.expiresAt() < System.currentTimeMillis()
        }.toSet()

        val validCookies = cookies.filter { predicate ->
            predicate !in toRemove && predicate.cookie.matches(url)
        }.toSet()


        // Expired cookies leave the store only here, when cookies are loaded.
        cookies.removeAll(toRemove)

        return validCookies.map {
            it.cookie
        }
    }
}
