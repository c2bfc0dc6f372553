/*
 * Shows the expense activity log in a modal bottom sheet: a title row with a close button, then
 * one bordered card per entry, with each card's inner content drawn by ExpenseHistoryCardContent.
 * Each entry's actionType picks the badge word and colour here. The card content receives that
 * colour, a 15% alpha tint of it and onRestore. The sheet keeps no open or closed state of its
 * own: the system dismiss request and the close button both only call onDismiss, so the caller
 * must stop composing the sheet to close it.
 */
package com.branelor.app.ui.screens.canvas.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.branelor.app.data.model.ExpenseActivityLogDto
import com.branelor.app.ui.theme.Amber400
import com.branelor.app.ui.theme.Amber600
import com.branelor.app.ui.theme.CardBorderDark
import com.branelor.app.ui.theme.CardBorderLight
import com.branelor.app.ui.theme.CardDark
import com.branelor.app.ui.theme.CardLight
import com.branelor.app.ui.theme.Emerald400
import com.branelor.app.ui.theme.Emerald600
import com.branelor.app.ui.theme.LocalThemeIsDark
import com.branelor.app.ui.theme.Rose400
import com.branelor.app.ui.theme.Rose600
import com.branelor.app.ui.theme.Sky400
import com.branelor.app.ui.theme.Sky600
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate500
import com.branelor.app.ui.theme.Slate600
import com.branelor.app.ui.theme.Slate950
import com.branelor.app.ui.theme.SurfaceDark

/**
 * The expense activity log, in the order the server keeps it (newest first), each entry with its
 * action badge; deleted expenses offer Restore through ExpenseHistoryCardContent.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExpenseHistorySheet(
    activityLogs: List<ExpenseActivityLogDto>,
    onRestore: (expenseId: String) -> Unit,
    onDismiss: () -> Unit
) {
    val isDark = LocalThemeIsDark.current
    // skipPartiallyExpanded makes the sheet open straight to full height instead of stopping at a
    // half-expanded state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        containerColor = if (isDark) SurfaceDark else Color.White
    ) {
        // Modifier order matters: navigationBarsPadding and the bottom padding come after
        // verticalScroll, so they are part of the scrolled content and the last card can be
        // scrolled clear of the navigation bar. The Column composes every entry at once, not
        // lazily.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 12.dp)
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
                .padding(bottom = 20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "🧾 Expense History",
                    color = if (isDark) Color.White else Slate950,
                    fontWeight = FontWeight.Black,
                    style = MaterialTheme.typography.titleMedium
                )
                // The close button calls the same onDismiss as a swipe or a tap outside, so every
                // path closes the sheet the same way.
                IconButton(onClick = onDismiss) {
                    Icon(Icons.Default.Close, contentDescription = "Close", tint = if (isDark) Slate400 else Slate500)
                }
            }
            // An empty list shows only this line, and the loop below then draws nothing.
            if (activityLogs.isEmpty()) {
                Text(
                    "No expense activity yet.",
                    color = if (isDark) Slate400 else Slate600,
                    fontSize = 12.sp
                )
            }
            activityLogs.forEach { log ->
                // Badge colour and word per action; an action the app doesn't know is shown as sent.
                val (badgeText, badgeColor) = when (log.actionType) {
                    "CREATED" -> "ADDED" to if (isDark) Emerald400 else Emerald600
                    "UPDATED" -> "EDITED" to if (isDark) Amber400 else Amber600
                    "DELETED" -> "DELETED" to if (isDark) Rose400 else Rose600
                    "RESTORED" -> "RESTORED" to if (isDark) Sky400 else Sky600
                    else -> log.actionType.orEmpty().uppercase() to if (isDark) Slate400 else Slate600
                }
                // The same shape is used for clip and border, so the card fill and its outline
                // share the 12dp corners.
                val shape = RoundedCornerShape(12.dp)
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(shape)
                        .background(if (isDark) CardDark else CardLight)
                        .border(1.dp, if (isDark) CardBorderDark else CardBorderLight, shape)
                ) {
                    // The tint is the badge colour at 0.15 alpha. For example, a DELETED entry in
                    // light mode gets Rose600 at 0.15 as the fourth argument and full Rose600 as
                    // the last.
                    ExpenseHistoryCardContent(log, isDark, onRestore, badgeColor.copy(alpha = 0.15f), badgeText, badgeColor)
                }
            }
        }
    }
}
