/*
 * Turns the store app's session Bundle into an AuthorizedSession; because it is a function type,
 * it fits directly into a map step.
 */
package ru.rustore.sdk.gamecenter.internal.network.session.authorized

import android.os.Bundle
import ru.rustore.sdk.gamecenter.internal.network.session.AuthorizedSessionState.AuthorizedSession

internal class AuthorizedSessionMapper : (Bundle) -> AuthorizedSession {

    /**
     * Missing keys become empty strings rather than null, so an incomplete answer is not rejected
     * here.
     */
    override fun invoke(bundle: Bundle): AuthorizedSession = AuthorizedSession(
        gameCenterBaseUrl = bundle.getString(BASE_URL).orEmpty(),
        gameCenterToken = bundle.getString(TOKEN).orEmpty()
    )

    companion object {
        const val BASE_URL = "gameCenterBaseUrl"
        const val TOKEN = "gameCenterToken"
    }
}
