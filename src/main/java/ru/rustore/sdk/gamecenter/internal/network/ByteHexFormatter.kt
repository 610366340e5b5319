package ru.rustore.sdk.gamecenter.internal.network

internal object ByteHexFormatter : (Any?) -> String {
    override fun invoke(byteNumber: Any?): String {
        return "".format((byteNumber as Number).toByte())
    }
}
