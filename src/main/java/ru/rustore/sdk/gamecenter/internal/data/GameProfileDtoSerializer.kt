/*
 * Declares an empty internal class with no members, visible only within this module.
 */
package ru.rustore.sdk.gamecenter.internal.data

internal class GameProfileDtoSerializer
