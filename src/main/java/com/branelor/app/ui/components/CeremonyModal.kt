/*
 * Shows a Compose dialog that steps through a list of awards using a single index held in
 * remembered state. getOrNull picks the current award, so an index with no award, as in any empty
 * list, yields null and shows the empty message instead of throwing. Previous and Next move the
 * index. On the last award, or when there are none, the main button calls onDismiss, as do the
 * close icon and any dismiss request on the dialog. Card colours come from getAwardTheme for the
 * award's id, and surrounding text colours from LocalThemeIsDark.
 */
package com.branelor.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.branelor.app.data.model.AwardItem
import com.branelor.app.ui.theme.Emerald400
import com.branelor.app.ui.theme.Emerald600
import com.branelor.app.ui.theme.Indigo400
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.LocalThemeIsDark
import com.branelor.app.ui.theme.Slate300
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate600
import com.branelor.app.ui.theme.Slate700
import com.branelor.app.ui.theme.Slate950
import com.branelor.app.ui.theme.SurfaceDark
import com.branelor.app.ui.theme.getAwardTheme

/**
 * The award ceremony: reveals the trip's awards one at a time, each in its own award colours.
 * The last award's button ends the ceremony through onDismiss.
 */
@Composable
fun CeremonyModal(awards: List<AwardItem>, onDismiss: () -> Unit) {
    // The theme flag is read once here and passed to every colour choice below as a plain Boolean.
    val isDark = LocalThemeIsDark.current
    // Keyed by the list, so a recomputed award list starts the ceremony again from the first award.
    var index by remember(awards) { mutableIntStateOf(0) }
    val award = awards.getOrNull(index)

    // A back press or a tap outside calls onDismiss directly, so the ceremony can end from any
    // award, not only the last.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(24.dp))
                .background(if (isDark) SurfaceDark else Color.White)
                // Scrolls on short screens, where a long award text would push the buttons out.
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    Text(
                        "🎬 AWARD CEREMONY",
                        color = if (isDark) Indigo400 else Indigo600,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Black,
                        letterSpacing = 1.sp
                    )
                    // The counter is one-based: index 2 in a list of five reads "Award 3 of 5". It
                    // is hidden when there is no award.
                    if (award != null) {
                        Text(
                            "Award ${index + 1} of ${awards.size}",
                            color = if (isDark) Slate400 else Slate600,
                            fontSize = 11.sp
                        )
                    }
                }
                IconButton(onClick = onDismiss) {
                    Icon(
                        Icons.Default.Close,
                        contentDescription = "Close ceremony",
                        tint = if (isDark) Slate300 else Slate700
                    )
                }
            }
            Spacer(Modifier.height(12.dp))

            if (award == null) {
                Text(
                    "No awards to hand out yet.",
                    color = if (isDark) Slate300 else Slate700,
                    fontSize = 13.sp
                )
            } else {
                // getAwardTheme receives the award id and the theme flag. Every coloured part of
                // the card reads from the returned theme except the title, highlight and stat
                // text, which use fixed theme-dependent colours.
                val theme = getAwardTheme(award.id, isDark)
                // A single shape value is shared by clip and border, so the outline follows the
                // clipped corners exactly.
                val shape = RoundedCornerShape(20.dp)
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(shape)
                        .background(Brush.linearGradient(theme.cardGradientColors))
                        .border(1.dp, theme.borderColor, shape)
                        .padding(20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The emoji tile uses a slightly smaller corner radius than the card, with its
                    // own gradient and border from the theme.
                    Box(
                        modifier = Modifier
                            .size(72.dp)
                            .clip(RoundedCornerShape(22.dp))
                            .background(Brush.linearGradient(theme.avatarGradientColors))
                            .border(1.dp, theme.avatarBorder, RoundedCornerShape(22.dp)),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(award.emoji, fontSize = 36.sp)
                    }
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(6.dp))
                            .background(theme.badgeBg)
                            .border(0.5.dp, theme.badgeBorder, RoundedCornerShape(6.dp))
                            .padding(horizontal = 8.dp, vertical = 2.dp)
                    ) {
                        // Kotlin's uppercase() is locale-independent, so the badge reads the same
                        // on every device language.
                        Text(
                            award.category.uppercase(),
                            color = theme.badgeTextColor,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.ExtraBold
                        )
                    }
                    Text(
                        award.title,
                        color = if (isDark) Color.White else Slate950,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Black,
                        textAlign = TextAlign.Center
                    )
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The recipient is shown by emoji only. No name or image URL is passed to
                        // UserAvatar here.
                        UserAvatar(emoji = award.recipientAvatarEmoji, size = 30.dp)
                        Spacer(Modifier.width(8.dp))
                        Text(
                            award.recipientName,
                            color = theme.starColor,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Black
                        )
                    }
                    Text(
                        award.highlightText,
                        color = if (isDark) Slate300 else Slate700,
                        fontSize = 13.sp,
                        lineHeight = 18.sp,
                        textAlign = TextAlign.Center
                    )
                    // A null, empty or whitespace-only statValue hides the stat line entirely.
                    if (!award.statValue.isNullOrBlank()) {
                        Text(
                            award.statValue,
                            color = if (isDark) Emerald400 else Emerald600,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
            Spacer(Modifier.height(16.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Previous is omitted on the first award, so the index never goes below zero. The
                // main button then fills the row alone through its weight.
                if (index > 0) {
                    OutlinedButton(
                        onClick = { index-- },
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(12.dp)
                    ) {
                        Text("Previous", fontWeight = FontWeight.Bold)
                    }
                }
                // With three awards, index 2 gives 2 >= 2 and the button finishes, while index 1
                // advances to 2. An empty list gives 0 >= -1, so the only button reads Finish and
                // dismisses.
                val isLast = index >= awards.size - 1
                // The index is never incremented past size - 1, because at that index the button
                // dismisses instead.
                Button(
                    onClick = { if (isLast) onDismiss() else index++ },
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Indigo600)
                ) {
                    Text(if (isLast) "Finish 🎉" else "Next Award", fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
