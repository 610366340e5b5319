/*
 * Runs authenticated HTTPS requests as a Single. execute obtains a session under the shared
 * session lock and sends the request with that session's base URL and token. On a 401 it obtains a
 * session through ForcedSessionLoader and sends the request again. The final response then goes
 * through parseError, which turns any status of 400 or above into a thrown network exception, and
 * the chain is subscribed on the IO dispatcher.
 */
package ru.rustore.sdk.gamecenter.internal.network.connection

import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocketFactory
import org.json.JSONObject
import ru.rustore.sdk.gamecenter.RuStoreGameCenterException
import ru.rustore.sdk.gamecenter.internal.data.AlwaysFalseErrorFilter
import ru.rustore.sdk.gamecenter.internal.data.AlwaysTrueUserProfileFilter
import ru.rustore.sdk.gamecenter.internal.network.ExceptionMapper
import ru.rustore.sdk.gamecenter.internal.network.NetworkClientFactory
import ru.rustore.sdk.gamecenter.internal.network.NetworkRequestResult
import ru.rustore.sdk.gamecenter.internal.network.session.ActiveSessionPersister
import ru.rustore.sdk.gamecenter.internal.network.session.ActiveSessionStore
import ru.rustore.sdk.gamecenter.internal.network.session.AuthorizedSessionLoader
import ru.rustore.sdk.gamecenter.internal.network.session.AuthorizedSessionState
import ru.rustore.sdk.gamecenter.internal.network.session.ForcedSessionLoader
import ru.rustore.sdk.gamecenter.internal.network.session.SessionSources
import ru.rustore.sdk.gamecenter.internal.network.ssl.CertificatePinVerifier
import ru.rustore.sdk.reactive.core.Dispatchers
import ru.rustore.sdk.reactive.single.Single
import ru.rustore.sdk.reactive.single.flatMap
import ru.rustore.sdk.reactive.single.map
import ru.rustore.sdk.reactive.single.onErrorReturn
import ru.rustore.sdk.reactive.single.subscribeOn

/**
 * sessionManager supplies both the lock and the profile source; logger gets each prepared
 * connection and is also passed to response reading.
 */
internal class NetworkConnectionClient(
    private val sessionManager: SessionSources,
    private val sslSocketFactory: SSLSocketFactory,
    private val certificatePinVerifier: CertificatePinVerifier,
    private val exceptionMapper: ExceptionMapper,
    private val logger: NetworkClientFactory
) {
    fun execute(request: HttpRequest): Single<NetworkRequestResult> {
        // Errors from the profile lookup for the app's package name are replaced by
        // AlwaysFalseErrorFilter's value, so AuthorizedSessionLoader receives a value instead of
        // an error.
        val authorizedSession = synchronized(sessionManager.lock) {
            val userProfileDataSource = sessionManager.userProfileDataSource
            userProfileDataSource.userProfileProvider
                .getUserProfile(userProfileDataSource.context.packageName)
                .map(AlwaysTrueUserProfileFilter)
                .onErrorReturn(AlwaysFalseErrorFilter)
                .flatMap(AuthorizedSessionLoader(sessionManager))
                .map(ActiveSessionStore(sessionManager))
        }
        return authorizedSession
            .map { session -> executeRequest(request, session) }
            .flatMap { firstAttempt ->
                // При 401 заново получаем сессию и повторяем запрос
                if (firstAttempt.responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    // Same chain as above, with ForcedSessionLoader and ActiveSessionPersister in
                    // place of the loader and store.
                    val updatedSession = synchronized(sessionManager.lock) {
                        val userProfileDataSource = sessionManager.userProfileDataSource
                        userProfileDataSource.userProfileProvider
                            .getUserProfile(userProfileDataSource.context.packageName)
                            .map(AlwaysTrueUserProfileFilter)
                            .onErrorReturn(AlwaysFalseErrorFilter)
                            .flatMap(ForcedSessionLoader(sessionManager))
                            .map(ActiveSessionPersister(sessionManager))
                    }
                    // Only one retry is made: a second 401 is not retried and reaches parseError,
                    // which throws for it.
                    updatedSession.map { session -> executeRequest(request, session) }
                } else Single.from { firstAttempt }
            }
            .map { networkRequestResult ->
                parseError(networkRequestResult)?.let { exception -> throw exception }
                // Reached only when parseError returned null, that is for a status below 400 such
                // as 200 or 302.
                networkRequestResult
            }
            .subscribeOn(Dispatchers.io)
    }

    private fun executeRequest(
        request: HttpRequest,
        authorizedSessionState: AuthorizedSessionState
    ): NetworkRequestResult {
        // The endpoint is joined to the base URL with one slash; a base URL that is not https
        // makes the cast throw ClassCastException.
        val urlConnection = (URL(
            "${authorizedSessionState.getBaseUrl().trimEnd(*charArrayOf())}/" +
                    request.urlEndpoint.trimStart(*charArrayOf())
        ).openConnection() as HttpsURLConnection).apply {
            // Timeouts are in milliseconds, so connecting and reading may each block for up to 30
            // seconds.
            connectTimeout = 30000
            readTimeout = 30000
            sslSocketFactory = this@NetworkConnectionClient.sslSocketFactory
            requestMethod = request.method
            setRequestProperty("content-type", "application/json")
            setRequestProperty("game-center-token", authorizedSessionState.getToken())
            // Caller headers are set last, so one named content-type or game-center-token replaces
            // the default value.
            request.headers.entries.forEach { setRequestProperty(it.key, it.value) }
        }

        // Only PutRequest carries a body; every other request type is sent without one.
        val body = (request as? HttpRequest.PutRequest)?.body

        logger.onRequestPrepared(urlConnection)

        try {
            // doOutput has to be set before connect(), and it is enabled only when there is a body
            // to write.
            urlConnection.doOutput = body != null
            // Пины проверяются сразу после TLS-рукопожатия, до отправки токена и тела запроса
            urlConnection.connect()
            // If verification throws, nothing is written, the finally block still disconnects, and
            // the error propagates out of executeRequest.
            certificatePinVerifier.verify(urlConnection.serverCertificates)
            if (body != null) {
                // Kotlin's toByteArray encodes the body as UTF-8, and use closes the stream even
                // if writing fails.
                urlConnection.outputStream.use { outputStream ->
                    outputStream.write(body.toByteArray())
                    outputStream.flush()
                }
            }

            return urlConnection.readResponse(
                logger = logger
            )
        } finally {
            // Runs on success and on every exception, so no connection is left open.
            urlConnection.disconnect()
        }
    }

    /**
     * Returns null when the status is below 400 or when building the exception fails for any
     * reason.
     */
    private fun parseError(networkRequestResult: NetworkRequestResult): RuStoreGameCenterException? = runCatching {
        // Тело не в JSON читается как пустой объект: код ошибки всё равно даёт ошибку
        with(runCatching { JSONObject(networkRequestResult.responseBody) }.getOrDefault(JSONObject())) {
            if (networkRequestResult.responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                // Missing fields fall back to "Internal error"; for example, a 404 with
                // {"code":"NOT_FOUND"} yields code NOT_FOUND and message Internal error.
                val code = optString("code", "Internal error")
                val message = optString("message", "Internal error")
                RuStoreGameCenterException.RuStoreGameCenterNetworkException(
                    code,
                    message
                )
            } else null
        }
    }.getOrNull()
}
