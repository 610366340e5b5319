package ru.rustore.sdk.gamecenter.model

/**
 * Игровой профиль пользователя
 * @param data строка данных игрового профиля, пустая если профиль не сохранен
 */
data class GameProfile(
    val data: String
)
