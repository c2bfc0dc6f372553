/*
 * Draws a header row for a lazy list: a two-segment toggle that chooses between the "IDEAS" and
 * "SCHEDULE" sub-sections and shows each one's card count, followed by either an AI Planner button
 * or a "Trip Locked" badge. It keeps no state of its own. The highlighted segment comes only from
 * activeSubSection, and a tap just reports the chosen key through onSubSectionChange, so the
 * caller must store that key and recompose before the highlight moves. isDark selects every colour
 * from the theme palette, and isTripEnded decides which trailing element appears.
 */
package com.branelor.app.ui.screens.canvas.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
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

import com.branelor.app.data.model.CardDto
import com.branelor.app.ui.theme.CardBorderDark
import com.branelor.app.ui.theme.CardBorderLight
import com.branelor.app.ui.theme.CardDark
import com.branelor.app.ui.theme.CardLight
import com.branelor.app.ui.theme.Indigo100
import com.branelor.app.ui.theme.Indigo300
import com.branelor.app.ui.theme.Indigo400
import com.branelor.app.ui.theme.Indigo500
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.Indigo700
import com.branelor.app.ui.theme.Indigo950
import com.branelor.app.ui.theme.Purple500
import com.branelor.app.ui.theme.Slate200
import com.branelor.app.ui.theme.Slate300
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate600
import com.branelor.app.ui.theme.Slate700
import com.branelor.app.ui.theme.Slate800

/**
 * An extension on LazyItemScope, so it is called from inside a lazy list item block. The two card
 * lists are read only for their sizes, and their contents are never looked at here.
 */
@Composable
internal fun LazyItemScope.CanvasStopsHeader(
    isDark: Boolean,
    isTripEnded: Boolean,
    onOpenAiPlanner: () -> Unit,
    activeSubSection: String,
    onSubSectionChange: (String) -> Unit,
    ideasCards: List<CardDto>,
    scheduleCards: List<CardDto>,
) {
    // The trailing badge or button takes its own width, and the toggle's weight(1f) then fills
    // whatever width remains after the 8dp gap.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The locked badge below repeats these same background and border choices inline instead
        // of reusing these two values, so a colour change has to be made in both places.
        val toggleBg = if (isDark) CardDark else CardLight
        val toggleBorder = if (isDark) CardBorderDark else CardBorderLight
        // Toggle between the ideas and schedule sub-sections
        Row(
            modifier =
                Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(14.dp))
                    .background(toggleBg)
                    .border(1.dp, toggleBorder, RoundedCornerShape(14.dp))
                    .padding(3.dp),
        ) {
            // This is an exact string comparison. Any other value, including an empty string,
            // leaves both segments transparent with inactive styling. Because the two keys differ,
            // at most one segment is ever active.
            val ideasActive = activeSubSection == "IDEAS"
            // Both segments use weight(1f), so they split the toggle's inner width equally. The
            // 11dp corner radius is the outer 14dp radius minus the 3dp inner padding, which keeps
            // the highlight's corners concentric with the container's. clickable comes before
            // padding, so the 8dp vertical padding is part of the touch area.
            Box(
                modifier =
                    Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(11.dp))
                        .background(
                            color = if (ideasActive) Indigo600 else Color.Transparent,
                        ).clickable { onSubSectionChange("IDEAS") }
                        .padding(vertical = 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // This escaped glyph has no colour argument, so it looks the same whether the
                    // segment is active or not. The schedule segment's icon, by contrast, is
                    // tinted.
                    Text(
                        text = "\uD83D\uDCA1",
                        fontSize = 12.sp,
                    )
                    // The active label is white with Black weight on the Indigo600 fill. The
                    // inactive label drops to Bold and uses a slate shade that depends on the
                    // theme.
                    Text(
                        text = "Ideas",
                        color = if (ideasActive) Color.White else if (isDark) Slate300 else Slate700,
                        fontSize = 12.sp,
                        fontWeight = if (ideasActive) FontWeight.Black else FontWeight.Bold,
                    )
                    // The count pill uses 25% white over the indigo fill when active. When
                    // inactive it uses a solid slate that depends on the theme.
                    Box(
                        modifier =
                            Modifier
                                .clip(RoundedCornerShape(6.dp))
                                .background(
                                    color = if (ideasActive) Color.White.copy(alpha = 0.25f) else if (isDark) Slate800 else Slate200,
                                ).padding(horizontal = 5.dp, vertical = 1.dp),
                    ) {
                        // The count is simply the list size, so three cards show "3". An empty
                        // list still shows a "0" pill rather than hiding it.
                        Text(
                            text =
                                ideasCards
                                    .size
                                    .toString(),
                            color = if (ideasActive) Color.White else if (isDark) Slate300 else Slate700,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Black,
                        )
                    }
                }
            }
            // This works the same way as the ideas check above: only the exact key "SCHEDULE"
            // turns this segment on.
            val scheduleActive = activeSubSection == "SCHEDULE"
            Box(
                modifier =
                    Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(11.dp))
                        .background(
                            color = if (scheduleActive) Indigo600 else Color.Transparent,
                        ).clickable { onSubSectionChange("SCHEDULE") }
                        .padding(vertical = 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A null contentDescription lets accessibility services skip the icon, since
                    // the "Schedule" text next to it already names the segment. The tint is white
                    // when active, otherwise Indigo400 in dark mode or Indigo600 in light mode.
                    Icon(
                        imageVector = Icons.Default.DateRange,
                        contentDescription = null,
                        modifier = Modifier.size(13.dp),
                        tint =
                            if (scheduleActive) {
                                Color.White
                            } else {
                                if (isDark) {
                                    Indigo400
                                } else {
                                    Indigo600
                                }
                            },
                    )
                    // The styling mirrors the ideas label, so switching segments changes weight
                    // and colour symmetrically.
                    Text(
                        text = "Schedule",
                        color = if (scheduleActive) Color.White else if (isDark) Slate300 else Slate700,
                        fontSize = 12.sp,
                        fontWeight = if (scheduleActive) FontWeight.Black else FontWeight.Bold,
                    )
                    // Unlike the ideas pill, the inactive schedule pill is tinted indigo. In dark
                    // mode it is Indigo950 at 60% alpha, and in light mode it is Indigo100.
                    Box(
                        modifier =
                            Modifier
                                .clip(RoundedCornerShape(6.dp))
                                .background(
                                    color = if (scheduleActive) Color.White.copy(alpha = 0.25f) else if (isDark) Indigo950.copy(alpha = 0.6f) else Indigo100,
                                ).padding(horizontal = 5.dp, vertical = 1.dp),
                    ) {
                        // The inactive count text also uses indigo (Indigo300 or Indigo700) to
                        // match this pill, instead of the slate used for the ideas count.
                        Text(
                            text =
                                scheduleCards
                                    .size
                                    .toString(),
                            color = if (scheduleActive) Color.White else if (isDark) Indigo300 else Indigo700,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Black,
                        )
                    }
                }
            }
        }
        // An ended trip shows a lock badge instead of the planner button
        if (isTripEnded) {
            // The badge is 42dp tall, the same height as the planner button, so the row keeps its
            // height when isTripEnded changes. It has no click handler, which means an ended trip
            // offers no way to open the planner.
            Box(
                modifier =
                    Modifier
                        .height(42.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(
                            color = if (isDark) CardDark else CardLight,
                        ).border(
                            width = 1.dp,
                            color = if (isDark) CardBorderDark else CardBorderLight,
                            shape = RoundedCornerShape(14.dp),
                        ).padding(horizontal = 12.dp),
                contentAlignment = Alignment.Center,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "\uD83D\uDD12",
                        fontSize = 12.sp,
                    )
                    // A fixed 4dp gap separates the glyph from the label, because this Row sets no
                    // arrangement spacing.
                    Spacer(Modifier.width(4.dp))
                    Text(
                        text = "Trip Locked",
                        color = if (isDark) Slate400 else Slate600,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        } else {
            // A tap goes straight to onOpenAiPlanner with no checks here. The border copies
            // Material's outlined border and swaps its brush for an indigo-to-purple gradient,
            // which uses 60% alpha in dark mode and full opacity in light mode.
            Button(
                onClick = onOpenAiPlanner,
                modifier = Modifier.height(42.dp),
                shape = RoundedCornerShape(14.dp),
                colors =
                    ButtonDefaults.buttonColors(
                        containerColor = if (isDark) Indigo500.copy(alpha = 0.2f) else Indigo100,
                        contentColor = if (isDark) Indigo300 else Indigo700,
                    ),
                border =
                    ButtonDefaults.outlinedButtonBorder.copy(
                        brush =
                            Brush.linearGradient(
                                colors =
                                    if (isDark) {
                                        listOf(
                                            Indigo500.copy(alpha = 0.6f),
                                            Purple500.copy(alpha = 0.6f),
                                        )
                                    } else {
                                        listOf(Indigo400, Purple500)
                                    },
                            ),
                    ),
                contentPadding =
                    PaddingValues(
                        horizontal = 12.dp,
                        vertical = 8.dp,
                    ),
            ) {
                // This Text sets no colour, so it takes the button's contentColor: Indigo300 in
                // dark mode, Indigo700 in light mode.
                Text(
                    text = "AI Planner",
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}
