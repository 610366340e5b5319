/*
 * Holds the network client, scoring manager, signature factory and context used for game center
 * requests, plus a lazily computed signature string.
 */
package ru.rustore.sdk.gamecenter.internal.data

import android.content.Context
import ru.rustore.sdk.gamecenter.internal.network.AppSignatureFactory
import ru.rustore.sdk.gamecenter.internal.network.connection.NetworkConnectionClient
import ru.rustore.sdk.scoring.ScoringManager

internal class GameCenterHttpClient(
    val httpClient: NetworkConnectionClient,
    val analytics: ScoringManager,
    val appSignatureFactory: AppSignatureFactory,
    val context: Context
) {

    /**
     * Computed once, on the first read of value, by joining the factory's signatures with commas,
     * so two signatures A and B give "A,B".
     */
    val apkSignatures: Lazy<String> = lazy {
        appSignatureFactory.signatures().joinToString(",")
    }
}
