// Stand-in for the taxi platform API: the dispatch server behind ApiEndpoints
// (https://papp.taxiplatform.example/TaxiProApi.svc/<Op>), the passenger image host
// (https://apigw.taxiplatform.example/passengerprofile/image), the connectivity probe
// (connectivity.example:443) and the preference blobs. An HTTP server on 127.0.0.1 that keeps in
// memory what the app sends and answers each request from the request and that state
// (Operations.kt, State.kt); it is a plain stand-in, not a dispatch system.
//
// Path prefixes, all on this one server (point the hosts above at `baseUrl`):
//   /TaxiProApi.svc/<Op>                           the operations, answered as {"<Op>Result": {Info, Content}}
//   /TaxiProApi.svc/<Op>/YOUR_APP_NAME/YOUR_APP_ID  the map proxies Route, SnapToRoads, Geocode, Autocomplete,
//                                                  AddressDetail (Google-style bodies; the suffix is ignored)
//   /passengerprofile/image                        image host: POST stores the signed-in user's photo, GET returns it
//   /connectivity                                  probe: answers 204 (the app's Ping only opens a TCP connection,
//                                                  so this server's host and port answer it as well)
//   /blobs/<Name>                                  preference blobs named by GetAppPreferences: MapStyle, StartupLogo, VehicleImage0-4,
//                                                  VehicleMarkerIcons/<size>.zip
// GET and POST are accepted everywhere; parameters come from the query string and the JSON (or form)
// body. The user is the one the `token` header names (else the `token` cookie, which sign-in sets).
package taxiplatform

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO

/** One request's parameters (query string and body merged) and caller token. */
internal class Req(val p: JsonObject, val token: String?) {
    /** A token issued by this request, also set as the `token` cookie. */
    var newToken: String? = null
    fun str(k: String): String? = p.get(k)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
    fun dbl(k: String) = str(k)?.toDoubleOrNull()
    fun int(k: String) = dbl(k)?.toInt()
    fun long(k: String) = dbl(k)?.toLong()
    fun bool(k: String) = str(k)?.toBooleanStrictOrNull()
    fun obj(k: String): JsonObject? = p.get(k)?.takeIf { it.isJsonObject }?.asJsonObject
    fun arr(k: String): JsonArray? = p.get(k)?.takeIf { it.isJsonArray }?.asJsonArray
}

class ApiServer private constructor(private var http: HttpServer) {
    val port: Int = http.address.port
    val baseUrl = "http://127.0.0.1:$port"
    /** App versions below this one are told to upgrade (Messages[0].Url = upgradeUrl). */
    @Volatile var minAppVersion = "0"
    @Volatile var upgradeUrl = "https://play.google.com/store/apps/details?id=com.zcars.oldham"
    /** IsPremiumAppV4EnabledInRegistration answers this. */
    @Volatile var appEnabled = true
    /** Card, Apple Pay and Google Pay payments and card checks are declined unless a test sets this. */
    @Volatile var paymentsAccepted = false
    /** No car is free near the pickup while a test clears this: AppConfirmOffer answers Err007 (car unavailable). */
    @Volatile var carsNearby = true
    /** Simulated seconds per real second in a booking's life (dispatch, drive, pickup, journey) and the cruising cars'; 0 holds them where they are. */
    @Volatile var timeScale = 1.0
    internal val started: String = utc(System.currentTimeMillis())
    /** The stamp of the app preferences; a new one makes the app load them all again. */
    @Volatile internal var settingsStamp = started
    /** Operations that answer an error while a test keeps them here (a platform service that is down). */
    val failing: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()
    /** The card provider the app preferences name: "TalroNo", "myPOS", "Custom" or "none". */
    @Volatile var creditCardProvider = "none"
        set(value) { field = value; settingsStamp = utc(System.currentTimeMillis() + (++settingsChanges)) }
    private var settingsChanges = 0L
    internal val state = State(this)
    private val ops = Operations(this)
    private val gson = GsonBuilder().disableHtmlEscaping().create()

    fun stop() = http.stop(0)

    /** Takes the server off the network (nothing answers on its port) or puts it back on. */
    var online = true
        set(value) {
            if (value == field) return
            field = value
            if (value) http = listen(this, port) else stop()
        }

    /** Stores a card for this user, as an earlier session would have (a test's setup). Its method id. */
    fun addCard(email: String, number: String, expiry: String = "12/30"): Long = synchronized(state) { ops.addCard(state.user(email)!!, number.takeLast(4), "VISA", expiry) }

    /** For a test: the operator lets this account pay by card only (a card past its expiry is not in use either). */
    fun cardOnly(email: String) = synchronized(state) { state.user(email)!!.cardOnly = true }

    /**
     * Moves booking [id] on to [status] now, logging its events as the dispatcher would: DISPATCHED,
     * VEHICLEARRIVED, PASSENGERONBOARD or COMPLETED (its life runs on from there), CANCELLED, or
     * CONFIRMED (held there until moved again); [seconds] on into that status, as the car drives.
     */
    fun moveBooking(id: Int, status: String, seconds: Double = 0.0) = synchronized(state) {
        val b = state.bookings.first { it.id == id }
        if (status == "CANCELLED") return@synchronized state.event(b, status, "BookingCancelled", "Your booking has been cancelled")
        val i = listOf("DISPATCHED", "VEHICLEARRIVED", "PASSENGERONBOARD", "COMPLETED").indexOf(status)
        b.dispatchAt = if (i < 0) 1e12 else state.t(b) - seconds - listOf(0.0, b.approach, b.approach + 30, b.completeAt - b.dispatchAt)[i]
        state.advance(b)
    }

    /** The code last sent by SendValidationCode to this telephone number or e-mail address. */
    fun validationCode(telephoneOrEmail: String): String? = synchronized(state) {
        state.codes[phoneKey(telephoneOrEmail).ifEmpty { null } ?: telephoneOrEmail.trim().lowercase()] ?: state.codes[telephoneOrEmail.trim().lowercase()]
    }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.rawPath
            val raw = ex.requestBody.readBytes()
            val req = request(ex, raw)
            when {
                path.startsWith("/TaxiProApi.svc/") -> {
                    val out = synchronized(state) { ops.call(path.removePrefix("/TaxiProApi.svc/").substringBefore('/'), req) }
                        ?: return send(ex, 404, "text/plain", "Unknown operation".toByteArray())
                    req.newToken?.let { ex.responseHeaders.add("Set-Cookie", "token=$it; Path=/") }
                    send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).toByteArray())
                }
                path == "/passengerprofile/image" -> image(ex, req, raw)
                path == "/connectivity" -> send(ex, 204, null, ByteArray(0))
                path.startsWith("/3ds/") && path != "/3ds/termurl" -> {
                    ex.responseHeaders.set("Location", synchronized(state) { ops.threeDSecure(path.removePrefix("/3ds/").toLongOrNull()) })
                    send(ex, 302, null, ByteArray(0))
                }
                path == "/3ds/termurl" -> send(ex, 200, "text/html", "<html><body>Verified</body></html>".toByteArray())
                path.startsWith("/blobs/") -> blob(path.removePrefix("/blobs/"))?.let { (type, bytes) -> send(ex, 200, type, bytes) }
                    ?: send(ex, 404, "text/plain", "No such blob".toByteArray())
                else -> send(ex, 404, "text/plain", "Not found".toByteArray())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runCatching { send(ex, 500, "text/plain", e.toString().toByteArray()) }
        } finally {
            ex.close()
        }
    }

    private fun form(text: String?, into: JsonObject) = text?.split('&')?.filter { it.isNotEmpty() }?.forEach {
        into.addProperty(URLDecoder.decode(it.substringBefore('='), "UTF-8"), URLDecoder.decode(it.substringAfter('=', ""), "UTF-8"))
    }

    private fun request(ex: HttpExchange, raw: ByteArray): Req {
        val p = JsonObject()
        form(ex.requestURI.rawQuery, p)
        val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
        val text = if (type.startsWith("image/") || type.startsWith("application/octet-stream")) "" else String(raw, Charsets.UTF_8).trim()
        if (text.startsWith("{")) runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull()?.entrySet()?.forEach { (k, v) -> p.add(k, v) }
        else if (type.startsWith("application/x-www-form-urlencoded")) form(text, p)
        val cookie = ex.requestHeaders["Cookie"]?.flatMap { it.split(';') }?.map { it.trim() }?.firstOrNull { it.startsWith("token=") }?.removePrefix("token=")
        return Req(p, ex.requestHeaders.getFirst("token")?.takeIf { it.isNotBlank() } ?: cookie)
    }

    private fun send(ex: HttpExchange, code: Int, type: String?, bytes: ByteArray) {
        type?.let { ex.responseHeaders.set("Content-Type", it) }
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }

    /** POST stores the caller's photo (the body's bytes); GET returns it. */
    private fun image(ex: HttpExchange, req: Req, raw: ByteArray) {
        val user = synchronized(state) { req.token?.let { state.tokens[it] } }
        if (ex.requestMethod.equals("GET", true)) {
            val bytes = user?.image ?: return send(ex, 404, "text/plain", "No image".toByteArray())
            return send(ex, 200, if (bytes.size > 3 && bytes[1] == 'P'.code.toByte()) "image/png" else "image/jpeg", bytes)
        }
        val ok = user != null && raw.isNotEmpty()
        if (ok) user!!.image = raw
        val body = if (ok) """{"Info":{"Status":"OK","Messages":[]},"Content":true}"""
        else """{"Info":{"Status":"ERROR","Messages":[{"Code":"error401","Details":"${if (user == null) "Please sign in again" else "No image was sent"}"}]},"Content":false}"""
        send(ex, 200, "application/json; charset=utf-8", body.toByteArray())
    }

    internal fun png(size: Int, colour: Color, label: String?): ByteArray {
        val img = BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB)
        val g = img.createGraphics()
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        g.color = colour
        g.fillOval(0, 0, size - 1, size - 1)
        if (label != null) {
            g.color = Color.WHITE
            g.font = g.font.deriveFont(size / 2.5f)
            g.drawString(label, (size - g.fontMetrics.stringWidth(label)) / 2, (size + g.fontMetrics.ascent) / 2 - size / 10)
        }
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    /** MIME type and bytes of a preference blob. */
    private fun blob(name: String): Pair<String, ByteArray>? = when {
        name == "MapStyle" -> "application/json" to Data.MAP_STYLE.toByteArray()
        name == "StartupLogo" -> "image/png" to png(256, Color(0x15, 0x65, 0xc0), "OC")
        name.startsWith("VehicleImage") -> "image/png" to png(256, Color(0x2e, 0x7d, 0x32), name.takeLast(1))
        name.startsWith("VehicleMarkerIcons/") && name.endsWith(".zip") -> {
            val size = name.removePrefix("VehicleMarkerIcons/").removeSuffix(".zip").toIntOrNull()?.coerceIn(16, 256) ?: 96
            val zip = ByteArrayOutputStream()
            ZipOutputStream(zip).use { out ->
                Data.specs.forEachIndexed { i, s ->
                    out.putNextEntry(ZipEntry("car_$i.png"))
                    out.write(png(size, Color.getHSBColor(i / Data.specs.size.toFloat(), 0.7f, 0.8f), s.name.take(1)))
                    out.closeEntry()
                }
            }
            "application/zip" to zip.toByteArray()
        }
        else -> null
    }

    companion object {
        /** Starts the server on 127.0.0.1 at the given port (0 = any free port). */
        @JvmStatic @JvmOverloads
        fun start(port: Int = 0): ApiServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
            return ApiServer(http).also { listen(it, 0, http) }
        }

        private fun listen(server: ApiServer, port: Int, bound: HttpServer? = null): HttpServer =
            (bound ?: HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)).apply {
                createContext("/") { server.handle(it) }
                executor = Executors.newCachedThreadPool { r -> Thread(r, "taxiplatform").apply { isDaemon = true } }
                start()
            }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toInt() ?: 8080)
            println("Taxi platform stand-in at ${server.baseUrl}")
        }
    }
}
