package com.branelor.app

import com.branelor.app.data.remote.ApiClient
import com.branelor.stubs.BackendStandIn
import org.junit.rules.ExternalResource

/**
 * Points the app at the backend stand-in (one per test JVM) and empties it before each test.
 * Give it a lower order than the compose rule so it runs before MainActivity starts.
 */
class BackendRule : ExternalResource() {
    override fun before() {
        ApiClient.setBaseUrl(BackendStandIn.start())
        BackendStandIn.clear()
    }
}
