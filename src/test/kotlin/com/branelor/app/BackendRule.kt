package com.branelor.app

import androidx.lifecycle.ViewModelProvider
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
        // Robolectric makes a new Application per test, but lifecycle's AndroidViewModelFactory keeps
        // the first one in a static: the app's view models would read an earlier test's preferences.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
        ApiClient.setBaseUrl(BackendStandIn.start())
        BackendStandIn.clear()
        runBlocking { seed() }
    }
}
