package com.branelor.app.ui.screens.canvas.tabs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.branelor.app.data.model.CardDto
import com.branelor.app.data.model.CardStatus
import com.branelor.app.ui.components.TimelineCardItem
import com.branelor.app.ui.theme.Indigo400
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate600

/**
 * One stop on the ideas board or the schedule: the timeline card (vote, map, delete, and confirm
 * for an idea), then a line with who added it, the crew's votes on an idea, and the actions the
 * card itself lacks: edit, and moving a confirmed stop back to the ideas.
 */
@Composable
internal fun CanvasStopCard(
    card: CardDto,
    currentUserId: String?,
    memberCount: Int,
    isDark: Boolean,
    onVote: (String) -> Unit,
    onConfirm: (String) -> Unit,
    onUnconfirm: (String) -> Unit,
    onEdit: (CardDto) -> Unit,
    onDelete: (CardDto) -> Unit,
) {
    Column(Modifier.fillMaxWidth()) {
        TimelineCardItem(
            card = card,
            currentUserId = currentUserId,
            onVote = onVote,
            onConfirm = onConfirm,
            onDelete = { onDelete(card) },
        )
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The vote share only means something on the ideas board, and only once the crew is
            // known (memberCount 0 while the members load).
            val byline = buildString {
                card.addedBy?.takeIf { it.isNotBlank() }?.let { append("Added by $it") }
                if (card.status == CardStatus.SUGGESTION && memberCount > 0) {
                    if (isNotEmpty()) append(" • ")
                    append("${card.voteCount}/$memberCount crew votes")
                }
            }
            Text(
                text = byline,
                color = if (isDark) Slate400 else Slate600,
                fontSize = 11.sp,
                modifier = Modifier.weight(1f),
            )
            val actionColor = if (isDark) Indigo400 else Indigo600
            if (card.status == CardStatus.CONFIRMED) {
                TextButton(onClick = { onUnconfirm(card.id) }, contentPadding = PaddingValues(horizontal = 8.dp)) {
                    Text("Move to Ideas", color = actionColor, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                }
            }
            TextButton(onClick = { onEdit(card) }, contentPadding = PaddingValues(horizontal = 8.dp)) {
                Text("Edit", color = actionColor, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}
