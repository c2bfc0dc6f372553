/*
 * Runs TripRepository against the backend that BackendRule provides. Each test builds a host, a
 * canvas and one joined guest. The tests check that refusals come back as failed Results, that
 * voting toggles, and that a sign-in request leaves no email address in OkHttp's log. getOrThrow
 * unwraps every call whose success the test needs as a precondition.
 */
package com.branelor.app.data.repository

import com.branelor.app.BackendRule
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

class TripRepositoryTest {
    @get:Rule val backend = BackendRule()
    /**
     * Lazy, so the repository is built on first use inside a test body, after the rule's setup has
     * run.
     */
    private val repo by lazy { TripRepository() }

    /**
     * Returns the canvas id, the host id and the guest id, in that order.
     */
    private suspend fun tripWithGuest(): Triple<String, String, String> {
        val host = repo.getOrCreateUser("Hana", email = "hana@example.com").getOrThrow()
        val canvas = repo.createCanvas("Goa", host.displayName, host.id).getOrThrow()
        val guest = repo.joinCanvas(canvas.id, "Ravi", "🎒", null).getOrThrow()
        return Triple(canvas.id, host.id, guest.id)
    }

    @Test fun refusedMemberRemovalCarriesTheServersErrorText() = runBlocking {
        val (canvasId, hostId, guestId) = tripWithGuest()
        repo.createExpense(canvasId, "Villa", 1000.0, hostId).getOrThrow()
        val refused = repo.removeCanvasMember(canvasId, guestId, guestId)
        assertTrue(refused.isFailure)
        // The 1000 expense leaves the guest owing 500.00, and that figure must appear in the
        // failure's message.
        assertTrue(refused.exceptionOrNull()!!.message!!.contains("500.00"))
        assertTrue(repo.removeCanvasMember(canvasId, hostId, guestId).isFailure)
    }

    @Test fun canvasDeleteByAnotherMemberFailsAndByItsHostSucceeds() = runBlocking {
        val (canvasId, hostId, guestId) = tripWithGuest()
        assertTrue(repo.deleteCanvas(canvasId, guestId).isFailure)
        assertTrue(repo.deleteCanvas(canvasId, hostId).isSuccess)
        assertTrue(repo.getCanvas(canvasId).isFailure)
    }

    /**
     * The first vote adds the guest as the only upvoter, and the second vote by the same user
     * removes it again.
     */
    @Test fun voteTogglesTheUsersVote() = runBlocking {
        val (canvasId, _, guestId) = tripWithGuest()
        val card = repo.createCard(canvasId, "Sunset cruise", "ACTIVITY").getOrThrow()
        assertEquals(listOf(guestId), repo.voteCard(card.id, guestId).getOrThrow().upvotedByUserIds)
        assertEquals(0, repo.voteCard(card.id, guestId).getOrThrow().voteCount)
    }

    @Test fun requestsLeaveNoPersonalDataInTheLog() = runBlocking {
        val logged = mutableListOf<String>()
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        }
        // The handler goes on the java.util.logging logger named after OkHttpClient and is removed
        // in finally, so it never outlives this test, even when the call throws.
        val okHttpLog = Logger.getLogger(OkHttpClient::class.java.name).apply { addHandler(handler) }
        try {
            repo.getOrCreateUser("Hana", email = "hana@example.com").getOrThrow()
        } finally {
            okHttpLog.removeHandler(handler)
        }
        assertTrue(logged.none { "hana@example.com" in it })
    }
}
