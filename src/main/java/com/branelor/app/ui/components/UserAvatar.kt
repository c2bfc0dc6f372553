/*
 * Picks an emoji for a user and draws it inside a tinted circle. UserAvatar uses a non-blank,
 * non-http emoji argument first, and otherwise asks getAvatarEmoji, which tries the crown for
 * hosts, then an emoji stored in avatarUrl, then a name-hashed pick.
 */
package com.branelor.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.shape.CircleShape
import com.branelor.app.data.model.UserRole
import com.branelor.app.ui.theme.Indigo500

val AVATARS = listOf("👑","🏎️","🎉","📊","🏄‍♀️","🎒","🚀","🎸","🏖️","🍕")

fun getAvatarEmoji(name: String? = null, avatarUrl: String? = null, role: UserRole? = null, isHost: Boolean? = null): String {
    // A non-null isHost overrides role; role is checked only when isHost is null.
    if (isHost ?: (role == UserRole.HOST)) return "👑"
    if (avatarUrl != null && avatarUrl.isNotBlank()) {
        // Values starting with "http" fall through to the name hash.
        val clean = avatarUrl.removePrefix("emoji:").trim()
        if (!clean.startsWith("http") && clean.isNotEmpty()) return clean
    }
    // Null or blank names all hash as "User", so they share one emoji.
    val key = name?.trim()?.ifBlank { "User" } ?: "User"
    // Deterministic string hash so the same name always gets the same emoji
    var hash = 0
    // Computes hash*31 + code with Int wraparound, e.g. "ab": 97, then 98 + 97*31 = 3105.
    for (c in key) hash = c.code + ((hash shl 5) - hash)
    // Removing the crown leaves nine emojis for non-hosts.
    val memberEmojis = AVATARS.filter { it != "👑" }
    return memberEmojis[Math.abs(hash) % memberEmojis.size]
}

@Composable
fun UserAvatar(
    name: String? = null,
    avatarUrl: String? = null,
    role: UserRole? = null,
    isHost: Boolean? = null,
    emoji: String? = null,
    size: Dp = 28.dp,
    modifier: Modifier = Modifier,
) {
    val display = emoji?.takeIf { it.isNotBlank() && !it.startsWith("http") } ?: getAvatarEmoji(name, avatarUrl, role, isHost)
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(
                Brush.linearGradient(
                    listOf(Indigo500.copy(alpha = 0.25f), Color(0xFF8B5CF6).copy(alpha = 0.25f))
                )
            )
            .border(1.dp, Indigo500.copy(alpha = 0.4f), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // Font is 52% of the diameter, e.g. 28.dp gives 14.56.sp.
        Text(text = display, fontSize = (size.value * 0.52f).sp)
    }
}
