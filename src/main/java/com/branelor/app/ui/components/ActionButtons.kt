/*
 * Renders the import choices as a full-width column, 8 dp apart: an optional hint, then a filled
 * import button, an outlined suggestions button and a text-only cancel, in that order. Each button
 * only invokes the callback it is given. Nothing here imports, saves or closes anything itself, so
 * the caller owns what each action does and any state change that follows.
 */
package com.branelor.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.branelor.app.ui.theme.TealDark
import com.branelor.app.ui.theme.TealPrimary

/**
 * The host's import actions under a generated itinerary: into the schedule, onto the ideas board,
 * or cancel. showCustomize adds a line telling the host that unticked stops are left out.
 */
@Composable
internal fun ActionButtons(
    onImportToSchedule: () -> Unit,
    onSaveAsSuggestions: () -> Unit,
    onDismiss: () -> Unit,
    showCustomize: Boolean
) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The hint is the only conditional item. When showCustomize is false, the column starts
        // directly with the import button.
        if (showCustomize) {
            Text(
                "Untick any stop above to leave it out of the trip.",
                style = MaterialTheme.typography.bodySmall,
                color = TealDark
            )
        }
        // The two main buttons share a 56 dp height and 12 dp corners so they read as a pair. The
        // filled style sets import apart from the outlined suggestions button.
        Button(
            onClick = onImportToSchedule,
            colors = ButtonDefaults.buttonColors(containerColor = TealPrimary, contentColor = TealDark),
            shape = RoundedCornerShape(12.dp),
            modifier = Modifier.fillMaxWidth().height(56.dp)
        ) {
            Text("IMPORT TO SCHEDULE", fontWeight = FontWeight.SemiBold)
        }
        OutlinedButton(
            onClick = onSaveAsSuggestions,
            colors = ButtonDefaults.outlinedButtonColors(contentColor = TealPrimary),
            border = BorderStroke(1.5.dp, TealPrimary),
            shape = RoundedCornerShape(12.dp),
            modifier = Modifier.fillMaxWidth().height(56.dp)
        ) {
            Text("SAVE AS SUGGESTIONS", fontWeight = FontWeight.SemiBold)
        }
        // Cancel spans the full width, so its tap area matches the buttons above even though it
        // has no background.
        TextButton(onClick = onDismiss, modifier = Modifier.fillMaxWidth()) {
            Text("Cancel", color = TealDark, fontWeight = FontWeight.SemiBold)
        }
    }
}
