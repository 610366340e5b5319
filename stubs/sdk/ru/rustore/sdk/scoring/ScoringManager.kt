// Stand-in for the maker's scoring SDK (no registry serves it): each event sent starts a new session
// id for that event, kept in memory.
package ru.rustore.sdk.scoring

import android.content.Context
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class ScoringManager internal constructor() {

    private val sessions = ConcurrentHashMap<String, String>()

    fun sendEvent(name: String) {
        sessions[name] = UUID.randomUUID().toString()
    }

    fun getSession(name: String): String = sessions[name].orEmpty()
}

object ScoringManagerProvider {

    private val scoringManager by lazy { ScoringManager() }

    fun provide(context: Context): ScoringManager = scoringManager
}
