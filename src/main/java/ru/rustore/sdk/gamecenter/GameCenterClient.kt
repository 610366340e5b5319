package ru.rustore.sdk.gamecenter

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import org.json.JSONObject
import ru.rustore.sdk.core.tasks.Task
import ru.rustore.sdk.gamecenter.internal.GameCenterController
import ru.rustore.sdk.gamecenter.internal.asTask
import ru.rustore.sdk.gamecenter.internal.data.GameProfileDto
import ru.rustore.sdk.gamecenter.internal.data.GameProfileResponseDeserializer
import ru.rustore.sdk.gamecenter.internal.data.GameProfileResponseMapper
import ru.rustore.sdk.gamecenter.internal.di.GameCenterComponent
import ru.rustore.sdk.gamecenter.internal.domain.GameProfileDtoMapper
import ru.rustore.sdk.gamecenter.internal.domain.GameProfileDtoMapperAlt
import ru.rustore.sdk.gamecenter.internal.network.connection.HttpRequest
import ru.rustore.sdk.gamecenter.model.GameProfile
import ru.rustore.sdk.reactive.single.map

/**
 * Класс для взаимодействия с игровым центром RuStore
 *
 * ## Описание
 * Основной класс для получения и синхронизации игрового профиля
 * в игровом центре RuStore
 */

class GameCenterClient internal constructor(private val gameCenterController: GameCenterController) {

    /**
     * Получить игровой профиль из профиля пользователя игрового центра RuStore.
     * @return [Task] с моделью [GameProfile] пользователя или возвращает ошибку [Throwable]
     */
    fun getGameProfile(): Task<GameProfile> {
        val repository = gameCenterController.repository
        val dataSource = repository.dataSource
        val remoteDataSource = dataSource.remoteDataSource
        // The event name sent here is the same key used to read the session for the ct-session-id
        // header, so the request carries the session of this event.
        remoteDataSource.analytics.sendEvent("anonymous_player_request")
        val packageName = remoteDataSource.context.packageName
        val httpClient = remoteDataSource.httpClient
        // The relative path is keyed by this app's package name. syncGameProfile uses the same
        // path, with PUT instead of GET.
        val url = "v1/game-center/projects/$packageName/player-state"
        val headers = mapOf(
            "ct-session-id" to remoteDataSource.analytics.getSession("anonymous_player_request"),
            "apk-signatures" to remoteDataSource.apkSignatures.value
        )
        // The raw response goes through the data-layer mapper first, then the domain mapper. The
        // resulting Task fails with the first error raised by the request or by either mapper.
        return httpClient.execute(HttpRequest.GetRequest(url, headers))
            .map(GameProfileResponseDeserializer(dataSource))
            .map(GameProfileDtoMapper(repository))
            .asTask()
    }

    /**
     * Синхронизировать игровой профиль.
     * @param data строка данных игрового профиля
     * @return [Task] с моделью [GameProfile] пользователя или возвращает ошибку [Throwable]
     */
    @OptIn(ExperimentalEncodingApi::class)
    fun syncGameProfile(data: String): Task<GameProfile> {
        val repository = gameCenterController.repository
        val dataSource = repository.dataSource
        val gameProfileDto = GameProfileDto(data)
        // The UTF-8 bytes of data are Base64-encoded, so "hi" is sent as "aGk=" and an empty
        // string as "". The Base64 alphabet can contain '/', which is why the body is
        // post-processed below.
        val base64Data = Base64.encode(gameProfileDto.data.encodeToByteArray())
        val remoteDataSource = dataSource.remoteDataSource
        remoteDataSource.analytics.sendEvent("anonymous_player_request")
        val packageName = remoteDataSource.context.packageName
        val httpClient = remoteDataSource.httpClient
        val url = "v1/game-center/projects/$packageName/player-state"
        val inputVariables = mapOf("data" to base64Data)
        // JSONObject escapes '/' as '\/', the backslashes are stripped from the body
        val body = JSONObject(inputVariables)
            .toString()
            .replace("\\", "")
        val headers = mapOf(
            "ct-session-id" to remoteDataSource.analytics.getSession("anonymous_player_request"),
            "apk-signatures" to remoteDataSource.apkSignatures.value
        )
        // The headers match getGameProfile, so both calls reach the server with the same session
        // and signature values.
        return httpClient.execute(HttpRequest.PutRequest(url, headers, body))
            .map(GameProfileResponseMapper(dataSource))
            .map(GameProfileDtoMapperAlt(repository))
            .asTask()
    }

    companion object {
        /**
         * Получить инстанс [GameCenterClient]
         * @return ранее созданный инстанс [GameCenterClient]
         * @throws RuStoreGameCenterException.RuStoreGameCenterClientNotCreated если клиент еще не создан
         */
        val instance: GameCenterClient
            /**
             * Reading this before the builder has created the component throws instead of
             * returning null.
             */
            @Throws(RuStoreGameCenterException.RuStoreGameCenterClientNotCreated::class)
            get() {
                val component = GameCenterComponent.instance
                    ?: throw RuStoreGameCenterException.RuStoreGameCenterClientNotCreated(
                        "To get an instance of the GameCenterClient, you must first call\n" +
                                "                   GameCenterClientBuilder(appId, context).build()")
                return component.gameCenterClient.value
            }
    }
}
