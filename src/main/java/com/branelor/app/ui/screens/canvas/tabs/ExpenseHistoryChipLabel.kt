/*
 * Draws the inner content of the history chip in one centred row: a receipt glyph, the word
 * "History" and the number of activity entries, with colours chosen by isDark.
 */
package com.branelor.app.ui.screens.canvas.tabs

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.branelor.app.data.model.ExpenseActivityLogDto
import com.branelor.app.ui.theme.Indigo400
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.Slate300
import com.branelor.app.ui.theme.Slate700

/** Label of the chip that opens the expense history: the number of logged changes. */
@Composable
internal fun ExpenseHistoryChipLabel(activityLogs: List<ExpenseActivityLogDto>, isDark: Boolean) {
    // The padding sits inside the chip, so the caller's surface, border and click area wrap around
    // it.
    Row(
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("🧾", fontSize = 12.sp)
        Spacer(Modifier.width(5.dp))
        Text(
            "History",
            color = if (isDark) Slate300 else Slate700,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.width(5.dp))
        // The count is the size of the list as given, so every entry counts whatever its action
        // type, and an empty list shows 0.
        Text(
            "${activityLogs.size}",
            color = if (isDark) Indigo400 else Indigo600,
            fontSize = 11.sp,
            fontWeight = FontWeight.Black
        )
    }
}
