/*
 * Provides the form helpers and result layout for an itinerary generator, where every piece of
 * form state is a MutableState owned by the caller and passed in. The toggle helpers and
 * generateItinerary read and replace that state, and changes reach the server only through the
 * onGenerate and onBatchImport callbacks. ResultSection stacks the change buttons, day tabs,
 * result details and form actions, with DayTabs reporting stop taps through onToggleStop instead
 * of writing the selection itself. ResultActions gives hosts both import targets, while other
 * users can save their picked stops only as suggestions.
 */
package com.branelor.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.branelor.app.data.model.BatchCardItem
import com.branelor.app.data.model.ItineraryResponseDto
import com.branelor.app.ui.theme.TealDark
import com.branelor.app.ui.theme.TealPrimary

// Selecting the already selected transport clears it; otherwise the option becomes the selection.
internal fun toggleTransport(option: TransportOption, selectedTransport: MutableState<String?>) {
    // Equality is tested on option.value, so the state holds the option's value string rather than
    // the option object, and any two options sharing a value toggle each other.
    selectedTransport.value = if (selectedTransport.value == option.value) null else option.value
}

// Adds or removes a vibe; the last remaining vibe can't be removed.
internal fun toggleVibe(isSelected: Boolean, vibe: VibeOption, selectedVibes: MutableState<Set<String>>) {
    // The set is always replaced with a new one rather than mutated in place, so observers of the
    // MutableState see a new value.
    selectedVibes.value = if (isSelected) {
        // Example: with {a, b} selected, tapping a gives {b}; with only {a} selected, tapping a
        // reassigns the same {a}.
        if (selectedVibes.value.size > 1) selectedVibes.value - vibe.id else selectedVibes.value
    } else {
        // Adding an id that is already present leaves the set as it was, since a Set holds no
        // duplicates.
        selectedVibes.value + vibe.id
    }
}

// Builds the request from the form inputs; does nothing while the destination is blank.
internal fun generateItinerary(
    destination: MutableState<String>,
    selectedVibes: MutableState<Set<String>>,
    specialRequests: MutableState<String>,
    selectedMonth: MutableState<String>,
    days: MutableState<Int>,
    selectedTransport: MutableState<String?>,
    onGenerate: (String, Int, String, String?, String?) -> Unit
) {
    // Blank covers empty and whitespace-only input; in that case onGenerate is never called and
    // nothing signals the caller.
    if (destination.value.isNotBlank()) {
        // Ids with no matching entry in VIBE_OPTIONS are dropped silently, and labels keep the
        // set's iteration order.
        val vibeLabels = selectedVibes.value.mapNotNull { id ->
            VIBE_OPTIONS.firstOrNull { it.id == id }?.label
        }
        // Example: labels [A, B] plus a special request of "  quiet  " give "A, B, quiet"; with no
        // labels and a blank request the result is an empty string.
        val fullVibe = (vibeLabels +
            if (specialRequests.value.isNotBlank()) listOf(specialRequests.value.trim()) else emptyList()
        ).joinToString(", ")
        // A "Flexible" month is sent as no month; otherwise only the month name is sent
        val monthParam = if (selectedMonth.value.startsWith("Flexible")) {
            null
        } else {
            // Only the text before the first space is kept; a value with no space is sent whole.
            selectedMonth.value.split(" ")[0]
        }
        // Arguments follow onGenerate's order: trimmed destination, day count, combined vibe text,
        // month or null, transport or null.
        onGenerate(destination.value.trim(), days.value, fullVibe, monthParam, selectedTransport.value)
    }
}

// Imports the picked stops under targetStatus ("CONFIRMED" for the schedule, "SUGGESTION" for the
// ideas board), then closes the dialog.
internal fun importSelectedStops(
    onBatchImport: (List<BatchCardItem>, String) -> Unit,
    buildSelectedItems: () -> List<BatchCardItem>,
    onDismiss: () -> Unit,
    targetStatus: String
) {
    // buildSelectedItems runs at call time, so the list reflects the selection at that moment, and
    // the import is issued before the dialog closes.
    onBatchImport(buildSelectedItems(), targetStatus)
    onDismiss()
}

@Composable
internal fun ResultActions(
    isHost: Boolean,
    selectedStops: MutableState<Set<String>>,
    generatedResult: ItineraryResponseDto,
    buildSelectedItems: () -> List<BatchCardItem>,
    onBatchImport: (List<BatchCardItem>, String) -> Unit,
    onDismiss: () -> Unit,
    onEditInputs: () -> Unit
) {
    // Hosts get the shared ActionButtons, and everyone else gets a suggestion-only save plus extra
    // controls and an edit link.
    if (isHost) {
        // Importing to the schedule sends "CONFIRMED" and saving as ideas sends "SUGGESTION"; each
        // imports first and then dismisses.
        ActionButtons(
            onImportToSchedule = {
                onBatchImport(buildSelectedItems(), "CONFIRMED")
                onDismiss()
            },
            onSaveAsSuggestions = {
                onBatchImport(buildSelectedItems(), "SUGGESTION")
                onDismiss()
            },
            onDismiss = onDismiss,
            showCustomize = false
        )
    } else {
        // Kept with remember so it survives recomposition; it starts false whenever this non-host
        // branch enters the composition.
        var shareExpanded by remember { mutableStateOf(false) }

        // Non-hosts can only add stops as suggestions, never as confirmed, and the button stays
        // disabled while no stop is picked, so an empty list is not imported from here.
        Button(
            onClick = {
                onBatchImport(buildSelectedItems(), "SUGGESTION")
                onDismiss()
        },
            enabled = selectedStops.value.isNotEmpty(),
            colors = ButtonDefaults.buttonColors(
                containerColor = TealPrimary,
                contentColor = TealDark,
                disabledContainerColor = Color(0xFF888580),
                disabledContentColor = Color.White
            ),
            shape = RoundedCornerShape(12.dp),
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
        ) {
            Text("SAVE SELECTED TO TRIP", fontWeight = FontWeight.SemiBold)
        }

        OutlinedButton(
            onClick = { shareExpanded = true },
            colors = ButtonDefaults.outlinedButtonColors(contentColor = TealPrimary),
            border = BorderStroke(1.5.dp, TealPrimary),
            shape = RoundedCornerShape(12.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .height(56.dp)
        ) {
            Text("SHARE", fontWeight = FontWeight.SemiBold)
        }

        Button(
            onClick = {
        },
            enabled = selectedStops.value.isNotEmpty(),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFF1A9E40),
                contentColor = Color.White
            ),
            shape = RoundedCornerShape(12.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .height(56.dp)
        ) {
            Text("GO", fontWeight = FontWeight.SemiBold)
        }

        // A plain clickable Text rather than a button; in this function it appears only for
        // non-hosts.
        Text(
            "Edit inputs",
            style = MaterialTheme.typography.bodyMedium.copy(
                color = TealDark,
                fontWeight = FontWeight.SemiBold,
                textDecoration = TextDecoration.Underline
            ),
            modifier = Modifier
                .padding(top = 16.dp)
                .clickable { onEditInputs() }
        )
    }
}

// ────────────────────────────────────────────────
// Vibe Chip (Multi-Select)
// ────────────────────────────────────────────────

@Composable
internal fun VibeToggleChip(vibe: VibeOption, isHost: Boolean, selectedVibes: MutableState<Set<String>>) {
    // Selection is read during composition and handed to toggleVibe, so a click acts on the state
    // as it was when the chip was last drawn.
    val isSelected = selectedVibes.value.contains(vibe.id)
    // Selected and unselected chips use different container and label colours but the same border
    // colour, so only the fill shows the state.
    FilterChip(
        selected = isSelected,
        onClick = {
            toggleVibe(isSelected, vibe, selectedVibes)
    },
        label = { Text(vibe.label) },
        colors = FilterChipDefaults.filterChipColors(
            containerColor = Color(0xFFF5F0E8),
            labelColor = Color(0xFF888580),
            selectedContainerColor = Color(0xFF0A5C5A),
            selectedLabelColor = Color.White
        ),
        border = FilterChipDefaults.filterChipBorder(
            enabled = true,
            selected = isSelected,
            borderColor = TealPrimary,
            selectedBorderColor = TealPrimary
        )
    )
}

// ────────────────────────────────────────────────
// Itinerary Result Section
// ────────────────────────────────────────────────

@Composable
internal fun ResultSection(
    destinationState: MutableState<String>,
    daysState: MutableState<Int>,
    vibesState: MutableState<Set<String>>,
    specialRequestsState: MutableState<String>,
    selectedMonthState: MutableState<String>,
    selectedTransportState: MutableState<String?>,
    generatedResult: ItineraryResponseDto,
    itineraryVibeInput: String?,
    monthDropdownExpandedState: MutableState<Boolean>,
    activeDayTab: Int,
    isTripOrganizer: Boolean,
    selectedStops: MutableState<Set<String>>,
    isLoading: Boolean,
    onDayTabSelect: (Int) -> Unit,
    onToggleStop: (String) -> Unit,
    onChangeDestination: () -> Unit,
    onChangeDetails: () -> Unit,
    onEditInputs: () -> Unit,
    onGenerate: (String, Int, String, String?, String?) -> Unit,
    onBatchImport: (List<BatchCardItem>, String) -> Unit,
    isHost: Boolean,
    onDismiss: () -> Unit
) {
    // The row for changing destination or details appears only once a non-blank destination
    // exists.
    if (destinationState.value.isNotBlank()) {
        ChangeButtonsRow(onChangeDestination, onChangeDetails)
    }
    // The generator view always passes isTripView false and showSuggestionLabel true, and it
    // passes the current selection set so DayTabs reports taps through onToggleStop instead of
    // editing the state.
    DayTabs(
        generatedResult     = generatedResult,
        activeDayTab        = activeDayTab,
        onDayTabSelect      = onDayTabSelect,
        isTripView          = false,
        selectedStops       = selectedStops.value,
        onToggleStop        = onToggleStop,
        isTripOrganizer     = isTripOrganizer,
        showSuggestionLabel = true
    )
    // Unlike DayTabs, ResultDetails receives the selection MutableState itself rather than a
    // snapshot of its value.
    ResultDetails(generatedResult, itineraryVibeInput, isHost, selectedStops, onEditInputs)
    // Separates the result details from the form actions below.
    Spacer(modifier = Modifier.height(24.dp))
    // buildDayLists runs again on every recomposition of ResultSection.
    FormActionsSection(isLoading, destinationState, vibesState, specialRequestsState, selectedMonthState, daysState, selectedTransportState, onGenerate, isHost, selectedStops, generatedResult, buildDayLists(generatedResult), onBatchImport, onDismiss, onEditInputs)
    // Trailing space after the form actions, so the last controls do not sit against the bottom
    // edge.
    Spacer(modifier = Modifier.height(32.dp))
}
