/*
 * Merges the PEM certificates and the default trust manager's issuers into one fresh in-memory key
 * store, so the result is a snapshot taken at call time.
 */
package ru.rustore.sdk.gamecenter.internal.network.ssl

import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Trusts the given PEM certificates and the device's system CAs.
 */
internal object SslTrustManagerFactory {

    fun create(pems: List<String>): X509TrustManager {
        val certificateFactory = CertificateFactory.getInstance("X.509")
        // One malformed PEM makes generateCertificate throw, which fails the whole call.
        val bundled = pems.map { certificateFactory.generateCertificate(it.byteInputStream()) }
        // load(null) creates the empty store that setCertificateEntry needs. Aliases then run ca0,
        // ca1, … with the PEMs first, so 2 PEMs and 100 default issuers give ca0 to ca101.
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null) }
        (bundled + trustManagerOf(null).acceptedIssuers).forEachIndexed { index, certificate ->
            keyStore.setCertificateEntry("ca$index", certificate)
        }
        return trustManagerOf(keyStore)
    }

    // A null key store gives the system's default CAs.
    private fun trustManagerOf(keyStore: KeyStore?): X509TrustManager =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(keyStore) }
            .trustManagers
            .filterIsInstance<X509TrustManager>()
            .first()
}
