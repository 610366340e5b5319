/*
 * Function object that builds a GameProfile from the data held by a GameProfileDto, with no change
 * to that data.
 */
package ru.rustore.sdk.gamecenter.internal.domain

import ru.rustore.sdk.gamecenter.internal.data.GameProfileDto
import ru.rustore.sdk.gamecenter.model.GameProfile

internal class GameProfileDtoMapperAlt(
    private val repository: GameProfileRepository,
) : (GameProfileDto) -> GameProfile {

    override fun invoke(gameProfileDto: GameProfileDto): GameProfile {
        return GameProfile(gameProfileDto.data)
    }
}
