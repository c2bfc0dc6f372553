/*
 * Draws the day tabs of one generated plan and the stop rows of the chosen day, holding no state
 * of its own. The shown tab and the ticked stops come only from the parameters on each
 * recomposition. Tab taps go out through onDayTabSelect, and stop taps go out through onToggleStop
 * as a key that the caller adds to or removes from selectedStops.
 */
package com.branelor.app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.branelor.app.data.model.ItineraryResponseDto
import com.branelor.app.ui.theme.TealDark
import com.branelor.app.ui.theme.TealPrimary

/**
 * One tab per generated day and the active day's stops below it. Stops carry the selection key
 * "dayIndex-stopIndex" used by the import; in trip view they are listed without checkboxes.
 */
@Composable
internal fun DayTabs(
    generatedResult: ItineraryResponseDto,
    activeDayTab: Int,
    onDayTabSelect: (Int) -> Unit,
    isTripView: Boolean,
    selectedStops: Set<String>,
    onToggleStop: (String) -> Unit,
    isTripOrganizer: Boolean,
    showSuggestionLabel: Boolean
) {
    val days = generatedResult.itinerary
    // A tab row needs a tab to point its indicator at, so an empty plan shows nothing.
    if (days.isEmpty()) return
    // The incoming tab can point past a shorter plan, so it is clamped: with 3 days and
    // activeDayTab 5 this gives 2, and -1 gives 0. The caller's value is not written back, so the
    // clamped index is used for both the indicator and the stop keys.
    val dayIdx = activeDayTab.coerceIn(0, days.lastIndex)
    val day = days[dayIdx]
    Column(Modifier.fillMaxWidth()) {
        ScrollableTabRow(selectedTabIndex = dayIdx, edgePadding = 0.dp, contentColor = TealPrimary) {
            days.forEachIndexed { index, plan ->
                Tab(
                    selected = index == dayIdx,
                    onClick = { onDayTabSelect(index) },
                    text = { Text("Day ${plan.day}", fontWeight = FontWeight.SemiBold) }
                )
            }
        }
        // Weather is appended only when present, so title "Old Town" with weather "Sunny" reads
        // "Old Town • Sunny", and a null weather leaves the title alone.
        Text(
            day.title + (day.weather?.let { " • $it" } ?: ""),
            style = MaterialTheme.typography.titleSmall,
            color = TealDark,
            modifier = Modifier.padding(vertical = 8.dp)
        )
        // Only a guest needs telling that picks land on the ideas board rather than the schedule.
        if (showSuggestionLabel && !isTripOrganizer && !isTripView) {
            Text(
                "Stops you pick are added to the trip as suggestions.",
                style = MaterialTheme.typography.bodySmall,
                color = Color(0xFF888580)
            )
        }
        // Keys use the list positions of day and stop, not the plan's day field, so the third stop
        // under the first tab is "0-2" even when that tab reads "Day 1".
        day.stops.forEachIndexed { stopIdx, stop ->
            val key = "$dayIdx-$stopIdx"
            val checked = key in selectedStops
            // The whole row toggles the same key as the checkbox, so a tap anywhere on the stop
            // works. In trip view the click is disabled, which keeps the rows read-only.
            Row(
                Modifier
                    .fillMaxWidth()
                    .clickable(enabled = !isTripView) { onToggleStop(key) }
                    .padding(vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (!isTripView) {
                    Checkbox(
                        checked = checked,
                        onCheckedChange = { onToggleStop(key) },
                        colors = CheckboxDefaults.colors(checkedColor = TealPrimary)
                    )
                    Spacer(Modifier.width(6.dp))
                }
                Column(Modifier.weight(1f)) {
                    Text(stop.title, fontWeight = FontWeight.SemiBold)
                    // The cost part appears only when estimatedCost is non-null and above zero,
                    // and toInt drops the fraction. For example 349.9 gives "10:00 • FOOD • ₹349",
                    // while 0 or null ends the line after the category.
                    Text(
                        "${stop.time} • ${stop.category.name}" +
                            (stop.estimatedCost?.takeIf { it > 0 }?.let { " • ₹${it.toInt()}" } ?: ""),
                        style = MaterialTheme.typography.bodySmall,
                        color = Color(0xFF888580)
                    )
                }
            }
        }
    }
}
