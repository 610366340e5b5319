package ru.rustore.sdk.gamecenter.internal.network.session.authorized

import android.content.Context

/**
 * Keeps the Context, the store app's session API and its mapper together and has no logic of its own.
 */
internal class RemoteAuthorizedSessionDataSource(
    val context: Context,
    val authorizedSessionApi: AuthorizedSessionApi,
    val authorizedSessionMapper: AuthorizedSessionMapper
)
