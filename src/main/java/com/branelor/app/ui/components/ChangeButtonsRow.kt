/*
 * Lays out two outlined buttons in one row, each passing its tap straight to its own callback,
 * with no state of its own.
 */
package com.branelor.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.branelor.app.ui.theme.TealPrimary

// Two equal buttons above a generated itinerary, to go back and change where or how the trip goes.
@Composable
internal fun ChangeButtonsRow(
    onChangeDestination: () -> Unit,
    onChangeDetails: () -> Unit
) {
    // weight(1f) on both buttons splits the width left after the 8 dp gap in half. maxLines = 1
    // keeps the labels from wrapping, so both buttons stay the same height on a narrow row.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedButton(
            onClick = onChangeDestination,
            colors = ButtonDefaults.outlinedButtonColors(contentColor = TealPrimary),
            border = BorderStroke(1.dp, TealPrimary),
            shape = RoundedCornerShape(12.dp),
            modifier = Modifier.weight(1f)
        ) {
            Text("Change destination", fontWeight = FontWeight.SemiBold, maxLines = 1)
        }
        OutlinedButton(
            onClick = onChangeDetails,
            colors = ButtonDefaults.outlinedButtonColors(contentColor = TealPrimary),
            border = BorderStroke(1.dp, TealPrimary),
            shape = RoundedCornerShape(12.dp),
            modifier = Modifier.weight(1f)
        ) {
            Text("Change details", fontWeight = FontWeight.SemiBold, maxLines = 1)
        }
    }
}
