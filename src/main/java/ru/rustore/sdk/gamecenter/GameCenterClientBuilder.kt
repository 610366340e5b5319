package ru.rustore.sdk.gamecenter

import android.content.Context

/**
 * Класс для создания клиента игрового центра RuStore
 *
 * ## Описание
 * Создает единственный инстанс [GameCenterClient], который затем доступен
 * через [GameCenterClient.instance]
 * @param appId идентификатор приложения
 * @param context контекст приложения
 */
class GameCenterClientBuilder(
    appId: String,
    private val context: Context
) {

    /**
     * Создать клиент игрового центра RuStore.
     * @return созданный инстанс [GameCenterClient]
     * @throws RuStoreGameCenterException.RuStoreGameCenterClientAlreadyExist если клиент уже создан
     */
    @Throws(RuStoreGameCenterException.RuStoreGameCenterClientAlreadyExist::class)
    fun build(): GameCenterClient = GameCenterClientProvider().provide(context.applicationContext)
}
