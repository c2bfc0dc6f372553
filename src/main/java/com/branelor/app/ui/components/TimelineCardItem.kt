/*
 * Draws one itinerary card as a Material 3 Card. The header shows a category emoji, the title, a
 * time and duration line, and an overflow menu. The footer shows an optional map button, a status
 * badge and a vote button. The only state the composable keeps is whether the menu is open. Votes,
 * confirms and deletes are handed to the caller's callbacks as the card's id, so the display
 * changes only when a different CardDto is passed in.
 */
package com.branelor.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.branelor.app.data.model.CardDto
import com.branelor.app.data.model.CardStatus
import com.branelor.app.ui.screens.canvas.tabs.openMapLocation
import com.branelor.app.ui.theme.CardBorderDark
import com.branelor.app.ui.theme.CardDark
import com.branelor.app.ui.theme.Emerald400
import com.branelor.app.ui.theme.Emerald500
import com.branelor.app.ui.theme.Indigo400
import com.branelor.app.ui.theme.Indigo500
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.Slate300
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate800
import com.branelor.app.ui.theme.SurfaceDark

/**
 * Every callback receives card.id, never the whole card. currentUserId may be null, and then the
 * vote button is never shown as upvoted.
 */
@Composable
fun TimelineCardItem(
    card: CardDto,
    currentUserId: String?,
    onVote: (String) -> Unit,
    onConfirm: (String) -> Unit,
    onDelete: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The context is read here during composition because composition locals cannot be read inside
    // the map button's onClick lambda, which runs outside composition.
    val context = LocalContext.current
    // remember keeps the menu flag across recompositions. It is set true by the overflow button
    // and set false by dismissal or by either menu action. It starts false again if the item
    // leaves composition and comes back.
    val showMenu = remember { mutableStateOf(false) }
    // The highlight depends only on whether this user's id appears in the upvoter list. A null
    // user id always gives false, even if the list happens to hold matching entries.
    val isUpvoted = currentUserId != null && card.upvotedByUserIds.contains(currentUserId)

    // The border is drawn with the same 18dp shape as the card so that the outline follows the
    // rounded corners instead of a square box.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .border(1.dp, CardBorderDark, RoundedCornerShape(18.dp)),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = CardDark)
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            // Top Row: Emoji & Title, Dropdown Menu
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the emoji and title all the width the menu button does not
                // need. A long title then wraps inside this space rather than pushing the menu
                // button off the right edge.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Category emoji badge
                    Box(
                        modifier = Modifier
                            .size(36.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(Indigo500.copy(alpha = 0.2f))
                            .border(1.dp, Indigo500.copy(alpha = 0.4f), RoundedCornerShape(12.dp)),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = card.getCategoryEmoji(), fontSize = 18.sp)
                    }
                    
                    Spacer(modifier = Modifier.width(10.dp))
                    
                    Column {
                        Text(
                            text = card.title,
                            color = Color.White,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleMedium
                        )
                        
                        // Joins the optional time and duration into one line. For example,
                        // scheduledTime "10:00" with durationHours 2.5 gives "10:00 • 2.5 hrs". No
                        // time with 0.5 gives "30m".
                        val timeInfo = buildString {
                            if (!card.scheduledTime.isNullOrBlank()) {
                                append(card.scheduledTime)
                            }
                            // A null, zero or negative duration adds nothing, so the line can hold
                            // just the time or be empty.
                            if (card.durationHours != null && card.durationHours > 0) {
                                // The bullet separator is added only when a time was already
                                // appended, so a line with only a duration never starts with a
                                // bullet.
                                if (isNotEmpty()) append(" • ")
                                // Exactly 1.0 reads "1 hr". Values below 1 become whole minutes,
                                // with the fraction truncated by toInt: 0.75 gives "45m" and 0.333
                                // gives "19m". Anything above 1 prints the raw Double, so 2.0
                                // shows as "2.0 hrs" and 1.5 as "1.5 hrs".
                                val dur = if (card.durationHours == 1.0) "1 hr" else if (card.durationHours < 1.0) "${(card.durationHours * 60).toInt()}m" else "${card.durationHours} hrs"
                                append(dur)
                            }
                        }
                        // When neither part is present, the Text is skipped entirely rather than
                        // drawn empty, so the title stands alone beside the emoji.
                        if (timeInfo.isNotEmpty()) {
                            Text(
                                text = timeInfo,
                                color = Slate400,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                }
                
                // Overflow menu
                Box {
                    IconButton(onClick = { showMenu.value = true }) {
                        Text("⋮", color = Slate400, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                    }
                    DropdownMenu(
                        expanded = showMenu.value,
                        onDismissRequest = { showMenu.value = false },
                        modifier = Modifier.background(SurfaceDark)
                    ) {
                        // Confirm is offered only while the card is not yet CONFIRMED. The Delete
                        // entry below is always offered.
                        if (card.status != CardStatus.CONFIRMED) {
                            DropdownMenuItem(
                                text = { Text("Confirm Itinerary", color = Emerald400) },
                                onClick = {
                                    onConfirm(card.id)
                                    showMenu.value = false
                                }
                            )
                        }
                        // Each menu action calls its callback first and then closes the menu
                        // itself, because clicking an item does not trigger onDismissRequest.
                        DropdownMenuItem(
                            text = { Text("Delete Card", color = Color.Red) },
                            onClick = {
                                onDelete(card.id)
                                showMenu.value = false
                            }
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(12.dp))

            // Bottom Row: Map button, status badge, upvote button
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Map button if a location URL exists
                    if (!card.locationUrl.isNullOrBlank()) {
                        // The button appears only for a non-blank locationUrl. The raw URL and the
                        // card title are passed together with the context captured above.
                        FilledTonalButton(
                            onClick = { openMapLocation(context, card.locationUrl, card.title) },
                            modifier = Modifier.height(32.dp),
                            shape = RoundedCornerShape(10.dp),
                            colors = ButtonDefaults.filledTonalButtonColors(
                                containerColor = SurfaceDark,
                                contentColor = Indigo400
                            ),
                            contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp)
                        ) {
                            Text(text = "📍", fontSize = 11.sp)
                            Spacer(modifier = Modifier.width(4.dp))
                            Text(text = "Map", fontWeight = FontWeight.Bold, fontSize = 11.sp)
                        }
                        // This spacer lives inside the same if as the button. Without a map
                        // button, the status badge therefore sits flush at the start of the row
                        // with no leading gap.
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                    
                    // Status badge
                    val statusText = if (card.status == CardStatus.CONFIRMED) "Confirmed" else "Idea"
                    // The status text, background and color all branch on the same CONFIRMED
                    // check. Every other status value shows as a grey "Idea" badge.
                    val statusBg = if (card.status == CardStatus.CONFIRMED) Emerald500.copy(alpha=0.2f) else Slate800
                    val statusColor = if (card.status == CardStatus.CONFIRMED) Emerald400 else Slate400
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(statusBg)
                            .padding(horizontal = 8.dp, vertical = 4.dp)
                    ) {
                        Text(
                            text = statusText,
                            color = statusColor,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }

                // Upvote button on right
                Button(
                    onClick = { onVote(card.id) },
                    modifier = Modifier.height(36.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (isUpvoted) Indigo600 else Slate800,
                        contentColor = if (isUpvoted) Color.White else Slate300
                    ),
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
                ) {
                    // The button always calls onVote with the card id, whatever isUpvoted is.
                    // Whether a second press removes the vote is left to the caller. Only the
                    // colors above reflect the current state.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(text = "👍", fontSize = 13.sp)
                        Spacer(modifier = Modifier.width(4.dp))
                        // The count appears only when positive. A voteCount of 0, or any negative
                        // value, shows the bare "Vote Up" label, and 3 shows "Vote Up (3)".
                        val label = if (card.voteCount > 0) "Vote Up (${card.voteCount})" else "Vote Up"
                        Text(text = label, fontWeight = FontWeight.Bold, fontSize = 12.sp)
                    }
                }
            }
        }
    }
}
