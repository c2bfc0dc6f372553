package com.branelor.app.ui.screens.canvas.tabs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.branelor.app.data.model.CardDto
import com.branelor.app.data.model.CardStatus
import com.branelor.app.data.model.parseDateWeight
import com.branelor.app.data.model.parseTimeToMinutes
import com.branelor.app.ui.theme.Indigo400
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.LocalThemeIsDark
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate600

/**
 * The Canvas tab: the Ideas/Schedule toggle with the AI planner entry, the locked banner (with
 * reopen for the host) once the trip has ended, then the active sub-section. The ideas board holds
 * SUGGESTION cards, most voted first; the schedule holds CONFIRMED cards grouped by day, days in
 * parseDateWeight order ("Day 2" before "Day 10", undated last) and stops within a day in
 * parseTimeToMinutes order ("9:30 am" before "2 pm").
 */
@Composable
fun CanvasStopsTab(
    cards: List<CardDto>,
    currentUserId: String?,
    isHost: Boolean,
    memberCount: Int,
    tripEnded: Boolean,
    activeSubSection: String,
    onSectionChange: (String) -> Unit,
    onReopenTrip: () -> Unit,
    onVote: (String) -> Unit,
    onConfirm: (String) -> Unit,
    onUnconfirm: (String) -> Unit,
    onEdit: (CardDto) -> Unit,
    onDelete: (CardDto) -> Unit,
    onGenerateAi: () -> Unit,
) {
    val isDark = LocalThemeIsDark.current
    // sortedByDescending is stable, so ideas with equal votes keep the server's order.
    val ideasCards = remember(cards) {
        cards.filter { it.status == CardStatus.SUGGESTION }.sortedByDescending { it.voteCount }
    }
    val scheduleCards = remember(cards) { cards.filter { it.status == CardStatus.CONFIRMED } }
    val scheduleByDay = remember(scheduleCards) {
        scheduleCards
            .groupBy { it.scheduledDate?.trim().orEmpty() }
            .toList()
            .sortedBy { (day, _) -> parseDateWeight(day) }
            .map { (day, dayCards) -> day to dayCards.sortedBy { parseTimeToMinutes(it.scheduledTime) } }
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        // The bottom padding keeps the last card clear of the add-stop button.
        contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 96.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            CanvasStopsHeader(
                isDark = isDark,
                isTripEnded = tripEnded,
                onOpenAiPlanner = onGenerateAi,
                activeSubSection = activeSubSection,
                onSubSectionChange = onSectionChange,
                ideasCards = ideasCards,
                scheduleCards = scheduleCards,
            )
        }
        if (tripEnded) {
            item { LockedTripBanner(isDark = isDark, isHost = isHost, onReopenTrip = onReopenTrip) }
        }
        // The same two keys the toggle emits; any other value shows neither list, as the toggle
        // then highlights neither half.
        when (activeSubSection) {
            "IDEAS" -> {
                if (ideasCards.isEmpty()) {
                    item {
                        Text(
                            text = "No ideas yet. Add a stop with + or let the AI Planner suggest some.",
                            color = if (isDark) Slate400 else Slate600,
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp),
                        )
                    }
                }
                items(ideasCards, key = { it.id }) { card ->
                    CanvasStopCard(card, currentUserId, memberCount, isDark, onVote, onConfirm, onUnconfirm, onEdit, onDelete)
                }
            }
            "SCHEDULE" -> {
                if (scheduleByDay.isEmpty()) {
                    item { ScheduleEmptyState(isDark = isDark, onSubSectionChange = onSectionChange) }
                }
                scheduleByDay.forEach { (day, dayCards) ->
                    item(key = "day:$day") {
                        CanvasSectionLabelText(
                            text = day.ifBlank { "Unscheduled" }.uppercase(),
                            color = if (isDark) Indigo400 else Indigo600,
                            modifier = Modifier.padding(top = 4.dp),
                        )
                    }
                    items(dayCards, key = { it.id }) { card ->
                        CanvasStopCard(card, currentUserId, memberCount, isDark, onVote, onConfirm, onUnconfirm, onEdit, onDelete)
                    }
                }
            }
        }
    }
}
