/*
 * Lays out the trip ceremony tab as one scrolling list: the shared photos card, the ceremony
 * actions, a header, one card per computed award or an empty state, then footer info. Awards are
 * computed once per change of inputs and shared by the list, the actions and the full-screen
 * ceremony modal. A local flag opens and closes that modal.
 */
package com.branelor.app.ui.screens.canvas.tabs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.branelor.app.data.model.CanvasDto
import com.branelor.app.data.model.CardDto
import com.branelor.app.data.model.ExpenseDto
import com.branelor.app.data.model.UserDto
import com.branelor.app.data.repository.AwardsCalculator
import com.branelor.app.ui.components.CeremonyModal
import com.branelor.app.ui.components.SharedPhotosCard
import com.branelor.app.ui.theme.LocalThemeIsDark

@Composable
fun CanvasCeremonyTab(
    canvas: CanvasDto?,
    cards: List<CardDto>,
    expenses: List<ExpenseDto>,
    members: List<UserDto>,
    isHost: Boolean,
    isTripEnded: Boolean,
    onEndTrip: () -> Unit,
    onReopenTrip: () -> Unit,
    onUpdatePhotosLink: (url: String, title: String) -> Unit,
    onDeletePhotosLink: () -> Unit
) {
    val isDark = LocalThemeIsDark.current
    // Held with remember rather than rememberSaveable, so the modal starts closed again if the
    // composable is recreated.
    var showCeremonyModal by remember { mutableStateOf(false) }
    // Recomputed only when cards, expenses or members change by equality. The same list feeds the
    // award cards, the actions and the modal, so they stay in step.
    val awards = remember(cards, expenses, members) {
        AwardsCalculator.computeTripAwards(cards, expenses, members)
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item {
            // Gives the list a 12dp top gap in addition to the 16dp spacing between items.
            Spacer(modifier = Modifier.height(12.dp))
            SharedPhotosCard(
                url = canvas?.sharedPhotosUrl,
                title = canvas?.sharedPhotosTitle,
                addedByName = canvas?.sharedPhotosAddedByName,
                isHost = isHost,
                onUpdate = onUpdatePhotosLink,
                onDelete = onDeletePhotosLink
            )
        }

        item {
            CeremonyActions(
                isDark = isDark,
                awards = awards,
                isTripEnded = isTripEnded,
                isHost = isHost,
                onEndTrip = onEndTrip,
                onReopenTrip = onReopenTrip,
                onShowCeremony = { showCeremonyModal = true }
            )
        }

        item { CeremonyHeader(isDark = isDark) }

        // With zero awards, one empty-state item replaces the award cards, while the header and
        // footer still show.
        if (awards.isEmpty()) {
            item { CeremonyEmptyState(isDark = isDark) }
        } else {
            // Keys are award ids so each card keeps its identity when the list changes. LazyColumn
            // rejects two awards with the same id.
            items(awards.size, key = { awards[it].id }) { idx ->
                CeremonyAwardCard(award = awards[idx], isDark = isDark)
            }
        }

        item { CeremonyFooterInfo() }
    }

    // Drawn outside the LazyColumn so it does not scroll with the list. Its dismiss callback
    // clears the flag, which removes the modal on the next recomposition.
    if (showCeremonyModal) {
        CeremonyModal(awards = awards) { showCeremonyModal = false }
    }
}
