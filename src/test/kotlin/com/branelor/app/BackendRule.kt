package com.branelor.app

import com.branelor.app.data.remote.ApiClient
import com.branelor.stubs.BackendStandIn
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource

/**
 * Points the app at the backend stand-in (one per test JVM), empties it before each test, then runs
 * [seed] (server data through TripRepository, a saved user through UserPreferences …).
 * Give it a lower order than the compose rule so all this happens before MainActivity starts.
 */
class BackendRule(private val seed: suspend () -> Unit = {}) : ExternalResource() {
    override fun before() {
        ApiClient.setBaseUrl(BackendStandIn.start())
        BackendStandIn.clear()
        runBlocking { seed() }
    }
}
