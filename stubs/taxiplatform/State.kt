// Stand-in for the taxi platform API (see ApiServer.kt): what the stand-in server keeps in memory
// (accounts, tokens, validation codes, favourites, payment methods, offers, bookings, the per-user
// event log, loyalty transactions, travel program answers) and the simulated life of a booking:
// a driver is dispatched, drives to the pickup, waits, carries the passenger along the stops.
package taxiplatform

import java.security.MessageDigest
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

internal fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
internal val DATE: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS")
internal fun utc(ms: Long): String = DATE.format(Instant.ofEpochMilli(ms).atOffset(ZoneOffset.UTC))
internal fun money(v: Double) = Math.round(v * 100) / 100.0
/** Telephone numbers compare on their last 9 digits, so "07700 900123" matches "+447700900123". */
internal fun phoneKey(s: String?) = s?.filter { it.isDigit() }?.takeLast(9) ?: ""

internal class Method(val id: Long, val type: Int, val name: String, val description: String, val lastFour: String? = null, val cardType: String? = null, val account: Account? = null, val expiry: String? = null) {
    /** A card waiting for its holder to pass the issuer's 3-D Secure page; not listed until then. */
    var awaiting3ds = false
}
internal class Favourite(val id: Long, var category: String, var title: String?, var address: String?, var p: P, var placeId: String?, var poiId: String?)
internal class Stop(val p: P, val first: String?, val second: String?, val favouriteId: Long?)
internal class Tx(val time: Long, val amount: Double, val balance: Double, val type: String, val description: String)
internal class Event(val stamp: Long, val json: Map<String, Any?>)
internal class Car(val p: P, val heading: Double, val speed: Double, val eta: Long, val metres: Double)

internal class User(val id: Int, var email: String, var hash: String, var clear: String, var first: String, var last: String, var phone: String, var country: String?) {
    val favourites = mutableListOf<Favourite>()
    val methods = mutableListOf<Method>()
    var defaultMethod: Method? = null
    /** The operator lets this account pay by card only: its Cash and Google Pay are not in use. */
    var cardOnly = false
    val events = mutableListOf<Event>()
    val loyalty = mutableListOf<Tx>()
    val answers = mutableMapOf<Long, String>()
    val devices = mutableSetOf<String>()
    var image: ByteArray? = null
    val balance get() = loyalty.lastOrNull()?.balance ?: 0.0
}

internal class Offer(
    val id: Int, val user: User, val stops: List<Stop>, val hasDestination: Boolean, val pickup: OffsetDateTime, val asap: Boolean,
    val spec: Spec, val method: Method?, val fare: Double, val price: Double, val estimated: Boolean, val vendor: Vendor,
    val note: String?, val loyaltyCard: String?, val loyaltyUsed: Double, val eta: Long, val created: Long
)

internal class Booking(val id: Int, val offer: Offer, val created: Long, val driver: Driver, val start: P, val meetingPoint: MeetingPoint?, val flight: String?) {
    var status = "CONFIRMED"
    var phase = 0
    var dispatchAt: Double
    var rating = 0
    var feedback: String? = null
    var awaitingPayment = false
    val user get() = offer.user
    val stops get() = offer.stops.map { it.p }
    val approach get() = Geo.seconds(listOf(start, stops[0])).toDouble()
    val arriveAt get() = dispatchAt + approach
    val onBoardAt get() = arriveAt + 30
    val completeAt get() = onBoardAt + maxOf(60.0, Geo.seconds(stops).toDouble())
    val ended get() = status == "CANCELLED" || status == "COMPLETED"

    init {
        val untilPickup = (offer.pickup.toInstant().toEpochMilli() - created) / 1000.0
        dispatchAt = if (offer.asap) 5.0 else maxOf(5.0, untilPickup - approach - 60)
    }
}

internal class State(private val server: ApiServer) {
    val users = mutableListOf<User>()
    val tokens = mutableMapOf<String, User>()
    val codes = mutableMapOf<String, String>()          // telephone key or e-mail -> code sent
    val validationTokens = mutableMapOf<String, String>() // token -> telephone key or e-mail
    val offers = mutableMapOf<Int, Offer>()
    val bookings = mutableListOf<Booking>()
    private var nextId = 100L
    private var stamp = 0L
    fun id() = ++nextId

    fun user(email: String?) = users.firstOrNull { it.email.equals(email?.trim(), true) }
    fun byPhone(tel: String?) = phoneKey(tel).let { k -> users.firstOrNull { k.isNotEmpty() && phoneKey(it.phone) == k } }

    fun addUser(email: String, hash: String, clear: String, full: String, phone: String, country: String?): User {
        val names = full.trim().split(Regex("\\s+"), 2)
        val u = User(users.size + 1, email.trim(), hash, clear, names[0], names.getOrElse(1) { "" }, phone, country)
        u.methods += Method(id(), 1, "Cash", "Pay the driver")
        u.methods += Method(id(), 8, "Google Pay", "Pay in the app")
        u.defaultMethod = u.methods[0]
        users += u
        return u
    }

    fun issueToken(u: User) = java.util.UUID.randomUUID().toString().also { tokens[it] = u }

    fun bookingsOf(u: User) = bookings.filter { it.user === u }.onEach { advance(it) }

    /** Simulated seconds since the booking was placed. */
    fun t(b: Booking) = (System.currentTimeMillis() - b.created) / 1000.0 * server.timeScale

    /** Moves the booking on to the phase its clock has reached, logging one event per step. */
    fun advance(b: Booking) {
        if (b.ended || b.awaitingPayment) return
        val t = t(b)
        val phase = listOf(b.dispatchAt, b.arriveAt, b.onBoardAt, b.completeAt).count { t >= it }
        while (b.phase < phase) {
            b.phase++
            when (b.phase) {
                1 -> event(b, "DISPATCHED", "BookingDispatched", "${b.driver.first} is on the way in a ${b.driver.colour} ${b.driver.make} ${b.driver.model}")
                2 -> event(b, "VEHICLEARRIVED", "VehicleArrived", "Your driver has arrived")
                3 -> event(b, "PASSENGERONBOARD", "PassengerOnBoard", "Enjoy your journey")
                4 -> complete(b)
            }
        }
    }

    private fun complete(b: Booking) {
        val reward = money(b.offer.price * 0.05)
        val u = b.user
        if (b.offer.loyaltyUsed > 0) u.loyalty += Tx(System.currentTimeMillis(), -b.offer.loyaltyUsed, money(u.balance - b.offer.loyaltyUsed), "Redeem", "Journey ${b.id}")
        u.loyalty += Tx(System.currentTimeMillis(), reward, money(u.balance + reward), "Reward", "Journey ${b.id}")
        event(b, "COMPLETED", "BookingCompleted", "Thank you for travelling with ${b.offer.vendor.name}",
            """{"LoyaltyReward":$reward,"LoyaltyPrice":${b.offer.loyaltyUsed},"SchemeType":0}""")
    }

    fun event(b: Booking, status: String, type: String, message: String, details: String = "") {
        b.status = status
        stamp++
        b.user.events += Event(stamp, linkedMapOf(
            "EventId" to stamp, "BookingId" to b.id, "EventType" to type, "EventMessage" to message,
            "EventStatusLabel" to status, "EventTime" to utc(System.currentTimeMillis()), "DisplayEventToUser" to true,
            "EventDetails" to details, "AuthorizationReference" to "AUTH${b.id}"
        ))
    }

    /** Where the booking's car is, heading where, how fast, and how far (seconds, metres) from its next stop. */
    fun car(b: Booking): Car {
        val t = t(b)
        val pickup = b.stops[0]
        fun moving(path: List<P>, from: Double, to: Double): Car {
            val (p, heading) = Geo.along(path, (t - from) * Geo.SPEED / Geo.DETOUR)
            val left = maxOf(0.0, to - t)
            return Car(p, heading, Geo.SPEED, left.toLong(), left * Geo.SPEED)
        }
        return when {
            b.status == "CANCELLED" || t < b.dispatchAt -> Car(b.start, 0.0, 0.0, (b.arriveAt - t).toLong(), Geo.roadMetres(listOf(b.start, pickup)))
            t < b.arriveAt -> moving(listOf(b.start, pickup), b.dispatchAt, b.arriveAt)
            t < b.onBoardAt -> Car(pickup, 0.0, 0.0, 0, 0.0)
            t < b.completeAt -> moving(b.stops, b.onBoardAt, b.completeAt)
            else -> Car(b.stops.last(), 0.0, 0.0, 0, 0.0)
        }
    }

    /** Cars cruising around a point: position, heading, index; they move on as time passes. */
    fun cars(centre: P, radius: Double, count: Int): List<Triple<P, Double, Int>> {
        val minutes = System.currentTimeMillis() / 60000.0 * server.timeScale
        return (0 until count).map { i ->
            val r = radius * (0.15 + 0.8 * ((i * 0.618034) % 1.0))
            val angle = i * 137.5 + minutes * 20 * (if (i % 2 == 0) 1 else -1)
            Triple(Geo.offset(centre, r, angle), ((angle + if (i % 2 == 0) 90 else 270) % 360 + 360) % 360, i)
        }
    }
}
