/*
 * Holds the request URL, HTTP status code and body of one response.
 */
package ru.rustore.sdk.gamecenter.internal.network

import java.net.URL

internal data class NetworkRequestResult(
    val requestUrl: URL,
    val responseCode: Int,
    val responseBody: String,
)
