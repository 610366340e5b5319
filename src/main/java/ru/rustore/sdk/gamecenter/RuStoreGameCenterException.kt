package ru.rustore.sdk.gamecenter

/**
 * Базовый класс исключений типа [RuStoreGameCenterException]
 *
 * ## Описание
 * Наследники, например:
 * - [RuStoreGameCenterUserUnauthorizedException]
 * - [RuStoreGameCenterNetworkException]
 */
sealed class RuStoreGameCenterException(override val message: String) : Throwable(message) {
    /**
     * Пользователь не авторизован
     *
     * ## Описание
     * Исключение об ошибке авторизации. Требуется открыть приложение RuStore, проверить что
     * пользователь авторизован.
     */
    class RuStoreGameCenterUserUnauthorizedException(
        override val message: String = "User not authorized in RuStore"
    ) : RuStoreGameCenterException(message)

    /**
     * Сетевая ошибка
     *
     * ## Описание
     * Исключение об ошибке сетевого запроса.
     */
    class RuStoreGameCenterNetworkException(
        val code: String?,
        override val message: String
    ) : RuStoreGameCenterException(message)

    /**
     * Обобщенное исключение
     *
     * ## Описание
     * Исключение об ошибке RuStoreGameCenterCommonException.
     */
    class RuStoreGameCenterCommonException(
        override val message: String
    ) : RuStoreGameCenterException(message)

    /**
     * При попытке получить инстанс [GameCenterClient] клиент еще не создан
     *
     * ## Описание
     * При попытке получить инстанс [GameCenterClient] клиент еще не создан.
     * Необходимо сначала проинициализировать клиент через вызов [GameCenterClientBuilder].build()
     */
    data class RuStoreGameCenterClientNotCreated(
        override val message: String
    ) : RuStoreGameCenterException(message)

    /**
     * При попытке инициализировать [GameCenterClient] клиент уже создан
     *
     * ## Описание
     * При попытке инициализировать [GameCenterClient] клиент уже создан.
     */
    data class RuStoreGameCenterClientAlreadyExist(
        override val message: String
    ) : RuStoreGameCenterException(message)
}
