/*
 * Maps a network result to a game profile by passing its response body to the dependencies'
 * deserializer.
 */
package ru.rustore.sdk.gamecenter.internal.data

import ru.rustore.sdk.gamecenter.internal.network.NetworkRequestResult

internal class GameProfileResponseDeserializer(
    private val dependencies: GameProfileDependencies
) : (NetworkRequestResult) -> GameProfileDto {

    override fun invoke(
        response: NetworkRequestResult
    ): GameProfileDto =
        with(dependencies) {
            gameProfileDtoDeserializer.deserialize(response.responseBody)
        }
}
