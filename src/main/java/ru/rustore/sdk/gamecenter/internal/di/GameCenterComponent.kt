/*
 * Wires game center objects together on top of GameCenterDependencies, building each dependency
 * lazily on first use. Only the client reached through gameCenterClient and a static volatile
 * instance field are exposed for callers to hold on to.
 */
package ru.rustore.sdk.gamecenter.internal.di

import android.content.Context
import javax.net.ssl.X509TrustManager
import ru.rustore.sdk.gamecenter.GameCenterClient
import ru.rustore.sdk.gamecenter.internal.network.NetworkClientFactory
import ru.rustore.sdk.gamecenter.internal.network.ssl.CertificatePinVerifier
import ru.rustore.sdk.gamecenter.internal.network.ssl.SslTrustManagerFactory
import ru.rustore.sdk.scoring.ScoringManager

internal class GameCenterComponent internal constructor(
    context: Context
) : GameCenterDependencies(context) {

    /**
     * Built only when first read, and that first read builds gameCenterController.
     */
    val gameCenterClient: Lazy<GameCenterClient> = lazy {
        GameCenterClient(gameCenterController)
    }

    /**
     * Created on first access from the scoring provider for this context.
     */
    override val scoringManager: ScoringManager by lazy(ScoringManagerInitializer(context))

    /**
     * Reading this forces tlsCertificates to load before the trust manager is built from it.
     */
    override val trustManager: X509TrustManager by lazy {
        SslTrustManagerFactory.create(
            tlsCertificates.value
        )
    }

    /**
     * Both initializer objects run only when the matching provide method below is first called.
     */
    private val sslConfiguration by lazy(
        SslConfigurationInitializer
    )

    private val networkFactory by lazy(
        NetworkFactoryInitializer
    )

    companion object {

        // Volatile so a component stored by one thread is visible to others.
        @Volatile
        var instance: GameCenterComponent? = null
    }

    override fun provideSslConfig(): CertificatePinVerifier = sslConfiguration

    override fun provideNetworkConfig(): NetworkClientFactory = networkFactory
}
