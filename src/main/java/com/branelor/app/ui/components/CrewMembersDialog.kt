/*
 * Builds a Material AlertDialog listing each trip member in a bordered row with avatar, name,
 * amount paid and net balance. Balances come from DebtSimplifier.calculateBalances over the given
 * expenses and members, indexed by user id so each row looks up its own entry. Every action is a
 * callback. Removing, sharing, joining, leaving and closing change nothing here, so the dialog
 * shows new members or balances only when the caller passes new lists.
 */
package com.branelor.app.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.branelor.app.data.model.ExpenseDto
import com.branelor.app.data.model.UserDto
import com.branelor.app.data.repository.DebtSimplifier
import com.branelor.app.ui.theme.CardBorderDark
import com.branelor.app.ui.theme.CardBorderLight
import com.branelor.app.ui.theme.Emerald400
import com.branelor.app.ui.theme.Emerald600
import com.branelor.app.ui.theme.Indigo400
import com.branelor.app.ui.theme.Indigo500
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.LocalThemeIsDark
import com.branelor.app.ui.theme.Rose400
import com.branelor.app.ui.theme.Rose500
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate500
import com.branelor.app.ui.theme.Slate600
import com.branelor.app.ui.theme.Slate950
import com.branelor.app.ui.theme.SurfaceDark
import java.text.NumberFormat
import java.util.Locale

/**
 * The trip's crew, each member with their balance over the trip's expenses (DebtSimplifier, the
 * same figures the Expenses tab settles). Only the host may remove members, and never the host
 * itself. Leave and join are shown only when the caller passes them, since who may leave or join
 * is decided by the screen; share is always offered.
 */
@Composable
fun CrewMembersDialog(
    members: List<UserDto>,
    currentUserId: String,
    isHost: Boolean,
    hostId: String?,
    hostName: String?,
    expenses: List<ExpenseDto>,
    onDismiss: () -> Unit,
    onRemoveMember: (userId: String) -> Unit,
    onLeave: (() -> Unit)? = null,
    onJoin: (() -> Unit)? = null,
    onShare: () -> Unit
) {
    // The theme flag drives every colour choice below, including the dialog container.
    val isDark = LocalThemeIsDark.current
    // Recomputed only when expenses or members change, keyed by user id for the rows below.
    val balances = remember(expenses, members) {
        // associateBy keeps the last entry if two balances share a user id.
        DebtSimplifier.calculateBalances(expenses, members).associateBy { it.user.id }
    }
    // Remembered once per dialog instead of being rebuilt on each recomposition. It allows up to
    // two decimals and drops trailing zeros, so 1250.5 shows as 1,250.5 and 100.0 as 100.
    val moneyFormat = remember {
        NumberFormat.getNumberInstance(Locale("en", "IN")).apply { maximumFractionDigits = 2 }
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Column {
                // The count is the full members list, so the host is included whenever the caller
                // lists them.
                Text(
                    "🎒 Trip Crew (${members.size})",
                    fontWeight = FontWeight.Bold,
                    color = if (isDark) Color.White else Slate950
                )
                // A null or blank hostName leaves out the subtitle.
                if (!hostName.isNullOrBlank()) {
                    Text(
                        "Hosted by $hostName",
                        fontSize = 12.sp,
                        color = if (isDark) Slate400 else Slate600
                    )
                }
            }
        },
        text = {
            // Capped and scrollable so a large crew cannot push the buttons off screen.
            Column(
                modifier = Modifier.heightIn(max = 360.dp).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // With no members, this message is the only content, since the loop below adds
                // nothing.
                if (members.isEmpty()) {
                    Text("No one has joined this trip yet.", fontSize = 13.sp, color = if (isDark) Slate400 else Slate600)
                }
                members.forEach { member ->
                    // A blank host id makes nobody the host, as on the screen.
                    val memberIsHost = !hostId.isNullOrBlank() && member.id == hostId
                    // A member missing from the balances map shows zero paid and "Settled up",
                    // through the 0.0 fallbacks here and in the paid text.
                    val balance = balances[member.id]
                    val net = balance?.net ?: 0.0
                    // Within a cent of zero counts as settled, the threshold DebtSimplifier uses.
                    val (balanceText, balanceColor) = when {
                        // A net of 250.0 reads "Gets back ₹250" in green. A net of -40.25 is
                        // negated to read "Owes ₹40.25". A net of -0.005 falls through to "Settled
                        // up".
                        net > 0.01 -> "Gets back ₹${moneyFormat.format(net)}" to (if (isDark) Emerald400 else Emerald600)
                        net < -0.01 -> "Owes ₹${moneyFormat.format(-net)}" to (if (isDark) Rose400 else Rose500)
                        else -> "Settled up" to (if (isDark) Slate400 else Slate500)
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(1.dp, if (isDark) CardBorderDark else CardBorderLight, RoundedCornerShape(12.dp))
                            .padding(horizontal = 10.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The avatar gets both the stored role and the hostId comparison, so the
                        // host marking follows hostId even if the role says otherwise.
                        UserAvatar(
                            name = member.displayName,
                            avatarUrl = member.avatarUrl,
                            role = member.role,
                            isHost = memberIsHost,
                            size = 34.dp
                        )
                        Spacer(Modifier.width(10.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            // "(You)" is added by comparing ids, not names, so two members with
                            // the same display name are still told apart.
                            Text(
                                text = member.displayName + if (member.id == currentUserId) " (You)" else "",
                                fontWeight = FontWeight.Bold,
                                fontSize = 13.sp,
                                color = if (isDark) Color.White else Slate950,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                            // Paid amount and balance share one line and are cut with an ellipsis
                            // rather than wrapping, keeping every row the same height.
                            Text(
                                text = "Paid ₹${moneyFormat.format(balance?.totalPaid ?: 0.0)} • $balanceText",
                                fontSize = 11.sp,
                                color = balanceColor,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                        // The host's row shows a badge in place of a remove button, so the host
                        // can never be removed from here, even by a host viewer. Other rows get
                        // the remove button only when isHost is true.
                        if (memberIsHost) {
                            Surface(
                                shape = RoundedCornerShape(6.dp),
                                color = Indigo500.copy(alpha = 0.15f)
                            ) {
                                Text(
                                    "Host",
                                    modifier = Modifier.padding(horizontal = 6.dp, vertical = 3.dp),
                                    fontSize = 9.sp,
                                    fontWeight = FontWeight.Bold,
                                    color = if (isDark) Indigo400 else Indigo600
                                )
                            }
                        } else if (isHost) {
                            // The tap only reports the member's id. The row stays until the caller
                            // drops that member from members.
                            IconButton(onClick = { onRemoveMember(member.id) }, modifier = Modifier.size(32.dp)) {
                                Icon(
                                    Icons.Default.Close,
                                    contentDescription = "Remove ${member.displayName}",
                                    tint = if (isDark) Rose400 else Rose500,
                                    modifier = Modifier.size(16.dp)
                                )
                            }
                        }
                    }
                }
            }
        },
        confirmButton = {
            Button(
                onClick = onShare,
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Indigo600)
            ) {
                Text("🔗 Share Invite", fontWeight = FontWeight.Bold)
            }
        },
        dismissButton = {
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // Join and Leave appear only for non-null callbacks, in that order before Close.
                // Passing both shows both.
                onJoin?.let { join ->
                    TextButton(onClick = join) {
                        Text("Join Crew", fontWeight = FontWeight.Bold, color = if (isDark) Emerald400 else Emerald600)
                    }
                }
                onLeave?.let { leave ->
                    TextButton(onClick = leave) {
                        Text("Leave Trip", fontWeight = FontWeight.Bold, color = Rose500)
                    }
                }
                // Close is always present and calls the same onDismiss as a tap outside the
                // dialog.
                TextButton(onClick = onDismiss) {
                    Text("Close", color = if (isDark) Slate400 else Slate600)
                }
            }
        },
        shape = RoundedCornerShape(20.dp),
        containerColor = if (isDark) SurfaceDark else Color.White
    )
}
