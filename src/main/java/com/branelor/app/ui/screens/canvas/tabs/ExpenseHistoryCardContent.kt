/*
 * Renders one expense activity-log entry as card content. It shows a header row with a
 * caller-styled badge and the actor's name, an optional restore button, a summary line and an
 * optional timestamp. The caller chooses the badge label and colors, and restoring is handed back
 * through onRestoreExpense with the entry's expense id. isDark only switches text colors between
 * the dark and light theme shades.
 */
package com.branelor.app.ui.screens.canvas.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.branelor.app.data.model.ExpenseActivityLogDto
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.Slate300
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate500
import com.branelor.app.ui.theme.Slate700
import com.branelor.app.ui.theme.Slate950

/**
 * The ColumnScope receiver means this must be called inside a Column. The inner Column adds its
 * own 12dp padding around all rows.
 */
@Composable
internal fun ColumnScope.ExpenseHistoryCardContent(
    dto: ExpenseActivityLogDto,
    isDark: Boolean,
    onRestoreExpense: (String) -> Unit,
    badgeBg: Color,
    badgeText: String,
    badgeColor: Color
) {
    Column(modifier = Modifier.padding(12.dp)) {
        // SpaceBetween keeps the badge-and-name group at the start and pushes the restore button,
        // when present, to the far end.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .background(badgeBg)
                        .padding(horizontal = 6.dp, vertical = 2.dp)
                ) {
                    Text(
                        text = badgeText,
                        color = badgeColor,
                        fontSize = 9.sp,
                        fontWeight = FontWeight.Black
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = dto.actorName,
                    color = if (isDark) Color.White else Slate950,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            // Deleted expenses with a known id can be restored
            if (dto.actionType == "DELETED" && dto.expenseId != null) {
                // The action type must equal "DELETED" exactly, since the comparison is
                // case-sensitive. The 26dp height and tight padding keep the button no taller than
                // the header row.
                Button(
                    onClick = { onRestoreExpense(dto.expenseId) },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Indigo600
                    ),
                    shape = RoundedCornerShape(8.dp),
                    modifier = Modifier.height(26.dp),
                    contentPadding = PaddingValues(
                        horizontal = 10.dp,
                        vertical = 2.dp
                    ),
                    content = {
                        Text(text = "Restore", fontSize = 9.sp, fontWeight = FontWeight.ExtraBold)
                    }
                )
            }
        }

        Spacer(modifier = Modifier.height(6.dp))

        // When summary is null, a sentence is built from the raw fields. For example, actionType
        // "UPDATED" with no title yields "<actorName> performed UPDATED on an expense".
        Text(
            text = dto.summary ?: "${dto.actorName} performed ${dto.actionType} on ${dto.expenseTitle ?: "an expense"}",
            color = if (isDark) Slate300 else Slate700,
            fontSize = 12.sp
        )

        // The spacer sits inside this check so that no stray gap is left when there is no
        // timestamp.
        if (dto.createdAt != null) {
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = dto.createdAt.take(19).replace("T", " "),
                color = if (isDark) Slate500 else Slate400,
                fontSize = 10.sp
            )
        }
    }
}
