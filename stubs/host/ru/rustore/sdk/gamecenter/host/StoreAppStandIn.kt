// Stand-in for the store app on the device, for the tests and the example: a ContentProvider,
// registered with Robolectric under AuthorizedSessionApi.AUTHORITY, that tells who is signed in and
// hands out sessions that the game-center server stand-in issued.
package ru.rustore.sdk.gamecenter.host

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import ru.rustore.sdk.gamecenter.internal.network.session.authorized.AuthorizedSessionApi
import ru.rustore.sdk.gamecenter.internal.network.session.authorized.AuthorizedSessionMapper
import ru.rustore.sdk.user.profile.UserProfileProvider

class StoreAppStandIn : ContentProvider() {

    lateinit var server: GameCenterServerStandIn

    /** The signed-in player; nobody is signed in while it is null. */
    @Volatile
    var playerId: String? = null

    /** The token of the current session, the same one until a forced session is asked for. */
    @Volatile
    var token: String? = null
        private set

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val player = playerId ?: return null
        return when (method) {
            UserProfileProvider.GET_USER_PROFILE -> Bundle().apply { putString(UserProfileProvider.USER_ID, player) }
            AuthorizedSessionApi.GET_SESSION -> synchronized(this) {
                if (token == null || extras?.getBoolean(AuthorizedSessionApi.FORCED) == true) {
                    token = server.issueToken(player)
                }
                Bundle().apply {
                    putString(AuthorizedSessionMapper.BASE_URL, server.baseUrl)
                    putString(AuthorizedSessionMapper.TOKEN, token)
                }
            }
            else -> null
        }
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
