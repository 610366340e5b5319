package ru.rustore.sdk.gamecenter.internal.network.session

import ru.rustore.sdk.gamecenter.internal.network.session.AuthorizedSessionState.AuthorizedSession

/**
 * Returns the same instance it receives, so it can sit in a map chain without altering the
 * session.
 */
internal class ActiveSessionPersister(
    private val sources: SessionSources
) : (AuthorizedSession) -> AuthorizedSession {

    override fun invoke(session: AuthorizedSession): AuthorizedSession {
        // Only acquires and releases the data source's monitor; nothing is stored.
        synchronized(sources.activeSessionDataSource) {
        }

        return session
    }
}
