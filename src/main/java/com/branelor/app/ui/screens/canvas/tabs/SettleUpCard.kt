/*
 * Renders the settle-up card: a header, the current user's own totals, then one row per transfer
 * in the order given. The transfers arrive ready-made. The card only asks
 * DebtSimplifier.getUserTransfers for the current user's totals and reads totalToPay and
 * totalToReceive from the result. The local nameOf swaps the current user's name for "You" in the
 * transfer rows, and an empty transfer list shows a settled message instead of rows.
 */
package com.branelor.app.ui.screens.canvas.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.branelor.app.data.model.UserDto
import com.branelor.app.data.repository.DebtSimplifier
import com.branelor.app.ui.components.UserAvatar
import com.branelor.app.ui.theme.CardBorderDark
import com.branelor.app.ui.theme.CardBorderLight
import com.branelor.app.ui.theme.CardDark
import com.branelor.app.ui.theme.CardLight
import com.branelor.app.ui.theme.Emerald400
import com.branelor.app.ui.theme.Emerald600
import com.branelor.app.ui.theme.Indigo400
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.Rose400
import com.branelor.app.ui.theme.Rose600
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate600
import com.branelor.app.ui.theme.Slate950
import java.text.NumberFormat

/**
 * Who pays whom to settle the trip, from DebtSimplifier's simplified transfers, with the current
 * user's own total to pay or to receive on top.
 */
@Composable
fun SettleUpCard(
    transfers: List<DebtSimplifier.DebtTransfer>,
    currentUserId: String,
    indianFormat: NumberFormat,
    isDark: Boolean
) {
    // mine is recomputed from transfers on every recomposition; nothing is remembered between
    // recompositions.
    val mine = DebtSimplifier.getUserTransfers(currentUserId, transfers)
    val shape = RoundedCornerShape(16.dp)
    // nameOf compares ids, not names, so another member who shares the current user's display name
    // still shows by that name.
    fun nameOf(user: UserDto) = if (user.id == currentUserId) "You" else user.displayName

    // Padding comes last, after clip, background and border, so the 14dp inset lies inside the
    // outline, and the 8dp spacing applies between every child, the header and totals included.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(if (isDark) CardDark else CardLight)
            .border(1.dp, if (isDark) CardBorderDark else CardBorderLight, shape)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "SETTLE UP",
                color = if (isDark) Indigo400 else Indigo600,
                fontSize = 10.sp,
                fontWeight = FontWeight.Black,
                letterSpacing = 1.sp
            )
            Text("🤝", fontSize = 14.sp)
        }
        // The greedy transfers put a member on one side only, so at most one of these shows.
        if (mine.totalToPay > 0) {
            Text(
                "You owe ₹${indianFormat.format(mine.totalToPay)}",
                color = if (isDark) Rose400 else Rose600,
                fontSize = 14.sp,
                fontWeight = FontWeight.Black
            )
        }
        if (mine.totalToReceive > 0) {
            Text(
                "You get back ₹${indianFormat.format(mine.totalToReceive)}",
                color = if (isDark) Emerald400 else Emerald600,
                fontSize = 14.sp,
                fontWeight = FontWeight.Black
            )
        }
        // The settled message depends only on the transfer list being empty, not on the current
        // user's totals.
        if (transfers.isEmpty()) {
            Text(
                "All settled, nobody owes anything 🎉",
                color = if (isDark) Slate400 else Slate600,
                fontSize = 12.sp
            )
        }
        transfers.forEach { t ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The avatar always gets the payer's real displayName, even for the current user,
                // while the text beside it uses nameOf.
                UserAvatar(name = t.fromUser.displayName, avatarUrl = t.fromUser.avatarUrl, role = t.fromUser.role, size = 22.dp)
                Spacer(Modifier.width(6.dp))
                // The weight and the one-line ellipsis let long names shrink so the amount at the
                // end keeps its full width; for example, "You → A very long name" is cut with an
                // ellipsis before the amount.
                Text(
                    "${nameOf(t.fromUser)} → ${nameOf(t.toUser)}",
                    modifier = Modifier.weight(1f),
                    color = if (isDark) Color.White else Slate950,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // Every transfer amount uses the same green, whether the current user pays it,
                // receives it or is not part of it; the direction shows only in the arrow text.
                Text(
                    "₹${indianFormat.format(t.amount)}",
                    color = if (isDark) Emerald400 else Emerald600,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Black
                )
            }
        }
    }
}
