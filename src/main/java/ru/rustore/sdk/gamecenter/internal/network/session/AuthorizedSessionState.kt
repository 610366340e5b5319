/*
 * A sealed interface for session state; AuthorizedSession implements it by returning its stored
 * game center base URL and token from getBaseUrl and getToken.
 */
package ru.rustore.sdk.gamecenter.internal.network.session

sealed interface AuthorizedSessionState {

    data class AuthorizedSession(
        val gameCenterBaseUrl: String,
        val gameCenterToken: String
    ) : AuthorizedSessionState {
        override fun getBaseUrl(): String = gameCenterBaseUrl

        override fun getToken(): String = gameCenterToken

        override fun toString(): String =
            "Authorized(gameCenterBaseUrl=$gameCenterBaseUrl, gameCenterToken=$gameCenterToken)"
    }

    fun getBaseUrl(): String

    fun getToken(): String

}
