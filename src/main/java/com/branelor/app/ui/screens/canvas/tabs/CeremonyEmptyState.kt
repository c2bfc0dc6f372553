/*
 * Draws a centred placeholder card of an emoji, a bold heading and a hint naming the actions that
 * lead to awards. The card uses the plain card surface and border colours picked by the dark flag.
 */
package com.branelor.app.ui.screens.canvas.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.branelor.app.ui.theme.CardBorderDark
import com.branelor.app.ui.theme.CardBorderLight
import com.branelor.app.ui.theme.CardDark
import com.branelor.app.ui.theme.CardLight
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate600
import com.branelor.app.ui.theme.Slate950

/** Shown instead of the award list while AwardsCalculator has nothing to award. */
@Composable
fun CeremonyEmptyState(isDark: Boolean) {
    // The shape is reused by clip and border, so the fill and the outline share the 16 dp corners.
    val shape = RoundedCornerShape(16.dp)
    // Padding comes last, after border, so the 24 dp inset lies inside the outline instead of
    // around it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(if (isDark) CardDark else CardLight)
            .border(1.dp, if (isDark) CardBorderDark else CardBorderLight, shape)
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Text("🏅", fontSize = 32.sp)
        Text(
            "No awards yet",
            color = if (isDark) Color.White else Slate950,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
        // TextAlign.Center is needed for the wrapped hint, because horizontalAlignment only
        // centres each child's box and not the lines inside a multi-line Text.
        Text(
            "Add stops, vote on ideas and log expenses to unlock the trip superlatives.",
            color = if (isDark) Slate400 else Slate600,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
    }
}
