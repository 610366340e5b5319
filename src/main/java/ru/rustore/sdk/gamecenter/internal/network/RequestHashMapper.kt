/*
 * Joins ByteHexFormatter's text for each byte with no separator, so an empty array gives an empty
 * string.
 */
package ru.rustore.sdk.gamecenter.internal.network

/**
 * Each byte becomes two lower-case hex digits, so 0x0f, 0xa0 gives "0fa0".
 */
internal class RequestHashMapper {
    fun map(bytes: ByteArray): String = bytes.joinToString("", transform = ByteHexFormatter)
}
