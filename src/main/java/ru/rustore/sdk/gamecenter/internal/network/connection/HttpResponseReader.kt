package ru.rustore.sdk.gamecenter.internal.network.connection

import java.io.InputStreamReader
import java.net.HttpURLConnection
import javax.net.ssl.HttpsURLConnection
import ru.rustore.sdk.gamecenter.internal.network.NetworkClientFactory
import ru.rustore.sdk.gamecenter.internal.network.NetworkRequestResult

internal fun HttpsURLConnection.readResponse(
    logger: NetworkClientFactory
): NetworkRequestResult {
    // Codes of 400 and above are read from errorStream, because inputStream throws for them and
    // the server's error body would be lost.
    // errorStream is null where the error has no body, which is read as an empty body.
    val responseStream = if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST)
        errorStream ?: "".byteInputStream()
    else inputStream

    return responseStream.use { stream ->
        val responseBody = InputStreamReader(stream).use { it.readText() }
        logger.onResponseReceived(this, responseBody)

        NetworkRequestResult(url, responseCode, responseBody)
    }
}
