/*
 * Wraps the ceremony action content in a rounded card whose diagonal gradient and 1 dp outline are
 * chosen by the dark flag. All seven inputs pass unchanged to CeremonyActionsContent, which lays
 * out the header and the buttons.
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
import com.branelor.app.ui.theme.Amber50
import com.branelor.app.ui.theme.CardBorderDark
import com.branelor.app.ui.theme.CardBorderLight
import com.branelor.app.ui.theme.CardDark
import com.branelor.app.ui.theme.CardLight
import com.branelor.app.ui.theme.Indigo950

/**
 * The ceremony tab's action card: the hall-of-fame header with the launch and reopen buttons from
 * CeremonyActionsContent, on the tab's card surface.
 */
@Composable
fun CeremonyActions(
    isDark: Boolean,
    awards: List<AwardItem>,
    isTripEnded: Boolean,
    isHost: Boolean,
    onEndTrip: () -> Unit,
    onReopenTrip: () -> Unit,
    onShowCeremony: () -> Unit
) {
    // One shape serves both clip and border, so the gradient and the outline follow the same 20 dp
    // corners.
    val shape = RoundedCornerShape(20.dp)
    // Clip comes before background, so the gradient is cut to the rounded corners instead of
    // filling the square bounds.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(
                Brush.linearGradient(
                    if (isDark) listOf(Indigo950.copy(alpha = 0.7f), CardDark) else listOf(Amber50, CardLight)
                )
            )
            .border(1.dp, if (isDark) CardBorderDark else CardBorderLight, shape)
    ) {
        // Called inside this Column's content, which the ColumnScope receiver of
        // CeremonyActionsContent requires.
        CeremonyActionsContent(
            isDark = isDark,
            awards = awards,
            isTripEnded = isTripEnded,
            isHost = isHost,
            onEndTrip = onEndTrip,
            onReopenTrip = onReopenTrip,
            onShowCeremony = onShowCeremony,
        )
    }
}
