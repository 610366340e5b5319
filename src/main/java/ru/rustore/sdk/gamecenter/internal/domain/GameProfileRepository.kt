/*
 * Groups a GameProfileDependencies data source and a GameProfileMapper as public properties for
 * callers.
 */
package ru.rustore.sdk.gamecenter.internal.domain

import ru.rustore.sdk.gamecenter.internal.data.GameProfileDependencies
import ru.rustore.sdk.gamecenter.internal.data.GameProfileMapper

internal class GameProfileRepository(
    val dataSource: GameProfileDependencies,
    val gameProfileMapper: GameProfileMapper
)
