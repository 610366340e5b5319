/*
 * Returns the 32-byte SHA-256 digest; each call gets its own MessageDigest.
 */
package ru.rustore.sdk.gamecenter.internal.network

import java.security.MessageDigest

internal class RequestHashProvider {
    fun hash(bytes: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(bytes)
}
