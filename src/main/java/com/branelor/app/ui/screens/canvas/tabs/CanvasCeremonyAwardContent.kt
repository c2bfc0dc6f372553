/*
 * Draws the body of an award card inside a caller's Column. On the left is an emoji tile with the
 * floating-icon effect, then a category badge, the title and the highlight text; on the right is a
 * chip with the recipient's avatar, name and an optional stat. The passed AwardCardTheme styles
 * the tile and badge, while isDark picks fixed palette colors for the text and the chip. The
 * function keeps no state and reads everything from the AwardItem on each composition.
 */
package com.branelor.app.ui.screens.canvas.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.branelor.app.data.model.AwardItem
import com.branelor.app.ui.components.UserAvatar
import com.branelor.app.ui.components.floatingIconAnimation
import com.branelor.app.ui.theme.AwardCardTheme
import com.branelor.app.ui.theme.CardBorderDark
import com.branelor.app.ui.theme.CardDark
import com.branelor.app.ui.theme.Emerald400
import com.branelor.app.ui.theme.Emerald600
import com.branelor.app.ui.theme.Slate300
import com.branelor.app.ui.theme.Slate700
import com.branelor.app.ui.theme.Slate950

/**
 * The ColumnScope receiver means this can only be called from within a Column's content lambda.
 * The Row below is emitted directly into that column.
 */
@Composable
internal fun ColumnScope.CanvasCeremonyAwardContent(
    isDark: Boolean,
    theme: AwardCardTheme,
    award: AwardItem,
) {
        // SpaceBetween pins the left group to the start and the recipient chip to the end of the
        // full-width row.
        Row(
            modifier = Modifier.fillMaxWidth().padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // weight(1f) makes this group take only the width left over after the unweighted chip
            // is measured. A long title or highlight then wraps here instead of squeezing the chip
            // out.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Clip comes before background so the gradient follows the 16dp corners. The
                // border repeats the same shape so its outline matches the clipped edge.
                Box(
                    modifier = Modifier
                        .size(50.dp)
                        .floatingIconAnimation(4.dp, 3f)
                        .clip(RoundedCornerShape(16.dp))
                        .background(Brush.linearGradient(theme.avatarGradientColors))
                        .border(1.dp, theme.avatarBorder, RoundedCornerShape(16.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(award.emoji, fontSize = 26.sp)
                }
                Spacer(modifier = Modifier.width(12.dp))
                Column {
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(6.dp))
                            .background(theme.badgeBg)
                            .border(0.5.dp, theme.badgeBorder, RoundedCornerShape(6.dp))
                            .padding(horizontal = 6.dp, vertical = 2.dp),
                    ) {
                        // Uppercasing happens only at display time, and the AwardItem's category
                        // string is left as it is.
                        Text(
                            award.category.uppercase(),
                            color = theme.badgeTextColor, fontSize = 9.sp, fontWeight = FontWeight.ExtraBold,
                        )
                    }
                    Spacer(modifier = Modifier.height(2.dp))
                    // Title and highlight colors depend on isDark alone, not on the theme, so they
                    // stay the same across award themes.
                    Text(
                        award.title,
                        color = if (isDark) Color.White else Slate950,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Black,
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        award.highlightText,
                        color = if (isDark) Slate300 else Slate700,
                        fontSize = 11.sp, lineHeight = 15.sp,
                    )
                }
            }
            // The chip has no weight, so the row measures it at its natural width first. In dark
            // mode its background is CardDark at 0.8 alpha, and in light mode it is white at 0.85,
            // so the card behind shows through slightly.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(
                        if (isDark) CardDark.copy(alpha = 0.8f) else Color.White.copy(alpha = 0.85f),
                    )
                    .border(
                        1.dp,
                        if (isDark) CardBorderDark else Slate300,
                        RoundedCornerShape(12.dp),
                    )
                    .padding(horizontal = 10.dp, vertical = 6.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    UserAvatar(
                        emoji = award.recipientAvatarEmoji,
                        size = 22.dp,
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    Column {
                        Text(
                            award.recipientName,
                            color = if (isDark) Color.White else Slate950,
                            fontSize = 12.sp, fontWeight = FontWeight.Bold,
                        )
                        // The stat line is skipped when statValue is null, empty or only
                        // whitespace, such as "  ". In that case the chip shows just the name. The
                        // check also lets statValue go to Text as a non-null String.
                        if (!award.statValue.isNullOrBlank()) {
                            Text(
                                text = award.statValue,
                                color = if (isDark) Emerald400 else Emerald600,
                                fontSize = 10.sp, fontWeight = FontWeight.Bold,
                            )
                        }
                    }
                }
            }
        }
}
