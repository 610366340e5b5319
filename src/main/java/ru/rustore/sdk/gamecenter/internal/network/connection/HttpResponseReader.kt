package ru.rustore.sdk.gamecenter.internal.network.connection

import java.io.InputStreamReader
import java.net.HttpURLConnection
import javax.net.ssl.HttpsURLConnection
import ru.rustore.sdk.gamecenter.internal.network.NetworkClientFactory
import ru.rustore.sdk.gamecenter.internal.network.NetworkRequestResult
import ru.rustore.sdk.gamecenter.internal.network.ssl.CertificatePinVerifier

internal fun HttpsURLConnection.readResponse(
    certificatePinVerifier: CertificatePinVerifier,
    logger: NetworkClientFactory
): NetworkRequestResult {
    // Codes of 400 and above are read from errorStream, because inputStream throws for them and
    // the server's error body would be lost.
    val responseStream = if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST)
        errorStream
    else inputStream

    // Pins are checked before the body is read; if verify throws, use still closes the stream.
    return responseStream.use { stream ->
        certificatePinVerifier.verify(serverCertificates)

        val responseBody = InputStreamReader(stream).use { it.readText() }
        logger.onResponseReceived(this, responseBody)

        NetworkRequestResult(url, responseCode, responseBody)
    }
}
