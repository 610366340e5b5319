/*
 * Supplies new no-op request callbacks as a lazy initializer.
 */
package ru.rustore.sdk.gamecenter.internal.di

import ru.rustore.sdk.gamecenter.internal.network.NoOpRequestCallbacks

internal object NetworkFactoryInitializer : (() -> NoOpRequestCallbacks) {
    override fun invoke(): NoOpRequestCallbacks = NoOpRequestCallbacks()
}
