// Stand-in for the taxi platform API (see ApiServer.kt): every operation of
// /TaxiProApi.svc/<Op>, answered from the request and the server's state, in the app's envelope
// {"<Op>Result": {"Info": {"Status", "Messages"}, "Content"}}, and the map proxies (Route,
// SnapToRoads, Geocode, Autocomplete, AddressDetail) with Google-style bodies.
package taxiplatform

import com.google.gson.JsonObject
import java.awt.Color
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.YearMonth
import java.time.ZoneOffset.UTC
import java.time.format.DateTimeFormatter
import java.util.Base64
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * Answers each taxi platform operation by name from the server's in-memory state. call tries the
 * map proxies first and returns their bodies bare. Otherwise it runs the entry from the operation
 * table, wraps the result as "<Op>Result", and puts an error500 envelope in its place for any
 * operation listed in server.failing. Signed-in operations go through auth, which maps the request
 * token to a user, and through withBooking and withCar, which narrow that to one of the user's
 * bookings or to one that has a car. Each of these stops early with an error envelope. Prices,
 * ETAs and routes come from Geo's straight-line distances. A quote saved in the state's offers
 * becomes a booking only when it is confirmed within 15 minutes.
 */
private typealias J = Map<String, Any?>

private fun m(vararg kv: Pair<String, Any?>): MutableMap<String, Any?> = linkedMapOf(*kv)
private fun JsonObject.s(k: String): String? = get(k)?.takeUnless { it.isJsonNull }?.asString
private fun ll(p: P) = m("lat" to p.lat, "lng" to p.lng)

/** A found address: from the place catalogue, a favourite, a recent stop, or a point. */
private class Hit(
    val id: String, val first: String, val second: String, val p: P, val place: Place? = null, val fav: Favourite? = null,
    val recent: Boolean = false, val street: String? = null, val town: String? = null, val postcode: String? = null
)

internal class Operations(private val server: ApiServer) {
    private val st get() = server.state
    private val cards = listOf(2, 3, 7, 8)
    private val photos = mutableMapOf<Driver, String>()
    private val cardTypes = listOf("NONE", "MASTERCARD", "VISA", "AMEX", "DISCOVER", "MAESTRO", "VISA_ELECTRON")
    private val ratings = listOf("NotRated", "HalfAStar", "OneStar", "OneAndAHalfStar", "TwoStar", "TwoAndAHalfStar", "ThreeStar", "ThreeAndAHalfStar", "FourStar", "FourAndAHalfStar", "FiveStar")
    private val stars = listOf("ZeroStar", "OneStar", "TwoStar", "ThreeStar", "FourStar", "FiveStar")

    private val ops: Map<String, (Req) -> J> = mapOf(
        "Login" to ::login, "Register" to ::register, "GetMyProfile" to ::getMyProfile,
        "IsPremiumAppV4EnabledInRegistration" to { _ -> ok(server.appEnabled) }, "GetAppPreferences" to ::preferences,
        "ValidateEmailAddress" to ::validateEmail, "GetPasswordValidationRegex" to { _ -> ok(m("Pattern" to Data.PASSWORD_PATTERN, "Description" to Data.PASSWORD_RULE)) },
        "ValidateTelephone" to { r -> ok(st.byPhone(r.str("telephone")) != null) }, "SendValidationCode" to ::sendCode,
        "ConfirmValidationCode" to ::confirmCode, "ConfirmValidationCodeForEmail" to ::confirmCodeForEmail,
        "SendPasswordEmail" to ::sendPasswordEmail, "SaveProfile" to ::saveProfile,
        "RegisterDeviceForNotifications" to { r -> auth(r) { u -> r.str("deviceToken")?.let { u.devices += it }; ok(true) } },
        "UnRegisterDeviceForNotifications" to { r -> st.users.forEach { it.devices -= r.str("deviceToken") ?: "" }; ok(true) },
        "GetPaymentMethods" to { r -> auth(r) { u -> ok(u.methods.filter { !it.awaiting3ds }.filter { it.type != 8 || r.bool("isAppInitiatedPurchaseSupported") == true }.map { paymentContent(u, it) }) } },
        "SetAppDefaultPaymentMethod" to ::setDefaultMethod, "AppDeletePaymentMethod" to ::deleteMethod,
        "CreateCreditCardWithThreeDSecure" to ::createCard, "SaveTalroNoCreditCardUsingToken" to ::saveTalroNoCard,
        "SaveMyPosCreditCardUsingToken" to ::saveMyPosCard, "ValidateNonPurseBookingAccount" to ::validateAccount,
        "SaveNonPurseBookingAccount" to ::saveAccount, "GetTransactionStatus" to ::transactionStatus,
        "SearchBestOfferPapp4" to ::searchOffer, "AppConfirmOffer" to ::confirmOffer, "GetBookingIsLocal" to ::bookingIsLocal,
        "GetAppBookingListForUser" to ::bookingList, "GetAppBookingById" to { r -> withBooking(r) { ok(booking(it)) } },
        "AppCancelBooking" to ::cancelBooking, "ReleaseBooking" to ::releaseBooking, "RateJourney" to ::rateJourney,
        "GetBookingRoute" to { r -> withBooking(r) { ok(Geo.encode(Geo.path(it.stops))) } },
        "GetCarDetails" to { r -> withCar(r) { ok(vehicle(it)) } }, "GetCarLocation" to ::carLocation, "GetAppEventsForUser" to ::events,
        "AppGetAddressesByQuery" to ::addressesByQuery, "GetAppRecents" to ::recentAddresses, "GetAppRecentsForLocation" to ::recentsForLocation,
        "GetMapMarkers" to { r -> auth(r) { u -> ok(u.favourites.map(::favourite)) } }, "SaveFavourite" to ::saveFavourite,
        "DeleteFavourite" to ::deleteFavourite, "GetVehicleMarkers" to ::vehicleMarkers, "GetAppVehicleSpecifications" to ::vehicleSpecifications,
        "GetTravelPrograms" to { r -> auth(r) { u -> ok(u.methods.filter { it.type == 6 && it.account?.programs != false }.map { travelProgram(u, it) }) } },
        "ValidateTravelProgramQA" to ::validateAnswer, "GetAirlines" to ::airlines, "GetFlightsByAirportAndAirline" to ::flights,
        "GetLoyaltyCardTransactionsFromDate" to ::loyaltyTransactions
    )
    private val proxies: Map<String, (Req) -> J> = mapOf(
        "Route" to ::route, "SnapToRoads" to ::snapToRoads, "Geocode" to ::geocode, "Autocomplete" to ::autocomplete, "AddressDetail" to ::addressDetail
    )

    /** The response body for the operation, or null when there is no such operation. */
    fun call(op: String, r: Req): J? = proxies[op]?.invoke(r) ?: ops[op]?.let {
        mapOf("${op}Result" to if (op in server.failing) err("error500", "This service is not available, please try again later") else it(r))
    }

    // ---- envelope ----
    private fun env(status: String, content: Any?, code: String? = null, details: String? = null, url: String? = null): J = m(
        "Info" to m("Status" to status, "Messages" to if (code == null) emptyList() else listOf(m("Code" to code, "Details" to details, "Url" to url))),
        "Content" to content
    )
    private fun ok(content: Any?) = env("SUCCESS", content)
    private fun err(code: String, details: String) = env("ERROR", null, code, details)
    private fun warn(code: String, details: String, content: Any? = null) = env("WARNING", content, code, details)

    private inline fun auth(r: Req, f: (User) -> J): J {
        val u = r.token?.let { st.tokens[it] } ?: return err("error401", "Please sign in again")
        return f(u)
    }
    private inline fun withBooking(r: Req, f: (Booking) -> J): J = auth(r) { u ->
        val b = st.bookingsOf(u).firstOrNull { it.id == r.int("bookingId") } ?: return err("error010", "Booking not found")
        f(b)
    }
    private inline fun withCar(r: Req, f: (Booking) -> J): J = withBooking(r) { b ->
        if (b.phase < 1) err("error012", "No vehicle has been assigned yet") else f(b)
    }

    // ---- account and session ----
    private fun outdated(r: Req): Boolean {
        val v = r.str("appVersion")?.split('.')?.map { it.toIntOrNull() ?: 0 } ?: return false
        val min = server.minAppVersion.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(v.size, min.size)) (v.getOrElse(i) { 0 }).compareTo(min.getOrElse(i) { 0 }).let { if (it != 0) return it < 0 }
        return false
    }
    private fun upgrade() = env("ERROR", null, "upgrade", "Please update the app to continue", server.upgradeUrl)

    private fun profile(u: User) = m(
        "UserId" to u.id, "UserName" to u.email, "FirstName" to u.first, "LastName" to u.last, "Telephone" to u.phone,
        "CountryCode" to u.country, "CanBook" to true, "CanPayCash" to !u.cardOnly, "CanPayCreditCard" to true, "AllowCabXBookings" to "true",
        "DefaultPaymentMethod" to u.defaultMethod?.let(::pm), "lastUpdate" to (u.events.lastOrNull()?.stamp ?: 0L), "rating" to 5.0
    )

    private fun session(r: Req, u: User): J {
        val token = st.issueToken(u)
        r.newToken = token
        return ok(m("Token" to token, "BookingId" to st.bookingsOf(u).lastOrNull { !it.ended }?.id?.toString(), "MyProfile" to profile(u)))
    }

    private fun login(r: Req): J {
        if (outdated(r)) return upgrade()
        val u = st.user(r.str("userName"))
        val pw = r.str("password") ?: ""
        // The hash sent at sign-up (or the last password change) is the one sign-in must send.
        if (u == null || !pw.equals(u.hash, true)) return err("error001", "The e-mail address or password is not correct")
        return session(r, u)
    }

    private fun register(r: Req): J {
        if (outdated(r)) return upgrade()
        val email = r.str("email")?.trim() ?: ""
        val clear = r.str("clearPassword") ?: ""
        val vt = r.str("validationToken")
        return when {
            !email.contains('@') -> err("error002", "Please enter a valid e-mail address")
            st.user(email) != null -> err("error003", "An account with this e-mail address already exists")
            !Regex(Data.PASSWORD_PATTERN).matches(clear) -> err("error005", Data.PASSWORD_RULE)
            st.byPhone(r.str("phoneNo")) != null -> err("error004", "This telephone number is already registered")
            !vt.isNullOrEmpty() && st.validationTokens.remove(vt) == null -> err("error001", "The validation code has expired")
            else -> session(r, st.addUser(email, r.str("password") ?: md5(clear), clear, r.str("fullName") ?: "", r.str("phoneNo") ?: "", r.str("countrycode")))
        }
    }

    private fun getMyProfile(r: Req): J {
        if (outdated(r)) return upgrade()
        val token = r.str("token") ?: r.token ?: return err("error401", "Not signed in")
        val u = st.tokens[token] ?: return err("error401", "Your session has expired, please sign in again")
        r.newToken = token
        return ok(profile(u))
    }

    private fun preferences(r: Req): J {
        val prefs = if (r.str("lastModified") == server.settingsStamp) emptyList() else (Data.preferences + Data.payments(server.creditCardProvider)).map { (name, type, value, mime) ->
            m("Name" to name, "Value" to if (type == "Blob") server.baseUrl + value else value, "Stage" to 0, "Platform" to "Android", "ValueType" to type, "MimeType" to mime)
        }
        return ok(m("ExpiryTimeInSeconds" to 3600, "Preferences" to prefs, "LastModified" to server.settingsStamp))
    }

    private fun validateEmail(r: Req): J {
        val u = st.user(r.str("emailAddress"))
        return ok(m("UserExists" to (u != null), "Name" to u?.let { "${it.first} ${it.last}".trim() }, "Telephone" to u?.phone))
    }

    private fun targets(r: Req) = listOfNotNull(phoneKey(r.str("telephone")).ifEmpty { null }, r.str("email")?.trim()?.lowercase())

    private fun sendCode(r: Req): J {
        val targets = targets(r).ifEmpty { return err("error006", "A telephone number or e-mail address is needed") }
        val code = (1000..9999).random().toString()
        targets.forEach { st.codes[it] = code }
        return ok(true)
    }

    private fun confirmCode(r: Req): J {
        val target = targets(r).firstOrNull { st.codes[it] != null && st.codes[it] == r.str("code")?.trim() } ?: return err("error001", "The code is not correct")
        st.codes.remove(target)
        return ok(java.util.UUID.randomUUID().toString().also { st.validationTokens[it] = target })
    }

    private fun confirmCodeForEmail(r: Req): J {
        val key = phoneKey(r.str("telephone"))
        if (key.isEmpty() || st.codes[key] != r.str("code")?.trim()) return err("error001", "The code is not correct")
        st.codes.remove(key)
        return st.byPhone(key)?.let { ok(it.email) } ?: err("error002", "No account uses this telephone number")
    }

    private fun sendPasswordEmail(r: Req): J =
        if (st.user(r.str("email")) == null) warn("warning001", "No account uses this e-mail address", false) else ok(true)

    private fun saveProfile(r: Req): J = auth(r) { u ->
        val old = r.str("oldPassword")
        val oldOk = old == u.clear || old.equals(u.hash, true) || old.equals(md5(u.clear), true)
        val clear = r.str("clearPassword")
        if (clear != null) {
            // ChangePassword posts here too, with the new password and the old one.
            if (!oldOk) return warn("warning004", "The current password is not correct", false)
            if (!Regex(Data.PASSWORD_PATTERN).matches(clear)) return err("error005", Data.PASSWORD_RULE)
            u.clear = clear
            u.hash = r.str("password") ?: md5(clear)
            return ok(true)
        }
        val email = r.str("userName")?.trim()
        val vt = r.str("validationToken")
        when {
            email != null && !email.equals(u.email, true) && st.user(email) != null -> return warn("warning001", "This e-mail address is already in use", false)
            old != null && !oldOk -> return warn("warning004", "The password is not correct", false)
            !vt.isNullOrEmpty() && st.validationTokens.remove(vt) == null -> return err("error001", "The validation code has expired")
        }
        email?.takeIf { it.contains('@') }?.let { u.email = it }
        r.str("firstName")?.let { u.first = it }
        r.str("lastName")?.let { u.last = it }
        r.str("telephone")?.let { u.phone = it }
        r.str("countrycode")?.let { u.country = it }
        ok(true)
    }

    // ---- payments ----
    private fun pm(m: Method) = m("Id" to m.id, "Type" to m.type)

    private fun paymentContent(u: User, x: Method) = m(
        "PaymentMethod" to pm(x), "PaymentName" to x.name, "PaymentDescription" to x.description, "IsDefault" to (u.defaultMethod === x),
        "IsInUse" to ((x.type == 2 || !u.cardOnly) && (expiryDate(x.expiry)?.let { it > utc(System.currentTimeMillis()) } ?: true)), "ShowBookingPricesOnComplete" to true,
        "CreditCardData" to x.lastFour?.let { m("CreditCardLastFour" to it, "CreditCardType" to cardTypes.indexOf(x.cardType?.uppercase()?.replace(' ', '_')).coerceAtLeast(0),
            "ExpiryDate" to expiryDate(x.expiry), "PaymentMethod" to "Deferred") }
    )

    /** "MM/YY", "MM/YYYY" or "MMYY" as the last minute of that month, "yyyy-MM-dd HH:mm". */
    private fun expiryDate(s: String?): String? {
        val parts = s?.split(Regex("\\D+"))?.filter { it.isNotEmpty() } ?: return null
        val (mm, yy) = if (parts.size >= 2) parts[0] to parts[1] else parts.firstOrNull()?.let { it.take(2) to it.drop(2) } ?: return null
        val month = mm.toIntOrNull()?.takeIf { it in 1..12 } ?: return null
        val year = yy.toIntOrNull()?.let { if (it < 100) 2000 + it else it } ?: return null
        return "${YearMonth.of(year, month).atEndOfMonth()} 23:59"
    }

    private fun method(u: User, o: JsonObject?) = o?.s("Id")?.toLongOrNull()?.let { id -> u.methods.firstOrNull { it.id == id } }

    private fun setDefaultMethod(r: Req): J = auth(r) { u ->
        val x = method(u, r.obj("paymentMethod")) ?: return err("error007", "Payment method not found")
        u.defaultMethod = x
        ok(pm(x))
    }

    private fun deleteMethod(r: Req): J = auth(r) { u ->
        val x = method(u, r.obj("paymentMethod")) ?: return err("error007", "Payment method not found")
        if (x.type == 1) return err("error008", "Cash cannot be removed")
        u.methods -= x
        if (u.defaultMethod === x) u.defaultMethod = u.methods.first()
        ok(pm(x))
    }

    internal fun addCard(u: User, lastFour: String?, type: String?, expiry: String?): Long {
        val x = Method(st.id(), 2, "${type?.takeIf { t -> t.any { it.isLetter() } } ?: "Card"} ending ${lastFour ?: "????"}", "Expires ${expiry ?: "-"}", lastFour, type, expiry = expiry)
        u.methods += x
        return x.id
    }

    private fun createCard(r: Req): J = auth(r) { u ->
        val number = r.str("creditCardNumber")?.filter { it.isDigit() } ?: ""
        if (!server.paymentsAccepted || number.length !in 12..19) return err("error009", "The card was declined")
        val id = addCard(u, number.takeLast(4), r.str("creditCardType"), "${r.str("expirationMonth")}/${r.str("expirationYear")}")
        u.methods.last().awaiting3ds = true
        ok(m("CreditCardId" to id, "ThreeDAuthResult" to m("ThreeDSecurePostPage" to "${server.baseUrl}/3ds/$id", "Payload" to "PaReq=$id&TermUrl=${server.baseUrl}/3ds/termurl")))
    }

    /** The issuer's 3-D Secure page, posted by the app's web view: passed while payments are accepted, else the card goes. */
    internal fun threeDSecure(id: Long?): String {
        st.users.forEach { u -> u.methods.firstOrNull { it.id == id && it.awaiting3ds }?.let { x -> if (server.paymentsAccepted) x.awaiting3ds = false else u.methods -= x } }
        return "${server.baseUrl}/3ds/termurl?cardId=$id"
    }

    private fun saveTalroNoCard(r: Req): J = auth(r) { u ->
        if (r.str("creditCardToken").isNullOrEmpty()) return err("error009", "The card token is missing")
        ok(addCard(u, r.str("creditCardNumber"), r.str("judoType"), "${r.str("expirationMonth")}/${r.str("expirationYear")}"))
    }

    private fun saveMyPosCard(r: Req): J = auth(r) { u ->
        if (r.str("cardToken").isNullOrEmpty()) return err("error009", "The card token is missing")
        ok(addCard(u, r.str("cardPanLastDigits"), r.str("cardType"), r.str("cardExpDate")))
    }

    private fun account(r: Req): Account? {
        val id = r.str("cabExchangeIdentifier") ?: r.str("cabExchangeIdentifer")
        return Data.accounts.firstOrNull { it.identifier.equals(id?.trim(), true) && it.password == r.str("password") }
    }

    private fun validateAccount(r: Req): J = account(r)?.let { ok(it.name) } ?: err("error011", "The account or password is not correct")

    private fun saveAccount(r: Req): J = auth(r) { u ->
        val a = account(r) ?: return err("error011", "The account or password is not correct")
        val x = u.methods.firstOrNull { it.account === a } ?: Method(st.id(), a.type, a.name, "Business account ${a.identifier}", account = a).also { u.methods += it }
        ok(x.id)
    }

    private fun transactionStatus(r: Req): J = withBooking(r) { b ->
        when {
            !b.awaitingPayment -> ok(if (b.offer.method?.type in cards && !server.paymentsAccepted) "DECLINED" else "ACCEPTED")
            server.paymentsAccepted -> { b.awaitingPayment = false; ok("ACCEPTED") }
            else -> { b.awaitingPayment = false; st.event(b, "CANCELLED", "BookingCancelled", "The payment was declined"); ok("DECLINED") }
        }
    }

    // ---- quotes and bookings ----
    private fun stop(o: JsonObject?): Stop? {
        val lat = o?.s("Latitude")?.toDoubleOrNull() ?: return null
        val lng = o.s("Longitude")?.toDoubleOrNull() ?: return null
        return Stop(P(lat, lng), o.s("FirstLine") ?: o.s("OriginalFirstLine"), o.s("SecondLine"), o.s("FavouriteId")?.toLongOrNull())
    }

    private fun date(s: String?): OffsetDateTime =
        listOf("yyyy-MM-dd HH:mm:ss.SSSZ", "yyyy-MM-dd HH:mm:ss.SSSXXX").firstNotNullOfOrNull { runCatching { OffsetDateTime.parse(s, DateTimeFormatter.ofPattern(it)) }.getOrNull() }
            ?: runCatching { LocalDateTime.parse(s, DATE).atOffset(UTC) }.getOrNull() ?: OffsetDateTime.now(UTC)

    private fun failure(reason: String, code: String) = ok(m("FailureReason" to reason, "FailureCode" to code, "IsAvailable" to false, "Currency" to Data.CURRENCY))

    private fun check(q: Question, a: String?): Boolean {
        val answer = a?.trim() ?: return false
        return when (q.mode) {
            "1" -> answer.isNotEmpty()
            "3" -> answer in q.answers
            "5" -> runCatching { Regex(q.answers[0]).matches(answer) }.getOrDefault(false)
            else -> q.answers.any { it.equals(answer, true) }
        }
    }

    private fun programSpent(u: User, x: Method): List<Booking> {
        val month = LocalDate.now(UTC).withDayOfMonth(1)
        return st.bookingsOf(u).filter { it.offer.method === x && it.status != "CANCELLED" && !it.offer.pickup.toLocalDate().isBefore(month) }
    }

    private fun searchOffer(r: Req): J = auth(r) { u ->
        val pickup = stop(r.obj("pickupAddress")) ?: return failure("A pickup address is needed", "1")
        val dest = stop(r.obj("destinationAddress"))
        val stops = listOfNotNull(pickup, stop(r.obj("via1Address")), stop(r.obj("via2Address")), dest)
        val spec = Data.specs.firstOrNull { it.id == r.int("vehicleSpecification") } ?: Data.specs[0]
        val time = date(r.str("pickUpDate") ?: r.str("localPickupDate"))
        val now = OffsetDateTime.now(time.offset)
        val asap = (r.int("bookingType") ?: 0) and 3 != 0 || time.isBefore(now.plusMinutes(15))
        if (!asap && time.isAfter(now.plusDays(30))) return failure("Bookings can be made up to 30 days ahead", "35")
        val method = if ((r.obj("paymentType")?.s("Id")?.toLongOrNull() ?: 0L) == 0L) u.defaultMethod
        else method(u, r.obj("paymentType")) ?: return failure("This payment method is not available", "37")
        if (spec.accountOnly && method?.account == null) return failure("${spec.name} vehicles can only be booked on an account", "36")
        val local = Geo.dist(pickup.p, Data.centre) <= Data.LOCAL_RADIUS && r.bool("isLocal") != false
        val points = stops.map { it.p }
        val fare = money((3.5 + 1.8 * Geo.roadMetres(points) / 1000 + 0.25 * Geo.seconds(points) / 60.0) * spec.factor)
        var price = fare
        var loyaltyUsed = 0.0
        val code = r.str("loyaltyCardNumber")?.trim()?.uppercase()?.takeIf { it.isNotEmpty() }
        when (r.int("loyaltyCardMode")) {
            2 -> if (code != null) {
                if (!Data.promos.containsKey(code)) return failure("The promotion code is not valid", "70")
                price = money(fare * (1 - (Data.promos[code] ?: return failure("The promotion has ended", "115"))))
            }
            0 -> { loyaltyUsed = money(minOf(u.balance, fare)); price = money(fare - loyaltyUsed) }
        }
        r.long("travelProgramId")?.let {
            for (a in r.arr("validationQuestions") ?: emptyList()) {
                val o = a.takeIf { it.isJsonObject }?.asJsonObject ?: continue
                val q = Data.questions.firstOrNull { it.id == o.s("Id")?.toLongOrNull() } ?: continue
                if (!check(q, o.s("Answer"))) return failure("The answer to \"${q.question}\" is not accepted", "40")
            }
            if (method != null && Data.PROGRAM_BUDGET - programSpent(u, method).sumOf { it.offer.price } < price) return failure("This journey is over the travel budget", "41")
        }
        val nearest = st.cars(pickup.p, 2000.0, 8).minOf { Geo.dist(it.first, pickup.p) }
        val eta = (nearest * Geo.DETOUR / Geo.SPEED).roundToLong() + 60
        val vendor = if (local) Data.local else Data.national
        val o = Offer(st.id().toInt(), u, stops, dest != null, time, asap, spec, method, fare, price, dest == null, vendor,
            r.str("driverNote"), code, loyaltyUsed, eta, System.currentTimeMillis())
        st.offers[o.id] = o
        ok(m(
            "OfferId" to o.id, "IsAvailable" to true, "SearchId" to "S${o.id}", "VendorName" to vendor.name, "VendorPhone" to vendor.phone,
            "CabExchangeVendorId" to vendor.id, "PricingMethod" to if (o.estimated) "estimated" else "fixed", "HasLoyalty" to (loyaltyUsed > 0),
            "DisplayPrice" to displayPrice(o, null), "Currency" to Data.CURRENCY, "VehicleType" to spec.name, "VehicleCategory" to spec.name,
            "Luggage" to spec.luggage, "PaymentIsSecuredOnline" to (method?.type in cards), "AverageEta" to eta, "EtaInSeconds" to eta,
            "Promotions" to code?.takeIf { price < fare && loyaltyUsed == 0.0 }, "AllowCabXBookings" to "true"
        ))
    }

    private fun displayPrice(o: Offer, b: Booking?) = m(
        "Price" to o.price, "OriginalPrice" to o.fare.takeIf { it != o.price },
        "PriceLower" to if (o.estimated) money(o.price * 0.9) else null, "PriceUpper" to if (o.estimated) money(o.price * 1.1) else null,
        "PreAuthPrice" to if (o.method?.type in cards) money(if (o.estimated) o.price * 1.1 else o.price) else null,
        "CompletedPrice" to if (b?.status == "COMPLETED") o.price else null
    )

    private fun address(s: Stop) = m("AddressId" to 0, "Latitude" to s.p.lat, "Longitude" to s.p.lng, "FirstLine" to s.first, "SecondLine" to s.second, "FavouriteId" to s.favouriteId, "Source" to "BOOKING")

    private fun booking(b: Booking): MutableMap<String, Any?> {
        val o = b.offer
        val x = o.method
        val vias = o.stops.drop(1).dropLast(if (o.hasDestination) 1 else 0)
        return m(
            "BookingId" to b.id, "AuthorizationReferenceShort" to "OC${b.id}", "BookingStatus" to b.status,
            "PickupDate" to DATE.format(o.pickup), "UtcPickupDate" to DATE.format(o.pickup.withOffsetSameInstant(UTC)),
            "FromAddress" to address(o.stops[0]), "ToAddress" to if (o.hasDestination) address(o.stops.last()) else null,
            "Via1Address" to vias.getOrNull(0)?.let(::address), "Via2Address" to vias.getOrNull(1)?.let(::address),
            "IsPreBook" to !o.asap, "UtcBookingDate" to utc(b.created), "HasLoyalty" to (o.loyaltyUsed > 0),
            "VehicleSpecification" to m("Id" to o.spec.id, "Name" to o.spec.name), "DisplayPrice" to displayPrice(o, b),
            "PricingMethod" to if (o.estimated) "estimated" else "fixed", "Currency" to Data.CURRENCY,
            "PaymentMethod" to x?.let(::pm), "PaymentAccount" to x?.account?.name, "CardType" to x?.cardType, "CardLastFour" to x?.lastFour,
            "VendorId" to o.vendor.id, "VendorName" to o.vendor.name, "VendorPhone" to o.vendor.phone, "VendorRating" to b.rating,
            "PickupMessage" to (b.meetingPoint?.let { "Meet your driver at ${it.name}" } ?: b.flight?.let { "Flight $it" }),
            "PickupMessageLabel" to b.meetingPoint?.instructions, "DriverNote" to o.note, "LoyaltyCardNumber" to o.loyaltyCard,
            "LoyaltyPrice" to o.loyaltyUsed, "LoyaltyReward" to if (b.status == "COMPLETED") money(o.price * 0.05) else null, "LoyaltyScheme" to 0,
            "AuthorizationReference" to "AUTH${b.id}", "VehicleDetails" to if (b.phase >= 1) vehicle(b) else null,
            "IsBookedInGhost" to !b.awaitingPayment, "IsFlight" to (b.flight != null)
        )
    }

    private fun driverRating(d: Driver): String {
        val given = st.bookings.filter { it.driver === d && it.rating > 0 }.map { it.rating }
        return if (given.isEmpty()) ratings[0] else ratings[(given.average() * 2).roundToInt()]
    }

    private fun vehicle(b: Booking): J {
        val d = b.driver
        val c = st.car(b)
        return m(
            "BookingId" to b.id, "BookingReference" to "OC${b.id}", "AuthorizationReference" to "AUTH${b.id}", "CabExchangeVendorId" to b.offer.vendor.id,
            "CarDetailsId" to Data.drivers.indexOf(d) + 1, "DriverBadgeId" to d.badge, "DriverCallSign" to d.callSign, "DriverForename" to d.first,
            "DriverSurname" to d.last, "DriverTelephoneNumber" to d.phone, "DriverRating" to driverRating(d), "TaxiLicenceNumber" to "TL-${d.badge}",
            "VehicleCallSign" to d.callSign, "VehicleColour" to d.colour, "VehicleMake" to d.make, "VehicleModel" to d.model,
            "VehicleRegistrationNumber" to d.reg, "EtaSeconds" to c.eta, "Distance" to c.metres.roundToLong(), "Heading" to c.heading,
            "LocationLatitude" to c.p.lat, "LocationLongitude" to c.p.lng, "LocationDateTime" to utc(System.currentTimeMillis()),
            "ImageEncoded" to photos.getOrPut(d) { Base64.getEncoder().encodeToString(server.png(96, Color(0x45, 0x5a, 0x64), "${d.first[0]}${d.last[0]}")) },
            "ImageFormat" to "png", "ImageWidth" to 96, "ImageHeight" to 96
        )
    }

    private fun bookingIsLocal(r: Req): J {
        val pickup = stop(r.obj("pickupAddress")) ?: return err("error013", "A pickup address is needed")
        val local = Geo.dist(pickup.p, Data.centre) <= Data.LOCAL_RADIUS
        return ok(m("VendorId" to (if (local) Data.local else Data.national).id, "IsVendorLocal" to local))
    }

    private fun confirmOffer(r: Req): J = auth(r) { u ->
        val o = r.int("offerId")?.let { st.offers[it] }?.takeIf { it.user === u && System.currentTimeMillis() - it.created < 15 * 60000 }
            ?: return err("Err010", "This quote is no longer available, please search again")
        if (!server.carsNearby) return err("Err007", "No car is free near the pickup right now")
        val type = o.method?.type ?: 1
        // Under the Judo provider the app takes a card's payment itself, with the card's token and CV2.
        val judo = type == 2 && server.creditCardProvider == "TalroNo"
        if ((type == 2 || type == 3) && !judo && !server.paymentsAccepted) return warn("warning005", "The card payment was declined")
        val pickupMs = o.pickup.toInstant().toEpochMilli()
        if (r.bool("detectDuplicateBookings") == true && st.bookingsOf(u).any {
                // The same journey: every stop within 100 m of the other booking's, at about the same time.
                !it.ended && it.stops.size == o.stops.size && it.stops.zip(o.stops).all { (a, b) -> Geo.dist(a, b.p) < 100 } &&
                    abs(it.offer.pickup.toInstant().toEpochMilli() - pickupMs) < 30 * 60000
            }) return warn("warning003", "You already have a booking for this journey at about this time")
        val car = st.cars(o.stops[0].p, 2000.0, 8).minByOrNull { Geo.dist(it.first, o.stops[0].p) }!!
        val mp = r.long("meetingPointId")?.let { id -> Data.meetingPoints.firstOrNull { it.id == id } }
        val b = Booking(o.id, o, System.currentTimeMillis(), Data.drivers[car.third % Data.drivers.size], car.first, mp, r.obj("flightDetails")?.let { (it.s("AirlineCode") ?: "") + it.s("FlightNumber") })
        st.offers.remove(o.id)
        st.bookings += b
        st.event(b, "CONFIRMED", "BookingConfirmed", "Your booking is confirmed")
        if (type == 7 || type == 8 || judo) {
            b.awaitingPayment = true
            return warn("warning006", "Please complete the payment", booking(b) + ("AppInitiatedPurchase" to m(
                "paymentMethod" to when (type) { 7 -> "1"; 8 -> "2"; else -> "0" }, "paymentType" to "0", "amount" to displayPrice(o, b)["PreAuthPrice"],
                "currency" to Data.CURRENCY, "reference" to "AUTH${b.id}", "consumerReference" to "U${u.id}", "token" to "PAY-${b.id}"
            )))
        }
        ok(booking(b))
    }

    private fun bookingList(r: Req): J = auth(r) { u ->
        val size = r.int("pageSize")?.takeIf { it > 0 } ?: 25
        val page = maxOf(1, r.int("page") ?: 1)
        ok(st.bookingsOf(u).sortedByDescending { it.created }.drop((page - 1) * size).take(size).map(::booking))
    }

    private fun cancelBooking(r: Req): J = withBooking(r) { b ->
        when (b.status) {
            "PASSENGERONBOARD", "COMPLETED" -> warn("warning007", "This journey can no longer be cancelled", m("BookingId" to b.id, "Success" to false))
            else -> {
                if (b.status != "CANCELLED") st.event(b, "CANCELLED", "BookingCancelled", "Your booking has been cancelled")
                ok(m("BookingId" to b.id, "Success" to true))
            }
        }
    }

    /** Sends a pre-booked journey's driver now. */
    private fun releaseBooking(r: Req): J = withBooking(r) { b ->
        if (b.ended) return err("error014", "This booking has ended")
        b.dispatchAt = minOf(b.dispatchAt, st.t(b) + 5)
        ok(true)
    }

    private fun rateJourney(r: Req): J = withBooking(r) { b ->
        val rating = r.str("rating")?.let { s -> stars.indexOf(s).takeIf { it >= 0 } ?: s.toIntOrNull() }?.takeIf { it in 0..5 }
            ?: return err("error015", "The rating is not valid")
        if (b.status != "COMPLETED") return err("error016", "Only completed journeys can be rated")
        b.rating = rating
        b.feedback = r.str("feedback")
        ok(true)
    }

    private fun carLocation(r: Req): J = withCar(r) { b ->
        val c = st.car(b)
        ok(m("EtaSeconds" to c.eta, "Distance" to c.metres, "LocationLatitude" to c.p.lat, "LocationLongitude" to c.p.lng, "Heading" to c.heading,
            "Speed" to c.speed, "VehicleCallSign" to b.driver.callSign, "LocationDateTime" to utc(System.currentTimeMillis())))
    }

    private fun events(r: Req): J = auth(r) { u ->
        st.bookingsOf(u)
        val since = r.long("lastUpdate") ?: -1
        ok(m("LastEvent" to (u.events.lastOrNull()?.stamp ?: maxOf(since, 0)), "Events" to u.events.filter { it.stamp > since }.map { it.json }))
    }

    // ---- addresses and favourites ----
    private fun user(r: Req) = r.token?.let { st.tokens[it] }

    private fun recents(u: User): List<Hit> = st.bookingsOf(u).sortedByDescending { it.created }
        .flatMap { b -> b.offer.stops.mapIndexed { i, s -> Hit("rec:${b.id}:$i", s.first ?: "", s.second ?: "", s.p, recent = true) } }
        .distinctBy { "${it.first}|${(it.p.lat * 1e4).roundToLong()}|${(it.p.lng * 1e4).roundToLong()}" }

    private fun placeHit(p: Place) = Hit("gz:${p.id}", p.name, p.secondLine, p.p, place = p, street = p.street, town = p.town, postcode = p.postcode)

    private fun allHits(u: User?): List<Hit> = Data.places.map(::placeHit) +
        (u?.favourites?.map { f -> Hit("fav:${f.id}", f.title ?: f.category, f.address ?: "", f.p, fav = f) } ?: emptyList()) + (u?.let(::recents) ?: emptyList())

    private fun search(u: User?, query: String?, near: P?): List<Hit> {
        val words = query?.lowercase()?.split(Regex("[\\s,]+"))?.filter { it.isNotEmpty() } ?: emptyList()
        return allHits(u).filter { h -> words.all { "${h.first} ${h.second}".lowercase().contains(it) } }
            .sortedBy { h -> near?.let { Geo.dist(it, h.p) } ?: 0.0 }
    }

    private fun favRef(f: Favourite) = m("FavouriteCategoryType" to f.category, "FavouriteId" to f.id, "Title" to f.title)
    private fun favouriteAt(u: User?, p: P) = u?.favourites?.firstOrNull { Geo.dist(it.p, p) < 30 }

    private fun enhanced(p: Place) = m(
        "area_centre" to m("Latitude" to p.lat, "Longitude" to p.lng), "area_radius" to 1500, "location_category" to "1",
        "location_code" to p.airport, "point_of_interest_id" to "poi-${p.id}",
        "meeting_points" to Data.meetingPoints.map {
            m("meeting_point_id" to it.id, "name" to it.name, "terminal_id" to it.terminal, "instructions" to it.instructions, "location" to m("Latitude" to it.lat, "Longitude" to it.lng))
        }
    )

    private fun popular(h: Hit, u: User?) = m(
        "AddressId" to (h.place?.id ?: 0), "FirstLine" to h.first, "SecondLine" to h.second, "DisplaySecondLine" to h.second,
        "BusinessName" to h.place?.name, "Thoroughfare" to h.street, "Locality" to h.town, "Postcode" to h.postcode, "Country" to "United Kingdom",
        "Latitude" to h.p.lat, "Longitude" to h.p.lng, "Source" to if (h.recent) "RECENT" else if (h.fav != null) "FAVOURITE" else "POPULAR",
        "RecentId" to h.id.takeIf { h.recent }, "RecentType" to if (h.recent) "1" else null, "recent" to h.recent,
        "Favourite" to (h.fav ?: favouriteAt(u, h.p))?.let(::favRef), "enhanced_popular" to h.place?.takeIf { it.airport != null }?.let(::enhanced)
    )

    private fun point(r: Req) = r.dbl("latitude")?.let { lat -> r.dbl("longitude")?.let { P(lat, it) } }

    private fun addressesByQuery(r: Req): J = user(r).let { u -> ok(search(u, r.str("query"), point(r)).take(20).map { popular(it, u) }) }

    private fun recentAddresses(r: Req): J = auth(r) { u -> ok(recents(u).take(r.int("count") ?: 5).map { popular(it, u) }) }

    private fun recentsForLocation(r: Req): J = auth(r) { u ->
        val p = point(r) ?: return err("error017", "A location is needed")
        ok((recents(u) + Data.places.map(::placeHit)).filter { Geo.dist(it.p, p) < 5000 }.sortedBy { Geo.dist(it.p, p) }.take(10).map { popular(it, u) })
    }

    /** A favourite as GetMapMarkers lists it: the address keys of a found place and its "Favourite" record. */
    private fun favourite(f: Favourite) = popular(Hit("fav:${f.id}", f.address?.substringBefore(',') ?: "", f.address?.substringAfter(',', "")?.trim() ?: "", f.p,
        place = Data.places.firstOrNull { "poi-${it.id}" == f.poiId }, fav = f), null)

    private fun saveFavourite(r: Req): J = auth(r) { u ->
        val category = listOf("Home", "Work", "Custom", "Other").firstOrNull { it.equals(r.str("categoryType"), true) } ?: "Custom"
        val placeId = r.str("placeId")
        val p = point(r) ?: placeId?.let { id -> allHits(u).firstOrNull { it.id == id }?.p } ?: return err("error018", "The address has no location")
        val id = r.long("favouriteId")
        val f = if (id != null) u.favourites.firstOrNull { it.id == id } ?: return err("error019", "Favourite not found")
        else u.favourites.firstOrNull { category != "Custom" && category != "Other" && it.category == category }
            ?: Favourite(st.id(), category, null, null, p, null, null).also { u.favourites += it }
        if (category == "Home" || category == "Work") u.favourites.removeAll { it !== f && it.category == category }
        f.category = category
        f.title = r.str("favouriteName")
        f.address = r.str("addressText") ?: r.str("address")
        f.p = p
        f.placeId = placeId
        f.poiId = r.str("pointOfInterestId")
        ok(f.id)
    }

    private fun deleteFavourite(r: Req): J = auth(r) { u ->
        val f = u.favourites.firstOrNull { it.id == r.long("favouriteId") } ?: return err("error019", "Favourite not found")
        u.favourites -= f
        ok(f.id)
    }

    // ---- vehicles, travel programs, flights, loyalty ----
    private fun vehicleMarkers(r: Req): J {
        val p = point(r) ?: return err("error017", "A location is needed")
        val spec = Data.specs.firstOrNull { it.id == r.int("vehicleSpecification") }
        val cars = st.cars(p, (r.dbl("radius") ?: 0.0).takeIf { it > 0 } ?: 2000.0, minOf(r.int("number") ?: 8, 20))
        return ok(m("VehicleMarkers" to cars.map { (at, heading, i) ->
            val s = spec ?: Data.specs[i % Data.specs.size]
            m("Latitude" to at.lat, "Longitude" to at.lng, "Heading" to heading, "Callsign" to "OC${200 + i}", "PlateNumber" to "P${200 + i}",
                "Registration" to "OL${10 + i} CAR", "Speed" to "25", "UpdateTime" to utc(System.currentTimeMillis()), "VehicleCategory" to s.name,
                "VehicleType" to s.id, "VendorId" to Data.local.id)
        }))
    }

    private fun vehicleSpecifications(r: Req): J {
        val onAccount = user(r)?.methods?.any { it.account != null && it.id == r.long("capAccountId") } == true
        return ok(Data.specs.filter { !it.accountOnly || onAccount }.map { m("Name" to it.name, "SpecificationId" to it.id) })
    }

    private fun travelProgram(u: User, x: Method): J {
        val a = x.account!!
        val spent = programSpent(u, x)
        val left = money(Data.PROGRAM_BUDGET - spent.sumOf { it.offer.price })
        val month = LocalDate.now(UTC).withDayOfMonth(1)
        return m(
            "AccountId" to x.id, "Id" to Data.PROGRAM_ID, "TravelProgramId" to Data.PROGRAM_ID, "Name" to "${a.name} business travel",
            "Description" to "Business journeys for ${a.name} staff", "RequireApproval" to false, "RequireApprovalIfLimitSurpassed" to true,
            "AccountName" to a.name, "CabExchangeIdentifier" to a.identifier,
            "RemainingBudgets" to listOf(m("AllowanceType" to 3, "Amount" to left, "AmountFormatted" to "£%.2f".format(left), "Rides" to Data.PROGRAM_RIDES - spent.size)),
            "ValidationQuestions" to Data.questions.map { q ->
                m("Id" to q.id, "ValidationField" to q.id, "AnswerMode" to q.mode, "Question" to q.question, "Answers" to if (q.hidden) emptyList() else q.answers,
                    "Answer" to u.answers[q.id], "LinkedToQuestionId" to -1, "valid" to if (u.answers.containsKey(q.id)) true else null)
            },
            "StartDate" to DATE.format(month.atStartOfDay()), "EndDate" to DATE.format(month.plusMonths(1).atStartOfDay().minusNanos(1000000))
        )
    }

    private fun validateAnswer(r: Req): J = auth(r) { u ->
        val q = Data.questions.firstOrNull { it.id == r.long("questionId") }
        if (q == null || r.long("travelProgramId") != Data.PROGRAM_ID) return err("error020", "Unknown travel program question")
        val valid = check(q, r.str("answer"))
        if (valid) u.answers[q.id] = r.str("answer")!!.trim()
        ok(valid)
    }

    private fun airline(code: String) = Data.airlines.first { it[1] == code }.let { (name, preferred, iata, icao) -> m("Name" to name, "PreferredCode" to preferred, "IATACode" to iata, "ICAOCode" to icao) }

    private fun airlines(r: Req): J {
        val code = r.str("searchText")?.trim()?.uppercase()
        return ok(Data.flights.filter { it.to == code || it.from == code }.map { it.airline }.distinct().map(::airline))
    }

    private fun airport(a: Airport) = m(
        "Code" to a.code, "Name" to a.name, "CityCode" to a.code, "CityName" to a.city, "CountryCode" to a.country, "CountryName" to a.countryName,
        "RegionName" to a.countryName, "Latitude" to a.lat, "Longitude" to a.lng, "UtcOffsetHours" to a.utcOffset
    )

    private fun flights(r: Req): J {
        val code = r.str("airportCode")?.trim()?.uppercase()
        val text = r.str("airlineCode")?.trim()?.uppercase() ?: ""
        val day = r.str("dateTime")?.let { runCatching { LocalDate.parse(it.take(10)) }.getOrNull() } ?: LocalDate.now(UTC)
        val direction = r.int("direction")
        return ok(Data.flights.filter { f ->
            (if (direction == 1) f.from == code else if (direction == 2) f.to == code else f.to == code || f.from == code) &&
                (Data.airlines.first { it[1] == f.airline }[0].uppercase().contains(text) || "${f.airline}${f.number}".contains(text))
        }.map { f ->
            val from = Data.airports.first { it.code == f.from }
            val to = Data.airports.first { it.code == f.to }
            val dep = LocalDateTime.of(day, LocalTime.parse(f.departs))
            val arr = LocalDateTime.of(day, LocalTime.parse(f.arrives))
            fun utcOf(t: LocalDateTime, a: Airport) = DATE.format(t.minusMinutes((a.utcOffset * 60).toLong()))
            m(
                "FlightId" to "${f.airline}${f.number}-$day", "FlightNumber" to f.number, "ReferenceCode" to "${f.airline}${f.number}",
                "FlightDirection" to (if (f.to == code) "2" else "1"), "Airline" to airline(f.airline),
                "DepartureAirport" to airport(from), "DepartureAirportCode" to from.code, "DepartureDate" to DATE.format(dep), "DepartureDateLocal" to DATE.format(dep),
                "DepartureDateUtc" to utcOf(dep, from), "DepartureTerminal" to "1", "DepartureGate" to "",
                "ArrivalAirport" to airport(to), "ArrivalAirportCode" to to.code, "ArrivalDate" to DATE.format(arr), "ArrivalDateLocal" to DATE.format(arr),
                "ArrivalDateUtc" to utcOf(arr, to), "ArrivalTerminal" to f.terminal, "ArrivalGate" to "",
                "Status" to if (LocalDateTime.now(UTC).isAfter(arr.minusMinutes((to.utcOffset * 60).toLong()))) "Landed" else "Scheduled"
            )
        })
    }

    private fun loyaltyTransactions(r: Req): J = auth(r) { u ->
        val until = r.str("toDate")?.let { runCatching { LocalDateTime.parse(it, DATE).toInstant(UTC).toEpochMilli() }.getOrNull() ?: return@auth err("error400", "toDate is not a date") } ?: Long.MAX_VALUE
        val size = r.int("pageSize")?.takeIf { it > 0 } ?: 50
        val all = u.loyalty.filter { it.time <= until }.sortedByDescending { it.time }
        ok(m(
            "TotalCount" to all.size,
            "Transactions" to all.drop(maxOf(0, r.int("page") ?: 0) * size).take(size).map {
                m("Amount" to it.amount, "Balance" to it.balance, "LocalTime" to utc(it.time), "Time" to utc(it.time), "Type" to it.type, "Description" to it.description)
            },
            "LoyaltyRewardScheme" to m(
                "SchemeType" to 0, "Balance" to u.balance, "RewardThreshold" to 5.0, "RewardBalance" to u.balance, "RewardPerUnit" to 0.05,
                "RewardUnit" to 1.0, "RewardAmount" to 0.05, "Description" to "5p back for every £1 spent on journeys"
            )
        ))
    }

    // ---- map proxies (Google-style bodies, no Result wrapper) ----
    private fun route(r: Req): J {
        val points = (listOf(r.str("origin")) + (r.str("waypoints")?.split('|') ?: emptyList()) + listOf(r.str("destination"))).map { Geo.parse(it) }
        if (points.any { it == null }) return m("status" to "NOT_FOUND", "routes" to emptyList<Any>())
        val stops = points.filterNotNull()
        val traffic = r.str("departure_time") != null
        // Each leg here is the straight line between two given points, unlike the Google
        // Directions API, whose legs follow roads. Its distance is stretched by Geo's detour
        // factor and its time comes from that distance at a fixed speed. The duration_in_traffic
        // value is always 115% of the plain duration, taken from neither the departure time nor
        // any traffic data. For example, a 60-second leg reports 69 seconds in traffic.
        val legs = stops.zipWithNext { a, b ->
            val secs = Geo.seconds(listOf(a, b))
            val metres = Geo.roadMetres(listOf(a, b)).roundToLong()
            m("distance" to m("text" to "%.1f km".format(metres / 1000.0), "value" to metres), "duration" to m("text" to "${secs / 60} mins", "value" to secs),
                "duration_in_traffic" to if (traffic) m("text" to "${secs * 115 / 6000} mins", "value" to secs * 115 / 100) else null,
                "start_location" to ll(a), "end_location" to ll(b))
        }
        val bounds = m("northeast" to ll(P(stops.maxOf { it.lat }, stops.maxOf { it.lng })), "southwest" to ll(P(stops.minOf { it.lat }, stops.minOf { it.lng })))
        // The overview polyline is made of straight segments with a point about every 100 m, not a
        // road path. The waypoints are never reordered, so a request asking Google to optimise
        // them still gets waypoint_order in the given order.
        return m("status" to "OK", "routes" to listOf(m(
            "summary" to "Route", "bounds" to bounds, "legs" to legs, "overview_polyline" to m("points" to Geo.encode(Geo.path(stops))),
            "waypoint_order" to (0 until stops.size - 2).toList(), "warnings" to emptyList<Any>()
        )))
    }

    private fun snapToRoads(r: Req): J {
        val points = r.str("path")?.split('|')?.mapNotNull { Geo.parse(it) } ?: emptyList()
        // The placeId is built from the coordinates rounded to three decimals, not a real Google
        // place ID. Two points within about 100 m of each other can therefore share one.
        fun snapped(p: P, index: Int?) = m("location" to m("latitude" to p.lat, "longitude" to p.lng), "originalIndex" to index, "placeId" to "road-${(p.lat * 1e3).roundToLong()}-${(p.lng * 1e3).roundToLong()}")
        val out = mutableListOf<J>()
        // Every point comes back at its own position, unlike the Google Roads API, which moves
        // points onto the nearest road. With interpolate=true, the filler points lie on the
        // straight line between neighbours about 25 m apart. The ends are dropped from that line
        // so that each given point appears once, with its originalIndex.
        points.forEachIndexed { i, p ->
            if (i > 0 && r.str("interpolate") == "true") Geo.path(listOf(points[i - 1], p), 25.0).drop(1).dropLast(1).forEach { out += snapped(it, null) }
            out += snapped(p, i)
        }
        return m("snappedPoints" to out)
    }

    // Reverse geocoding here does not name the address at the point, as Google does. The first
    // result keeps the asked point but borrows the street, town and postcode of the nearest
    // catalogue place, and the three nearest catalogue places follow it.
    private fun reverse(p: P): List<Hit> {
        val near = Data.places.sortedBy { Geo.dist(it.p, p) }
        val n = near[0]
        return listOf(Hit("geo:${p.lat},${p.lng}", n.street, "${n.town} ${n.postcode}", p, street = n.street, town = n.town, postcode = n.postcode)) + near.take(3).map(::placeHit)
    }

    private fun google(h: Hit) = m(
        "place_id" to h.id, "formatted_address" to listOf(h.first, h.second).filter { it.isNotEmpty() }.joinToString(", "),
        "address_components" to listOfNotNull(
            h.place?.let { m("long_name" to it.name, "short_name" to it.name, "types" to listOf("point_of_interest")) },
            h.street?.let { m("long_name" to it, "short_name" to it, "types" to listOf("route")) },
            h.town?.let { m("long_name" to it, "short_name" to it, "types" to listOf("locality", "political")) },
            h.postcode?.let { m("long_name" to it, "short_name" to it, "types" to listOf("postal_code")) },
            m("long_name" to "United Kingdom", "short_name" to "GB", "types" to listOf("country", "political"))
        ),
        "geometry" to m("location" to ll(h.p), "location_type" to if (h.place != null) "ROOFTOP" else "APPROXIMATE"),
        "types" to listOf(when {
            h.place?.airport != null -> "airport"
            h.place != null -> "point_of_interest"
            // "favourite" is not one of Google's place types, so a hit from the user's favourites
            // carries a type Google would never return.
            h.fav != null -> "favourite"
            else -> "street_address"
        })
    )

    private fun geocode(r: Req): J {
        val p = Geo.parse(r.str("latlng")) ?: return m("status" to "INVALID_REQUEST", "results" to emptyList<Any>())
        // Google results have no priority field; here each result carries its position in the
        // list, with 0 for the point itself.
        return m("status" to "OK", "results" to reverse(p).mapIndexed { i, h -> google(h) + ("priority" to i) })
    }

    private fun autocomplete(r: Req): J {
        val country = r.str("components")?.substringAfter("country:", "")
        // Only a "gb" country restriction, or none, gives predictions. Any other country gives
        // ZERO_RESULTS whatever the input, whereas Google would search that country.
        if (!country.isNullOrEmpty() && !country.equals("gb", true)) return m("status" to "ZERO_RESULTS", "predictions" to emptyList<Any>())
        val u = user(r)
        // Predictions come from the place catalogue and the signed-in user's favourites and recent
        // stops, not from Google. A hit matches when every word of the input appears in its two
        // lines, so an empty input matches every hit. Hits are sorted by distance from the
        // location when one is given, then cut to ten.
        val hits = search(u, r.str("input"), Geo.parse(r.str("location"))).take(10)
        return m("status" to if (hits.isEmpty()) "ZERO_RESULTS" else "OK", "predictions" to hits.map { h ->
            m("description" to "${h.first}, ${h.second}", "place_id" to h.id, "structured_formatting" to m("main_text" to h.first, "secondary_text" to h.second),
                "location_category" to if (h.place?.airport != null) "1" else "0", "favourite" to (h.fav ?: favouriteAt(u, h.p))?.let(::favRef))
        })
    }

    private fun addressDetail(r: Req): J {
        val id = r.str("placeid")
        // An id is looked up first among the catalogue, the favourites and the recents. Failing
        // that, a "geo:" id from reverse geocoding is parsed back into its point and
        // reverse-geocoded again, so such ids resolve only against this server, never against
        // Google.
        val h = allHits(user(r)).firstOrNull { it.id == id } ?: id?.takeIf { it.startsWith("geo:") }?.let { Geo.parse(it.removePrefix("geo:")) }?.let { reverse(it)[0] }
            ?: return m("status" to "NOT_FOUND")
        return m("status" to "OK", "result" to google(h) + m("name" to h.first, "structured_formatting" to m("main_text" to h.first, "secondary_text" to h.second)))
    }
}
