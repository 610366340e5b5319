/*
 * Bundles the HTTP client with the game profile deserializer and serializer for the mappers.
 */
package ru.rustore.sdk.gamecenter.internal.data

internal class GameProfileDependencies(
    val remoteDataSource: GameCenterHttpClient,
    val gameProfileDtoDeserializer: GameProfileDtoDeserializer,
    val gameProfileDtoSerializer: GameProfileDtoSerializer
)
