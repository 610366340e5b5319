// Stand-in for the game-center server, for the tests and the example: a JDK HTTPS server on
// 127.0.0.1 (port 0, self-signed keystore stubs/host/localhost.p12, or expired.p12 beside it) that
// keeps each player's profile per registered project and accepts only the session tokens it issued.
package ru.rustore.sdk.gamecenter.host

import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.json.JSONObject

class GameCenterServerStandIn(keystore: String = KEYSTORE) : Closeable {

    /** Package names of the projects the server knows. */
    val projects: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** The headers of the last request, or null before any. */
    @Volatile
    var lastHeaders: Headers? = null
        private set

    private val playersByToken = ConcurrentHashMap<String, String>()
    private val states = ConcurrentHashMap<String, String>()

    private val server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        httpsConfigurator = HttpsConfigurator(sslContext(keystore))
        createContext(PROJECTS_PATH, ::handle)
        start()
    }

    val baseUrl: String
        get() = "https://localhost:${server.address.port}"

    fun issueToken(playerId: String): String = UUID.randomUUID().toString().also { playersByToken[it] = playerId }

    /** Every token issued so far gets 401 from now on. */
    fun expireSessions() = playersByToken.clear()

    private fun handle(exchange: HttpExchange) = exchange.use {
        lastHeaders = it.requestHeaders
        val project = it.requestURI.path.removePrefix(PROJECTS_PATH).removeSuffix("/player-state")
        val player = it.requestHeaders.getFirst("game-center-token")?.let(playersByToken::get)
        val key = "$project/$player"
        val (code, answer) = when {
            player == null -> 401 to null
            project !in projects -> 404 to error("project_not_found", "Unknown project $project")
            it.requestMethod == "PUT" -> {
                states[key] = JSONObject(it.requestBody.reader().readText()).getString("data")
                200 to JSONObject().put("data", states[key])
            }
            else -> 200 to JSONObject().apply { states[key]?.let { data -> put("data", data) } }
        }
        // 401 comes with no body
        val bytes = answer?.toString()?.toByteArray()
        it.responseHeaders.add("content-type", "application/json")
        it.sendResponseHeaders(code, bytes?.size?.toLong() ?: -1)
        bytes?.let(it.responseBody::write)
    }

    private fun error(code: String, message: String) = JSONObject().put("code", code).put("message", message)

    override fun close() = server.stop(0)

    companion object {
        private const val PROJECTS_PATH = "/v1/game-center/projects/"
        val KEYSTORE: String = File("stubs/host/localhost.p12").absolutePath
        private const val PASSWORD = "changeit"

        /** Points the device's system trust store at the server's self-signed certificate. */
        fun trustServerCertificate(keystore: String = KEYSTORE) {
            System.setProperty("javax.net.ssl.trustStore", keystore)
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        }

        /** The server's keystore: its key and self-signed certificate under the alias localhost. */
        fun keyStore(keystore: String = KEYSTORE): KeyStore = KeyStore.getInstance("PKCS12").apply {
            File(keystore).inputStream().use { load(it, PASSWORD.toCharArray()) }
        }

        private fun sslContext(keystore: String): SSLContext {
            val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                .apply { init(keyStore(keystore), PASSWORD.toCharArray()) }
                .keyManagers
            return SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }
        }
    }
}
