/*
 * Lays out a two-line title on the left and a count badge on the right, with every colour chosen
 * from the isDark parameter rather than read from a theme local. The badge shows canvases.size
 * directly, so it always matches whatever list the caller passes, including an empty one.
 */
package com.branelor.app.ui.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.branelor.app.data.model.CanvasDto
import com.branelor.app.ui.theme.Indigo400
import com.branelor.app.ui.theme.Indigo500
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate600
import com.branelor.app.ui.theme.Slate950

/** Title of the "my canvases" list, with how many canvases the user hosts or has joined. */
@Composable
internal fun CanvasesHeader(isDark: Boolean, canvases: List<CanvasDto>) {
    // SpaceBetween pushes the title column to the start and the badge to the end. The 4dp top
    // padding is the only vertical spacing this row adds.
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column {
            Text(
                "My Group Canvases",
                color = if (isDark) Color.White else Slate950,
                fontWeight = FontWeight.Black,
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                "Trips you host or joined",
                color = if (isDark) Slate400 else Slate600,
                fontSize = 11.sp
            )
        }
        // Clip runs before background, so the 15%-alpha indigo fill gets rounded 8dp corners.
        // Padding comes last and only insets the count inside that fill.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(Indigo500.copy(alpha = 0.15f))
                .padding(horizontal = 8.dp, vertical = 3.dp)
        ) {
            // The raw count has no label and no cap, so an empty list shows "0" and 120 canvases
            // show "120".
            Text(
                "${canvases.size}",
                color = if (isDark) Indigo400 else Indigo600,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
