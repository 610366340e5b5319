/*
 * Formats a byte as two lowercase hex digits: 10 gives "0a", -1 gives "ff".
 */
package ru.rustore.sdk.gamecenter.internal.network

internal object ByteHexFormatter : (Byte) -> String {
    override fun invoke(byteNumber: Byte): String {
        return "%02x".format(byteNumber)
    }
}
