/*
 * Creates and stores the single GameCenterComponent and returns its client; a second call throws
 * RuStoreGameCenterClientAlreadyExist, and GameCenterClient.instance reads the stored component.
 */
package ru.rustore.sdk.gamecenter

import android.content.Context
import ru.rustore.sdk.gamecenter.internal.di.GameCenterComponent

internal class GameCenterClientProvider {

    fun provide(applicationContext: Context): GameCenterClient {
        // The null check and the store run under one lock, so two concurrent calls cannot both
        // create a component.
        val component = synchronized(GameCenterComponent.Companion::class.java) {
            if (GameCenterComponent.instance != null) {
                throw RuStoreGameCenterException.RuStoreGameCenterClientAlreadyExist(
                    "GameCenterClient instance already exist"
                )
            }
            val newComponent = GameCenterComponent(applicationContext)
            GameCenterComponent.instance = newComponent
            newComponent
        }
        return component.gameCenterClient.value
    }
}
