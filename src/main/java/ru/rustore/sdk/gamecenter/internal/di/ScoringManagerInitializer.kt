/*
 * Lazy initializer that obtains the scoring manager from ScoringManagerProvider using the stored
 * context.
 */
package ru.rustore.sdk.gamecenter.internal.di

import android.content.Context
import ru.rustore.sdk.scoring.ScoringManager
import ru.rustore.sdk.scoring.ScoringManagerProvider

internal class ScoringManagerInitializer(
    private val context: Context
) : (() -> ScoringManager) {

    override fun invoke(): ScoringManager = ScoringManagerProvider.provide(context)
}
