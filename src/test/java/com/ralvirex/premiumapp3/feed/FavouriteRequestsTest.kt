/*
 * Registers a user, saves a custom favourite, reads it back and deletes it, checking each step's
 * state. The token from registration is set on Tasks before any favourite call, so these requests
 * go out signed in.
 */
package com.ralvirex.premiumapp3.feed

import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.AppTest
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.EmptyAddress
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.utils.Tasks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Favourites, through the request classes' own perform() calls, for a signed-in user. */
class FavouriteRequestsTest : AppTest() {

    /**
     * Reads the list synchronously through get(), rather than from events, and fails the test
     * unless the request succeeded.
     */
    private fun favourites(): List<FavouriteAddress> {
        // The app's address controller lists favourites too after a save or delete: read our own.
        val list = GetFavouriteAddresses.perform().get().value
        assertEquals(Tasks.State.SUCCESS, list.state)
        return list.payload.content
    }

    @Test
    fun savedFavouriteIsListedAndDeletedFavouriteIsGone() {
        Register.perform("Cat Jones", "cat@example.com", "Secret123!", "", "07700900010", "GB", "")
        Tasks.authToken = events.await(Register::class.java).payload!!.token

        val station = AppAddress(EmptyAddress(LatLng(53.5444, -2.1169)))
        // A null first argument together with AddCustom saves a new custom favourite named
        // "Station".
        SaveFavourite.perform(null, station, FavouriteAddress.Category.Custom, "Station", SaveFavourite.Action.AddCustom)
        val saved = events.await(SaveFavourite::class.java)
        assertEquals(Tasks.State.SUCCESS, saved.state)

        // single fails if no favourite, or more than one, has this name.
        val listed = favourites().single { it.name == "Station" }
        // The latitude must round-trip within 1e-4 degrees.
        assertEquals(53.5444, listed.latitude, 1e-4)

        DeleteFavourite.perform(listed.favouriteId!!)
        assertTrue(events.await(DeleteFavourite::class.java).isSuccess)
        // After deletion no listed favourite may carry the name.
        assertFalse(favourites().any { it.name == "Station" })
    }
}
