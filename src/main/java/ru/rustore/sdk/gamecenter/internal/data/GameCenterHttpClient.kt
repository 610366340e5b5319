package ru.rustore.sdk.gamecenter.internal.data

import android.content.Context
import ru.rustore.sdk.gamecenter.internal.network.AppSignatureFactory
import ru.rustore.sdk.gamecenter.internal.network.connection.NetworkConnectionClient
import ru.rustore.sdk.scoring.ScoringManager

internal class GameCenterHttpClient(
    val authorizedNetworkRequestFactory: NetworkConnectionClient,
    val scoringManager: ScoringManager,
    val appSignatureFactory: AppSignatureFactory,
    val context: Context
) {

    /**
     * Built on first read and then cached. The default lazy lock stops concurrent first reads from
     * building it twice. Signatures "a" and "b" give "a,b".
     */
    val appSignatures: String by lazy {
        appSignatureFactory.signatures().joinToString(",")
    }
}
