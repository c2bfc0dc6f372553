/*
 * Renders a play icon, a 6dp gap and a bold label inside the caller's Row. The label text is
 * chosen from whether the trip has ended and whether the viewer is host.
 */
package com.branelor.app.ui.screens.canvas.tabs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Content of the ceremony launch button; the label depends on trip state and role.
@Composable
internal fun RowScope.CeremonyButtonLabel(
    isTripEnded: Boolean,
    isHost: Boolean
) {
    // The icon is decorative because the text beside it already names the action, so it has no
    // content description.
    Icon(
        imageVector = Icons.Default.PlayArrow,
        contentDescription = null,
        modifier = Modifier.size(18.dp)
    )
    Spacer(Modifier.width(6.dp))
    // Trip end is checked first, so an ended trip shows the replay label even to the host. Host
    // only matters while the trip is ongoing.
    val label = if (isTripEnded) "Replay Ceremony 🎉"
                else if (isHost) "End Trip & Launch Ceremony 🎉"
                else "View Ceremony Story 🎉"
    Text(label, fontWeight=FontWeight.Bold)
}
