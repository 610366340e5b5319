// Stand-in for the game-center server, for the tests and the example: a JDK HTTPS server on
// 127.0.0.1 (port 0, self-signed keystore stubs/host/localhost.p12) that keeps each player's profile
// per registered project and accepts only the session tokens it issued.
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

class GameCenterServerStandIn : Closeable {

    /** Package names of the projects the server knows. */
    val projects: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** The headers of the last request, or null before any. */
    @Volatile
    var lastHeaders: Headers? = null
        private set

    private val playersByToken = ConcurrentHashMap<String, String>()
    private val states = ConcurrentHashMap<String, String>()

    private val server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        httpsConfigurator = HttpsConfigurator(sslContext())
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
            player == null -> 401 to error("unauthorized", "The session is not valid")
            project !in projects -> 404 to error("project_not_found", "Unknown project $project")
            it.requestMethod == "PUT" -> {
                states[key] = JSONObject(it.requestBody.reader().readText()).getString("data")
                200 to JSONObject().put("data", states[key])
            }
            else -> 200 to JSONObject().apply { states[key]?.let { data -> put("data", data) } }
        }
        val bytes = answer.toString().toByteArray()
        it.responseHeaders.add("content-type", "application/json")
        it.sendResponseHeaders(code, bytes.size.toLong())
        it.responseBody.write(bytes)
    }

    private fun error(code: String, message: String) = JSONObject().put("code", code).put("message", message)

    override fun close() = server.stop(0)

    companion object {
        private const val PROJECTS_PATH = "/v1/game-center/projects/"
        private val KEYSTORE = File("stubs/host/localhost.p12").absolutePath
        private const val PASSWORD = "changeit"

        /** Points the device's system trust store at the server's self-signed certificate. */
        fun trustServerCertificate() {
            System.setProperty("javax.net.ssl.trustStore", KEYSTORE)
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        }

        /** The server's keystore: its key and self-signed certificate under the alias localhost. */
        fun keyStore(): KeyStore = KeyStore.getInstance("PKCS12").apply {
            File(KEYSTORE).inputStream().use { load(it, PASSWORD.toCharArray()) }
        }

        private fun sslContext(): SSLContext {
            val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                .apply { init(keyStore(), PASSWORD.toCharArray()) }
                .keyManagers
            return SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }
        }
    }
}
