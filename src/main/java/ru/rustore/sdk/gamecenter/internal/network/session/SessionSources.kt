/*
 * Bundles the three data sources that the session loader, store and persister classes read from.
 */
package ru.rustore.sdk.gamecenter.internal.network.session

import ru.rustore.sdk.gamecenter.internal.data.UserProfileSource
import ru.rustore.sdk.gamecenter.internal.network.session.authorized.ActiveSessionDataSource
import ru.rustore.sdk.gamecenter.internal.network.session.authorized.RemoteAuthorizedSessionDataSource

internal class SessionSources(
    val remoteAuthorizedSessionDataSource: RemoteAuthorizedSessionDataSource,
    val userProfileDataSource: UserProfileSource,
    val activeSessionDataSource: ActiveSessionDataSource
) {
    /**
     * A plain object for locking; ActiveSessionStore and ActiveSessionPersister synchronize on
     * activeSessionDataSource instead.
     */
    val lock = Any()

}
