/*
 * Drives the public client once end to end: HostDevice registers the store provider and starts the
 * HTTPS server, build creates the single client, and then a get, two syncs and a final get print
 * their Result values. `use` closes the server even if a call throws.
 */
import android.app.Application
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.rustore.sdk.gamecenter.GameCenterClient
import ru.rustore.sdk.gamecenter.GameCenterClientBuilder
import ru.rustore.sdk.gamecenter.host.HostDevice
import ru.rustore.sdk.gamecenter.host.await

/**
 * A game's use of the library against the store app and game-center server stand-ins:
 * `mvn -B -ntp test -Dtest=GameCenterExample`.
 */
@RunWith(RobolectricTestRunner::class)
class GameCenterExample {

    @Test
    fun run() {
        val context: Application = RuntimeEnvironment.getApplication()
        HostDevice(context).use {
            GameCenterClientBuilder("example-app", context).build()
            val client = GameCenterClient.instance
            println("getGameProfile: ${client.getGameProfile().await()}")
            println("syncGameProfile: ${client.syncGameProfile("level=1;coins=10").await()}")
            println("syncGameProfile: ${client.syncGameProfile("level=2;coins=25").await()}")
            // Each sync overwrites the stored string, so this get should print the second sync's
            // data.
            println("getGameProfile: ${client.getGameProfile().await()}")
        }
    }
}
