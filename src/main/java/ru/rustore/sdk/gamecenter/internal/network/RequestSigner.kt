/*
 * Produces a signature string by hashing the bytes, then mapping that hash to text.
 */
package ru.rustore.sdk.gamecenter.internal.network

internal class RequestSigner(
    private val requestHashProvider: RequestHashProvider,
    private val requestHashMapper: RequestHashMapper
) {
    fun sign(bytes: ByteArray): String = requestHashMapper.map(requestHashProvider.hash(bytes))
}
