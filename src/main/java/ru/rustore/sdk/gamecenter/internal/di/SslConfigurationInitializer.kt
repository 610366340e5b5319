/*
 * Lazy initializer that creates a fresh SSL configuration factory each time it is invoked.
 */
package ru.rustore.sdk.gamecenter.internal.di

import ru.rustore.sdk.gamecenter.internal.network.ssl.SslConfigurationFactory

internal object SslConfigurationInitializer : (() -> SslConfigurationFactory) {

    override fun invoke(): SslConfigurationFactory = SslConfigurationFactory()
}
