/*
 * Draws the inside of a vote button in a RowScope: a thumb-up icon whose style follows the upvoted
 * flag, a fixed gap, then the card's vote count as text. It handles no clicks, so the enclosing
 * button owns tapping and upvote state.
 */
package com.branelor.app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material.icons.outlined.ThumbUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.branelor.app.data.model.CardDto

@Composable
internal fun RowScope.VoteButtonContent( // Upvote button
    isUpvoted: Boolean,
    card: CardDto
) {
    Icon(
        imageVector = if (isUpvoted) Icons.Filled.ThumbUp else Icons.Outlined.ThumbUp,
        contentDescription = "Upvote",
        modifier = Modifier.size(14.dp)
    )
    Spacer(modifier = Modifier.width(6.dp))
    // Color.Unspecified makes the count take the surrounding content color, the same default the
    // icon uses for its tint, so the two stay matched.
    Text(
        text = card.voteCount.toString(),
        color = Color.Unspecified,
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold
    )
}
