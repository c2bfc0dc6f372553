package com.branelor.app.ui.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.branelor.app.data.model.BatchCardItem
import com.branelor.app.data.model.ItineraryResponseDto
import com.branelor.app.ui.theme.TealDark
import com.branelor.app.ui.theme.TealPrimary

/**
 * The actions under a generated itinerary: regenerate from the current form inputs, then the
 * import actions, which take the picked stops out of dayLists (one list per day, in itinerary
 * order, as buildDayLists builds them).
 */
@Composable
internal fun FormActionsSection(
    isLoading: Boolean,
    destinationState: MutableState<String>,
    vibesState: MutableState<Set<String>>,
    specialRequestsState: MutableState<String>,
    selectedMonthState: MutableState<String>,
    daysState: MutableState<Int>,
    selectedTransportState: MutableState<String?>,
    onGenerate: (String, Int, String, String?, String?) -> Unit,
    isHost: Boolean,
    selectedStops: MutableState<Set<String>>,
    generatedResult: ItineraryResponseDto,
    dayLists: List<List<BatchCardItem>>,
    onBatchImport: (List<BatchCardItem>, String) -> Unit,
    onDismiss: () -> Unit,
    onEditInputs: () -> Unit
) {
    Button(
        onClick = {
            generateItinerary(
                destinationState, vibesState, specialRequestsState, selectedMonthState,
                daysState, selectedTransportState, onGenerate
            )
        },
        enabled = !isLoading && destinationState.value.isNotBlank(),
        colors = ButtonDefaults.buttonColors(
            containerColor = TealPrimary,
            contentColor = TealDark,
            disabledContainerColor = Color(0xFF888580),
            disabledContentColor = Color.White
        ),
        shape = RoundedCornerShape(12.dp),
        modifier = Modifier.fillMaxWidth().height(56.dp)
    ) {
        Text(if (isLoading) "GENERATING…" else "REGENERATE", fontWeight = FontWeight.SemiBold)
    }
    Spacer(Modifier.height(12.dp))
    // Built at click time, so the picks are read as they are then; output follows day order, then
    // stop order, whatever order the stops were ticked in.
    val buildSelectedItems: () -> List<BatchCardItem> = {
        dayLists.flatMapIndexed { d, items ->
            items.filterIndexed { s, _ -> "$d-$s" in selectedStops.value }
        }
    }
    ResultActions(isHost, selectedStops, generatedResult, buildSelectedItems, onBatchImport, onDismiss, onEditInputs)
}
