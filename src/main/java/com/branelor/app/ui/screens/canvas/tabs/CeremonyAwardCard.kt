/*
 * Picks an award's colour theme from its id and the dark flag, then draws a rounded card with that
 * theme's gradient and border around the shared award content.
 */
package com.branelor.app.ui.screens.canvas.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import com.branelor.app.data.model.AwardItem
import com.branelor.app.ui.theme.getAwardTheme

/** One award in the tab's list, coloured by its award id. */
@Composable
fun CeremonyAwardCard(award: AwardItem, isDark: Boolean) {
    // The same theme object reaches CanvasCeremonyAwardContent, so the card surface and its inner
    // content use matching colours.
    val theme = getAwardTheme(award.id, isDark)
    val shape = RoundedCornerShape(18.dp)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(Brush.linearGradient(theme.cardGradientColors))
            .border(1.dp, theme.borderColor, shape)
    ) {
        CanvasCeremonyAwardContent(isDark = isDark, theme = theme, award = award)
    }
}
