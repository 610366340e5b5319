/*
 * Holds the decoded game profile payload as a plain string.
 */
package ru.rustore.sdk.gamecenter.internal.data

data class GameProfileDto(
    val data: String
)
