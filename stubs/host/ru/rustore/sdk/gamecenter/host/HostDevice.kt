// The host's part for the tests and the example, on Robolectric's device: starts the game-center
// server stand-in with the app's project, registers the store app stand-in with a signed-in player,
// points the trust store at the server's certificate (its keystore given or the default one) and gives the app a signing certificate.
package ru.rustore.sdk.gamecenter.host

import android.content.Context
import android.content.pm.Signature
import java.io.Closeable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.rustore.sdk.core.tasks.Task
import ru.rustore.sdk.gamecenter.internal.network.session.authorized.AuthorizedSessionApi

class HostDevice(context: Context, keystore: String = GameCenterServerStandIn.KEYSTORE) : Closeable {

    val server = GameCenterServerStandIn(keystore).apply { projects += context.packageName }

    val store: StoreAppStandIn =
        Robolectric.setupContentProvider(StoreAppStandIn::class.java, AuthorizedSessionApi.AUTHORITY).also {
            it.server = server
            it.playerId = "player-1"
        }

    init {
        GameCenterServerStandIn.trustServerCertificate(keystore)
        @Suppress("DEPRECATION")
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).signatures =
            arrayOf(Signature(SIGNING_CERTIFICATE))
    }

    override fun close() = server.close()

    companion object {
        val SIGNING_CERTIFICATE = "abc".toByteArray()
    }
}

/** Waits for the task through its listeners, at most 30 seconds. */
fun <T> Task<T>.await(): Result<T> {
    val done = CountDownLatch(1)
    var result: Result<T>? = null
    addOnSuccessListener { result = Result.success(it); done.countDown() }
    addOnFailureListener { result = Result.failure(it); done.countDown() }
    check(done.await(30, TimeUnit.SECONDS)) { "The task did not complete in 30 seconds" }
    return result!!
}
