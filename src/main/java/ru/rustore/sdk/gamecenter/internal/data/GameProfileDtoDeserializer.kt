/*
 * Decodes a game profile response body by reading its JSON "data" field as Base64 text.
 */
package ru.rustore.sdk.gamecenter.internal.data

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

import org.json.JSONObject

class GameProfileDtoDeserializer {
    @OptIn(ExperimentalEncodingApi::class)
    fun deserialize(json: String): GameProfileDto {
        // Invalid JSON throws here, and invalid Base64 throws on the next line.
        val dataBase64Encoded = JSONObject(json).optString("data")
        val dataDecoded = Base64.decode(dataBase64Encoded).decodeToString()
        return GameProfileDto(dataDecoded)
    }
}
