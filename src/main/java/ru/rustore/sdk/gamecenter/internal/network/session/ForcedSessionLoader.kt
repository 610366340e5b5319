/*
 * Builds a game center session request with forced set to true, throwing first if the user is not
 * authorized. It then wraps AuthorizedSessionSingle around the remote source's API and context,
 * maps the result with that source's mapper, and subscribes on the io dispatcher.
 */
package ru.rustore.sdk.gamecenter.internal.network.session

import ru.rustore.sdk.gamecenter.RuStoreGameCenterException
import ru.rustore.sdk.gamecenter.internal.network.session.AuthorizedSessionState.AuthorizedSession
import ru.rustore.sdk.gamecenter.internal.network.session.authorized.AuthorizedSessionSingle
import ru.rustore.sdk.reactive.core.Dispatchers
import ru.rustore.sdk.reactive.single.Single
import ru.rustore.sdk.reactive.single.map
import ru.rustore.sdk.reactive.single.subscribeOn

internal class ForcedSessionLoader(
    private val sources: SessionSources
) : (Boolean) -> Single<AuthorizedSession> {

    override fun invoke(isUserAuthorized: Boolean): Single<AuthorizedSession> {
        // This check runs during invoke itself, so an unauthorized caller gets a thrown exception,
        // not a failed Single.
        if (!isUserAuthorized) {
            throw RuStoreGameCenterException.RuStoreGameCenterUserUnauthorizedException()
        }

        val remoteAuthorizedSessionDataSource = sources.remoteAuthorizedSessionDataSource
        val api = remoteAuthorizedSessionDataSource.authorizedSessionApi
        val context = remoteAuthorizedSessionDataSource.context
        // True is the only value that differs from AuthorizedSessionLoader; the rest of the chain
        // matches it.
        val forced = true

        val authorizedSessionSingle = Single.create(
            AuthorizedSessionSingle(
                api = api,
                context = context,
                forced = forced
            )
        )

        // The store app's answer is mapped to an AuthorizedSession by the data source's mapper.
        val map = authorizedSessionSingle.map(
            remoteAuthorizedSessionDataSource.authorizedSessionMapper
        )

        return map.subscribeOn(Dispatchers.io)
    }

}
