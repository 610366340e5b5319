/*
 * verify returns nothing, so an implementation can reject a chain only by throwing.
 */
package ru.rustore.sdk.gamecenter.internal.network.ssl

import java.security.cert.Certificate

internal interface CertificatePinVerifier {
    fun verify(certificates: Array<Certificate>)
}
