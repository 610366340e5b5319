/*
 * Runs the public client against the store provider and HTTPS server that HostDevice sets up. Each
 * test builds the single client, turns its Tasks into Results with await, and checks profile data,
 * error types or the headers the server saw last. setUp and tearDown give each test a fresh
 * HostDevice and clear GameCenterComponent.instance, so no client or server carries over from one
 * test to the next.
 */
package ru.rustore.sdk.gamecenter

import android.app.Application
import javax.net.ssl.SSLException
import javax.net.ssl.SSLPeerUnverifiedException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.rustore.sdk.gamecenter.RuStoreGameCenterException.RuStoreGameCenterClientAlreadyExist
import ru.rustore.sdk.gamecenter.RuStoreGameCenterException.RuStoreGameCenterClientNotCreated
import ru.rustore.sdk.gamecenter.RuStoreGameCenterException.RuStoreGameCenterNetworkException
import ru.rustore.sdk.gamecenter.RuStoreGameCenterException.RuStoreGameCenterUserUnauthorizedException
import ru.rustore.sdk.gamecenter.host.HostDevice
import ru.rustore.sdk.gamecenter.host.await
import ru.rustore.sdk.gamecenter.internal.di.GameCenterComponent
import ru.rustore.sdk.scoring.ScoringManagerProvider

@RunWith(RobolectricTestRunner::class)
class GameCenterClientTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    private lateinit var host: HostDevice

    @Before
    fun setUp() {
        host = HostDevice(context)
    }

    @After
    fun tearDown() {
        host.close()
        GameCenterComponent.instance = null
    }

    @Test
    fun `build creates the one client that instance returns`() {
        assertThrows(RuStoreGameCenterClientNotCreated::class.java) { GameCenterClient.instance }
        val client = GameCenterClientBuilder("app", context).build()
        assertSame(client, GameCenterClient.instance)
        // A second build fails even with the same appId, until GameCenterComponent.instance is
        // cleared as tearDown does.
        assertThrows(RuStoreGameCenterClientAlreadyExist::class.java) { GameCenterClientBuilder("app", context).build() }
    }

    @Test
    fun `a saved profile comes back from sync and from a later get, with the request headers`() {
        val client = GameCenterClientBuilder("app", context).build()
        // A fresh project has no stored profile: the server answers the GET with an empty JSON
        // object, which comes back as empty data.
        assertEquals("", client.getGameProfile().await().getOrThrow().data)

        // Its Base64 holds '/' and '+'.
        val data = "уровень 3???"
        assertEquals(data, client.syncGameProfile(data).await().getOrThrow().data)
        assertEquals(data, client.getGameProfile().await().getOrThrow().data)

        val headers = host.server.lastHeaders!!
        assertEquals(host.store.token, headers.getFirst("game-center-token"))
        val scoringSession = ScoringManagerProvider.provide(context).getSession("anonymous_player_request")
        // ScoringManager.getSession returns an empty string until sendEvent runs for that name, so
        // a non-empty id shows the client sent that event first.
        assertTrue(scoringSession.isNotEmpty())
        assertEquals(scoringSession, headers.getFirst("ct-session-id"))
        // SHA-256 of the signing certificate "abc"
        assertEquals(
            "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
            headers.getFirst("apk-signatures")
        )
    }

    @Test
    fun `a user not signed in to the store app is refused before any request`() {
        host.store.playerId = null
        val client = GameCenterClientBuilder("app", context).build()
        // With no player, the store provider answers every call with null, so neither a user nor a
        // session can be got and no HTTP request is made.
        val error = client.syncGameProfile("x").await().exceptionOrNull()
        assertTrue(error.toString(), error is RuStoreGameCenterUserUnauthorizedException)
        assertNull(host.server.lastHeaders)
    }

    @Test
    fun `an expired session is renewed once and the request retried`() {
        val client = GameCenterClientBuilder("app", context).build()
        client.syncGameProfile("saved").await().getOrThrow()
        // The store provider keeps handing out this token until a forced session is asked for.
        val expiredToken = host.server.lastHeaders!!.getFirst("game-center-token")

        // The server answers the expired token with 401 and no body.
        host.server.expireSessions()

        // This passes only if the client answers the 401 by asking for a forced session and
        // repeating the get with the new token.
        assertEquals("saved", client.getGameProfile().await().getOrThrow().data)
        assertNotEquals(expiredToken, host.server.lastHeaders!!.getFirst("game-center-token"))
    }

    @Test
    fun `a server error gives the server's code and message`() {
        // With no known project, the server answers 404 with a JSON code and message, which the
        // exception carries.
        host.server.projects.clear()
        val client = GameCenterClientBuilder("app", context).build()
        val error = client.getGameProfile().await().exceptionOrNull() as RuStoreGameCenterNetworkException
        assertEquals("project_not_found", error.code)
        // The project in the URL path is the package name, not the appId "app" given to the
        // builder.
        assertEquals("Unknown project ${context.packageName}", error.message)
    }

    @Test
    fun `a server the device does not trust is refused`() {
        // HostDevice pointed this property at the server's keystore. Once it is cleared, the
        // default trust store lacks the self-signed certificate and the handshake fails.
        System.clearProperty("javax.net.ssl.trustStore")
        val client = GameCenterClientBuilder("app", context).build()
        val error = client.getGameProfile().await().exceptionOrNull()
        assertTrue(error.toString(), error is SSLException)
    }

    @Test
    fun `a server whose certificate fails the pin check gets neither token nor body`() {
        host.close()
        // HostDevice also makes this keystore the trust store, so the failure expected below is
        // the SSLPeerUnverifiedException thrown by SslConfigurationFactory.
        host = HostDevice(context, "stubs/host/expired.p12")
        val client = GameCenterClientBuilder("app", context).build()
        val error = client.syncGameProfile("x").await().exceptionOrNull()
        assertTrue(error.toString(), error is SSLPeerUnverifiedException)
        // Nothing recorded means the refusal came before the request was written, so no token or
        // profile reached the server.
        assertNull(host.server.lastHeaders)
    }
}
