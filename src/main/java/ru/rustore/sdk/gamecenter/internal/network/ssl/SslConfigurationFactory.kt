/*
 * Refusal is always a thrown SSLPeerUnverifiedException, and the first failing certificate ends
 * the check. Certificates of other types are ignored, neither passing nor failing it.
 */
package ru.rustore.sdk.gamecenter.internal.network.ssl

import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * Refuses a server that presented no X.509 certificate, or one outside its validity period.
 */
internal class SslConfigurationFactory : CertificatePinVerifier {

    override fun verify(certificates: Array<Certificate>) {
        val x509Certificates = certificates.filterIsInstance<X509Certificate>()
        if (x509Certificates.isEmpty()) {
            throw SSLPeerUnverifiedException("The server presented no X.509 certificate")
        }
        x509Certificates.forEach { certificate ->
            try {
                // Checks against the current clock. Its expired and not-yet-valid exceptions are
                // both CertificateExceptions, so both are caught below.
                certificate.checkValidity()
            } catch (e: CertificateException) {
                throw SSLPeerUnverifiedException("Invalid server certificate: ${e.message}")
            }
        }
    }
}
