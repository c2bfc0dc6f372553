/*
 * Draws a bordered, centred card with an emoji, a heading and a hint. Unlike the components that
 * take isDark as a parameter, it reads the theme from LocalThemeIsDark itself, so it needs no
 * arguments.
 */
package com.branelor.app.ui.screens.home

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.branelor.app.ui.theme.CardBorderDark
import com.branelor.app.ui.theme.CardBorderLight
import com.branelor.app.ui.theme.LocalThemeIsDark
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate600
import com.branelor.app.ui.theme.Slate950

/** Shown to a signed-in user who neither hosts nor has joined any canvas yet. */
@Composable
internal fun EmptyCanvasesMessage() {
    // Because the card reads the composition local itself, its colours follow the provided theme
    // value without the caller passing a flag.
    val isDark = LocalThemeIsDark.current
    // The border is applied before padding, so it spans the full width and the 20dp padding sits
    // inside it. There is no clip or background, so the card has no fill.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, if (isDark) CardBorderDark else CardBorderLight, RoundedCornerShape(18.dp))
            .padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("🗺️", fontSize = 28.sp)
        // The 6dp gap below the emoji and the 4dp gap below the heading separate the three lines.
        Spacer(Modifier.height(6.dp))
        Text(
            "No canvases yet",
            color = if (isDark) Color.White else Slate950,
            fontSize = 14.sp,
            fontWeight = FontWeight.Black
        )
        Spacer(Modifier.height(4.dp))
        // TextAlign.Center matters when this hint wraps. The column's horizontal alignment only
        // centres the text box, not the lines within it.
        Text(
            "Start a canvas above or join one with an invite link.",
            color = if (isDark) Slate400 else Slate600,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
    }
}
