/*
 * Holds the repository that GameCenterClient reads to reach its data sources.
 */
package ru.rustore.sdk.gamecenter.internal

import ru.rustore.sdk.gamecenter.internal.domain.GameProfileRepository

internal class GameCenterController(
    gameCenterRepository: GameProfileRepository
) {
    val repository: GameProfileRepository = gameCenterRepository
}
