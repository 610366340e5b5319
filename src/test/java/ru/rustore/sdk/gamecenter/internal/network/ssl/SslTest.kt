/*
 * Checks the two SSL pieces directly, with no server running: the trust manager built from a PEM
 * of the server's certificate, and the chain check given an empty chain.
 */
package ru.rustore.sdk.gamecenter.internal.network.ssl

import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.Base64
import javax.net.ssl.SSLPeerUnverifiedException
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.rustore.sdk.gamecenter.host.GameCenterServerStandIn

@RunWith(RobolectricTestRunner::class)
class SslTest {

    @Test
    fun `the trust manager trusts a certificate given as PEM, and not without it`() {
        // System properties outlive each test in the JVM, and HostDevice sets this one to the
        // server's keystore. Once it is cleared, only the PEM can make the certificate trusted.
        System.clearProperty("javax.net.ssl.trustStore")
        val certificate = GameCenterServerStandIn.keyStore().getCertificate("localhost") as X509Certificate
        // MIME Base64 breaks the DER bytes into 76-character lines, which CertificateFactory
        // accepts between the markers.
        val pem = "-----BEGIN CERTIFICATE-----\n" +
            Base64.getMimeEncoder().encodeToString(certificate.encoded) +
            "\n-----END CERTIFICATE-----\n"

        SslTrustManagerFactory.create(listOf(pem)).checkServerTrusted(arrayOf(certificate), "RSA")
        assertThrows(CertificateException::class.java) {
            SslTrustManagerFactory.create(emptyList()).checkServerTrusted(arrayOf(certificate), "RSA")
        }
    }

    @Test
    fun `a server that presents no certificate is refused`() {
        assertThrows(SSLPeerUnverifiedException::class.java) { SslConfigurationFactory().verify(emptyArray()) }
    }
}
