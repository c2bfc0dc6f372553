/*
 * Renders the text block under the day tabs from a generated itinerary response and a selection
 * set owned by the caller. The selection is a MutableState of keys shaped as day index, a dash,
 * then stop index. The block reads the size of that set and replaces it wholesale, so any other
 * code holding the same state sees the change on the next recomposition. Edit inputs only forwards
 * to onEditInputs.
 */
package com.branelor.app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.branelor.app.data.model.ItineraryResponseDto
import com.branelor.app.ui.theme.TealDark

/**
 * Summary under the day tabs: what was generated, how many stops are picked and where they will
 * go, with links to pick all, pick none, or go back to the form.
 */
@Composable
internal fun ResultDetails(
    generatedResult: ItineraryResponseDto,
    itineraryVibeInput: String?,
    isHost: Boolean,
    selectedStops: MutableState<Set<String>>,
    onEditInputs: () -> Unit
) {
    Column(Modifier.fillMaxWidth().padding(top = 12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // The vibe is appended only when it is non-null and non-blank, giving "Lisbon • 3 Days •
        // food" or just "Lisbon • 3 Days".
        Text(
            "${generatedResult.destination} • ${generatedResult.days} Days" +
                (itineraryVibeInput?.takeIf { it.isNotBlank() }?.let { " • $it" } ?: ""),
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.SemiBold,
            color = TealDark
        )
        // The count is the raw size of the set, and the trailing wording depends only on isHost.
        Text(
            "${selectedStops.value.size} stops selected" +
                if (isHost) ", to import into the schedule or save as ideas" else ", to save as suggestions",
            style = MaterialTheme.typography.bodySmall,
            color = Color(0xFF888580)
        )
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            val linkStyle = MaterialTheme.typography.bodySmall.copy(
                color = TealDark,
                fontWeight = FontWeight.SemiBold,
                textDecoration = TextDecoration.Underline
            )
            Text(
                "Select all",
                style = linkStyle,
                modifier = Modifier.clickable {
                    // Keys use zero-based indices, so two days with 2 and 1 stops give {"0-0",
                    // "0-1", "1-0"}. The whole set is replaced rather than merged, and the key
                    // format must match whatever else reads selectedStops.
                    selectedStops.value = generatedResult.itinerary.flatMapIndexed { d, day ->
                        day.stops.indices.map { s -> "$d-$s" }
                    }.toSet()
                }
            )
            // Assigning a new empty set drives the count above to 0 on recomposition.
            Text("Clear", style = linkStyle, modifier = Modifier.clickable { selectedStops.value = emptySet() })
            Text("Edit inputs", style = linkStyle, modifier = Modifier.clickable { onEditInputs() })
        }
    }
}
