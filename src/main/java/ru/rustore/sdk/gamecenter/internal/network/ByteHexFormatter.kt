package ru.rustore.sdk.gamecenter.internal.network

internal object ByteHexFormatter : (Any?) -> String {
    override fun invoke(byteNumber: Any?): String {
        return "%02x".format((byteNumber as Number).toByte())
    }
}
