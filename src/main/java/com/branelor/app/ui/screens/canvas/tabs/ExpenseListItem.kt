/*
 * Renders one expense as a card row: an icon tile, then a text column with the title, payer, split
 * summary and an optional editor line, then the formatted amount and the edit and delete buttons.
 * The payer and split texts are worked out first from the expense, the caller's currentUserId and
 * memberCount. The buttons only forward taps to onEdit and onDelete, so any confirmation or
 * navigation belongs to the caller.
 */
package com.branelor.app.ui.screens.canvas.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.branelor.app.data.model.ExpenseDto
import com.branelor.app.ui.theme.CardBorderDark
import com.branelor.app.ui.theme.CardBorderLight
import com.branelor.app.ui.theme.CardDark
import com.branelor.app.ui.theme.CardLight
import com.branelor.app.ui.theme.Emerald500
import com.branelor.app.ui.theme.Rose400
import com.branelor.app.ui.theme.Rose600
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate500
import com.branelor.app.ui.theme.Slate600
import com.branelor.app.ui.theme.Slate950
import java.text.NumberFormat

/**
 * One expense of the list: title, amount, who paid and how it is split, with edit and delete.
 * memberCount is the split size shown when the expense names no participants (everyone shares).
 */
@Composable
fun ExpenseListItem(
    expense: ExpenseDto,
    memberCount: Int,
    currentUserId: String,
    indianFormat: NumberFormat,
    isDark: Boolean,
    onEdit: () -> Unit,
    onDelete: () -> Unit
) {
    val shape = RoundedCornerShape(14.dp)
    // The payer shows as "You" only when paidByUserId equals currentUserId; every other payer
    // shows by paidByName.
    val payer = if (expense.paidByUserId == currentUserId) "You" else expense.paidByName
    val splitText = if (expense.hasCustomSplits()) {
        "custom split"
    } else {
        // The count takes the first non-empty source: splits, then splitWithUserIds, then
        // memberCount. For example, an empty splits list and three ids in splitWithUserIds give
        // "split 3 ways", and when both are null or empty the text falls back to memberCount.
        val ways = expense.splits?.size?.takeIf { it > 0 } ?: expense.splitWithUserIds?.size?.takeIf { it > 0 } ?: memberCount
        "split $ways ways"
    }

    // Clip comes before background so the fill follows the 14dp corners. The row pads start, top
    // and bottom but not end, so the delete button sits at the card's end edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(if (isDark) CardDark else CardLight)
            .border(1.dp, if (isDark) CardBorderDark else CardBorderLight, shape)
            .padding(start = 12.dp, top = 10.dp, bottom = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(36.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(Emerald500.copy(alpha = 0.18f)),
            contentAlignment = Alignment.Center
        ) {
            Text("🧾", fontSize = 16.sp)
        }
        Spacer(Modifier.width(10.dp))
        // The weight gives the text column all the width left after the tile, amount and buttons,
        // so long titles wrap here instead of pushing the amount and buttons out of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                expense.title,
                color = if (isDark) Color.White else Slate950,
                fontSize = 14.sp,
                lineHeight = 18.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                "Paid by $payer • $splitText",
                color = if (isDark) Slate400 else Slate600,
                fontSize = 11.sp,
                lineHeight = 15.sp
            )
            // The editor line appears only when lastEditedByName has non-blank text; a null, empty
            // or whitespace-only name hides it.
            if (!expense.lastEditedByName.isNullOrBlank()) {
                Text(
                    "Edited by ${expense.lastEditedByName}",
                    color = if (isDark) Slate500 else Slate400,
                    fontSize = 10.sp
                )
            }
        }
        // The amount goes through the caller's NumberFormat with a rupee sign in front, so digit
        // grouping depends on how indianFormat was set up.
        Text(
            "₹${indianFormat.format(expense.amount)}",
            color = if (isDark) Color.White else Slate950,
            fontSize = 15.sp,
            fontWeight = FontWeight.Black
        )
        // Each icon's content description includes the expense title, so screen readers can tell
        // apart the buttons of different rows.
        IconButton(onClick = onEdit) {
            Icon(
                Icons.Default.Edit,
                contentDescription = "Edit ${expense.title}",
                tint = if (isDark) Slate400 else Slate600,
                modifier = Modifier.size(18.dp)
            )
        }
        IconButton(onClick = onDelete) {
            Icon(
                Icons.Default.Delete,
                contentDescription = "Delete ${expense.title}",
                tint = if (isDark) Rose400 else Rose600,
                modifier = Modifier.size(18.dp)
            )
        }
    }
}
