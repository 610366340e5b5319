/*
 * Makes one synchronous ContentResolver.call on the calling thread to the provider at AUTHORITY
 * and returns the Bundle it answers with.
 */
package ru.rustore.sdk.gamecenter.internal.network.session.authorized

import android.content.Context
import android.net.Uri
import android.os.Bundle

/**
 * Asks the store app on the device for a game-center session; forced asks for a new one.
 */
internal class AuthorizedSessionApi {

    /**
     * The package name goes as the arg and the flag goes under FORCED. A null answer throws
     * IllegalStateException instead of being returned.
     */
    fun getAuthorizedSession(context: Context, forced: Boolean): Bundle {
        val extras = Bundle().apply { putBoolean(FORCED, forced) }
        return checkNotNull(
            context.contentResolver.call(STORE_APP, GET_SESSION, context.packageName, extras)
        ) { "The store app gave no session" }
    }

    /**
     * HostDevice and StoreAppStandIn use these names to register that provider and to answer it.
     */
    companion object {
        const val AUTHORITY = "ru.vk.store.provider.gamecenter"
        const val GET_SESSION = "getGameCenterSession"
        const val FORCED = "forced"
        private val STORE_APP = Uri.parse("content://$AUTHORITY")
    }
}
