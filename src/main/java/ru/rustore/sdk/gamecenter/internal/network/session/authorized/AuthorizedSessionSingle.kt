/*
 * Binds the API, the context and the forced flag; each invoke repeats the blocking store-app call,
 * and no result is cached.
 */
package ru.rustore.sdk.gamecenter.internal.network.session.authorized

import android.content.Context
import android.os.Bundle

internal class AuthorizedSessionSingle(
    private val api: AuthorizedSessionApi,
    private val context: Context,
    private val forced: Boolean
) : () -> Bundle {

    override fun invoke(): Bundle = api.getAuthorizedSession(context, forced)
}
