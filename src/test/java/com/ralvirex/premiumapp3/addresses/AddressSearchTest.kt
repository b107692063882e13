/*
 * Drives the address search on the signed-in home screen under Robolectric. The device gets
 * location permission and a fixed position, and the tests type into the search field, tap
 * suggestions and check the booking's pickup and destination. Favourites are saved either directly
 * through AddressController, awaiting the SaveFavourite event, or through the screens; they are
 * then listed, renamed, deleted and set on the map. Every wait is frames or run with a time in ms.
 * Screens are compared by the names of visible fragments, with the drawer and map removed.
 */
package com.ralvirex.premiumapp3.addresses

import android.Manifest
import android.location.Location
import android.view.View
import android.widget.EditText
import com.google.android.gms.location.FusedLocationProviderClient
import com.ralvirex.premiumapp3.feed.SaveFavourite
import com.ralvirex.premiumapp3.profile.SignedInTest
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.BookingController
import com.zcars.oldham.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Pickup, destination and favourites set from the home screen's address fields. */
class AddressSearchTest : SignedInTest() {

    /**
     * Clears the shared static position after each test so the next test does not start from this
     * device position.
     */
    @After
    fun noPosition() { FusedLocationProviderClient.devicePosition = null }

    /** The signed-in home screen, the device at Oldham town hall. */
    private fun home(email: String, phone: String) {
        // Permission and position are set before sign-in, so both are in place when the home
        // screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        FusedLocationProviderClient.devicePosition = Location("gps").apply { latitude = 53.5409; longitude = -2.1114 }
        signIn(email, phone)
        // The system hands the window its insets once it is shown, as on a device.
        app.findViewById<View>(R.id.coordinatorLayout).dispatchApplyWindowInsets(android.view.WindowInsets.Builder().build())
        run(3000)
    }

    /**
     * Gives the simple class names of the fragments visible now, in fragment-manager order;
     * callers subtract the drawer and map to leave the screen in front.
     */
    private fun shown() = app.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass.simpleName }

    /** The home screen's destination field, which opens the search. */
    private fun whereTo() {
        app.findViewById<View>(R.id.footerBinding).performClick()
        frames(1500)
    }

    private fun search(text: String) {
        app.findViewById<EditText>(R.id.editAddress).setText(text)
        // The wait lets the suggestions for the typed text arrive before the caller reads the
        // screen.
        frames(3000)
    }

    @Test
    fun suggestionsListFavouritesAndNearbyPlaces() {
        home("suggest8@example.com", "07710000800")
        whereTo()
        assertEquals(listOf("AddAddressFragment"), shown() - "DrawerFragment" - "MapViewFragment")
        assertTrue(screen().containsAll(listOf("My favourites", "Oldham Town Hall,", "Spindles Town Square,")))
    }

    @Test
    fun thePickupStillShowsAfterTheSearchIsLeft() {
        home("back8@example.com", "07710000808")
        whereTo()
        app.onBackPressed(); frames(1500)
        // Both stage rows hold a field of the same id: a restored row must not take the other's text.
        assertEquals(listOf("Pick-up", "Parliament Square, Oldham OL1 1PL", "Drop-off"), screen().take(3))
    }

    @Test
    fun destinationIsTypedAndChosen() {
        home("search8@example.com", "07710000801")
        whereTo()
        search("Ro")
        // Only these two texts are shown: a two-letter query brings up no rows at all, not even
        // the favourites entry.
        assertEquals(listOf("Drop-off", "Ro"), screen())
        search("Royal Oldham")
        // The choice sets the stage at once; the booking sheet it opens next is another screen's test.
        press("Royal Oldham Hospital", 0, true)
        assertTrue(BookingController.destinationAddress!!.addressText.contains("Royal Oldham"))
    }

    @Test
    fun favouritesAreListedAndOneBecomesTheDestination() {
        home("favlist8@example.com", "07710000802")
        // Saving through the controller and awaiting its SaveFavourite event makes sure the
        // favourite exists before the list is opened.
        AddressController.saveFavouriteAddress(BookingController.pickUpAddress!!, com.ralvirex.premiumapp3.feeddata.FavouriteAddress.Category.Custom, "Office", SaveFavourite.Action.AddCustom)
        events.await(SaveFavourite::class.java)
        whereTo()
        press("My favourites", prefix = true)
        // Home and Work are listed even though only Office was saved here.
        assertTrue(screen().containsAll(listOf("Home", "Work", "Office")))
        press("Office", 0, true)
        assertTrue(BookingController.destinationAddress!!.isFavourite)
    }

    @Test
    fun aFavouriteIsFoundByNameAndNamed() {
        home("favadd8@example.com", "07710000803")
        whereTo()
        press("My favourites", prefix = true)
        app.findViewById<View>(R.id.addFavourite).performClick()
        frames(1500)
        search("Royal Oldham")
        press("Royal Oldham Hospital", prefix = true)
        frames(1500)
        type(R.id.favouriteName, "Clinic")
        frames(500)
        app.findViewById<View>(R.id.favouriteNameConfirm).performClick()
        events.await(SaveFavourite::class.java)
        frames(3000)
        assertTrue(screen().contains("Clinic"))
    }

    /** The edit action of a favourites list row. */
    private fun edit(name: String) {
        // Climbs from the matched text to the first ancestor that holds an action view, which is
        // the row; a text in no such row would climb to the window root and fail on the cast.
        var row: View = find(app.findViewById(R.id.fragmentContainer), name, true)!!
        while (row.findViewById<View>(R.id.action) == null) row = row.parent as View
        row.findViewById<View>(R.id.action).performClick()
        frames(1500)
    }

    /** The edit screen of a favourite "Office" saved at the pickup, opened from the favourites list. */
    private fun editOffice(email: String, phone: String) {
        home(email, phone)
        AddressController.saveFavouriteAddress(BookingController.pickUpAddress!!, com.ralvirex.premiumapp3.feeddata.FavouriteAddress.Category.Custom, "Office", SaveFavourite.Action.AddCustom)
        events.await(SaveFavourite::class.java)
        whereTo()
        press("My favourites", prefix = true)
        edit("Office")
    }

    /** The edit screen's delete, confirmed in its dialog. */
    private fun remove() {
        app.findViewById<View>(R.id.delete).performClick()
        frames(1000)
        // The confirmation button is looked up by its text from the window's decor view, after the
        // dialog has had a second to show.
        shownView(app.window.decorView, "Remove")!!.performClick()
    }

    @Test
    fun aFavouriteIsRenamedAndDeleted() {
        editOffice("favedit8@example.com", "07710000804")
        app.findViewById<EditText>(R.id.name).setText("Studio")
        app.findViewById<View>(R.id.saveFavourite).performClick()
        events.await(SaveFavourite::class.java)
        frames(3000)
        assertTrue(screen().contains("Studio"))
        edit("Studio")
        remove()
        events.await(com.ralvirex.premiumapp3.feed.DeleteFavourite::class.java)
        frames(3000)
        // After a delete the edit screen is gone and the list is in front again, with Home and
        // Work kept.
        assertEquals(listOf("FavouritesListFragment"), shown() - "DrawerFragment" - "MapViewFragment")
        assertTrue(screen().containsAll(listOf("Home", "Work")) && !screen().contains("Studio"))
    }

    @Test
    fun aFavouriteDeletedWhileTheAppIsAwayCanBeLeftOnReturn() {
        editOffice("favaway8@example.com", "07710000809")
        remove()
        // The user switches to another app before the answer comes, and back after it.
        val controller = started.last().pause().stop()
        // This is awaited while the activity is stopped, so the delete's answer lands while the
        // app is in the background.
        events.await(com.ralvirex.premiumapp3.feed.DeleteFavourite::class.java)
        controller.start().resume()
        frames(3000)
        app.onBackPressed()
        frames(3000)
        assertEquals(listOf("FavouritesListFragment"), shown() - "DrawerFragment" - "MapViewFragment")
        // The deleted favourite must not come back in the list shown after the back press.
        assertTrue(!screen().contains("Office"))
    }

    @Test
    fun theHomeFavouriteIsSetOnTheMap() {
        home("favmap8@example.com", "07710000805")
        whereTo()
        press("My favourites", prefix = true)
        press("Home", prefix = true)
        press("Set favourite on the map", prefix = true)
        assertTrue(shown().contains("FavouritePickerFragment"))
        var map: com.google.android.gms.maps.GoogleMap? = null
        app.supportFragmentManager.fragments.filterIsInstance<com.google.android.gms.maps.SupportMapFragment>().first().getMapAsync { map = it }
        frames(200)
        // The camera is moved away from the device position, and the picker's address text must
        // then follow the new centre.
        map!!.moveByGesture(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(com.google.android.gms.maps.model.LatLng(53.5530, -2.1190)))
        frames(3000)
        assertTrue(screen().any { it.contains("Rochdale Road") })
        app.findViewById<View>(R.id.locationPickerConfirm).performClick()
        events.await(SaveFavourite::class.java)
        frames(3000)
        // Home is listed before any save, so the check is that its entry is no longer empty.
        assertTrue(AddressController.favouriteAddresses!!.any { it.category == com.ralvirex.premiumapp3.feeddata.FavouriteAddress.Category.Home && !it.isEmpty })
    }

    @Test
    fun noMoreThan25CustomFavourites() {
        home("favcap8@example.com", "07710000806")
        repeat(25) {
            AddressController.saveFavouriteAddress(BookingController.pickUpAddress!!, com.ralvirex.premiumapp3.feeddata.FavouriteAddress.Category.Custom, "Place $it", SaveFavourite.Action.AddCustom)
            // Each save is awaited before the next one starts, so all 25 saves finish before the
            // search screen opens.
            events.await(SaveFavourite::class.java)
        }
        whereTo()
        press("My favourites", prefix = true)
        app.findViewById<View>(R.id.addFavourite).performClick()
        frames(1000)
        assertEquals(listOf("FavouritesListFragment"), shown() - "DrawerFragment" - "MapViewFragment")
        // The toast also serves as the failure message, so a wrong or missing toast shows what was
        // there.
        assertTrue(toast().toString(), toast().contains("Too many favourites"))
    }
}
