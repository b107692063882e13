// Stand-in for the taxi platform API (see ApiServer.kt): the small static catalogues the stand-in
// server owns (places it can find, vehicle types, drivers, vendors, business accounts and their
// travel program, promotion codes, airlines and flights, app preferences).
package taxiplatform

import java.util.Base64

internal class Place(
    val id: Int, val name: String, val street: String, val town: String, val postcode: String,
    val lat: Double, val lng: Double, val airport: String? = null
) {
    val p get() = P(lat, lng)
    val secondLine get() = "$street, $town $postcode"
}

internal class MeetingPoint(val id: Long, val name: String, val terminal: String, val instructions: String, val lat: Double, val lng: Double)
internal class Spec(val id: Int, val name: String, val description: String, val passengers: Int, val luggage: Int, val factor: Double, val accountOnly: Boolean = false)
internal class Driver(val first: String, val last: String, val phone: String, val callSign: String, val badge: String, val make: String, val model: String, val colour: String, val reg: String)
internal class Vendor(val id: String, val name: String, val phone: String)
/** A business (4) or travel (6) account; a travel account may have no travel program set for it. */
internal class Account(val identifier: String, val password: String, val name: String, val type: Int, val programs: Boolean = true)
internal class Question(val id: Long, val mode: String, val question: String, val answers: List<String>, val hidden: Boolean = false)
internal class Flight(val airline: String, val number: String, val from: String, val to: String, val departs: String, val arrives: String, val terminal: String)
internal class Airport(val code: String, val name: String, val city: String, val country: String, val countryName: String, val lat: Double, val lng: Double, val utcOffset: Float)

internal object Data {
    val places = listOf(
        Place(1, "Oldham Town Hall", "Parliament Square", "Oldham", "OL1 1PL", 53.5418, -2.1136),
        Place(2, "Oldham Mumps Metrolink", "Mumps", "Oldham", "OL1 3HB", 53.5412, -2.1031),
        Place(3, "Royal Oldham Hospital", "Rochdale Road", "Oldham", "OL1 2JH", 53.5530, -2.1190),
        Place(4, "Spindles Town Square", "Albion Street", "Oldham", "OL1 1HD", 53.5408, -2.1165),
        Place(5, "Alexandra Park", "Kings Road", "Oldham", "OL8 2BN", 53.5290, -2.1090),
        Place(6, "Manchester Piccadilly Station", "Station Approach", "Manchester", "M1 2QF", 53.4774, -2.2309),
        Place(7, "Manchester Victoria Station", "Todd Street", "Manchester", "M3 1WY", 53.4875, -2.2425),
        Place(8, "Manchester Airport", "Terminal Road", "Manchester", "M90 1QX", 53.3651, -2.2724, "MAN"),
        Place(9, "Rochdale Town Hall", "The Esplanade", "Rochdale", "OL16 1AB", 53.6160, -2.1566),
        Place(10, "Ashton Town Hall", "Market Place", "Ashton-under-Lyne", "OL6 6DL", 53.4882, -2.0954),
        Place(11, "Etihad Stadium", "Ashton New Road", "Manchester", "M11 3FF", 53.4831, -2.2004)
    )

    /** Meeting points at the airport. */
    val meetingPoints = listOf(
        MeetingPoint(1, "Terminal 1 pick-up", "1", "Follow signs for the Terminal 1 pick-up zone, level 0", 53.3650, -2.2735),
        MeetingPoint(2, "Terminal 2 pick-up", "2", "Leave arrivals and cross to the Terminal 2 pick-up zone", 53.3672, -2.2688)
    )

    val specs = listOf(
        Spec(1, "Saloon", "Up to 4 passengers", 4, 2, 1.0),
        Spec(2, "Estate", "Up to 4 passengers with extra luggage", 4, 4, 1.2),
        Spec(3, "MPV", "Up to 6 passengers", 6, 4, 1.5),
        Spec(4, "Executive", "Executive saloon", 4, 2, 1.8),
        Spec(5, "Wheelchair accessible", "Room for one wheelchair", 4, 2, 1.3, accountOnly = true)
    )

    val drivers = listOf(
        Driver("Amir", "Hussain", "07700 900101", "OC101", "B1001", "Toyota", "Prius", "Silver", "OL19 ABC"),
        Driver("Claire", "Walsh", "07700 900102", "OC102", "B1002", "Skoda", "Octavia", "Black", "OL20 DEF"),
        Driver("Tomasz", "Nowak", "07700 900103", "OC103", "B1003", "Ford", "Galaxy", "Blue", "OL21 GHI"),
        Driver("Priya", "Shah", "07700 900104", "OC104", "B1004", "Mercedes", "E-Class", "White", "OL22 JKL")
    )

    /** The local operator, its centre and reach; pickups further out go to the national vendor. */
    val local = Vendor("OLDHAM-CARS", "Oldham Cars", "0161 555 0100")
    val national = Vendor("UK-CABS", "UK Cabs Network", "0330 555 0199")
    val centre = P(53.5409, -2.1114)
    const val LOCAL_RADIUS = 40000.0

    val accounts = listOf(
        Account("ACME", "acme123", "Acme Ltd", 4),
        Account("GLOBEX", "globex123", "Globex Travel", 6),
        Account("INITECH", "initech123", "Initech Travel", 6, programs = false)
    )

    /** The travel program of the GLOBEX (travel) account, with its monthly budget. */
    const val PROGRAM_ID = 501L
    const val PROGRAM_BUDGET = 250.0
    const val PROGRAM_RIDES = 20
    val questions = listOf(
        Question(11, "3", "Cost centre", listOf("Sales", "Engineering", "Support")),
        Question(12, "1", "Purpose of the journey", emptyList()),
        Question(13, "5", "Project code (PRJ-0000)", listOf("^PRJ-\\d{4}$")),
        Question(14, "4", "Approval PIN", listOf("2468"), hidden = true)
    )

    /** Promotion codes: discount fraction, or null for a code that has ended. */
    val promos = mapOf("WELCOME10" to 0.10, "OLDHAM20" to 0.20, "SUMMER" to null)

    const val PASSWORD_PATTERN = "^(?=.*[A-Za-z])(?=.*\\d).{8,}$"
    const val PASSWORD_RULE = "At least 8 characters, with a letter and a number"
    const val CURRENCY = "GBP"

    val airlines = listOf(
        listOf("British Airways", "BA", "BA", "BAW"),
        listOf("easyJet", "U2", "U2", "EZY"),
        listOf("Ryanair", "FR", "FR", "RYR"),
        listOf("Jet2", "LS", "LS", "EXS")
    )
    val airports = listOf(
        Airport("MAN", "Manchester Airport", "Manchester", "GB", "United Kingdom", 53.3651, -2.2724, 0f),
        Airport("LHR", "London Heathrow", "London", "GB", "United Kingdom", 51.4700, -0.4543, 0f),
        Airport("DUB", "Dublin Airport", "Dublin", "IE", "Ireland", 53.4264, -6.2499, 0f),
        Airport("PMI", "Palma de Mallorca Airport", "Palma", "ES", "Spain", 39.5517, 2.7388, 1f),
        Airport("ALC", "Alicante Airport", "Alicante", "ES", "Spain", 38.2822, -0.5582, 1f)
    )
    /** Daily schedule (times are local to each airport). */
    val flights = listOf(
        Flight("BA", "1386", "LHR", "MAN", "07:10", "08:15", "3"),
        Flight("BA", "1394", "LHR", "MAN", "13:00", "14:05", "3"),
        Flight("U2", "2142", "PMI", "MAN", "10:35", "12:40", "1"),
        Flight("FR", "552", "DUB", "MAN", "16:20", "17:25", "3"),
        Flight("LS", "878", "ALC", "MAN", "18:45", "20:50", "2"),
        Flight("BA", "1387", "MAN", "LHR", "09:00", "10:05", "1")
    )

    const val MAP_STYLE = """[{"featureType":"poi.business","stylers":[{"visibility":"off"}]},{"featureType":"transit","elementType":"labels.icon","stylers":[{"visibility":"off"}]}]"""

    /** The card provider's preferences: its name, the security code asked at booking (Judo's token payments take it), the Judo account and the myPOS session pack. */
    fun payments(provider: String) = listOf(
        listOf("CreditCardProvider", "String", provider, null),
        listOf("CreditCardSecurityCheck", "String", if (provider == "TalroNo") "CV2" else "None", null),
        listOf("CustomCreditCardOptionalFields", "List", "[\"Postcode\"]", null),
        listOf("JudoId", "String", "100-200-300", null), listOf("JudoToken", "String", "judo-token", null), listOf("JudoSecret", "String", "judo-secret", null),
        listOf("PaymentDetails", "Object", """{"ConfigurationPack":"${Base64.getEncoder().encodeToString("""{"sid":"S1","cn":"Oldham Cars","pk":"PK1","pc":"PC1","idx":"1"}""".toByteArray())}",""" +
            """"Currency":"$CURRENCY","Environment":{"IsSandbox":true},"TestTransactionAmount":1.0}""", null)
    )

    /**
     * App preferences: name, value type, value, MIME type. Blob values are paths under the
     * server's /blobs prefix (the server puts its own base URL in front).
     */
    val preferences = listOf(
        listOf("PrimaryColour", "Colour", "1565c0", null),
        listOf("SecondaryColour", "Colour", "ffb300", null),
        listOf("TertiaryColour", "Colour", "2e7d32", null),
        listOf("DefaultCurrency", "String", CURRENCY, null),
        listOf("CreditCardCurrency", "String", CURRENCY, null),
        listOf("Telephone", "String", local.phone, null),
        listOf("AgentCountryCode", "String", "GB", null),
        listOf("AreaCodes", "Object", """{"UNITED KINGDOM":"44","IRELAND":"353","FRANCE":"33"}""", null),
        listOf("AreaIds", "Object", """{"UNITED KINGDOM":"1","IRELAND":"2","FRANCE":"3"}""", null),
        listOf("TermsURL", "String", "https://papp.taxiplatform.example/terms", null),
        listOf("PrivacyURL", "String", "https://papp.taxiplatform.example/privacy", null),
        listOf("AppTitle", "String", "Z Cars Oldham", null),
        listOf("BusinessAddress", "String", "12 Union Street, Oldham OL1 1BE", null),
        listOf("Email", "String", "bookings@zcars-oldham.example", null),
        listOf("Website", "String", "https://zcars-oldham.example", null),
        listOf("Facebook", "String", "https://facebook.example/zcarsoldham", null),
        listOf("Twitter", "String", "https://twitter.example/zcarsoldham", null),
        listOf("UserProfileImageWidth", "Int", 256, null),
        listOf("UserProfileImageHeight", "Int", 256, null),
        listOf("ShowBookingQuotes", "List", "[\"1\",\"2\",\"4\",\"5\",\"6\",\"8\"]", null),
        listOf("UsePriceRange", "Boolean", false, null),
        listOf("ShowPriceType", "Boolean", true, null),
        listOf("LoyaltyEnabled", "Boolean", true, null),
        listOf("AllowLoyaltyBelowQuote", "Boolean", true, null),
        listOf("RatingEnabled", "Boolean", true, null),
        listOf("RatingOption1", "Object", """{"Title":"Terrible","Subtitle":"What went wrong?","Chips":["Driving","Punctuality","Cleanliness","Friendliness","Route"]}""", null),
        listOf("RatingOption2", "Object", """{"Title":"Poor","Subtitle":"What could be better?","Chips":["Driving","Punctuality","Cleanliness","Friendliness","Route"]}""", null),
        listOf("RatingOption3", "Object", """{"Title":"Average","Subtitle":"What could be better?","Chips":["Driving","Punctuality","Cleanliness","Friendliness","Route"]}""", null),
        listOf("RatingOption4", "Object", """{"Title":"Good","Subtitle":"What did you like?","Chips":["Driving","Punctuality","Cleanliness","Friendliness","Route"]}""", null),
        listOf("RatingOption5", "Object", """{"Title":"Excellent","Subtitle":"What did you like?","Chips":["Driving","Punctuality","Cleanliness","Friendliness","Route"]}""", null),
        listOf("PromotionEnabled", "Boolean", true, null),
        listOf("CanAddVias", "Boolean", true, null),
        listOf("NationalApp", "Boolean", false, null),
        listOf("MaxDaysForPreBookingEnabled", "Boolean", true, null),
        listOf("MaxDaysForPreBooking", "Int", 30, null),
        listOf("NumberOfVehiclesOnMap", "Int", 8, null),
        listOf("EstimatedPriceDecimalPlaces", "Int", 2, null),
        listOf("UserProfileImageWidth", "Int", 200, null),
        listOf("UserProfileImageHeight", "Int", 200, null),
        listOf("DefaultLocation", "Object", """{"latitude":${centre.lat},"longitude":${centre.lng}}""", null),
        listOf("VehicleSpecifications", "Object", specs.joinToString(",", "[", "]") {
            """{"Id":${it.id},"Name":"${it.name}","Description":"${it.description}","Position":${it.id},"PassengerCount":${it.passengers},"LuggageCount":${it.luggage},"IsAccountOnly":${it.accountOnly}}"""
        }, null),
        listOf("MapStyle", "Blob", "/blobs/MapStyle", "application/json"),
        listOf("StartupLogo", "Blob", "/blobs/StartupLogo", "image/png"),
        listOf("VehicleMarkerIconZip", "Blob", "/blobs/VehicleMarkerIcons", "application/zip")
    ) + (0..4).map { listOf("VehicleImage$it", "Blob", "/blobs/VehicleImage$it", "image/png") }
}
