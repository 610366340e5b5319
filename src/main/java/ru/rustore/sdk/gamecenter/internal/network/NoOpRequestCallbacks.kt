/*
 * Implements both NetworkClientFactory connection hooks as empty methods, so preparing a request
 * or receiving a response triggers nothing.
 */
package ru.rustore.sdk.gamecenter.internal.network

import javax.net.ssl.HttpsURLConnection

internal class NoOpRequestCallbacks : NetworkClientFactory {
    override fun onRequestPrepared(connection: HttpsURLConnection) {
    }

    override fun onResponseReceived(connection: HttpsURLConnection, responseBody: String) {
    }
}
