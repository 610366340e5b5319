/*
 * Callbacks on an HttpsURLConnection: one before sending, and one that is given the response body
 * as a String.
 */
package ru.rustore.sdk.gamecenter.internal.network

import javax.net.ssl.HttpsURLConnection

internal interface NetworkClientFactory {
    fun onRequestPrepared(connection: HttpsURLConnection)

    fun onResponseReceived(connection: HttpsURLConnection, responseBody: String)
}
